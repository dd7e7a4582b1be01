/*
 * Draws an outdoor flower decoration whose sprite frame follows the growth stage of an attached
 * flower record, and shows interaction bubbles above it. setFlowerBean turns the record's age into
 * a stage index, and draw, drawSelect and the shared frame lookup all read that index as the frame
 * number inside the action chosen by id. drawBubbles picks a bubble type and icon frame from the
 * map state, whether the player is visiting someone else, and the flower's water and manure state.
 * It then paints an animated pop-up icon, or for one type the user's avatar.
 */
package com.brivavan.restaurant.map.obj.staffroom.objs;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.staffroom.ROutdoor;
import com.brivavan.restaurant.shader.Shaders;
import com.brivavan.restaurant.user.UserBean;

public class StaffFlowerDeco extends ROutdoor {
	public StaffFlowerBean flowerBean = null;
	/**
	 * Frame index inside the current action: 0 with no flower record, otherwise 1 to 3 by age. It
	 * is only updated by setFlowerBean, so it does not advance on its own as time passes.
	 */
	private int flowerStatus;

	public StaffFlowerDeco(MGC2MapManager mapManager, Map map) {
		super(mapManager, map);
		this.anim = new Playerr(Sys.spriteRoot + "Obj_Outdoor", true, true, Global.spriteAntiAlias,
				Statics.useBuffer);
		this.direct = 0;
		this.type = 16;
	}

	@Override
	public void setId(int id) {
		super.setId(id);
		// The visual height comes from the outdoor definition stored under this id, so that
		// definition must exist before setId is called.
		setHeight(R_OutdoorDef.datas.get(id).Height);
	}

	@Override
	public void draw(Graphics g) {

		// Design mode 0 shows the logic tile plus a half-alpha copy when selected; modes 1 and 2
		// draw the real sprite; any other mode draws nothing.
		switch (MGC2MapManager.designMode) {
		case 0:
			drawLogicTile(g);
			if (selected) {
				float alpha = g.a;
				g.setAlpha(0.5f * alpha);
				anim.getAction(id).frames[flowerStatus].paintFrame(g, x, y + jumpOffset, 0, true,
						jumpScaleX, jumpScaleY);
				g.setAlpha(alpha);
			}
			break;
		case 1:
		case 2:
			if (selected) {
				drawSelect(g);
			}
			if (MGC2MapManager.designMode == 2) {
				// Mode 2 forces the sprite to 20% opacity and ignores this object's own alpha.
				g.setAlpha(0.2f);
			} else {
				g.setAlpha(this.alpha);
			}
			anim.getAction(id).frames[flowerStatus].paintFrame(g, x, y + jumpOffset, 0, true,
					jumpScaleX, jumpScaleY);

			// Alpha is reset to full so later draws on the shared Graphics are not faded.
			g.setAlpha(1);
			if (Statics.DEBUG_FURNITURE_AREA_ON) {
				g.setColor(1.0f, 1.0f, 0.0f, 0.5f);
				g.fillPolygon(area);
				g.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			}
			break;
		}
	}

	public void setFlowerBean(StaffFlowerBean bean) {
		this.flowerBean = bean;
		if (bean != null) {
			// Age is measured in milliseconds from the record's start time. For example, 30 hours
			// is 108,000,000 ms, which is at least one day (86,400,000) but below four days
			// (345,600,000), so the stage becomes 2.
			long costTime = UserBean.getCurrTimeMM() - bean.start_time;
			if (costTime < 24 * 60 * 60 * 1000) {
				flowerStatus = 1;
			} else if (costTime < 4 * 24 * 60 * 60 * 1000) {
				flowerStatus = 2;
			} else {
				flowerStatus = 3;
			}
		} else {
			flowerStatus = 0;
		}
	}

