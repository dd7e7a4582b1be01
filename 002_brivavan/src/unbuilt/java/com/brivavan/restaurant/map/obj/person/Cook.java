/*
 * Drives a cook who is bound to one kitchen. Each step starts a dish whenever the kitchen is ready
 * and picks idle or tired animations from the staff energy. Every 100th step it may also start one
 * of three timed QTE states, and a delayed event puts it back to idle. startWorkflow must run
 * first to link the kitchen, since cooking checks in step, isCooking and stopCooking all go
 * through myKitchen. Drawing adds low-energy or visitor-handling bubbles, and the debug overlay
 * shows attributes and the tile.
 */
package com.brivavan.restaurant.map.obj.person;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.PlayerCallback;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.userdata.StaffBean;

public class Cook extends Staff {
	public Kitchen myKitchen;

	/**
	 * Cook states start at 1000, away from the idle state 0 that step switches on. STATE_STR lists
	 * labels in the same order as the five constants.
	 */
	public static final int STATE_COOK_BASE = 1000;
	public static final int STATE_COOKING = STATE_COOK_BASE + 0;
	public static final int STATE_GOTO_STAFFROOM = STATE_COOK_BASE + 1;
	public static final int STATE_QTE_DAI = STATE_COOK_BASE + 2;
	public static final int STATE_QTE_GIFT = STATE_COOK_BASE + 3;
	public static final int STATE_QTE_DRESS = STATE_COOK_BASE + 4;

	public static final String[] STATE_STR = { "炒菜", "去休息室", "QTE(发呆)","QTE(要礼物)","QTE(要衣服)", "", "", "" };

	public Cook(MGC2MapManager mm, Map map, StaffBean staffBean) {
		super(mm, map, staffBean);
		// Type 103 tags this object as a cook, and it is set before init runs.
		this.type = 103;
		init();
	}

	/**
	 * Clears the old state and kitchen link first. Then it links both ways, stands on the
	 * kitchen's cook tile facing the opposite direction, and chooses an idle pose from the energy.
	 */
	public void startWorkflow(Kitchen kitchen) {
		clearWorkingState();
		setMyKitchen(kitchen);
		int[] cookTile = kitchen.getCookPosition();
		setTile(cookTile[0], cookTile[1]);
		setDirection(kitchen.getOppositeDir());
		animAfterAction();
	}

	/**
	 * Unlinks only this side; the kitchen's reference to the cook is left as it is.
	 */
	public void clearWorkingState() {
		setState(0);
		setActionIdModifiedByDirect(0);
		myKitchen = null;
		inService = false;
	}

	/**
	 * Links both ways; passing null only clears this side.
	 */
	public void setMyKitchen(Kitchen myKitchen) {
		this.myKitchen = myKitchen;
		if (myKitchen != null)
			myKitchen.setMyCook(this);
	}

	/**
	 * Counts calls to step; triggerQTE uses it to act only on every 100th step.
	 */
	private int step;

	@Override
	public boolean step() {
		step++;
		boolean ret = false;
		// When the parent step reports QTE handling, all cook logic is skipped for this tick and
		// true is returned.
		boolean isQTE = super.step();

		if (isQTE) {
			ret = true;
		} else {
			switch (state) {
			case 0:
				// 每一步，只要状态不在[炒菜]状态，如果厨房中已经有可以炒的菜，就直接炒
				if (myKitchen != null && myKitchen.isReady()) {
					// Runs on every idle tick while the kitchen is ready, so a dish the cook lacks
					// energy for is simply retried later.
					cookNewDish(myKitchen.cx, myKitchen.cy);
				}

				// Animation handoffs: when the sigh (44) ends the cook goes back to idle 0, and
				// when 88 or 70 ends, or 88 loops endlessly, the pose is chosen again by energy.
				if (body.isEnd()) {
					if (body.currActionId == getActionByDir(44)) {
						setActionIdModifiedByDirect(0);
					} else if (body.currActionId == getActionByDir(88) || body.currActionId == getActionByDir(70)) {
						this.animAfterAction();
					}
				} else if (body.currActionId == getActionByDir(88) && body.playCount < 0) {
					this.animAfterAction();
				}

				// Below 4 energy the effect plays once every 90 main-loop ticks, for example at
				// loops 90, 180 and 270.
				if (staffBean.getEnergy() < 4 && Global.MAIN_LOOP % 90 == 0) {
					this.effect.playAction(0, 1);
				}
				// QTEs can only start from the idle state, never during cooking.
				triggerQTE();
				break;
			case STATE_COOKING:
				if (body.isEnd()) {
					// 炒菜结束
					if (body.currActionId == getActionByDir(70)) {
						// When the cooking animation 70 finishes, action 14 takes over until
						// finishCook resets the state.
						setActionIdModifiedByDirect(14);
					}
				}
				break;
			default:
				break;
			}
		}

		return ret;
	}

