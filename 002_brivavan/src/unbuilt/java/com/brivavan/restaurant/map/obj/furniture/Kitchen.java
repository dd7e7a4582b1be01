/*
 * Models a stove on the restaurant map where an assigned cook stands in front to cook menus or
 * research dishes, and from which finished dishes are sent to a free dish container. setMenu picks
 * a menu, startCook sends the cook, menu and computed bonuses to the client, and createDish later
 * puts the resulting dish on the stove. A click that passes checkMoveDish starts a countdown; step
 * runs it down, then moveDishTo asks the server to move the dish and animates it flying to the
 * container. draw and drawBubbles read the same task, dish and countdown fields to choose the
 * sprites, effects and prompt bubble for each frame.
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

	/**
	 * Steam burst that restarts periodically over an active cooking or research task;
	 * cookingEffectCountDown sets how often it restarts.
	 */
	public Playerr smokeEffect;
	/**
	 * Scratch array that getCookPosition fills and returns directly, so each call overwrites the
	 * previous result.
	 */
	public int[] temp = new int[2];
	/**
	 * Menu chosen for the next cooking run; isReady and startCook need it set.
	 */
	public DishBean menu;// 菜单
	public CookingTask cookingTask;// 此任务用于制作，不负责掉菜
	public StorageDishBean storageDishBean;// 此次用于盛菜，不负责制作
	public Cook myCook;// 指定厨师
	/**
	 * Draw-call counter for the steam burst: it drops by one per draw while cooking or researching
	 * and is reset to 90 once it reaches zero.
	 */
	private int cookingEffectCountDown;
	/**
	 * Set by setMenu and cleared by startCook, so isReady turns true only once per chosen menu.
	 */
	public boolean menuFinished;
	/**
	 * Number of step calls between an accepted checkMoveDish and the dish leaving the stove; also
	 * the divisor for the countdown bar.
	 */
	private int dishCountDownLimit = 30;
	/**
	 * Dish transfer state: 0 means a dish, if any, waits for a click; a positive value is the
	 * number of steps left after a click; -1 means a move request is in flight. Both server
	 * replies set it back to 0.
	 */
	private int dishCountDown;// 掉菜倒计时

	/**
	 * Point of the click that started the move, passed on as the start coordinates of the move
	 * request.
	 */
	public float cx, cy;
	public DishUpgradeTask researchTask;

	/**
	 * Cooking and research loop animations drawn over the stove.
	 */
	public Playerr cooking;
	/**
	 * Sparkle loop drawn over a stored dish that holds at least one shining portion.
	 */
	public Playerr shinningEffect;
	/**
	 * Extra loop drawn while the current cooking sequence is flagged moreDish.
	 */
	public Playerr moreDishEffect;
	
	/**
	 * Loads the stove sprite and its effect players. cooking, smokeEffect and shinningEffect use
	 * the same Effects_Cook sheet but each keeps its own playback state, so they can run different
	 * actions at once. The stove starts facing direction 1 with a height of 63; the dish, bar and
	 * bubbles are drawn above that height.
	 */
	public Kitchen(MGC2MapManager mm, Map map) {
		super(mm, map);
		anim = new Playerr(Sys.spriteRoot + "Obj_Kitchen", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		cooking = new Playerr(Sys.spriteRoot + "Effects_Cook", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		smokeEffect = new Playerr(Sys.spriteRoot + "Effects_Cook", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		shinningEffect = new Playerr(Sys.spriteRoot + "Effects_Cook", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		moreDishEffect = new Playerr(Sys.spriteRoot + "Effects", true, true);
		this.direct = 1;
		this.type = 8;
		this.setHeight(63);
	}

	@Override
	public void clear() {
		super.clear();
		if (this.cooking != null) {
			cooking.clear();
			cooking = null;
		}
		if (this.smokeEffect != null) {
			smokeEffect.clear();
			smokeEffect = null;
		}
		if (this.shinningEffect != null) {
			shinningEffect.clear();
			shinningEffect = null;
		}

		if (moreDishEffect != null) {
			moreDishEffect.clear();
			moreDishEffect = null;
		}
	}

	/**
	 * Stores the chosen menu and marks it ready for startCook.
	 */
	public void setMenu(DishBean dishBean) {

		menu = dishBean;
		this.menuFinished = true;
	}

	public void setMyCook(Cook c) {
		this.myCook = c;
	}

	@Override
	public void setTile(int tx, int ty) {
		super.setTile(tx, ty);
		if (this.myCook != null) {
			int[] temp = getCookPosition();
			myCook.setTile(temp[0], temp[1]);
			myCook.setDirection(this.getOppositeDir());
		}
	}
	
	@Override
	public void draw(Graphics g) {
		int lastBubbleType = this.bubbleType;
		if (MGC2MapManager.designMode == 1
				|| MGC2MapManager.designMode == 2) {
			super.draw(g);

			// Design mode 2 or view mode 1 dims the stove to 20%. Otherwise the cook marker is
			// shown while arranging, and the furniture alpha is applied.
			if (MGC2MapManager.designMode == 2 || MGC2MapManager.viewMode == 1) {
				g.setAlpha(0.2f);
			} else {
				// 绘制厨师位置
				if (mm.isArrangeState()) {
					drawCookPosition(g);
				}
				g.setAlpha(alpha);
			}

			// An 8-frame sprite holds a bottom and a top layer for each direction (frames direct*2
			// and direct*2+1), so the dish and effects painted between them appear inside the
			// stove. Other sprites hold one frame per direction.
			if (anim.getAction(id).frames.length == 8) {
				anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);// 底层
			} else
				anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);

			// Only one of the stored dish, the cooking task or the research task is drawn, tested
			// in that order.
			if (this.storageDishBean != null) {// 如果有菜的话
				if (storageDishBean.visible) {
					storageDishBean.dishBean.draw(g, x, y - this.height + jumpOffset, jumpScaleX, jumpScaleY);

					if (this.storageDishBean.storageBean.shinningDishSum > 0) {
						// 画闪亮菜的特效
						this.shinningEffect.playAction(20, -1);
						this.shinningEffect.paint(g, x, y - height);
					}
				}

				// The countdown bar appears only between a click and dispatch, while dishCountDown
				// is positive.
				if (dishCountDown > 0) {
					mm.mainui.getAction(0).getFrame(0).paintFrame(g, x, y - height - 30);
					// 绘制血格子
					com.brivavan.engine.animation.normal.Module ccd = mm.mainui.getAction(0).getFrame(1).modules[0];

					// Fill fraction of the bar. With dishCountDown 15 and a limit of 30, per is
					// 0.5, so a 100-pixel region is cut to 50.
					float per = (dishCountDown + 0.0f) / dishCountDownLimit;
					TextureRegion ccdTR = mm.mainui.getAction(0).getFrame(1).modules[0].getTextureRegion();
					int w = ccdTR.getRegionWidth();
					float realW = per * w;
					// The region belongs to the shared UI sprite, so its width is cut only for
					// this draw and restored below. If it stayed cut, the next frame would read
					// the shorter width as w and the bar would shrink further.
					ccdTR.setRegionWidth((int) realW);
					// realW becomes minus the removed width, -50 in the example. Half of it moves
					// the drawing point 25 to the left, offsetting the shortened bar by half the
					// width it lost.
					realW -= w;
					g.draw(ccdTR, x + realW * 0.5f, y - height - 30, 3);
					ccdTR.setRegionWidth(w);
				}

			} else if (cookingTask != null) {
				// 煮菜的特效
				if (direct == 1 || direct == 3)
					this.cooking.playAction(15, -1);
				else
					this.cooking.playAction(14, -1);
				// The loop action above depends on facing: 15 for directions 1 and 3, 14
				// otherwise. The scale follows the stove's jump animation so the effect bounces
				// with it.
				this.cooking.setScale(jumpScaleX, jumpScaleY);
				this.cooking.paint(g, x, y - height + 10 + jumpOffset);

				// The burst restarts every 90 draw calls, so its rate follows the frame rate
				// rather than game time. Between restarts it is painted only until its action
				// ends.
				if (this.cookingEffectCountDown <= 0) {
					cookingEffectCountDown = 90;// 并且每九十取模为零的时候需要播放
					smokeEffect.playAction(10, 2);
				}
				cookingEffectCountDown--;

				if (!smokeEffect.isEnd()) {
					smokeEffect.paint(g, x, y - height);
					smokeEffect.playAction();
				}

				// cookingTask was already known to be non-null, but its sequence may still be
				// null.
				if(this.cookingTask != null && this.cookingTask.sequence!= null){
					if(cookingTask.sequence.moreDish){
						moreDishEffect.playAction(53, -1);
						this.moreDishEffect.setScale(jumpScaleX, jumpScaleY);
						this.moreDishEffect.paint(g, x, y - height + 10 + jumpOffset);
					}
				}
				
			} else if (researchTask != null) {
				// A finished research shows the researched dish instead of the research effects.
				if (researchTask.isFinished()) {// 如果研究完成
					// 画菜肴
					researchTask.dishBean.draw(g, x, y - height + jumpOffset, jumpScaleX, jumpScaleY);
				} else {
					// 研究中特效
					if (direct == 1 || direct == 3)
						this.cooking.playAction(35, -1);
					else
						this.cooking.playAction(34, -1);
					// Research uses actions 35 and 34 with the same facing rule as cooking, and
					// shares the steam counter with it.
					this.cooking.setScale(jumpScaleX, jumpScaleY);
					this.cooking.paint(g, x, y - height + 10 + jumpOffset);

					if (this.cookingEffectCountDown <= 0) {
						cookingEffectCountDown = 90;// 并且每九十取模为零的时候需要播放
						smokeEffect.playAction(10, 2);
					}
					cookingEffectCountDown--;

					if (!smokeEffect.isEnd()) {
						smokeEffect.paint(g, x, y - height);
						smokeEffect.playAction();
					}
				}
			} 

			// 绘制顶层
			if (anim.getAction(id).frames.length == 8) {
				// The top layer is painted last so it covers the dish and effects.
				anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);// 顶层
			}
			
			// Back to full opacity after the dimmed or alpha-blended stove.
			g.setAlpha(1);

			if (Statics.DEBUG_FURNITURE_AREA_ON) {
				g.setColor(1, 1, 0, 0.5f);
				g.fillPolygon(area);
				g.setColor(1, 1, 1, 1);
			}
		} else if (MGC2MapManager.designMode == 0) {
			// In design mode 0, drawLogicTile also paints the cook marker.
			drawLogicTile(g);
			if (selected) {
				// 选中时半透明绘制
				float lastAlpha = g.a;
				g.setAlpha(0.5f * lastAlpha);
				if (anim.getAction(id).frames.length == 8) {
					anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);// 底层
					anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);// 顶层
				} else
					anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
				g.setAlpha(lastAlpha);
			}
		}

		if (Statics.DEBUG_DEPTH_ON) {
			MGC2Game.font.setSize(18);
			MGC2Game.font.drawBorderedStringRGBA(g, depth + "", x, y - 20, 3, 0x44000000, 0xEE00);
		}

		if (Statics.DEBUG_ON && this.myCook != null) {
			MGC2Game.font.drawBorderedStringRGBA(g, myCook.staffBean.getName() + "", x, y - 20, 3, 0x44000000,
					0xEE00);
		}
	}

	@Override
	public void drawBubbles(Graphics g) {
		super.drawBubbles(g);
		if (mm.isRunningState()) {
			if (mm.visitOthers) {
				// Help prompts appear only when the visited owner is followed or in the user's
				// family.
				if (mm.visit.isMyFollow() || mm.visit.isInFamily(mm.user.getFamilyId())) {
					// Once handled, the current user's gender frame and avatar mark the stove,
					// with a loading frame while the avatar loads.
					if (handled) {
						float scale = getWorldScale();
						bubble.getAction(2).getFrame(mm.user.getGender() + 2).paintFrame(g, x, y - height - bubbleHeight - 5, 0, true, scale, scale);
						if (mm.user.getAvatar(0).getImage() != null) {
							g.drawImage(mm.user.getAvatar(0).getImage(), x, y - height - bubbleHeight - 5, 77 * scale, 77 * scale,
									3);
						} else if (mm.user.getAvatar(0).loadingAvatar()) {
							// The fourth paint argument rises by 45 every 15 ticks of MAIN_LOOP_N;
							// for example, it is 90 at tick 30.
							bubble.getAction(3).getFrame(0).paintFrame(g, x, y - height - bubbleHeight - 5, (Global.MAIN_LOOP_N / 15) * 45, true,
									scale, scale);
						}

						// Icon frame 8 marks help given on research, frame 1 is used otherwise.
						if (researchTask != null) {
							bubble.getAction(1).getFrame(8).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
						} else {
							bubble.getAction(1).getFrame(1).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
						}
					} else {
						// Bubble type 15 offers help with research; type 3 offers help with the
						// kitchen when the visit allows it.
						if (researchTask != null) {// 如果有研究任务
							showBubble = true;
							bubbleType = 15;
							float scale = getWorldScale();
							float subScaleX = 1.0f;
							float subScaleY = 1.0f;
							if (!handleBubble.isEnd()) {
								handleBubble.setScale(scale);
								handleBubble.paint(g, x, y - height - bubbleHeight);
								// The icon takes the first module scale of the bubble frame so it
								// pulses with the bubble.
								subScaleX = handleBubble.getCurrFrame().moduleScaleX[0];
								subScaleY = handleBubble.getCurrFrame().moduleScaleY[0];
								handleBubble.playAction();

								// When pop-up action 28 ends, the kitchen is marked handled and
								// the visit is notified. Because handled is now true, later frames
								// go to the branch above, so the notification happens once.
								if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
									handled = true;
									mm.visit.handleKitchen();
								}
							} else {
								// 画最后一帧
								handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x,
										y - height - bubbleHeight, 0, true, scale, scale);
							}
							// While action 29 plays, research icon frame 16 is drawn over the
							// bubble.
							if (handleBubble.currActionId == 29) {
								bubble.getAction(0).getFrame(16).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale * subScaleX,
										scale * subScaleY);
							}
						} else if (mm.visit.couldHandleKitchen()) {
							// Same bubble flow as the research prompt, but with icon frame 3.
							showBubble = true;
							bubbleType = 3;
							float scale = getWorldScale();
							float subScaleX = 1.0f;
							float subScaleY = 1.0f;
							if (!handleBubble.isEnd()) {
								handleBubble.setScale(scale);
								handleBubble.paint(g, x, y - height - bubbleHeight);
								subScaleX = handleBubble.getCurrFrame().moduleScaleX[0];
								subScaleY = handleBubble.getCurrFrame().moduleScaleY[0];
								handleBubble.playAction();

								if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
									handled = true;
									mm.visit.handleKitchen();
								}
							} else {
								// 画最后一帧
								handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x,
										y - height - bubbleHeight, 0, true, scale, scale);
							}
							if (handleBubble.currActionId == 29) {
								bubble.getAction(0).getFrame(3).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale * subScaleX,
										scale * subScaleY);
							}
						} else {
							// No help is available, so the bubble is hidden.
							showBubble = false;
							bubbleType = -1;
						}
					}
				}
			} else {
				// Own restaurant: bubbles follow the stove's dimming.
				if (MGC2MapManager.viewMode == 1) {
					g.setAlpha(0.2f);
				} else {
					g.setAlpha(alpha);
				}
				// Branches are tested in order and the first match wins: a helping visitor's
				// avatar, then no dish and no cook (type 2), finished research (14), a dish with
				// dishCountDown 0 (6), and a stove with no task and no dish (8). A dish in transit
				// or a running task hides the bubble.
				if (handled && avatar != null) {
					float scale = getWorldScale();
					// Type 110 shows the helping visitor's avatar with icon 7 for research, or 6
					// otherwise.
					bubble.getAction(2).getFrame(mm.user.getGender() + 2).paintFrame(g, x, y - height - bubbleHeight - 5, 0, true, scale, scale);
					if (avatar.getImage() != null) {
						g.drawImage(avatar.getImage(), x, y - height - bubbleHeight - 5, 77 * scale, 77 * scale, 3);
					} else if (avatar.loadingAvatar()) {
						bubble.getAction(3).getFrame(0).paintFrame(g, x, y - height - bubbleHeight - 5, (Global.MAIN_LOOP_N / 15) * 45, true,
								scale, scale);
					}

					if (researchTask != null) {
						bubble.getAction(1).getFrame(7).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
					} else {
						bubble.getAction(1).getFrame(6).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
					}

					showBubble = true;
					bubbleType = 110;

					if (Statics.DEBUG_ON) {
						mm.font.setSize(20);
						mm.font.drawBorderedString(g, avatar.getUserId() + "", x, y - height - bubbleHeight - 60, 3,
								0x000000, 0xffff00);
					}
				} else if (storageDishBean == null && this.myCook == null) {
					showBubble = true;
					bubbleType = 2;
					float scale = getWorldScale();
					float subScaleX = 1.0f;
					float subScaleY = 1.0f;
					if (!handleBubble.isEnd()) {
						handleBubble.setScale(scale);
						handleBubble.paint(g, x, y - height - bubbleHeight);
						subScaleX = handleBubble.getCurrFrame().moduleScaleX[0];
						subScaleY = handleBubble.getCurrFrame().moduleScaleY[0];
						handleBubble.playAction();
					} else {
						// 画最后一帧
						handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x,
								y - height - bubbleHeight, 0, true, scale, scale);
					}
					// Once the pop-up has ended, the sub-scales stay 1, so the icon is drawn at
					// plain world scale.
					bubble.getAction(0).getFrame(2).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale * subScaleX, scale * subScaleY);
				} else if (researchTask != null && researchTask.isFinished()) {// 如果研究完毕
					showBubble = true;
					bubbleType = 14;
					float scale = getWorldScale();
					float subScaleX = 1.0f;
					float subScaleY = 1.0f;
					if (!handleBubble.isEnd()) {
						handleBubble.setScale(scale);
						handleBubble.paint(g, x, y - height - bubbleHeight);
						subScaleX = handleBubble.getCurrFrame().moduleScaleX[0];
						subScaleY = handleBubble.getCurrFrame().moduleScaleY[0];
						handleBubble.playAction();
					} else {
						// 画最后一帧
						handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x,
								y - height - bubbleHeight, 0, true, scale, scale);
					}
					bubble.getAction(0).getFrame(14).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale * subScaleX, scale * subScaleY);
				} else if (storageDishBean != null && dishCountDown == 0) {// 如果菜准备好了
					showBubble = true;
					bubbleType = 6;
					float scale = getWorldScale();
					float subScaleX = 1.0f;
					float subScaleY = 1.0f;
					if (!handleBubble.isEnd()) {
						handleBubble.setScale(scale);
						handleBubble.paint(g, x, y - height - bubbleHeight);
						subScaleX = handleBubble.getCurrFrame().moduleScaleX[0];
						subScaleY = handleBubble.getCurrFrame().moduleScaleY[0];
						handleBubble.playAction();
					} else {
						// 画最后一帧
						handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x,
								y - height - bubbleHeight, 0, true, scale, scale);
					}
					bubble.getAction(0).getFrame(6).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale * subScaleX,
							scale * subScaleY);
				} else if (researchTask == null && cookingTask == null && storageDishBean == null) {
					showBubble = true;
					bubbleType = 8;
					float scale = getWorldScale();
					float subScaleX = 1.0f;
					float subScaleY = 1.0f;
					if (!handleBubble.isEnd()) {
						handleBubble.setScale(scale);
						handleBubble.paint(g, x, y - height - bubbleHeight);
						subScaleX = handleBubble.getCurrFrame().moduleScaleX[0];
						subScaleY = handleBubble.getCurrFrame().moduleScaleY[0];
						handleBubble.playAction();
					} else {
						// 画最后一帧
						handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x,
								y - height - bubbleHeight, 0, true, scale, scale);
					}
					bubble.getAction(0).getFrame(8).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale * subScaleX, scale * subScaleY);
				} else {
					showBubble = false;
					bubbleType = -1;
				}
				// Reapplies the furniture alpha after the bubble.
				g.setAlpha(alpha);
			}
		}
	}

	@Override
	public void drawLogicTile(Graphics g) {
		super.drawLogicTile(g);
		drawCookPosition(g);
	}

	/**
	 * Marks the tile in front of the stove at 70% alpha; for each direction this is the same tile
	 * getCookPosition returns. Alpha is reset to 1 at the end, so a caller that needs another
	 * alpha sets it again, as draw does.
	 */
	private void drawCookPosition(Graphics g) {
		g.setAlpha(0.7f);
		int px, py;
		switch (direct) {
		case 0:
			px = map.getMapOffX() + map.getPaintX(getTileX(), getTileY() + 1);
			py = map.getMapOffY() + map.getPaintY(getTileX(), getTileY() + 1);
			logicTile.getAction(0).getFrame(10).paintFrame(g, px, py);
			break;
		case 1:
			px = map.getMapOffX() + map.getPaintX(getTileX() - 1, getTileY());
			py = map.getMapOffY() + map.getPaintY(getTileX() - 1, getTileY());
			logicTile.getAction(0).getFrame(10).paintFrame(g, px, py);
			break;
		case 2:
			px = map.getMapOffX() + map.getPaintX(getTileX(), getTileY() - 1);
			py = map.getMapOffY() + map.getPaintY(getTileX(), getTileY() - 1);
			logicTile.getAction(0).getFrame(10).paintFrame(g, px, py);
			break;
		case 3:
			px = map.getMapOffX() + map.getPaintX(getTileX() + 1, getTileY());
			py = map.getMapOffY() + map.getPaintY(getTileX() + 1, getTileY());
			logicTile.getAction(0).getFrame(10).paintFrame(g, px, py);
			break;
		}
		g.setAlpha(1f);
	}

	@Override
	public void drawSelect(Graphics g) {
		g.setShader(glowColor);
		if (anim.getAction(id).frames.length == 8) {
			anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);// 底层
			anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);// 底层
			anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);// 底层

			anim.getAction(id).frames[direct * 2].paintFrame(g, x, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);// 底层
			anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);// 底层

			anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);// 底层
			anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);// 底层
			anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);// 底层

			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);// 顶层
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);// 顶层
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);// 顶层

			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);// 顶层
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);// 顶层

			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);// 顶层
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);// 顶层
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX, jumpScaleY);// 顶层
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

		if(g.lastShader == null){
			g.setShader(Shaders.defaultShader);
		}else{
			g.setShader(g.lastShader);
		}
	
	}

	@Override
	public boolean step() {
		super.step();
		if (this.dishCountDown > 0) {
			dishCountDown--;
			// -1 stops re-entry, and hides the ready bubble, while the request is in flight.
			if (dishCountDown == 0) {
				dishCountDown = -1;
				// 掉菜
				// 如果找不到空位，再获取一次；
				DishContainer container = this.getFreeContainer(this.map.furnitureManager.containers, this.storageDishBean.getDishId(), true, true);
				if (container == null) {
					container = this.getFreeContainer(this.map.furnitureManager.containers, this.storageDishBean.getDishId(), false, true);
				}
				// When visiting another restaurant or when no container is free, the count is set
				// to 1. The next step drops it to 0 and tries again, so the retry repeats every
				// step until it succeeds.
				if (container != null && !mm.visitOthers)
					moveDishTo(cx, cy, container);
				else {
					dishCountDown = 1;
				}
			}
		}
		return false;
	}

	/**
	 * Maps 0 to 2, 1 to 3 and 3 to 1; direction 2 falls to the initial 0. Every direction
	 * therefore gets its opposite.
	 */
	public int getOppositeDir() {
		int oppositedir = 0;
		// 对面的方向
		if (direct == 2) {
		} else if (direct == 1) {
			oppositedir = 3;
		} else if (direct == 0) {
			oppositedir = 2;
		} else if (direct == 3) {
			oppositedir = 1;
		}
		return oppositedir;
	}

	/**
	 * Returns the tile in front of the stove: direction 0 adds one to y, 1 subtracts one from x, 2
	 * subtracts one from y, and 3 adds one to x. The shared temp array is returned, so copy the
	 * values before calling again.
	 */
	public int[] getCookPosition() {
		int px = this.getTileX();
		int py = this.getTileY();
		if (this.direct == 2) {
			py--;
		} else if (this.direct == 1) {
			px--;
		} else if (direct == 0) {
			py++;
		} else if (direct == 3) {
			px++;
		}
		temp[0] = px;
		temp[1] = py;
		return temp;
	}

	/**
	 * Requires myCook and menu. The shining portion count is the whole menu sum if the cook can
	 * make shining dishes, else 0. After the request, menuFinished is cleared so isReady stays
	 * false until the next setMenu.
	 */
	public void startCook(float cx, float cy, Callback callback) {

		int shinningDish = 0;
		if (myCook.couldMakeShinningDish(menu.getMenu())) {
			shinningDish = menu.getSum();
		}

		float returnRate = getComboRate();

		boolean doubleDish = doubleDishSkill();

		System.out.println("菜品连吃概率=" + returnRate);

		mm.client.startCook(this, menu, myCook, shinningDish, returnRate, doubleDish, cx, cy, callback);

		this.menuFinished = false;
	}

	private boolean doubleDishSkill() {
		return myCook.skillDoubleDish();
	}

	/**
	 * The combo chance is the grade base for the cook's star (star 1 reads entry 0), plus 5%, plus
	 * two terms comparing the cook stat with its limit. Example with cook 50 and limit 100: first
	 * 0.5, second 50/150 = 0.333, third 0.045, fourth 0.333*2*0.21 = 0.14, giving BaseCombo +
	 * 0.235.
	 */
	public float getComboRate() {
		float baseRatio = 0.05f;// 默认连吃概率为百分之五
		StaffGrads.StaffGradsBean staffGradsBean = StaffGrads.datas.get(myCook.staffBean.getStar() - 1);

		int ratio = myCook.staffBean.getCook();
		int temp = StaffBean.getPropLimit(myCook.staffBean.getUserStaff());

		float first = (float) ratio / temp;
		// ratio and getCook() are the same value, so second is cook/(cook+limit). It is at most
		// 0.5 while the stat stays within its limit.
		float second = (float) myCook.staffBean.getCook() / (ratio + temp);
		float third = first * 0.09f;
		float fourth = second * 2 * 0.21f;

		return staffGradsBean.BaseCombo + baseRatio + (third + fourth);
	}

	/**
	 * Puts the cooked dish on the stove, ends the cook's cooking state, and starts bubble action
	 * 29.
	 */
	public void createDish(StorageDishBean storageBean) {
		storageDishBean = storageBean;
		if (this.myCook != null) {
			myCook.finishCook();
		}
		this.handleBubble.setAction(29, 1);
	}

	/**
	 * Starts the move countdown when a dish is ready (dishCountDown 0) and the click comes from an
	 * emotion bubble or lands within 120 units of the dish point above the stove. Returns true
	 * when the countdown starts. Returns false when the dish isn't ready, the click is out of
	 * range, or no container can take the dish; the last case also shows a toast.
	 */
	public boolean checkMoveDish(float x, float y, boolean emotionBubbleClick) {
		if (storageDishBean != null && dishCountDown == 0) {
			if (emotionBubbleClick || Tool.getDistance(x, y, this.x, this.y - height) < 120) {
				// 检测是否有空位
				DishContainer container = this.getFreeContainer(this.map.furnitureManager.containers, this.storageDishBean.getDishId(), true, false);
				if (container != null) {
					// The click point is kept as the move start that step passes on.
					cx = x;
					cy = y;
					dishCountDown = dishCountDownLimit;
				} else {
					container = this.getFreeContainer(this.map.furnitureManager.containers, this.storageDishBean.getDishId(), false, false);
					if (container != null) {
						cx = x;
						cy = y;
						dishCountDown = dishCountDownLimit;
					} else {
						// 提示没有位置可以放了
						ToastMessage.showToast(Lan.info[0][39]);
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Asks the client to move the stove's dish into the container. On success the callback
	 * animates the transfer and merges the dish records; on failure code 1 it resets the countdown
	 * so the player can retry.
	 */
	public void moveDishTo(float cx, float cy, final DishContainer container) {
		if(container.storageDishBean == null){
		}
		
		mm.client.moveDishToContainer(this, container, this.storageDishBean, cx, cy, new Callback() {
			@Override
			public void callback(Object obj) {
				final MoveDishResponse response = (MoveDishResponse) obj;
				SoundPlayer.play("fly_dish");
				// The dish's EXP reward is shown at the stove's HUD position.
				int exp = Kitchen.this.storageDishBean.dishBean.getEXP();

				Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(Kitchen.this.x, Kitchen.this.y);
				RewardAnim a = RewardAnim.newObject(22, pt.x, pt.y, 0, false);
				a.setSum(exp);
				MGC2MapManager.addAnimationHUD(a);

				final int dishId = Kitchen.this.storageDishBean.dishBean.getDishId();
				final boolean doubleDish = Kitchen.this.storageDishBean.storageBean.doubleDish;
				int dishSum;

				// At most 10 flying dishes are animated, whatever the portion count.
				if (Kitchen.this.storageDishBean.storageBean.getSum() <= 10) {// 菜品数量超过10当做十份来处理
					dishSum = Kitchen.this.storageDishBean.storageBean.getSum();
				} else {
					dishSum = 10;
				}

				for (int i = 0; i < dishSum; i++) {
					final int index = i;
					// Each dish starts 5 units after the previous one and lands 2 pixels higher.
					// For example, a sum of 25 gives 10 dishes at delays 0 to 45.
					int time = i * 5;
					final int dishTotal = dishSum;

					DelayEvent event = new DelayEvent(time, 8) {
						@Override
						public void doAction() {
							DishMoveAnim moveAnim = DishMoveAnim.newObject(dishId, Kitchen.this.x, Kitchen.this.y - Kitchen.this.height, container.x,
									container.y - container.height - index * 2);
							// Every animation gets this callback. The first one to finish does the
							// bookkeeping and nulls storageDishBean, so the null check skips the
							// rest.
							moveAnim.setFinishCallback(new Callback() {
								@Override
								public void callback(int code) {
									// 移动完成逻辑
									if (Kitchen.this.storageDishBean != null) {
										Kitchen.this.storageDishBean.storageBean.getSum();
										if (container.storageDishBean != null)
											container.storageDishBean.storageBean.getSum();

										// The server reply carries the uid of the resulting
										// record. If it differs from the stove dish's uid, the old
										// storage record is removed and the new one is updated
										// with the added amount.
										long oldUid = Kitchen.this.storageDishBean.getUid();
										System.out.println("移动菜品" + Kitchen.this.storageDishBean.getUid() + "成功，合并后菜品uid=" + response.dish.uid);

										// 交流完毕 更新UID并清空原始容器

										if (container.storageDishBean != null) {
											// The container already holds a dish, so its bean
											// takes the container ownership and the server uid.
											container.storageDishBean.storageBean.furnitureUid = container.getUid();
											if (oldUid != response.dish.uid) {
												Kitchen.this.mm.user.removeStorageDish(oldUid);
											}

											container.storageDishBean.storageBean.uid = response.dish.uid;

											if (oldUid != response.dish.uid) {
												StorageDish s = Kitchen.this.mm.user.gameData.getStorageDish(response.dish.uid);
												if (s != null) {
													s.furnitureUid = container.getUid();
													s.add(response.addSum);// 这是仓库数据，添加多少，就直接加到仓库上去吧。

													// 检测仓库数据是否与Storage数据一致
													if (!s.equals(container.storageDishBean.storageBean)) {
														container.storageDishBean.storageBean.add(response.addSum);
													}
												}
											}
										} else {
											// The container is empty, so it takes the stove's bean
											// directly.
											container.setDish(Kitchen.this.storageDishBean);
											Kitchen.this.storageDishBean.storageBean.furnitureUid = container.getUid();
											if (oldUid != response.dish.uid) {
												Kitchen.this.mm.user.removeStorageDish(oldUid);
											}
											container.storageDishBean.storageBean.uid = response.dish.uid;

											if (oldUid != response.dish.uid) {
												StorageDish s = Kitchen.this.mm.user.gameData.getStorageDish(response.dish.uid);
												if (s != null) {
													s.furnitureUid = container.getUid();
													s.add(response.addSum);// 这是仓库数据，添加多少，就直接加到仓库上去吧。

													// 检测仓库数据是否与Storage数据一致
													if (!s.equals(container.storageDishBean.storageBean)) {
														container.storageDishBean.storageBean.add(response.addSum);
													}
												}
											}

										}
										// Clears the container's order flag, returns the stove to
										// the waiting state, and pops up the previous count and
										// the added amount above the container.
										container.setOrdered(false, -1);
										Kitchen.this.dishCountDown = 0;
										System.out.println("移动菜品成功！");

										Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(container.x, container.y - container.height - 50);
										MGC2MapManager.addAnimationHUD(PopNumAnim.newObject(response.newSum - response.addSum, response.addSum, pt.x, pt.y));
										// With the dish gone, drawBubbles falls through to the
										// idle or no-cook bubble.
										Kitchen.this.storageDishBean = null;
									}
								}
							});
							// When the last scheduled dish starts flying, the dish image on the
							// stove is hidden.
							if (index == dishTotal - 1) {
								if (Kitchen.this.storageDishBean != null) {
									Kitchen.this.storageDishBean.visible = false;
								}
							}
							MGC2MapManager.addAnimationNormal(moveAnim);

							// A double-dish run adds a second flying dish and a container effect
							// for each dish.
							if (doubleDish) {
								DishMoveAnim a = DishMoveAnim.newObject(dishId, Kitchen.this.x, Kitchen.this.y - Kitchen.this.height, container.x,
										container.y - container.height - index * 2, true);
								MGC2MapManager.addAnimationNormal(a);

								Animation ani = Animation.newObject(Sys.spriteRoot + "Effects", 32, container.x, container.y);
								MGC2MapManager.addAnimationNormal(ani);
							}
						}
					};
					Kitchen.this.mm.user.addEvent(event, false);
				}
			}

			@Override
			public void callback(int code) {
				// Only code 1 is handled. It returns the countdown to 0 so the ready bubble and
				// checkMoveDish accept another try.
				if (code == 1) {
					Kitchen.this.dishCountDown = 0;
					ToastMessage.showToast(Lan.info[0][40]);
					System.out.println("移动菜品失败，恢复状态以便重新移动。");
				}
			}
		});
	}

	/**
	 * True only after setMenu and before the next startCook.
	 */
	public boolean isReady() {
		return menu != null && menuFinished;
	}

	@Override
	public void syncStorageBean() {
		super.syncStorageBean();
		if (this.myCook != null) {
			int[] temp = getCookPosition();
			myCook.setTile(temp[0], temp[1]);
			myCook.setDirection(this.getOppositeDir());
		}
	}

	/**
	 * Completes the research task if there is one, starts bubble action 29, and ends the cook's
	 * research with false.
	 */
	public void finishResearch() {
		if (researchTask != null)
			researchTask.finishTask();

		this.handleBubble.setAction(29, 1);

		if (myCook != null)
			myCook.finishResearch(false);
	}

}