	@Override
	public void drawBubbles(Graphics g) {
		super.drawBubbles(g);
		int frameIndex = 0;
		this.bubbleHeight = 50;

		// The bubble is hidden by default on every call, and is only shown again by one of the
		// branches below.
		showBubble = false;
		if (mm.isRunningState()) {
			if (!mm.visitOthers) {
				if (flowerBean == null) {
					showBubble = true;
					bubbleType = 20;
					frameIndex = 26;
				} else {
					showBubble = false;
					bubbleType = 23;
					frameIndex = 27;
				}
			} else {
				// 访问他人
				if (flowerBean == null || !flowerBean.isGrowing(UserBean.getCurrTimeMM())
						|| mm.visit.isBlocked) {
					frameIndex = 7;
				} else {
					// Watering takes priority over manure. It needs daily water time left and a
					// flower that is neither water-full nor already watered by this user at the
					// current time.
					if (mm.user.gameData.dailyWaterTime > 0
							&& !flowerBean.isWaterFull(mm.user.getUserId(), UserBean.getCurrTimeMM(), 0)
							&& !flowerBean.isWatered(mm.user.getUserId(), UserBean.getCurrTimeMM(), 0)) {
						showBubble = true;
						bubbleType = 21;
						frameIndex = 24;
					} else if (!flowerBean.isManureFull()
							&& !flowerBean.isManured(mm.user.getUserId(), UserBean.getCurrTimeMM(), 0)) {
						showBubble = true;
						bubbleType = 22;
						// Once the intro action 28 has finished, the bubble switches to action 29,
						// which is the state in which the icon below is drawn.
						if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
							handleBubble.setAction(29, 1);
						}
						frameIndex = 25;
					} else {
						showBubble = true;
						bubbleType = 24;
						frameIndex = 24;
					}
				}
			}
		} else {
			frameIndex = 7;
		}