	/**
	 * Outside party time the daze, gift and dress chances are tried in that order, and the first
	 * hit wins, so at most one QTE starts. Each one sets its bubble type (101, 102 or 103), a
	 * 300-tick countdown and the looping action 16. It also queues a one-shot DelayEvent that
	 * restores the idle pose and state 0 when the countdown ends.
	 */
	public void triggerQTE() {
		if (step % 100 == 0) {
			if (!mm.isPartyTime() && getFaDaiProb()) {
				QTEClicked = false;
				bubbleType = 101;
				// 10 * 30 = 300 ticks, which the comment calls ten seconds, so the loop runs at 30
				// ticks per second.
				QTECountDownLimit = 10 * 30;// 十秒钟
				QTECountDown = QTECountDownLimit;
				setState(STATE_QTE_DAI);
				setActionDelay(QTECountDown);
				setActionIdModifiedByDirect(16, -1);
				DelayEvent qteEvent = new DelayEvent(QTECountDown, 1) {
					@Override
					public void doAction() {
						Cook.this.animAfterAction();
						Cook.this.setState(0);
					}
				};
				map.user.addEvent(qteEvent, false);
			} else if (!mm.isPartyTime() && getAskForGiftProb()) {
				QTEClicked = false;
				bubbleType = 102;
				QTECountDownLimit = 10 * 30;// 十秒钟
				QTECountDown = QTECountDownLimit;
				setState(STATE_QTE_GIFT);
				setActionDelay(QTECountDown);
				setActionIdModifiedByDirect(16, -1);
				DelayEvent qteEvent = new DelayEvent(QTECountDown, 1) {
					@Override
					public void doAction() {
						Cook.this.animAfterAction();
						Cook.this.setState(0);
					}
				};
				map.user.addEvent(qteEvent, false);
			} else if (!mm.isPartyTime() && getAskForDressProb()) {
				QTEClicked = false;
				bubbleType = 103;
				QTECountDownLimit = 10 * 30;// 十秒钟
				QTECountDown = QTECountDownLimit;
				setState(STATE_QTE_DRESS);
				setActionDelay(QTECountDown);
				setActionIdModifiedByDirect(16, -1);
				DelayEvent qteEvent = new DelayEvent(QTECountDown, 1) {
					@Override
					public void doAction() {
						Cook.this.animAfterAction();
						Cook.this.setState(0);
					}
				};
				map.user.addEvent(qteEvent, false);
			}
		}
	}

	@Override
	public void animAfterAction() {
		// At 0 energy or less the cook loops the exhausted action 42. Below 10 it sighs once with
		// an effect that depends on direction, then sets a 900-tick gap before the next sigh.
		// Otherwise it stays idle.
		if (staffBean.getEnergy() <= 0) {
			this.setActionIdModifiedByDirect(42, -1);
		} else if (staffBean.getEnergy() < 10) {
			if (sighCountdown <= 0) {
				this.setActionIdModifiedByDirect(44, 1);
				if (direct == 0) {
					effect.playAction(3, 1);
				} else if (direct == 3) {
					effect.playAction(17, 1);
				}
				sighCountdown = 900;
			} else {
				setActionIdModifiedByDirect(0);
			}
		} else {
			setActionIdModifiedByDirect(0);
		}
	}

