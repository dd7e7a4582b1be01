/*
 * Kitchen furniture draws its counter sprite with a stored-dish, cooking or research overlay,
 * keeps its cook on the tile in front of it, and carries a finished dish over to a dish container.
 * setMenu marks a menu ready, startCook sends the cook request and clears that flag, and
 * createDish stores the result in storageDishBean. checkMoveDish arms dishCountDown, step counts
 * it down and then finds a container and calls moveDishTo. The server callback animates the flying
 * dishes, merges the dish into the container, clears storageDishBean and sets the countdown back
 * to 0. draw and drawBubbles read the same fields to choose overlays and the bubble type.
 */
package com.brivavan.restaurant.map.obj.furniture;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffGrads;
import com.brivavan.moegirlcafe.cmd.logic.MoveDishResponse;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.effect.Animation;
import com.brivavan.restaurant.effect.DishMoveAnim;
import com.brivavan.restaurant.effect.PopNumAnim;
import com.brivavan.restaurant.effect.RewardAnim;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.event.task.CookingTask;
import com.brivavan.restaurant.event.task.DishUpgradeTask;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.Cook;
import com.brivavan.restaurant.shader.Shaders;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.StorageDishBean;

public class Kitchen extends Furniture {
	public Cook myCook;
	public DishBean menu;
	public DishUpgradeTask researchTask;
	public StorageDishBean storageDishBean;
	public CookingTask cookingTask;
	/**
	 * Draw calls left before the smoke effect is replayed; draw resets it to 90 when it reaches 0
	 * or below.
	 */
	private int cookingEffectCountDown;
	/**
	 * Set by setMenu and cleared by startCook, so isReady is true only between those two calls.
	 */
	public boolean menuFinished;
	/**
	 * Reused by every getCookPosition call, so a caller must read the result before calling it
	 * again.
	 */
	public int[] temp = new int[2];
	/**
	 * Point given to checkMoveDish, kept until step hands it to moveDishTo once the countdown runs
	 * out.
	 */
	public float cx, cy;
	/**
	 * dishCountDown is 0 when a stored dish can be moved, positive while the move countdown runs,
	 * -1 while step looks for a container, and 1 when step retries on the next call. The limit of
	 * 30 is also the full length of the progress bar.
	 */
	private int dishCountDownLimit = 30, dishCountDown;
	public Playerr cooking;
	public Playerr smokeEffect;
	public Playerr shinningEffect;
	public Playerr moreDishEffect;

