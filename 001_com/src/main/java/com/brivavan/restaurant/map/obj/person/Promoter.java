/*
 * Runs a staff member who wanders outside the shop, stops nearby passers-by and plays a promotion
 * that may make them enter, with skills and QTE requests mixed in. step() runs a per-frame state
 * machine: in stand-by it either waits out a walking action or calls randomMove. randomMove
 * chooses between a QTE, summon skills, server-checked skills, approaching a customer, a short
 * walk, or going to the staff room when energy runs out. A promotion passes through
 * findCustomerToPromote, the customer's waitForPromoter callback, a path-finish callback,
 * sendPromote, the animation finish, finishPromote, and then walkAway and finishService.
 * myCustomer and lastMustEnterTime carry state between these steps.
 */
package com.brivavan.restaurant.map.obj.person;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.PlayerCallback;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.effect.Animation;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class Promoter extends Staff {
	/**
	 * STATE_PROMOTER_BASE is subtracted from a state to index STATE_STR in drawDebug; for example,
	 * STATE_QTE_GIFT 3005 gives index 5.
	 */
	public static final int STATE_PROMOTER_BASE = 3000;
	public static final int STATE_RANDOM_WALK = 3000;
	public static final int STATE_SEND_MENU = 3002;
	public static final int STATE_GOTO_STAFFROOM = 3003;
	public static final int STATE_QTE_DAI = 3004;
	public static final int STATE_QTE_GIFT = 3005;
	public static final int STATE_QTE_DRESS = 3006;

	/**
	 * Time from UserBean.getCurrTimeMM of the last forced entry or skill attempt.
	 * couldUseSkillMustEnter needs more than 20000 to have passed since then, so the summon and
	 * skill 11/13 attempts in randomMove also delay the forced-entry roll.
	 */
	private long lastMustEnterTime;

	/**
	 * Debug labels for the promoter states, indexed by state minus STATE_PROMOTER_BASE; the empty
	 * trailing entries are padding.
	 */
	public static final String[] STATE_STR = { "待机", "走向顾客", "推广", "去休息室", "QTE(发呆)", "QTE(要礼物)", "QTE(要衣服)", "", "", "",
			"" };

	/**
	 * Customer currently being promoted to. It is set in findCustomerToPromote and cleared by
	 * finishPromote, finishService, clearWorkingState and the refusal callback.
	 */
	public Customer myCustomer;

	public Promoter(MGC2MapManager mm, Map map, StaffBean bean) {
		super(mm, map, bean);
		this.type = TYPE_PROMOTER;
		init();
	}

	/**
	 * Resets the work state, then places the promoter on a random tile outside the shop with no
	 * path, so the next step starts from stand-by there.
	 */
	public void startWorkflow() {
		clearWorkingState();
		int[] bornTile = map.getRandomTileOutsideShop();
		setTile(bornTile[0], bornTile[1]);
		clearPath();
	}

	public void clearWorkingState() {
		this.setState(STATE_STAND_BY);
		setActionIdModifiedByDirect(ANIM_STAND_BY);
		// Dropping the finish callback stops an earlier animation callback, such as the
		// finishPromote set in sendPromote, from firing after the reset.
		body.setFinishCallback(null);
		myCustomer = null;
		inService = false;
	}

	@Override
	public boolean step() {
		// When the base class has handled the frame, or the promoter is caught, the state machine
		// below is skipped for this frame.
		if (super.step()) {
			return true;
		}

		if (beCatched) {
			return true;
		}
		switch (state) {
		case STATE_STAND_BY:
			// While the direction-adjusted action 70 is playing, wait for it to end and then
			// switch to the promo stand pose; otherwise pick a new activity.
			if (body.currActionId == getActionByDir(70)) {// 在路上
				if (body.isEnd()) {
					setActionIdModifiedByDirect(ANIM_SEND_PROMO_STAND);
				}
			} else {
				randomMove();
			}

			// With negative energy, effect action 0 plays once every 90 main-loop ticks.
			if ((staffBean.getEnergy() < 0) && (Global.MAIN_LOOP % 90 == 0)) {
				effect.playAction(0, 1);
			}

			break;

		case STATE_SEND_MENU:
			if (body.currActionId == getActionByDir(12)) {// 推广
				if (body.isEnd()) {
					finishPromote();
				}
			}
			break;
		}

		return false;
	}

	@Override
	public void animAfterAction() {
		if (staffBean.getEnergy() <= 0) {//没力气了，发呆
			setActionIdModifiedByDirect(ANIM_STAND_BY_TIRED, -1);
			return;
		}

		if (staffBean.getEnergy() < 10) {
			if (sighCountdown <= 0) {
				setActionIdModifiedByDirect(ANIM_TIRED_START, 1);
				if (direct == 0) {
					effect.playAction(3, 1);
				} else if (direct == 3) {
					effect.playAction(17, 1);
				}
				sighCountdown = 15 * 60;
			} else {
				setActionIdModifiedByDirect(ANIM_STAND_BY);
			}
		} else {
			setActionIdModifiedByDirect(ANIM_STAND_BY);
		}

		
	}

	/**
	 * Registers as the customer's promoter and may force entry through the gift skill. A customer
	 * that must enter gets the like reaction with emotion 6 lasting its action time; other
	 * customers resume walking. The promoter then returns to stand-by, walks off, and
	 * finishService may start a QTE.
	 */
	public void finishPromote() {
		if (myCustomer != null) {
			myCustomer.setMyPromoter(this);
			if (couldUseSkillMustEnter()) {
				lastMustEnterTime = UserBean.getCurrTimeMM();
				myCustomer.mustEnter = true;
			}

			if (myCustomer.mustEnter) {
				MGC2MapManager
						.addAnimationNormal(Animation.newObject(Sys.spriteRoot + "Effects", 6, myCustomer.x, myCustomer.y));

				myCustomer.setActionIdModifiedByDirect(ANIM_LIKE, 1);
				int et = myCustomer.body.getActionTime();
				myCustomer.setEmo(et, 6);
				myCustomer.setEmoBubble(6);
			} else {
				myCustomer.continueWalking();
			}
			myCustomer = null;
		}

		this.setState(STATE_STAND_BY);
		setActionIdModifiedByDirect(ANIM_SEND_PROMO_STAND);
		walkAway();
		finishService();
	}

	/**
	 * True only with gift skill 3, more than 20000 since lastMustEnterTime, and a passing
	 * Tool.getProb(1, 5) roll.
	 */
	public boolean couldUseSkillMustEnter() {
		return staffBean.getGiftSkill() == 3 && (lastMustEnterTime + 20000 < UserBean.getCurrTimeMM()) && Tool.getProb(1, 5);
	}

	/**
	 * Needs attribute 2 of at least 200 and a position on row 21 with x in 3..21 (reversal true)
	 * or on column 21 with y in 3..21. For example, attributes 0/1/2 = 50/100/380 give 180/18 = 10
	 * plus 530/110 = 4.82, truncated to 14, plus 20 = 34 percent. Every failed path falls back to
	 * animAfterAction.
	 */
	public void skillSummonSisters() {
		if (staffBean.getAttr(2) >= 200) {
			boolean ok = false;
			boolean reversal = false;

			if (tileX > 2 && tileX <= 21 && tileY == 21) {
				ok = true;
				reversal = true;
			} else if (tileX == 21 && tileY > 2 && tileY <= 21) {
				ok = true;
				reversal = false;
			}

			// The float sum is truncated once, after both parts are added.
			int prob = (int) (((staffBean.getAttr(2) - 200) / 18f) + (staffBean.getAttr(1) + staffBean.getAttr(2) + staffBean.getAttr(0)) / 110f);
			if (ok) {
				prob += 20;
				if (Tool.getProb(prob, 100)) {
					map.user.customerCreator.refreshRandomCusomter(reversal, tileX, tileY);
					setActionIdModifiedByDirect(ANIM_SUMMON_CUSTOMER, 1, true);
					body.setFinishCallback(new PlayerCallback() {
						@Override
						public void callback() {
							animAfterAction();
						}
					});

				} else {
					animAfterAction();
				}
			} else {
				animAfterAction();
			}
		} else {
			animAfterAction();
		}
	}

	/**
	 * Uses the same edge check as skillSummonSisters but has no attribute threshold. The SP
	 * customer is spawned only after the summon animation's duration, and setActionDelay holds the
	 * promoter for that long.
	 */
	public void skillSummonSP() {
		boolean ok = false;
		boolean reversal = false;

		if (tileX > 2 && tileX <= 21 && tileY == 21) {
			ok = true;
			reversal = true;
		} else if (tileX == 21 && tileY > 2 && tileY <= 21) {
			ok = true;
			reversal = false;
		}

		int prob = (int) (((staffBean.getAttr(2) - 200) / 18f) + (staffBean.getAttr(1) + staffBean.getAttr(2) + staffBean.getAttr(0)) / 110f);
		if (ok) {

			setActionIdModifiedByDirect(ANIM_SUMMON_CUSTOMER, 1, true);
			// reversal is copied into a final local for the delayed event; tileX and tileY are
			// read when the event fires.
			final boolean r = reversal;
			int et = body.getActionTime();
			setActionDelay(et);
			DelayEvent staffProductActionDelay = new DelayEvent(et, 6) {

				@Override
				public void doAction() {
					map.user.customerCreator.skillSpCustomer(r, tileX, tileY);
					animAfterAction();
				}

			};
			map.user.addEvent(staffProductActionDelay, true);

		} else {
			animAfterAction();
		}
	}

	/**
	 * Walks to a random straight tile within range 5 only if that tile lies on the left or right
	 * down way; otherwise stays idle.
	 */
	public void walkAway() {
		int[] walkAway = map.getRandomStraightTile(this.getTileX(), this.getTileY(), 5);
		if (map.inLeftDownWay(walkAway[0], walkAway[1]) || map.inRightDownWay(walkAway[0], walkAway[1])) {
			setActionIdModifiedByDirect(ANIM_WALK);
			findPath(getTileX(), getTileY(), walkAway[0], walkAway[1]);
		} else {
			animAfterAction();
		}
	}

	@Override
	public void randomMove() {
		if (!triggerQTE()) {
			if (staffBean.getEnergy() >= 1) {
				if (Tool.getRandomBoolean()) {
					// One time in five it tries the summon; otherwise it asks the server about
					// skill 13, then skill 11, and if neither applies it idles for 90.
					if (Tool.getProb(1, 5)) {
						// 召唤下妹妹
						skillSummonSisters();
						lastMustEnterTime = UserBean.getCurrTimeMM();

					} else {
						if (staffBean.couldTriggerSkill(13)) {
							lastMustEnterTime = UserBean.getCurrTimeMM();
							mm.client.checkSkill(map.user, this, null, 13, x, y);
						} else if (staffBean.couldTriggerSkill(11)) {
							lastMustEnterTime = UserBean.getCurrTimeMM();
							mm.client.checkSkill(map.user, this, null, 11, x, y);
						} else {
							setActionDelay(90);
							animAfterAction();
						}
					}
				} else {
					if (!findCustomerToPromote()) {
						// With no customer in reach, wanders exactly as walkAway does.
						int[] walkAway = map.getRandomStraightTile(this.getTileX(), this.getTileY(), 5);
						if (map.inLeftDownWay(walkAway[0], walkAway[1]) || map.inRightDownWay(walkAway[0], walkAway[1])) {
							setActionIdModifiedByDirect(ANIM_WALK);
							findPath(getTileX(), getTileY(), walkAway[0], walkAway[1]);
						} else {
							animAfterAction();
						}

					}
				}
			} else {
				if (mm.user.couldGoToStaffRoom()) {
					if (gotoStaffRoom()) {
						setState(STATE_GOTO_STAFFROOM);
					}
				} else {
					animAfterAction();
				}
			}
		}
	}

	/**
	 * Plays the all-in animation, and after its duration returns to stand-by and finishes service.
	 * Meanwhile every listed customer that is neither forced to enter nor already inside is marked
	 * must-enter and given the like reaction with emotion 6.
	 */
	public void skillAllIn() {
		setActionIdModifiedByDirect(100 + 22, 1, true);
		int et = body.getActionTime();
		setActionDelay(et);
		DelayEvent staffProductActionDelay = new DelayEvent(et, 6) {
			@Override
			public void doAction() {
				setState(STATE_STAND_BY);
				animAfterAction();
				finishService();
			}
		};
		map.user.addEvent(staffProductActionDelay, true);

		MGC2MapManager.addAnimationNormal(Animation.newObject(Sys.spriteRoot + "Effects", 54, x, y - height));
		for (int ci = 0; ci < map.spriteManager.customerList.size(); ci++) {
			Customer c = map.spriteManager.customerList.get(ci);
			if (!c.mustEnter && !c.enteredCafe()) {
				c.mustEnter = true;
				MGC2MapManager
						.addAnimationNormal(Animation.newObject(Sys.spriteRoot + "Effects", 6, c.x, c.y));

				c.setActionIdModifiedByDirect(ANIM_LIKE, 1);
				c.setEmo(c.body.getActionTime(), 6);
				c.setEmoBubble(6);

			}
		}
	}

	/**
	 * Outside party time it tries idling, asking for a gift and asking for a dress, in that order,
	 * and the first roll that passes wins. Each one shows bubble 101, 102 or 103 with a 5 * 60 =
	 * 300 countdown. When the countdown ends, a delay event clears inService, returns to stand-by
	 * and picks the next activity.
	 */
	public boolean triggerQTE() {
		if (!mm.isPartyTime() && getFaDaiProb()) {
			inService = true;
			QTEClicked = false;
			bubbleType = 101;
			QTECountDownLimit = 5 * 60;
			QTECountDown = QTECountDownLimit;
			setState(STATE_QTE_DAI);
			setActionDelay(QTECountDown);

			setActionIdModifiedByDirect(ANIM_MAI_MENG, -1);

			DelayEvent staffProductActionDelay = new DelayEvent(QTECountDown, 6) {

				@Override
				public void doAction() {
					inService = false;
					animAfterAction();
					setState(STATE_STAND_BY);
					randomMove();
				}

			};

			map.user.addEvent(staffProductActionDelay, false);
			return true;
		} else if (!mm.isPartyTime() && getAskForGiftProb()) {
			inService = true;
			QTEClicked = false;
			bubbleType = 102;
			QTECountDownLimit = 5 * 60;
			QTECountDown = QTECountDownLimit;
			setState(STATE_QTE_GIFT);
			setActionDelay(QTECountDown);

			setActionIdModifiedByDirect(ANIM_MAI_MENG, -1);

			DelayEvent staffProductActionDelay = new DelayEvent(QTECountDown, 6) {

				@Override
				public void doAction() {
					inService = false;
					animAfterAction();
					setState(STATE_STAND_BY);
					randomMove();
				}

			};

			map.user.addEvent(staffProductActionDelay, false);
			return true;
		} else if (!mm.isPartyTime() && getAskForDressProb()) {
			inService = true;
			QTEClicked = false;
			bubbleType = 103;
			QTECountDownLimit = 5 * 60;
			QTECountDown = QTECountDownLimit;
			setState(STATE_QTE_DRESS);
			setActionDelay(QTECountDown);

			setActionIdModifiedByDirect(ANIM_MAI_MENG, -1);

			DelayEvent staffProductActionDelay = new DelayEvent(QTECountDown, 6) {

				@Override
				public void doAction() {
					inService = false;
					animAfterAction();
					setState(STATE_STAND_BY);
					randomMove();
				}

			};

			map.user.addEvent(staffProductActionDelay, false);
			return true;

		}

		return false;
	}

	/**
	 * Takes the first promotable customer in list order that is on a down way with |dx| <= 2 and
	 * |dy| <= 2. For example, a promoter at (10,21) and a customer at (12,20) give dx 2 and dy 1,
	 * which is a hit. It returns true once a target is claimed, even if the customer later
	 * refuses.
	 */
	private boolean findCustomerToPromote() {
		if (!inService) {
			Customer hit = null;
			ArrayList<Customer> cl = map.spriteManager.customerList;
			for (int i = 0; i < cl.size(); i++) {
				Customer c = cl.get(i);
				if (c.couldBePromote && (map.inLeftDownWay(c.getTileX(), c.getTileY()) || map.inRightDownWay(c.getTileX(), c.getTileY()))) {
					int dx = c.getTileX() - this.getTileX();
					dx = (dx < 0) ? (-dx) : dx;
					int dy = c.getTileY() - this.getTileY();
					dy = (dy < 0) ? (-dy) : dy;

					if (dx <= 2 && dy <= 2) {
						hit = c;
						break;
					}
				}
			}
			if (hit != null) {

				doService();
				setMyCustomer(hit);

				hit.waitForPromoter(this, new Callback() {
					@Override
					public void callback(int v) {

						// When the customer accepts the intercept, the promotion is played only
						// once the promoter's current path finishes.
						if (v == 0) {// 拦截推广
							setFinishPathCallback(new Callback() {
								@Override
								public void callback(int arg0) {
									sendPromote();
								}
							});
						} else if (v == 1) {// 顾客拒绝带
							// myCustomer is cleared first so that finishPromote skips the customer
							// reaction and only resets the promoter.
							myCustomer = null;
							finishPromote();
						}
					}
				});

				return true;
			}
		}
		return false;
	}

	public void setMyCustomer(Customer myCustomer) {
		this.myCustomer = myCustomer;
	}

	@Override
	public void finishService() {
		super.finishService();
		myCustomer = null;

		// QTE触发检测
		triggerQTE();

	}

	private void sendPromote() {
		if (myCustomer != null) {

			// The service count is uploaded only in the user's own shop, not while visiting
			// another shop.
			if (!mm.visitOthers) {
				mm.client.uploadStaffService(staffBean, 1);
			}
			this.setState(STATE_SEND_MENU);

			// Both sides turn to face each other before their animations start, so the customer's
			// receive pose and the promoter's send pose line up.
			myCustomer.faceTo(this);
			myCustomer.setActionIdModifiedByDirect(ANIM_GET_PROMOTE);
			myCustomer.body.playAction();

			faceTo(myCustomer);
			setActionIdModifiedByDirect(ANIM_SEND_PROMO_SEND, 1, true);

			body.setFinishCallback(new PlayerCallback() {
				@Override
				public void callback() {
					finishPromote(); // 推荐结束，返回休闲状态
				}
			});

			// Skill 12 is checked with the current customer so that the server can act on that
			// customer.
			if (staffBean.couldTriggerSkill(12)) {
				mm.client.checkSkill(map.user, this, myCustomer, 12, x, y);
			}
		} else {
			finishService();
		}
	}

	@Override
	public void draw(Graphics g) {
		// At energy 10 or below, emotion 17 is shown during actions 42 and 2. The handle bubble is
		// set to action 29 only on the first low-energy frame, because lastCheckLowEnergy is set
		// after super.draw.
		if (staffBean.getEnergy() <= 10) {
			if (body.currActionId == getActionByDir(42)
					|| body.currActionId == getActionByDir(2)) {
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
	}

	@Override
	public void drawBubbles(Graphics g) {
		super.drawBubbles(g);
		if (QTECountDown <= 0) {
			showBubble = false;
			bubbleType = -1;
		}
		float BUB_SCALE;
		if (mm.isRunningState() && QTECountDown <= 0 && state != STATE_GOTO_STAFFROOM) {
			if (mm.visitOthers) {
				if (mm.visit.isMyFollow() || mm.visit.isInFamily(mm.user.getFamilyId())) {
					if (handled) {
						showBubble = true;
						bubbleType = 110;
						// 显示那人的头像
						BUB_SCALE = getWorldScale();
						// The frame index is the user's gender plus 2, which selects the avatar
						// frame for that gender.
						bubble.getAction(2).getFrame(mm.user.getGender() + 2)
								.paintFrame(g, x, y - height - bubbleHeight - 5, 0, true, BUB_SCALE, BUB_SCALE);// 头像框
						if (mm.user.getAvatar(0).getImage() != null) {
							g.drawImage(mm.user.getAvatar(0).getImage(), x, y - height - bubbleHeight - 5, 77 * BUB_SCALE, 77
									* BUB_SCALE, 3);// 头像
						} else {
							if (mm.user.getAvatar(0).loadingAvatar()) {
								// 正在下载头像
								bubble.getAction(3).getFrame(0).paintFrame(g, x, y - height - bubbleHeight - 5,
										(Global.MAIN_LOOP_N / 15) * 45, true, BUB_SCALE, BUB_SCALE);
							}
						}
						bubble.getAction(1).getFrame(2).paintFrame(g, x, y - height - bubbleHeight, 0, true, BUB_SCALE, BUB_SCALE);
					} else {

						if (mm.visit.couldHandleStaff()) {
							showBubble = true;
							bubbleType = 110;

							BUB_SCALE = getWorldScale();
							float center_size_x = 1, center_size_y = 1;
							// With no handle bubble, the staff member is marked handled and the
							// rest of this frame is skipped.
							if (handleBubble == null) {
								handled = true;
								return;
							}
							if (!handleBubble.isEnd()) {
								handleBubble.setScale(BUB_SCALE);
								handleBubble.paint(g, x, y - height - bubbleHeight);

								// The center icon is scaled by the bubble frame's module scale so
								// that it pulses together with the bubble.
								center_size_x = handleBubble.getCurrFrame().moduleScaleX[0];
								center_size_y = handleBubble.getCurrFrame().moduleScaleY[0];
								handleBubble.playAction();
								// Handling counts as done only after action 28 has played to its
								// end.
								if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
									handled = true;
									mm.visit.handleStaff();
								}
							} else {
								handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1)
										.paintFrame(g, x, y - height - bubbleHeight, 0, true, BUB_SCALE, BUB_SCALE);
							}

							if (handleBubble.currActionId == 29) {
								bubble.getAction(0).getFrame(4)
										.paintFrame(g, x, y - height - bubbleHeight, 0, true, BUB_SCALE * center_size_x, BUB_SCALE * center_size_y);
							}

						}
					}

				}
			} else {
				// View mode 2 dims the bubble to 0.2 alpha; the staff member's own alpha is
				// restored after drawing.
				if (MGC2MapManager.viewMode == 2) {
					g.setAlpha(0.2f);
				} else {
					g.setAlpha(alpha);
				}

				if (handled && avatar != null) {
					// 显示那人的头像
					BUB_SCALE = getWorldScale();
					bubble.getAction(2).getFrame(mm.user.getGender() + 2)
							.paintFrame(g, x, y - height - bubbleHeight - 7, 0, true, BUB_SCALE, BUB_SCALE);// 头像框
					if (avatar.getImage() != null) {
						g.drawImage(avatar.getImage(), x, y - height - bubbleHeight - 7, 77 * BUB_SCALE, 77 * BUB_SCALE, 3);// 头像
					} else {
						if (avatar.loadingAvatar()) {
							// 正在下载头像
							bubble.getAction(3).getFrame(0).paintFrame(g, x, y - height - bubbleHeight - 7, (Global.MAIN_LOOP_N / 15) * 45, true,
									BUB_SCALE, BUB_SCALE);
						}
					}
					bubble.getAction(1).getFrame(2).paintFrame(g, x, y - height - bubbleHeight, 0, true, BUB_SCALE, BUB_SCALE);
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
						BUB_SCALE = getWorldScale();
						float center_size_x = 1, center_size_y = 1;
						if (!handleBubble.isEnd()) {
							handleBubble.setScale(BUB_SCALE);
							handleBubble.paint(g, x, y - height - bubbleHeight);

							center_size_x = handleBubble.getCurrFrame().moduleScaleX[0];
							center_size_y = handleBubble.getCurrFrame().moduleScaleY[0];
							handleBubble.playAction();
						} else {
							handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1)
									.paintFrame(g, x, y - height - bubbleHeight, 0, true, BUB_SCALE, BUB_SCALE);
						}

						bubble.getAction(0).getFrame(1)
								.paintFrame(g, x, y - height - bubbleHeight, 0, true, BUB_SCALE * center_size_x, BUB_SCALE * center_size_y);
					}
				}

				g.setAlpha(alpha);
			}
		}
	}

	private void drawDebug(Graphics g) {
		if (Statics.DEBUG_TILE_ON) {
			int _x = map.getPaintX(getTileX(), getTileY()) + map.getMapOffX();
			int _y = map.getPaintY(getTileX(), getTileY()) + map.getMapOffY();

			g.setColor(0x88ff8888);
			map.floorManager.drawBlock(g, 0, 0, _x, _y);

			g.setColor(0xffffff);
		}

		if (Statics.DEBUG_ON) {
			if (myCustomer != null) {
				g.drawLine(x, y, myCustomer.x, myCustomer.y);
			}
			mm.font.setSize(20);
			mm.font.drawBorderedString(g,

			staffBean.getSpeed() + "/" + staffBean.getCook() + "/" + staffBean.getCharm() + "[" + (int) staffBean.getEnergy() + "/"
							+ staffBean.getEnergyLimit() + "]", x, y - 120, 3, 0, 0xff00);

			// Only promoter states index STATE_STR; any other state is printed as a number.
			if (state - STATE_PROMOTER_BASE >= 0) {
				mm.font.drawBorderedString(g, "状态：" + STATE_STR[state - STATE_PROMOTER_BASE] + " action=" + body.currActionId + " inservice="
						+ inService + " 职位=" + staffBean.getWorkTypeOnShow(), x, y - 100, 3, 0xff0000, 0xffff00);
			} else {
				mm.font.drawBorderedString(g, "state=" + state + " action=" + body.currActionId + " inservice=" + inService + " 有顾客="
						+ (myCustomer != null), x, y - 100, 3, 0xff0000, 0xffff00);
			}

			mm.font.drawBorderedString(g, "interrupt=" + interrupted, x, y - 80, 3, 0, 0xff00);
		}

	}
}