	/**
	 * 在厨房开始烹饪新的菜
	 * 
	 * @param cx
	 *            厨房位置X
	 * @param cy
	 *            厨房位置Y
	 */
	public void cookNewDish(float cx, float cy) {
		// Cooking starts only if energy covers the menu's AP cost. The callback switches to
		// STATE_COOKING only when the kitchen reports code 0.
		if (staffBean.getEnergy() >= myKitchen.menu.getAPCost()) {
			myKitchen.startCook(cx, cy, new Callback() {
				@Override
				public void callback(int code) {
					if (code == 0) {
						setState(STATE_COOKING);
						setActionIdModifiedByDirect(14);
					}
				}
			});
		}
	}

	/**
	 * 根据属性动态计算烹饪耗时
	 */
	private int getCookTime() {
		// 厨师烹饪耗时修正公式 1-(c1*a/b+a/(d+a))
		int c1 = 3;// 基础模板定值
		int b = 100000;// 基础模板定值
		int d = 11520;// 基础模板定值
		// The cast binds to the call result, so the integer division truncates, and 59999 ms
		// becomes 59 seconds.
		int ct = (int) myKitchen.menu.getCookTimeMM() / 1000;
		float rct;

		float a = staffBean.getCook();// 厨师属性
		// Example with ct=60 and a=1000: 3*1000/100000=0.03 and 1000/12520≈0.0799, so
		// rct≈60*0.8901≈53.4, which rounds to 53 and gives 1590 ticks.
		rct = ct * (1 - (c1 * a / b + a / (d + a)));
		int fct = Math.round(rct);
		return fct * 30;
	}

	@Override
	public void draw(Graphics g) {
		// At 10 energy or less the emotion is set during action 42 or 2. Handle-bubble action 29
		// starts only on the first low-energy draw, because lastCheckLowEnergy is set after it.
		if (staffBean.getEnergy() <= 10) {
			if (body.currActionId == getActionByDir(42) || body.currActionId == getActionByDir(2)) {
				setEmo(1, 17);
			}
			if (!lastCheckLowEnergy) {
				handleBubble.setAction(29, 1);
			}
		}

		super.draw(g);

		if (staffBean.getEnergy() <= 10) {
			lastCheckLowEnergy = true;
		}
		drawDebug(g);
	}