		if (!showBubble) {
			return;
		}
		float scale = getWorldScale();
		// Type 24 is drawn only after action 28 has ended. It shows the user's first avatar image
		// at 77 px scaled, or a fallback bubble frame if there is no avatar or image, and then an
		// overlay frame.
		if (bubbleType == 24) {
			if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
				if (mm.user.getAvatar(0) == null || mm.user.getAvatar(0).getImage() == null) {
					bubble.getAction(2).getFrame(2).paintFrame(g, x, y - height - bubbleHeight - 5, 0, true,
							1 * scale, 1 * scale);
				} else {
					g.drawImage(mm.user.getAvatar(0).getImage(), x, y - height - bubbleHeight - 5, 77 * scale,
							77 * scale, 3);
				}
				bubble.getAction(1).getFrame(9).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale * 1,
						scale * 1);
			}
		} else {
			float scaleX = 1.0f;
			float scaleY = 1.0f;
			// While the pop-up animation plays, the icon copies the scale of module 0 of the
			// current frame so that it grows with the bubble. After the animation ends, the last
			// frame is held.
			if (!handleBubble.isEnd()) {
				handleBubble.setScale(scale);
				handleBubble.paint(g, x, y - height - bubbleHeight);
				scaleX = handleBubble.getCurrFrame().moduleScaleX[0];
				scaleY = handleBubble.getCurrFrame().moduleScaleY[0];
				handleBubble.playAction();
			} else {
				handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x,
						y - height - bubbleHeight, 0, true, scale, scale);
			}

			if (handleBubble.currActionId == 29) {
				if (bubbleType == 22 && mm.visitOthers) {
					// 一键施肥
					if (mm.visit != null && mm.visit.getUserStatus().auto_fert
							&& mm.visit.getUserStatus().auto_fert_sum > 0) {
						// 判断是否存在可以铺肥田地
						boolean exists = false;
						// Scans every flower record for one that is unharvested, still growing,
						// not manure-full, and not manured by the visited user's id.
						for (int i = 0; i < mm.user.gameData.getFlowerBeans().size(); i++) {
							StaffFlowerBean bean = mm.user.gameData.getFlowerBeans().get(i);
							if (!bean.harvested && bean.isGrowing(UserBean.getCurrTimeMM())
									&& !bean.isManureFull()
									&& !bean.isManured(mm.visit.getUserId(), UserBean.getCurrTimeMM(), 0)) {
								exists = true;
								break;
							}
						}

						if (exists) {
							// The icon is shrunk to 70% and shifted left to make room for the
							// remaining count, which is capped at 99 for display.
							bubble.getAction(0).getFrame(frameIndex).paintFrame(g, x - 20, y - 3 - height - bubbleHeight,
									0, true, scale * scaleX * 0.7f, scale * scaleY * 0.7f);
							int i = mm.visit.getUserStatus().auto_fert_sum;
							if (mm.visit.getUserStatus().auto_fert_sum > 99) {
								i = 99;
							}
							mm.activityFont.drawString(g, "x" + i, x + 17, y - 3 - height - bubbleHeight,
									3, 0.7f);
							// Returning here keeps the plain icon below from being painted over
							// the count version.
							return;
						}
					}
				}
				if (bubbleType == 21 && mm.visitOthers) {
					// 一键浇水
					if (mm.visit != null && mm.visit.getUserStatus().auto_water
							&& mm.visit.getUserStatus().auto_fert_sum > 0) {
						bubble.getAction(0).getFrame(frameIndex).paintFrame(g, x, y - height - bubbleHeight, 0, true,
								scale * scaleX, scale * scaleY);
						return;
					}
				}
				bubble.getAction(0).getFrame(frameIndex).paintFrame(g, x, y - height - bubbleHeight, 0, true,
						scale * scaleX, scale * scaleY);
			}
		}
	}

	@Override
	public void drawDebug(Graphics g) {
		if (Statics.DEBUG_ON) {
			mm.font.setSize(20);
			mm.font.drawBorderedStringWidth(g,
					mm.user.getFurnitureDefBean(storageBean.type, storageBean.id, map.type == 3)
							.Name[Lan.TYPE],
					x, y - height + 50, 3, 0, 0xffff00, 2);
			mm.font.setSize(12);
			mm.font.drawBorderedStringWidth(g, "uid " + storageBean.uid + "[" + getTileX() + "," + getTileY()
					+ "]", x, y - height + 70, 3, 0, 0xffff00, 2);
		}
	}

	@Override
	public void drawSelect(Graphics g) {
		// Paints the current frame eight times, offset by glowSize in every direction around the
		// centre, using the glow shader, so that the shape gets an outline. The shader is then
		// restored to the last one used, or to the default.
		g.setShader(glowColor);
		anim.getAction(id).frames[flowerStatus].paintFrame(g, x - glowSize, y + jumpOffset - glowSize, 0, true,
				jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[flowerStatus].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX,
				jumpScaleY);
		anim.getAction(id).frames[flowerStatus].paintFrame(g, x - glowSize, y + jumpOffset + glowSize, 0, true,
				jumpScaleX, jumpScaleY);

		anim.getAction(id).frames[flowerStatus].paintFrame(g, x, y + jumpOffset - glowSize, 0, true, jumpScaleX,
				jumpScaleY);
		anim.getAction(id).frames[flowerStatus].paintFrame(g, x, y + jumpOffset + glowSize, 0, true, jumpScaleX,
				jumpScaleY);

		anim.getAction(id).frames[flowerStatus].paintFrame(g, x + glowSize, y + jumpOffset - glowSize, 0, true,
				jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[flowerStatus].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX,
				jumpScaleY);
		anim.getAction(id).frames[flowerStatus].paintFrame(g, x + glowSize, y + jumpOffset + glowSize, 0, true,
				jumpScaleX, jumpScaleY);

		if (g.lastShader == null)
			g.setShader(Shaders.defaultShader);
		else
			g.setShader(g.lastShader);
	}

	public int getFlowerId() {
		// Returns 0 when no flower record is attached.
		return flowerBean != null ? flowerBean.id : 0;
	}
}
