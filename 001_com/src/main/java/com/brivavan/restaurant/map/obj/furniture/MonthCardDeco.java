/*
 * Draws a month-card decoration on the map and, on every bubble pass, decides whether the viewer
 * may collect a reward from it, then plays a handle animation and requests that reward. The id
 * selects the reward line: id 0 is checked against crystal counters and id 1 against gashapon
 * counters held in the user game data and the month-card record. drawBubbles picks the first
 * reward the couldGet methods allow. Visitors are limited by daily grab counts and today's
 * records, and the owner by picked flags and extra-point thresholds. draw and drawSelect paint the
 * sprite for design and normal modes.
 */
package com.brivavan.restaurant.map.obj.furniture;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_DecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_MonthCardDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.shader.Shaders;
import com.brivavan.restaurant.user.UserBean;

public class MonthCardDeco extends Decorate {

	public MonthCardDeco(MGC2MapManager mm, Map m) {
		super(mm, m);
		// The sprite sheet holds one action per id, and every draw call takes frames[direct] of
		// that action, so direct 0 picks its first frame.
		anim = new Playerr(Sys.spriteRoot + "Obj_MonthCard", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		this.direct = 0;
		this.type = 18;
	}

	/**
	 * Height comes from the F_DecoDef row for this id, so the id must be a key of that table; id
	 * is assigned directly here rather than through a superclass setter.
	 */
	public void setId(int id) {
		this.id = id;
		this.setHeight(F_DecoDef.datas.get(id).Height);
	}

	/**
	 * With onlineReward true this is the owner check: id 0, card 0 active now and crystals not yet
	 * picked. With false it is the visitor check: the manager user's daily grab count must be
	 * positive, card 0 must be active on the map user's data with t0_remain_sum above zero, and
	 * the record must not yet hold this visit. Any other id gives false.
	 */
	public boolean couldGetCrystals(boolean onlineReward) {
		if (onlineReward) {
			if (id == 0 && map.user.gameData.isMonthcardAvailable(0, UserBean.getCurrTimeMM()) && !mm.user.gameData.monthcardCrystalsPicked) {
				return true;
			}
		} else {
			if (mm.user.gameData.dailyGrabCrystalsRemain <= 0) {
				return false;
			}
			if (id == 0 && map.user.gameData.isMonthcardAvailable(0, UserBean.getCurrTimeMM()) && map.user.gameData.monthcardRec.t0_remain_sum > 0) {
				// Either miss reopens the reward: a viewer absent from todayRec0, or a
				// todayRec0Time list that does not hold the current t0_refresh_time, so after a
				// refresh even an already listed viewer passes.
				if (!map.user.gameData.monthcardRec.todayRec0.contains(mm.user.getUserId()) || !map.user.gameData.monthcardRec.todayRec0Time.contains(map.user.gameData.monthcardRec.t0_refresh_time)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * No activity or daily-limit check is made; e.g. with ExtraMaxPt 10 in month-card row 0, any
	 * t0_pick_pt of 10 or more qualifies.
	 */
	public boolean couldGetExtraCrystals() {
		return id == 0 && map.user.gameData.monthcardRec.t0_pick_pt >= P_MonthCardDef.datas.get(0).ExtraMaxPt;
	}

	/**
	 * Same rules as couldGetCrystals but for id 1, using card 1, the gashapon picked flag,
	 * dailyGrabGashaponRemain and the t1 fields of the record.
	 */
	public boolean couldGetStaff(boolean onlineReward) {
		if (onlineReward) {
			if (id == 1 && map.user.gameData.isMonthcardAvailable(1, UserBean.getCurrTimeMM()) && !mm.user.gameData.monthcardGashaponPicked) {
				return true;
			}
		} else {
			if (mm.user.gameData.dailyGrabGashaponRemain <= 0) {
				return false;
			}
			if (id == 1 && map.user.gameData.isMonthcardAvailable(1, UserBean.getCurrTimeMM()) && map.user.gameData.monthcardRec.t1_remain_sum > 0) {
				if (!map.user.gameData.monthcardRec.todayRec1.contains(mm.user.getUserId()) || !map.user.gameData.monthcardRec.todayRec1Time.contains(map.user.gameData.monthcardRec.t1_refresh_time)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Mirrors couldGetExtraCrystals for id 1, comparing t1_pick_pt with ExtraMaxPt of row 1.
	 */
	public boolean couldGetExtraStaff() {
		return id == 1 && map.user.gameData.monthcardRec.t1_pick_pt >= P_MonthCardDef.datas.get(1).ExtraMaxPt;
	}

	public void drawBubbles(Graphics g) {
		super.drawBubbles(g);
		if(!mm.isRunningState()){
			return;
		}
		// handled stays true while a request is pending, so no bubble is drawn or requested again
		// until a successful callback clears it; on any other result code it stays true.
		if (handled) {
			return;
		}
		if (mm.visitOthers) {
			if (couldGetCrystals(false)) {
				showBubble = true;
				bubbleType = 16;
				float scale = getWorldScale();
				float sx = 1, sy = 1;
				// While the handle animation still runs it is painted at world scale and advanced
				// one step; the first module's scale of its current frame is kept so the reward
				// icon can pulse with it.
				if (!handleBubble.isEnd()) {
					handleBubble.setScale(scale);
					handleBubble.paint(g, x, y - height - bubbleHeight);
					sx = handleBubble.getCurrFrame().moduleScaleX[0];
					sy = handleBubble.getCurrFrame().moduleScaleY[0];
					handleBubble.playAction();
					// The request fires once, when action 28 ends; handled and showBubble are
					// cleared first so later frames skip this block while the server answers.
					if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
						handled = true;
						showBubble = false;
						// Visiting form: the visited user's id is sent with the online flag false.
						mm.client.getMonthCardReward(mm.visit.getUserId(), this.id, false, false, new Callback() {

							@Override
							public void callback(int code) {
								// Only code 1 switches the handle to action 29 and re-enables the
								// bubble, so the next frame checks the counters again.
								if (code == 1) {
									handleBubble.setAction(29, 1);
									handled = false;
									showBubble = true;
								}
							}
						});
					}
				} else {
					// Once the animation has ended its last frame is held at world scale.
					handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);

				}
				// In action 29 the reward icon, frame 19 here, is overlaid at world scale times
				// the handle's module scale, which is 1 when the handle has ended.
				if (handleBubble.currActionId == 29) {
					bubble.getAction(0).getFrame(19).paintFrame(g, x, y - height - bubbleHeight, 0, true, sx * scale, sy * scale);
				}
				return;
			} else if (couldGetStaff(false)) {
				showBubble = true;
				bubbleType = 17;
				float scale = getWorldScale();
				float sx = 1, sy = 1;
				if (!handleBubble.isEnd()) {
					handleBubble.setScale(scale);
					handleBubble.paint(g, x, y - height - bubbleHeight);
					sx = handleBubble.getCurrFrame().moduleScaleX[0];
					sy = handleBubble.getCurrFrame().moduleScaleY[0];
					handleBubble.playAction();
					if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
						handled = true;
						showBubble = false;
						mm.client.getMonthCardReward(mm.visit.getUserId(), this.id, false, false, new Callback() {

							@Override
							public void callback(int code) {
								if (code == 1) {
									handleBubble.setAction(29, 1);
									handled = false;
									showBubble = true;
								}
							}
						});
					}
				} else {
					handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);

				}
				if (handleBubble.currActionId == 29) {
					bubble.getAction(0).getFrame(20).paintFrame(g, x, y - height - bubbleHeight, 0, true, sx * scale, sy * scale);
				}
				return;
			}else{
				// time at which the month card reward refreshes again (4 hours after the last refresh)
				long waitTime = map.user.gameData.monthcardRec.t0_refresh_time+14400000L;
				// waitTime is re-read per id so id 1 counts down from t1_refresh_time; when the
				// manager user has no grabs left for that reward type, nothing is drawn.
				if (id == 0) {
					 waitTime = map.user.gameData.monthcardRec.t0_refresh_time+14400000L;
					if (mm.user.gameData.dailyGrabCrystalsRemain <= 0) {
						return;
					}
				} else if (id == 1) {
					 waitTime = map.user.gameData.monthcardRec.t1_refresh_time+14400000L;
					if (mm.user.gameData.dailyGrabGashaponRemain <= 0) {
						return;
					}
				}
				
				// No reward is offered here: the handle still animates, and in action 29 a
				// countdown is written above it.
				showBubble = false;
				float scale = getWorldScale();
				if (!handleBubble.isEnd()) {
					handleBubble.setScale(scale);
					handleBubble.paint(g, x, y - height - bubbleHeight);
					float sx = handleBubble.getCurrFrame().moduleScaleX[0];
					float sy = handleBubble.getCurrFrame().moduleScaleY[0];
					handleBubble.playAction();
				} else {
					handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
				}
				if (handleBubble.currActionId == 29) {
					// Remaining time is waitTime minus now; e.g. a refresh 3,000,000 ms ago leaves
					// 11,400,000 ms, which is 3 hours and 10 minutes.
					String timeText=Tool.mmToTimeHHMMSS(waitTime - UserBean.getCurrTimeMM(), false);
					// Font size follows world scale, e.g. 18 at scale 1 and 9 at scale 0.5.
					mm.font.setSize((int) (18*scale));
					mm.font.drawString(g, timeText, x, y - height - bubbleHeight-5, 3, 0x444444);
				}
				return;
			}
		} else {
			// Owner branch: rewards are requested with user id -1 and the online flag true.
			if (couldGetCrystals(true)) {
				showBubble = true;
				bubbleType = 16;
				float scale = getWorldScale();
				float sx = 1, sy = 1;
				if (!handleBubble.isEnd()) {
					handleBubble.setScale(scale);
					handleBubble.paint(g, x, y - height - bubbleHeight);
					sx = handleBubble.getCurrFrame().moduleScaleX[0];
					sy = handleBubble.getCurrFrame().moduleScaleY[0];
					handleBubble.playAction();
					if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
						handled = true;
						showBubble = false;
						mm.client.getMonthCardReward(-1, this.id, true, false, new Callback() {

							@Override
							public void callback(int code) {
								if (code == 1) {
									handleBubble.setAction(29, 1);
									handled = false;
									showBubble = true;
								}
							}
						});
					}
				} else {
					handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
				}
				if (handleBubble.currActionId == 29) {
					bubble.getAction(0).getFrame(19).paintFrame(g, x, y - height - bubbleHeight, 0, true, sx * scale, sy * scale);
				}
				return;
			} else if (couldGetStaff(true)) {
				showBubble = true;
				bubbleType = 17;
				float scale = getWorldScale();
				float sx = 1, sy = 1;
				if (!handleBubble.isEnd()) {
					handleBubble.setScale(scale);
					handleBubble.paint(g, x, y - height - bubbleHeight);
					sx = handleBubble.getCurrFrame().moduleScaleX[0];
					sy = handleBubble.getCurrFrame().moduleScaleY[0];
					handleBubble.playAction();
					if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
						handled = true;
						showBubble = false;
						mm.client.getMonthCardReward(-1, this.id, true, false, new Callback() {

							@Override
							public void callback(int code) {
								if (code == 1) {
									handleBubble.setAction(29, 1);
									handled = false;
									showBubble = true;
								}
							}
						});
					}
				} else {
					handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);

				}
				if (handleBubble.currActionId == 29) {
					bubble.getAction(0).getFrame(20).paintFrame(g, x, y - height - bubbleHeight, 0, true, sx * scale, sy * scale);
				}
				return;
			} else if (couldGetExtraCrystals()) {
				showBubble = true;
				bubbleType = 18;
				float scale = getWorldScale();
				float sx = 1, sy = 1;
				if (!handleBubble.isEnd()) {
					handleBubble.setScale(scale);
					handleBubble.paint(g, x, y - height - bubbleHeight);
					sx = handleBubble.getCurrFrame().moduleScaleX[0];
					sy = handleBubble.getCurrFrame().moduleScaleY[0];
					handleBubble.playAction();
					if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
						handled = true;
						showBubble = false;
						mm.monthcardCrystalsDialog.setVisible(true);
						MGC2MapManager.addNotification(mm.monthcardCrystalsDialog);
					}
				} else {
					handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);

				}
				// Icon frames 21 and 22 mark the extra crystal and extra staff bubbles.
				if (handleBubble.currActionId == 29) {
					bubble.getAction(0).getFrame(21).paintFrame(g, x, y - height - bubbleHeight, 0, true, sx * scale, sy * scale);
				}
				return;
			} else if (couldGetExtraStaff()) {
				showBubble = true;
				bubbleType = 19;
				float scale = getWorldScale();
				float sx = 1, sy = 1;
				if (!handleBubble.isEnd()) {
					handleBubble.setScale(scale);
					handleBubble.paint(g, x, y - height - bubbleHeight);
					sx = handleBubble.getCurrFrame().moduleScaleX[0];
					sy = handleBubble.getCurrFrame().moduleScaleY[0];
					handleBubble.playAction();
					if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
						handled = true;
						showBubble = false;
						mm.monthcardGashaponDialog.setVisible(true);
						MGC2MapManager.addNotification(mm.monthcardGashaponDialog);
					}
				} else {
					handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);

				}
				if (handleBubble.currActionId == 29) {
					bubble.getAction(0).getFrame(22).paintFrame(g, x, y - height - bubbleHeight, 0, true, sx * scale, sy * scale);
				}

			}
		}

	}

	/**
	 * In design modes 1 and 2 the selection glow is drawn first, then the sprite at alpha 0.2 in
	 * mode 2 or view mode 1, otherwise at the object's alpha; in mode 0 only the logic tile and,
	 * when selected, a half-transparent sprite.
	 */
	public void draw(Graphics g) {

		if (MGC2MapManager.designMode == 1 || MGC2MapManager.designMode == 2) {

			if (selected) {
				drawSelect(g);
			}
			if (MGC2MapManager.designMode == 2 || MGC2MapManager.viewMode == 1) {
				g.setAlpha(0.2f);
			} else {
				g.setAlpha(alpha);
			}

			anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			// Alpha goes back to 1 so objects drawn later are not faded.
			g.setAlpha(1.0f);

		} else if (MGC2MapManager.designMode == 0) {
			drawLogicTile(g);

			if (selected) {
				// The caller's alpha is saved and restored, so the half opacity scales whatever
				// fade is already set.
				float alpha = g.a;
				g.setAlpha(0.5f * alpha);
				anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
				g.setAlpha(alpha);
			}
		}
	}

	/**
	 * Draw the selected glow of the furniture
	 */
	public void drawSelect(Graphics g) {
		// The glow-shaded sprite is painted at the eight glowSize offsets around the position,
		// leaving an outline behind the normal sprite drawn after it.
		g.setShader(glowColor);
		anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);

		// Restores lastShader, or the default shader when none was recorded, so later drawing is
		// not tinted.
		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}
	}

}