	@Override
	public void drawBubbles(Graphics g) {
		super.drawBubbles(g);
		// Once no QTE countdown is running, the QTE bubble is cleared before the handling bubbles
		// are decided.
		if (QTECountDown <= 0) {
			showBubble = false;
			bubbleType = -1;
		}
		if (mm.isRunningState() && QTECountDown <= 0 && state != STATE_GOTO_STAFFROOM) {
			// While visiting, only a followed owner or a family member sees the handling bubble.
			// Once handled, it shows the visiting user's avatar. Before that, it plays the handle
			// animation, and the end of action 28 marks the staff as handled and tells the visit
			// manager.
			if (mm.visitOthers) {
				if (mm.visit.isMyFollow() || mm.visit.isInFamily(mm.user.getFamilyId())) {
					if (handled) {
						showBubble = true;
						bubbleType = 110;
						float s = getWorldScale();
						// Gender plus 2 picks the frame, and the avatar is drawn 77*s square.
						// While it loads, the spinner turns 45 degrees every 15 ticks.
						bubble.getAction(2).getFrame(mm.user.getGender() + 2).paintFrame(g, x, y - height - bubbleHeight - 5, 0, true, s, s);
						if (mm.user.getAvatar(0).getImage() != null) {
							g.drawImage(mm.user.getAvatar(0).getImage(), x, y - height - bubbleHeight - 5, 77 * s, 77 * s, 3);
						} else if (mm.user.getAvatar(0).loadingAvatar()) {
							bubble.getAction(3).getFrame(0).paintFrame(g, x, y - height - bubbleHeight - 5, Global.MAIN_LOOP_N / 15 * 45, true, s, s);
						}
						bubble.getAction(1).getFrame(2).paintFrame(g, x, y - height - bubbleHeight, 0, true, s, s);
					} else {
						if (mm.visit.couldHandleStaff()) {
							showBubble = true;
							bubbleType = 110;

							float s = getWorldScale();
							float bs = 1;
							float ls = 1;
							if (!handleBubble.isEnd()) {
								handleBubble.setScale(s);
								handleBubble.paint(g, x, y - height - bubbleHeight);
								// The first module's scale is read so that the overlay icon pulses
								// along with the bubble.
								bs = handleBubble.getCurrFrame().moduleScaleX[0];
								ls = handleBubble.getCurrFrame().moduleScaleY[0];
								handleBubble.playAction();
								if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
									handled = true;
									mm.visit.fuckStaff();
								}
							} else {
								// After the animation ends, its last frame stays on screen.
								handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, s, s);
							}
							if (handleBubble.currActionId == 29) {
								bubble.getAction(0).getFrame(4).paintFrame(g, x, y - height - bubbleHeight, 0, true, s * bs, s * ls);
							}
						}
					}
				}
			} else {
				// View mode 2 dims the bubbles to 0.2 alpha, and the alpha is restored once
				// drawing is done.
				if (MGC2MapManager.viewMode == 2) {
					g.setAlpha(0.2f);
				} else {
					g.setAlpha(alpha);
				}
				// In the own restaurant, a handled cook shows the avatar of whoever handled it.
				// Otherwise, at 10 energy or less it shows the tired bubble type 1.
				if (handled && avatar != null) {
					float s = getWorldScale();
					bubble.getAction(2).getFrame(mm.user.getGender() + 2).paintFrame(g, x, y - height - bubbleHeight - 7, 0, true, s, s);
					if (avatar.getImage() != null) {
						g.drawImage(avatar.getImage(), x, y - height - bubbleHeight - 7, 77 * s, 77 * s, 3);
					} else if (avatar.loadingAvatar()) {
						bubble.getAction(3).getFrame(0).paintFrame(g, x, y - height - bubbleHeight - 7, Global.MAIN_LOOP_N / 15 * 45, true, s, s);
					}
					bubble.getAction(1).getFrame(2).paintFrame(g, x, y - height - bubbleHeight, 0, true, s, s);
					showBubble = true;
					bubbleType = 110;
					if (Statics.DEBUG_ON) {
						mm.font.setSize(20);
						mm.font.drawBorderedString(g, "" + avatar.getUserId(), x, y - height - bubbleHeight - 60, 3, 0, 0xffff00);
					}
				} else {
					if (staffBean.getEnergy() <= 10) {
						showBubble = true;
						bubbleType = 1;
						float s = getWorldScale();
						float bs = 1;
						float ls = 1;
						if (!handleBubble.isEnd()) {
							handleBubble.setScale(s);
							handleBubble.paint(g, x, y - height - bubbleHeight);
							bs = handleBubble.getCurrFrame().moduleScaleX[0];
							ls = handleBubble.getCurrFrame().moduleScaleY[0];
							handleBubble.playAction();
						} else {
							handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, s, s);
						}
						bubble.getAction(0).getFrame(1).paintFrame(g, x, y - height - bubbleHeight, 0, true, s * bs, s * ls);
					}
				}
				g.setAlpha(alpha);
			}
		}

	}

	private void drawDebug(Graphics g) {
		if (Statics.DEBUG_TILE_ON) {
			mm.font.setSize(18);
			mm.font.drawBorderedString(g, tileX + "," + tileY, x, y, 3, 0, 0x00ff00);
			int paintX = map.getPaintX(getTileX(), getTileY()) + map.getMapOffX();
			int paintY = map.getPaintY(getTileX(), getTileY()) + map.getMapOffY();
			g.setColor(0xff0000);
			map.floorManager.drawBlock(g, 0, 0, paintX, paintY);
			g.setColor(0xffffff);
		}
		if (Statics.DEBUG_ON) {
			mm.font.setSize(20);
			mm.font.drawBorderedString(g, staffBean.getSpeed() + "/" + staffBean.getCook() + "/" + staffBean.getCharm() + "[" + (int) staffBean.getEnergy() + "/" + staffBean.getEnergyLimit() + "]", x, y - 120, 3, 0, 0x00ff00);
			mm.font.drawBorderedString(g, "状态：" + "待机，action=" + body.currActionId + " Service=" + inService, x, y - 100, 3, 0xff0000, 0xffff00);
		}
	}

	/**
	 * Cooking means the kitchen holds a live cookingTask.
	 */
	public boolean isCooking() {
		// 刚进来时可能还没有设置myKitchen，需要先判空
		return myKitchen != null && myKitchen.cookingTask != null;
	}

	public void stopCooking() {
		if (myKitchen != null && myKitchen.cookingTask != null) {
			// Tells the client to remove the dish by its sequence, then clears the task locally
			// and returns to idle.
			mm.client.removeCookingDish(myKitchen, myKitchen.cookingTask.sequence, new Callback());
			myKitchen.cookingTask = null;
			this.setState(0);
		}
	}

	/**
	 * Below 10 energy the pose is chosen right away. Otherwise action 88 plays twice, and its
	 * finish callback picks the next pose.
	 */
	public void finishCook() {
		this.setState(0);
		if (staffBean.getEnergy() < 10) {
			this.animAfterAction();
		} else {
			this.setActionIdModifiedByDirect(88, 2);
			body.setFinishCallback(new PlayerCallback() {
				public void callback() {
					Cook.this.animAfterAction();
				}
			});
		}
	}

	/**
	 * Follows the same ending sequence as finishCook.
	 */
	public void finishResearch(boolean unhappy) {
		this.setState(0);
		if (staffBean.getEnergy() < 10) {
			this.animAfterAction();
		} else {
			this.setActionIdModifiedByDirect(88, 2);
			body.setFinishCallback(new PlayerCallback() {
				public void callback() {
					Cook.this.animAfterAction();
				}
			});
		}
	}

	public boolean isResearching() {
		return myKitchen != null && myKitchen.researchTask != null;
	}

	public void stopResearch() {
		if (myKitchen != null && myKitchen.researchTask != null) {
			// Cancels on the client, then drops the local research task and returns to idle.
			mm.client.cancelResearchDish(myKitchen, new Callback());
			myKitchen.researchTask = null;
			this.setState(0);
		}
	}

	/**
	 * 计算厨师触发二倍出菜的概率
	 * 返回false代表失败，true成功
	 */
	public boolean skillDoubleDish() {
		// Needs attribute 1 of at least 200. Example with attr1=430, attr2=100, attr0=130:
		// 230/23=10 and 660/110=6, so a=16 and Tool.getProb receives 26 out of 100.
		if(this.staffBean.getAttr(1) >= 200){
			int dooub_x = staffBean.getAttr(1);
			int a=(int) ((dooub_x-200)/23.0f+(staffBean.getAttr(1)
					+staffBean.getAttr(2)
					+staffBean.getAttr(0))/110.0f);
			if(Tool.getProb(a+10, 100)){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}



	/**
	 * 执行闪光品判定
	 */
	public boolean couldMakeShinningDish(Menu menu) {
		// Gift skill 8 always gives a shining dish. Other skills need the 10-in-100 roll, and then
		// the food type must match: skill 2 to 1, 4 to 2, 5 to 3, 7 to 4, 6 to 5.
		if(Tool.getProb(10, 100)){//执行上菜闪光判定
			MenuDef.MenuDefBean bean = MenuDef.datas.get(menu.id);
			if(
					(this.staffBean.getGiftSkill() == 8) 
				   ||
				   (this.staffBean.getGiftSkill() == 2
				   	&&bean.FoodType == 1)
				   ||
				   (this.staffBean.getGiftSkill() == 5
					&& bean.FoodType == 3)
				   ||
				   (this.staffBean.getGiftSkill() == 6
					&& bean.FoodType == 5)
				   ||
				   (this.staffBean.getGiftSkill() == 7
					&& bean.FoodType == 4)
				   ||
				   (this.staffBean.getGiftSkill() == 4
					&& bean.FoodType == 2)
					){
				return true;
			}
		}
		else if(this.staffBean.getGiftSkill() == 8){
			return true;
		}
		return false;
	}

}