	public Kitchen(MGC2MapManager mm, Map map) {
		super(mm, map);

		anim = new Playerr(Sys.spriteRoot + "Obj_Kitchen", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		// Three players load the same sprite file as separate instances, so each keeps its own
		// current action and frame.
		cooking = new Playerr(Sys.spriteRoot + "Effects_Cook", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		smokeEffect = new Playerr(Sys.spriteRoot + "Effects_Cook", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		shinningEffect = new Playerr(Sys.spriteRoot + "Effects_Cook", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		moreDishEffect = new Playerr(Sys.spriteRoot + "Effects", true, true);
		direct = 1;
		type = 8;
		// draw, drawBubbles and checkMoveDish subtract this height from y to place overlays above
		// the counter.
		this.setHeight(63);
	}

	@Override
	public void clear() {
		// Each player is cleared once and then nulled, and the null checks let clear run again
		// without touching a cleared player.
		super.clear();
		if (cooking != null) {
			cooking.clear();
			cooking = null;
		}
		if (smokeEffect != null) {
			smokeEffect.clear();
			smokeEffect = null;
		}
		if (shinningEffect != null) {
			shinningEffect.clear();
			shinningEffect = null;
		}
		if (moreDishEffect != null) {
			moreDishEffect.clear();
			moreDishEffect = null;
		}
	}

	public void setMenu(DishBean dish) {
		menu = dish;
		menuFinished = true;
	}

	public void setMyCook(Cook aCook) {
		myCook = aCook;
	}

	@Override
	public void setTile(int tileX, int tileY) {
		super.setTile(tileX, tileY);
		// After the base class moves the kitchen, the cook is put on the neighbour tile from
		// getCookPosition and turned to face the counter.
		if (myCook != null) {
			int[] cookPos = getCookPosition();
			myCook.setTile(cookPos[0], cookPos[1]);
			myCook.setDirection(getOppositeDir());
		}
	}

	@Override
	public void draw(Graphics g) {
		int currBubType = bubbleType;
		// Design modes 1 and 2 draw the full sprite. Mode 0 draws only the logic tile, plus a
		// faded copy when the kitchen is selected.
		if (MGC2MapManager.designMode == 1 || MGC2MapManager.designMode == 2) {
			super.draw(g);
			// The sprite is faded to 0.2 in design mode 2 or view mode 1. Otherwise the cook tile
			// marker is drawn while arranging.
			if (MGC2MapManager.designMode == 2 || MGC2MapManager.viewMode == 1) {
				g.setAlpha(0.2f);
			} else {
				if (mm.isArrangeState()) {
					drawCookPosition(g);
				}
				g.setAlpha(alpha);
			}
			// An 8-frame action holds two frames per direction: direct*2 is drawn now and
			// direct*2+1 after the overlays, so the dish and effects sit between them. With direct
			// 3 that means frames 6 and 7.
			if (anim.getAction(id).frames.length == 8) {
				anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			} else {
				anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			}
			// Only one overlay is drawn, in this order of priority: stored dish, then cooking
			// task, then research task.
			if (storageDishBean != null) {
				if (storageDishBean.visible) {
					storageDishBean.dishBean.draw(g, x, y - height + jumpOffset, jumpScaleX, jumpScaleY);

					if (storageDishBean.storageBean.shinningDishSum > 0) {
						shinningEffect.playAction(20, -1);

						shinningEffect.paint(g, x, y - height);
					}
				}
				// With a 100-pixel region and 15 of 30 steps left, barWidth is 50 and the bar is
				// drawn 25 pixels left of x.
				if (dishCountDown > 0) {
					mm.mainui.getAction(0).getFrame(0).paintFrame(g, x, y - height - 30);
					// Progress bar: crop the bar region to the remaining countdown and keep it centred.
					TextureRegion region = mm.mainui.getAction(0).getFrame(1).modules[0].getTextureRegion();
					int regionWidth = region.getRegionWidth();
					float fullWidth = regionWidth;
					float barWidth = (((float) dishCountDown) / dishCountDownLimit) * fullWidth;
					region.setRegionWidth((int) barWidth);
					g.draw(region, x + (barWidth - fullWidth) * 0.5f, y - height - 30, 3);
					// The region belongs to the shared mainui frame, so its full width is restored
					// for later draws of that frame.
					region.setRegionWidth(regionWidth);
				}
			} else if (cookingTask != null) {
				// Directions 1 and 3 use action 15 and the other two use action 14.
				if (direct != 1 && direct != 3) {
					cooking.playAction(14, -1);
				} else {
					cooking.playAction(15, -1);
				}
				cooking.setScale(jumpScaleX, jumpScaleY);
				cooking.paint(g, x, y - height + 10 + jumpOffset);
				// Since the countdown drops once per draw call, smoke action 10 restarts every 90
				// frames and is painted only until it ends.
				if (cookingEffectCountDown <= 0) {
					cookingEffectCountDown = 90;
					smokeEffect.playAction(10, 2);
				}
				cookingEffectCountDown--;
				if (!smokeEffect.isEnd()) {
					smokeEffect.paint(g, x, y - height);
					smokeEffect.playAction();
				}
				if (cookingTask != null) {
					if (cookingTask.sequence != null) {
						// Action 53 is drawn on top while the task's sequence has moreDish set.
						if (cookingTask.sequence.moreDish) {
							moreDishEffect.playAction(53, -1);
							moreDishEffect.setScale(jumpScaleX, jumpScaleY);
							moreDishEffect.paint(g, x, y - height + 10 + jumpOffset);
						}
					}
				}
			} else if (researchTask != null) {
				// A finished research task shows its dish instead of the cooking animation.
				if (researchTask.isFinished()) {
					researchTask.dishBean.draw(g, x, y - height + jumpOffset, jumpScaleX, jumpScaleY);
				} else {
					if (direct != 1 && direct != 3) {
						cooking.playAction(34, -1);
					} else {
						cooking.playAction(35, -1);
					}
					cooking.setScale(jumpScaleX, jumpScaleY);
					cooking.paint(g, x, y - height + 10 + jumpOffset);
					if (cookingEffectCountDown <= 0) {
						cookingEffectCountDown = 90;
						smokeEffect.playAction(10, 2);
					}
					cookingEffectCountDown--;
					if (!smokeEffect.isEnd()) {
						smokeEffect.paint(g, x, y - height);
						smokeEffect.playAction();
					}
				}
			}
			if (anim.getAction(id).frames.length == 8) {
				anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			}

			g.setAlpha(1);

			if (Statics.DEBUG_FURNITURE_AREA_ON) {
				g.setColor(1, 1, 0, 0.5f);
				g.fillPolygon(area);
				g.setColor(1, 1, 1, 1);
			}
		} else if (MGC2MapManager.designMode == 0) {
			drawLogicTile(g);
			if (selected) {
				// The current alpha is saved and halved, so the selected ghost respects any fade
				// the caller set.
				float oldAlpha = g.a;
				g.setAlpha(0.5f * oldAlpha);
				int frameIndex = anim.getAction(id).frames.length == 8 ? direct * 2 : direct;
				anim.getAction(id).frames[frameIndex].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
				g.setAlpha(oldAlpha);
			}
		}
		if (Statics.DEBUG_DEPTH_ON) {
			MGC2Game.font.setSize(18);
			MGC2Game.font.drawBorderedStringRGBA(g, depth + "", x, y - 20, 3, 0x44000000, 0x0000ee00);
		}
		if (Statics.DEBUG_ON) {
			if (myCook != null) {
				MGC2Game.font.drawBorderedStringRGBA(g, myCook.staffBean.getName() + "", x, y - 20, 3, 0x44000000, 0x0000ee00);
			}
		}
	}

	@Override
	public void drawBubbles(Graphics g) {
		super.drawBubbles(g);
		// Bubbles are drawn only in running state. When visiting, they are drawn only if the owner
		// is followed or in the user's family.
		if (mm.isRunningState()) {
			if (mm.visitOthers) {
				if (mm.visit.isMyFollow() || mm.visit.isInFamily(mm.user.getFamilyId())) {
					// Once handled, the user's gender frame and avatar are shown, or a spinner
					// that turns 45 degrees every 15 loops (loop 30 gives 90). The return skips
					// the request bubbles.
					if (handled) {
						float fix = getWorldScale();
						bubble.getAction(2).getFrame(2 + mm.user.getGender()).paintFrame(g, x, y - height - bubbleHeight - 5, 0, true, fix, fix);
						if (mm.user.getAvatar(0).getImage() != null) {
							g.drawImage(mm.user.getAvatar(0).getImage(), x, y - height - bubbleHeight - 5, 77 * fix, 77 * fix, 3);
						} else {
							if (mm.user.getAvatar(0).loadingAvatar()) {
								bubble.getAction(3).getFrame(0).paintFrame(g, x, (y - height - bubbleHeight - 5), (Global.MAIN_LOOP_N / 15) * 45, true, fix, fix);
							}
						}
						if (researchTask != null) {
							bubble.getAction(1).getFrame(8).paintFrame(g, x, y - height - bubbleHeight, 0, true, fix, fix);
						} else {
							bubble.getAction(1).getFrame(1).paintFrame(g, x, y - height - bubbleHeight, 0, true, fix, fix);
						}
						return;
					}
					if (researchTask != null) {
						// handleBubble plays until action 28 ends. Setting handled there makes the
						// next draw take the branch above, so handleKitchen is called once.
						showBubble = true;
						bubbleType = 15;
						float fix = getWorldScale();

						float scaleX = 1, scaleY = 1;
						if (!handleBubble.isEnd()) {
							handleBubble.setScale(fix);
							handleBubble.paint(g, x, y - height - bubbleHeight);
							// The icon takes the first module scale of the bubble's current frame
							// so it pulses with the bubble. Once the bubble has ended, the scale
							// stays 1 and its last frame is held.
							scaleX = handleBubble.getCurrFrame().moduleScaleX[0];
							scaleY = handleBubble.getCurrFrame().moduleScaleY[0];
							handleBubble.playAction();
							if (handleBubble.currActionId == 28) {
								if (handleBubble.isEnd()) {
									handled = true;
									mm.visit.handleKitchen();
								}
							}
						} else {
							handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, fix, fix);
						}
						// The research icon is drawn only while action 29 is current.
						if (handleBubble.currActionId == 29) {
							bubble.getAction(0).getFrame(16).paintFrame(g, x, y - height - bubbleHeight, 0, true, fix * scaleX, fix * scaleY);
						}
					} else {
						// With no research task, the help bubble is shown only when the visit
						// object allows handling the kitchen.
						if (!mm.visit.couldHandleKitchen()) {
							showBubble = false;
							bubbleType = -1;
							return;
						}

						showBubble = true;
						bubbleType = 3;
						float fix = getWorldScale();

						float scaleX = 1, scaleY = 1;
						if (!handleBubble.isEnd()) {
							handleBubble.setScale(fix);
							handleBubble.paint(g, x, y - height - bubbleHeight);
							scaleX = handleBubble.getCurrFrame().moduleScaleX[0];
							scaleY = handleBubble.getCurrFrame().moduleScaleY[0];
							handleBubble.playAction();
							if (handleBubble.currActionId == 28) {
								if (handleBubble.isEnd()) {
									handled = true;
									mm.visit.handleKitchen();
								}
							}
						} else {
							handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, fix, fix);
						}
						if (handleBubble.currActionId == 29) {
							bubble.getAction(0).getFrame(3).paintFrame(g, x, y - height - bubbleHeight, 0, true, fix * scaleX, fix * scaleY);
						}
					}
				}
			} else {
				if (MGC2MapManager.viewMode == 1) {
					g.setAlpha(0.2f);
				} else {
					g.setAlpha(alpha);
				}

				// Branches are tried in order and the first match wins. A helper's avatar comes
				// first and sets bubble type 110, with frame 7 for research and 6 otherwise.
				if (handled && avatar != null) {
					float fix = getWorldScale();
					bubble.getAction(2).getFrame(2 + mm.user.getGender()).paintFrame(g, x, y - height - bubbleHeight - 5, 0, true, fix, fix);
					if (avatar.getImage() != null) {
						g.drawImage(avatar.getImage(), x, y - height - bubbleHeight - 5, 77 * fix, 77 * fix, 3);
					} else {
						if (avatar.loadingAvatar()) {
							bubble.getAction(3).getFrame(0).paintFrame(g, x, (y - height - bubbleHeight - 5), (Global.MAIN_LOOP_N / 15) * 45, true, fix, fix);
						}
					}
					if (researchTask != null) {
						bubble.getAction(1).getFrame(7).paintFrame(g, x, y - height - bubbleHeight, 0, true, fix, fix);
					} else {
						bubble.getAction(1).getFrame(6).paintFrame(g, x, y - height - bubbleHeight, 0, true, fix, fix);
					}
					showBubble = true;
					bubbleType = 110;
					if (Statics.DEBUG_ON) {
						mm.font.setSize(20);
						mm.font.drawBorderedString(g, avatar.getUserId() + "", x, y - height - bubbleHeight - 60, 3, 0x00000000, 0x00ffff00);
					}
				} else if (storageDishBean == null && myCook == null) {
					showBubble = true;
					bubbleType = 2;

					float fix = getWorldScale();
					float scaleX = 1, scaleY = 1;
					if (!handleBubble.isEnd()) {
						handleBubble.setScale(fix);
						handleBubble.paint(g, x, y - height - bubbleHeight);
						scaleX = handleBubble.getCurrFrame().moduleScaleX[0];
						scaleY = handleBubble.getCurrFrame().moduleScaleY[0];
						handleBubble.playAction();
					} else {
						handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, fix, fix);
					}
					bubble.getAction(0).getFrame(2).paintFrame(g, x, y - height - bubbleHeight, 0, true, fix * scaleX, fix * scaleY);
				} else if (researchTask != null && researchTask.isFinished()) {
					showBubble = true;
					bubbleType = 14;

					float fix = getWorldScale();

					float scaleX = 1, scaleY = 1;
					if (!handleBubble.isEnd()) {
						handleBubble.setScale(fix);
						handleBubble.paint(g, x, y - height - bubbleHeight);
						scaleX = handleBubble.getCurrFrame().moduleScaleX[0];
						scaleY = handleBubble.getCurrFrame().moduleScaleY[0];
						handleBubble.playAction();
					} else {
						handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, fix, fix);
					}
					bubble.getAction(0).getFrame(14).paintFrame(g, x, y - height - bubbleHeight, 0, true, fix * scaleX, fix * scaleY);
				} else if (storageDishBean != null && dishCountDown == 0) {
					showBubble = true;
					bubbleType = 6;

					float fix = getWorldScale();
					float scaleX = 1, scaleY = 1;
					if (!handleBubble.isEnd()) {
						handleBubble.setScale(fix);
						handleBubble.paint(g, x, y - height - bubbleHeight);
						scaleX = handleBubble.getCurrFrame().moduleScaleX[0];
						scaleY = handleBubble.getCurrFrame().moduleScaleY[0];
						handleBubble.playAction();
					} else {
						handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, fix, fix);
					}
					bubble.getAction(0).getFrame(6).paintFrame(g, x, y - height - bubbleHeight, 0, true, fix * scaleX, fix * scaleY);
				} else if (researchTask == null && cookingTask == null && storageDishBean == null) {
					showBubble = true;
					bubbleType = 8;

					float fix = getWorldScale();

					float scaleX = 1, scaleY = 1;
					if (!handleBubble.isEnd()) {
						handleBubble.setScale(fix);
						handleBubble.paint(g, x, y - height - bubbleHeight);
						scaleX = handleBubble.getCurrFrame().moduleScaleX[0];
						scaleY = handleBubble.getCurrFrame().moduleScaleY[0];
						handleBubble.playAction();
					} else {
						handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, fix, fix);
					}
					bubble.getAction(0).getFrame(8).paintFrame(g, x, y - height - bubbleHeight, 0, true, fix * scaleX, fix * scaleY);
				} else {
					// Any other state hides the bubble, for example while cooking with no dish
					// stored.
					showBubble = false;
					bubbleType = -1;
				}
				g.setAlpha(alpha);
			}
		}
	}

	@Override
	public void drawLogicTile(Graphics g) {
		super.drawLogicTile(g);
		// Design mode 0 adds the cook tile marker on top of the base logic tile.
		drawCookPosition(g);
	}

	private void drawCookPosition(Graphics g) {
		g.setAlpha(0.7f);
		// The marker sits on the same neighbour tile that getCookPosition returns; direct 3, for
		// example, marks tileX+1. The map offset turns tile paint coordinates into screen
		// coordinates.
		switch (direct) {
		case 3:
			int pX = map.getMapOffX() + map.getPaintX(getTileX() + 1, getTileY());
			int pY = map.getMapOffY() + map.getPaintY(getTileX() + 1, getTileY());
			logicTile.getAction(0).getFrame(10).paintFrame(g, pX, pY);
			break;
		case 2:
			pX = map.getMapOffX() + map.getPaintX(getTileX(), getTileY() - 1);
			pY = map.getMapOffY() + map.getPaintY(getTileX(), getTileY() - 1);
			logicTile.getAction(0).getFrame(10).paintFrame(g, pX, pY);
			break;
		case 0:
			pX = map.getMapOffX() + map.getPaintX(getTileX(), getTileY() + 1);
			pY = map.getMapOffY() + map.getPaintY(getTileX(), getTileY() + 1);
			logicTile.getAction(0).getFrame(10).paintFrame(g, pX, pY);
			break;
		case 1:
			pX = map.getMapOffX() + map.getPaintX(getTileX() - 1, getTileY());
			pY = map.getMapOffY() + map.getPaintY(getTileX() - 1, getTileY());
			logicTile.getAction(0).getFrame(10).paintFrame(g, pX, pY);
			break;
		}
		g.setAlpha(1);
	}

	@Override
	public void drawSelect(Graphics g) {
		// The glow is drawn as eight copies, shifted by glowSize to each surrounding position
		// under glowColor, with no centre copy.
		g.setShader(glowColor);
		if (anim.getAction(id).frames.length == 8) {
			anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct * 2].paintFrame(g, x, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);

			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		} else {
			anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct].paintFrame(g, x, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct].paintFrame(g, x, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
		}

		// The previous shader is restored, or the default one when none was recorded.
		if (g.lastShader == null) {
			g.setShader(Shaders.defaultShader);
		} else {
			g.setShader(g.lastShader);
		}
	}

	@Override
	public boolean step() {
		// Returns false whatever the base step returns.
		super.step();
		if (dishCountDown > 0) {
			dishCountDown--;
			if (dishCountDown == 0) {
				// Setting -1 before the lookup keeps the kitchen busy for checkMoveDish and the
				// bubble code while no move is pending.
				dishCountDown = -1;
				// The lookup tries the third argument as true first, then false. The fourth
				// argument is true here and false in checkMoveDish.
				DishContainer container = getFreeContainer(map.furnitureManager.containers, storageDishBean.getDishId(), true, true);
				if (container == null) {
					container = getFreeContainer(map.furnitureManager.containers, storageDishBean.getDishId(), false, true);
				}
				if (container != null && !mm.visitOthers) {
					moveDishTo(cx, cy, container);
				} else {
					// With no container, or while visiting, the value 1 makes the next step repeat
					// the lookup.
					dishCountDown = 1;
				}
			}
		}
		return false;
	}

	public int getOppositeDir() {
		// Maps 2 to 0, 0 to 2, 1 to 3 and 3 to 1. Any other value gives 0.
		if (direct == 2) {
			return 0;
		} else if (direct == 1) {
			return 3;
		} else if (direct == 0) {
			return 2;
		} else if (direct == 3) {
			return 1;
		}
		return 0;
	}

	/**
	 * Returns the tile next to the kitchen on its facing side: a kitchen at (5,7) with direct 1
	 * puts the cook at (4,7).
	 */
	public int[] getCookPosition() {
		int x = getTileX();
		int y = getTileY();
		if (direct == 2) {
			y -= 1;
		} else if (direct == 1) {
			x -= 1;
		} else if (direct == 0) {
			y += 1;
		} else if (direct == 3) {
			x += 1;
		}

		temp[0] = x;
		temp[1] = y;
		return temp;
	}

	public void startCook(float pX, float pY, Callback callback) {
		// Requires myCook and menu to be set. shinningValue is the menu's sum when the cook can
		// make a shinning dish, and 0 otherwise.
		int shinningValue = 0;
		if (myCook.couldMakeShinningDish(menu.getMenu())) {
			// Shinning dish.
			shinningValue = menu.getSum();
		}

		float comboRate = getComboRate();
		boolean doubleDish = doubleDishSkill();
		System.out.println("菜品连吃概率=" + comboRate);
		mm.client.startCook(this, menu, myCook, shinningValue, comboRate, doubleDish, pX, pY, callback);

		// The flag is cleared as soon as the request is sent, without waiting for the callback, so
		// isReady stays false until setMenu runs again.
		menuFinished = false;
	}

	private boolean doubleDishSkill() {
		if (myCook.skillDoubleDish()) {
			return true;
		}
		return false;
	}

	public float getComboRate() {
		// The grade row is indexed by star minus 1, so a 1-star cook uses row 0.
		StaffGrads.StaffGradsBean grade = StaffGrads.datas.get(myCook.staffBean.getStar() - 1);
		float cook = myCook.staffBean.getCook();
		float propLimit = StaffBean.getPropLimit(myCook.staffBean.getUserStaff());
		// With cook 50 and a limit of 100: 0.5*0.09 = 0.045 and 50/150*2*0.21 = 0.14, giving
		// BaseCombo+0.235. When cook equals the limit the result is BaseCombo+0.35.
		float norm = cook / propLimit;
		float result = norm * 0.09f;
		result += (cook / (cook + propLimit)) * 2 * 0.21f;
		return grade.BaseCombo + 0.05f + result;
	}

	public void createDish(StorageDishBean dishBean) {
		// Stores the finished dish and plays bubble action 29 once, so its icon appears.
		storageDishBean = dishBean;
		if (myCook != null) {
			myCook.finishCook();
		}
		handleBubble.setAction(29, 1);
	}

	public boolean checkMoveDish(float cx, float cy, boolean force) {
		// A move starts only when a dish is stored and idle, and either force is set or the point
		// is within 120 of the dish drawn at (x, y - height).
		if (storageDishBean != null && dishCountDown == 0) {
			if (force || Tool.getDistance(cx, cy, x, y - height) < 120) {
				DishContainer container = getFreeContainer(map.furnitureManager.containers, storageDishBean.getDishId(), true, false);
				if (container != null) {
					this.cx = cx;
					this.cy = cy;
					// Only the countdown starts here. step performs the move after 30 calls, and
					// draw shows the progress bar in the meantime.
					dishCountDown = dishCountDownLimit;
					return true;
				} else {
					container = getFreeContainer(map.furnitureManager.containers, storageDishBean.getDishId(), false, false);
					if (container != null) {
						this.cx = cx;
						this.cy = cy;
						dishCountDown = dishCountDownLimit;
						return true;
					}
				}
				// The toast appears only when in range and no container was found. An out-of-range
				// point returns false silently.
				ToastMessage.showToast(Lan.info[0][39]);
			}
		}
		return false;
	}

	public void moveDishTo(final float cX, final float cY, final DishContainer container) {
		mm.client.moveDishToContainer(this, container, storageDishBean, cX, cY, new Callback() {
			@Override
			public void callback(int param) {
				// A callback value of 1 resets the countdown to 0, which makes the dish movable
				// again and brings back its bubble.
				if (param == 1) {
					// 移动菜品失败，恢复状态。
					dishCountDown = 0;
					ToastMessage.showToast(Lan.info[0][40]);
					System.out.println("移动菜品失败，恢复状态以便重新移动。");
				}
			}

			@Override
			public void callback(Object param) {
				final MoveDishResponse response = (MoveDishResponse) param;
				SoundPlayer.play("fly_dish");
				int exp = storageDishBean.dishBean.getEXP();
				// Plays the sound and pops the dish's EXP as a reward at the kitchen's HUD
				// position.
				Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(x, y);
				RewardAnim anim = RewardAnim.newObject(22, pt.x, pt.y, 0, false);
				anim.setSum(exp);
				MGC2MapManager.addAnimationHUD(anim);

				// Values are captured before the delays run because storageDishBean is nulled by
				// the first animation to finish.
				final int dishId = storageDishBean.dishBean.getDishId();
				final boolean doubleDish = storageDishBean.storageBean.doubleDish;
				// At most 10 dishes fly, started 5 steps apart (0, 5, ..., 45), and each lands 2
				// units higher than the one before.
				final int dishSum = storageDishBean.storageBean.getSum() <= 10 ? storageDishBean.storageBean.getSum() : 10;
				for (int i = 0; i < dishSum; i++) {
					final int index = i;
					DelayEvent delayDish = new DelayEvent(i * 5, 8) {
						@Override
						public void doAction() {
							DishMoveAnim anim = DishMoveAnim.newObject(dishId, x, y - height, container.x, container.y - container.height - index * 2);
							anim.setFinishCallback(new Callback() {
								@Override
								public void callback(int param) {
									// Every animation's finish callback runs this, but only the
									// first sees a non-null storageDishBean, so the merge happens
									// once.
									if (storageDishBean != null) {
										storageDishBean.storageBean.getSum();
										if (container.storageDishBean != null) {
											container.storageDishBean.storageBean.getSum();
										}
										long uid = storageDishBean.getUid();
										System.out.println("移动菜品" + storageDishBean.getUid() + "成功，合并后菜品uid=" + response.dish.uid);
										// Merging into an occupied container: it takes the server
										// uid, and the kitchen's old record is removed when the
										// server merged it under another uid.
										if (container.storageDishBean != null) {
											container.storageDishBean.storageBean.furnitureUid = container.getUid();
											if (uid != response.dish.uid) {
												mm.user.removeStorageDish(uid);
											}
											container.storageDishBean.storageBean.uid = response.dish.uid;
											if (uid != response.dish.uid) {
												StorageDish dish = mm.user.gameData.getStorageDish(response.dish.uid);
												if (dish != null) {
													dish.furnitureUid = container.getUid();
													dish.add(response.addSum);
													// The user's record gets addSum. The container's
													// bean gets it too only if it is a different object,
													// so the amount is not added twice.
													if (!dish.equals(container.storageDishBean.storageBean)) {
														container.storageDishBean.storageBean.add(response.addSum);
													}
												}
											}
										} else {
											// An empty container takes the kitchen's bean itself.
											container.setDish(storageDishBean);
											storageDishBean.storageBean.furnitureUid = container.getUid();
											if (uid != response.dish.uid) {
												mm.user.removeStorageDish(uid);
											}
											container.storageDishBean.storageBean.uid = response.dish.uid;
											if (uid != response.dish.uid) {
												StorageDish dish = mm.user.gameData.getStorageDish(response.dish.uid);
												if (dish != null) {
													dish.furnitureUid = container.getUid();
													dish.add(response.addSum);
													if (!dish.equals(container.storageDishBean.storageBean)) {
														container.storageDishBean.storageBean.add(response.addSum);
													}
												}
											}
										}
										container.setOrdered(false, -1);
										dishCountDown = 0;
										System.out.println("移动菜品成功！");

										Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(container.x, container.y - container.height - 50);
										// The pop number shows the previous count and the amount
										// added: newSum - addSum and addSum.
										PopNumAnim anim = PopNumAnim.newObject(response.newSum - response.addSum, response.addSum, pt.x, pt.y);
										MGC2MapManager.addAnimationHUD(anim);
										storageDishBean = null;
									}
								}
							});
							// The last scheduled dish hides the one still drawn on the counter.
							if (index == (dishSum - 1)) {
								if (storageDishBean != null) {
									storageDishBean.visible = false;
								}
							}
							MGC2MapManager.addAnimationNormal(anim);
							// Double dishes send a second flying dish plus effect 32 at the
							// container.
							if (doubleDish) {
								MGC2MapManager.addAnimationNormal(DishMoveAnim.newObject(dishId, x, y - height, container.x, container.y - container.height - index * 2, true));
								MGC2MapManager.addAnimationNormal(Animation.newObject(Sys.spriteRoot + "Effects", 32, container.x, container.y));
							}
						}
					};
					mm.user.addEvent(delayDish, false);
				}
			}
		});
	}

	public boolean isReady() {
		if (menu != null && menuFinished) {
			return true;
		}
		return false;
	}

	@Override
	public void syncStorageBean() {
		// After syncing, the cook is put back on its tile and turned toward the kitchen, as in
		// setTile.
		super.syncStorageBean();
		if (myCook != null) {
			int[] pos = getCookPosition();
			myCook.setTile(pos[0], pos[1]);
			myCook.setDirection(getOppositeDir());
		}
	}

	/**
	 * The task is finished if present. Bubble action 29 is replayed and the cook is told with
	 * false, whether a task existed or not.
	 */
	public void finishResearch() {
		if (researchTask != null) {
			researchTask.finishTask();
		}
		handleBubble.setAction(29, 1);
		if (myCook != null) {
			myCook.finishResearch(false);
		}
	}

}
