/*
 * Shows a staff-room flower decoration whose sprite frame follows the age of an attached flower
 * record, and draws status bubbles over it. setFlowerBean turns the record's start time into
 * flowerStatus, which draw and drawSelect use as the frame index within the action for the
 * furniture id. drawBubbles picks a bubble type from the map manager's running and visiting state
 * and the flower's water and manure status. It then paints either the animated handle bubble, that
 * bubble's last frame, or the user's avatar.
 */
package com.brivavan.restaurant.map.obj.staffroom.objs;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Frame;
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
	/**
	 * Frame index into the current action: 0 with no flower, then 1, 2 or 3 as the flower ages.
	 */
	private int flowerStatus;
	
	public StaffFlowerDeco(MGC2MapManager mm, Map m) {
		super(mm, m);
		anim = new Playerr(Sys.spriteRoot + "Obj_Outdoor", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		direct = 0;
		type = 16;
	}

	@Override
	public void setId(int id) {
		super.setId(id);
		this.setHeight(R_OutdoorDef.datas.get(id).Height);
	}

	@Override
	public void draw(Graphics g) {
		// In design modes 1 and 2 the selection glow is drawn beneath the sprite. Mode 2 forces
		// alpha 0.2 instead of the object's own alpha, and alpha is reset to 1 afterwards so later
		// drawing is unaffected.
		if (MGC2MapManager.designMode == 1 || MGC2MapManager.designMode == 2) {
			if (selected) {
				drawSelect(g);
			}
			if (MGC2MapManager.designMode == 2) {
				g.setAlpha(0.2f);
			} else {
				g.setAlpha(alpha);
			}
			anim.getAction(id).frames[flowerStatus].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			g.setAlpha(1);
			if (Statics.DEBUG_FURNITURE_AREA_ON) {
				g.setColor(1, 1, 0, 0.5f);
				g.fillPolygon(area);
				g.setColor(1, 1, 1, 1);
			}
		} else if (MGC2MapManager.designMode == 0) {
			drawLogicTile(g);
			if (selected) {
				// Saves the current alpha so that drawing the half-transparent selected sprite
				// does not change alpha for whatever is drawn next.
				float a = g.a;
				g.setAlpha(a * 0.5f);
				anim.getAction(id).frames[flowerStatus].paintFrame(g, x , y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
				g.setAlpha(a);
			}
		}
	}
	public StaffFlowerBean flowerBean=null;//用于显示植物外观
	public void setFlowerBean(StaffFlowerBean bean) {
		flowerBean=bean;
		if (bean !=null ){
			// Example: a flower started 2 days ago has an age of 172800000 ms, which is not below
			// one day but is below four, so flowerStatus becomes 2.
			if (UserBean.getCurrTimeMM()-bean.start_time<86400000L){//花苗，不足1天
				flowerStatus=1;
			} else if (UserBean.getCurrTimeMM()-bean.start_time<345600000L){//半开花，不足4天
				flowerStatus=2;
			} else {
				flowerStatus=3;
			}//全开花
		}else{
			flowerStatus=0;
		}
	}

	@Override
	public void drawBubbles(Graphics g) {
		super.drawBubbles(g); 
		// showBubble is reset on every call, so a bubble appears only when a branch below sets it;
		// the initial bubbleId is never drawn.
		bubbleHeight = 50;
		int bubbleId = 7;
		showBubble = false;
		if (mm.isRunningState()) {
			if (mm.visitOthers) { 
				if (flowerBean==null){
					showBubble = false;
				}else if (flowerBean.isGrowing(UserBean.getCurrTimeMM()) && !mm.visit.isBlocked) { 
					if (mm.user.gameData.dailyWaterTime>0
							&& !flowerBean.isWaterFull(mm.user.getUserId(), UserBean.getCurrTimeMM(), 0)
							&& !flowerBean.isWatered(mm.user.getUserId(), UserBean.getCurrTimeMM(), 0)) {
						showBubble = true;
						bubbleType = 21;
						bubbleId = 24;
					} else if (!flowerBean.isManureFull() && !flowerBean.isManured(mm.user.getUserId(), UserBean.getCurrTimeMM(), 0)) {
						showBubble = true;
						bubbleType = 22;
						bubbleId = 25;
						// Once action 28 has finished, the handle bubble moves on to action 29,
						// the state in which the item icon below is painted.
						if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
							handleBubble.setAction(29, 1);
						}
					} else {
						showBubble = true;
						bubbleType = 24;
						bubbleId = 24;
					}
				} 
			} else {
				// On a map that is not being visited, an empty spot with no flower shows bubble
				// type 20, while a planted one shows no bubble.
				if (flowerBean==null){
					showBubble = true;
					bubbleType = 20;
					bubbleId = 26;
				} else {
					showBubble = false;
					bubbleType = 23;
					bubbleId = 27;
				}
			} 
		}
		if (showBubble) { 
			float scale = getWorldScale();
			float rscaleX = 1, rscaleY = 1;
			if (bubbleType == 24) {
				if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
					if (mm.user.getAvatar(0) != null && mm.user.getAvatar(0).getImage() != null) { 
						g.drawImage(mm.user.getAvatar(0).getImage(), x, y - height - bubbleHeight - 5, 77 * scale,
								77 * scale, 3);
					} else {
						bubble.getAction(2).getFrame(2).paintFrame(g, x, y - height - bubbleHeight - 5, 0, true,
								scale * rscaleX, scale * rscaleY);
					}
					bubble.getAction(1).getFrame(9).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale * rscaleX,
							scale * rscaleY); 
				}
			} else {
				if (!handleBubble.isEnd()) {
					handleBubble.setScale(scale);
					handleBubble.paint(g, x, y - height - bubbleHeight);
					// The handle bubble's current module scale is kept so the icon drawn on top
					// scales with it. After the animation ends, the last frame is drawn at plain
					// scale and rscaleX and rscaleY stay 1.
					rscaleX = handleBubble.getCurrFrame().moduleScaleX[0];
					rscaleY = handleBubble.getCurrFrame().moduleScaleY[0];
					handleBubble.playAction();
				} else {
					handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x,
							y - height - bubbleHeight, 0, true, scale, scale);
				}

				if (handleBubble.currActionId == 29) {
					boolean hasItem = false;
					// The counter icon appears only when the visited user has auto-fertilise on
					// with a positive count. At least one growing, unharvested flower in the
					// current user's list must also be neither manure-full nor manured under the
					// visited user's id.
					if (bubbleType == 22 && mm.visitOthers && mm.visit!=null
							&& mm.visit.getUserStatus().auto_fert && mm.visit.getUserStatus().auto_fert_sum > 0) {
						for (int i = 0; i < mm.user.gameData.getFlowerBeans().size(); i++) {
							StaffFlowerBean bean = (StaffFlowerBean) mm.user.gameData.getFlowerBeans().get(i);
							if (!bean.harvested && bean.isGrowing(UserBean.getCurrTimeMM())) {
								if (!bean.isManureFull() && !bean.isManured(mm.visit.getUserId(), UserBean.getCurrTimeMM(), 0)) {
									hasItem = true;
									break;
								}
							}
						}
					}
					if (hasItem) {
						bubble.getAction(0).getFrame(bubbleId).paintFrame(g, x - 20, y - 3 - height - bubbleHeight, 0,
								true, scale * rscaleX * 0.7f, scale * rscaleY * 0.7f);
						int sum = mm.visit.getUserStatus().auto_fert_sum;
						// The count is capped at 99 so the label stays two digits; for example,
						// 150 shows as x99.
						if (sum > 99) {
							sum = 99;
						}
						mm.activityFont.drawString(g, "x" + sum, x + 17, y - 3 - height - bubbleHeight, 3, 0.7f);
					} else if (bubbleType == 21 && mm.visitOthers && mm.visit!=null
							&& mm.visit.getUserStatus().auto_water && mm.visit.getUserStatus().auto_fert_sum > 0) {
						bubble.getAction(0).getFrame(bubbleId).paintFrame(g, x, y - height - bubbleHeight, 0, true,
								scale * rscaleX, scale * rscaleY);
					} else {
						bubble.getAction(0).getFrame(bubbleId).paintFrame(g, x, y - height - bubbleHeight, 0, true,
								scale * rscaleX, scale * rscaleY);
					}
				}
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
			mm.font.drawBorderedStringWidth(g, "uid " + storageBean.uid + "[" + getTileX() + "," + getTileY() + "]", x,
					y - height + 70, 3, 0, 0xffff00, 2);
		}
	}

	
	@Override
	public void drawSelect(Graphics g) {
		// Paints the frame eight times, shifted by glowSize in each straight and diagonal
		// direction under glowColor, to form an outline; draw paints the plain sprite over it
		// afterwards.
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
		// Restores the previously recorded shader, or the default shader when none was recorded.
		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}
	}

	public int getFlowerId() {
		return flowerBean != null ? flowerBean.id : 0;
	}
}
