/*
 * Drives a promoter staff member who wanders outside the shop, pitches to nearby passing customers
 * and may push them into entering. Each step() in state 0 calls randomMove(), which first tries a
 * QTE, then either goes to the staff room when out of energy, rolls a skill, or searches for a
 * customer. A found customer is handed a callback; when the promoter's path ends, sendPromote()
 * plays the pitch and finishPromote() settles the customer and walks away. finishService() then
 * clears the customer and rolls for a QTE again, so each promotion can end in a QTE. drawBubbles()
 * paints the low-energy or handled-by-visitor bubbles, and the visiting branch can set handled.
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
	 * STATE_RANDOM_WALK has the same value as this base, so a state of 3000 cannot be told apart
	 * from either name.
	 */
	public static final int STATE_PROMOTER_BASE = 3000;

	public static final int STATE_GOTO_STAFFROOM = STATE_PROMOTER_BASE + 3;

	public static final int	STATE_QTE_DAI	= STATE_PROMOTER_BASE + 4;
	public static final int	STATE_QTE_GIFT	= STATE_PROMOTER_BASE + 5;
	public static final int	STATE_QTE_DRESS	= STATE_PROMOTER_BASE + 6;

	public static final int STATE_SEND_MENU = STATE_PROMOTER_BASE + 2;

	public static final int STATE_RANDOM_WALK = 3000;

	/**
	 * Customer currently being promoted; set by findCustomerToPromote and cleared by
	 * finishPromote, finishService and clearWorkingState.
	 */
	public Customer myCustomer;

	/**
	 * Cooldown stamp for the must-enter skill in UserBean.getCurrTimeMM() units; randomMove also
	 * refreshes it when another skill is tried, which restarts the same cooldown.
	 */
	private long lastMustEnterTime;

	public Promoter(MGC2MapManager mm, Map map, StaffBean staffBean) {
		super(mm, map, staffBean);
		type = 104;
		init();
	}

	/**
	 * Resets all work state, then drops the promoter on a random tile outside the shop with no
	 * pending path.
	 */
	public void startWorkflow() {
		clearWorkingState();

		int[] offTile = map.getRandomTileOutsideShop();
		setTile(offTile[0], offTile[1]);
		clearPath();
	}

	public void clearWorkingState() {
		setState(0);
		setActionIdModifiedByDirect(0);

		// Dropping the finish callback stops a pending finishPromote from the pitch animation
		// firing after the reset.
		body.setFinishCallback(null);

		myCustomer = null;

		inService = false;
	}

	/**
	 * Indexed by state - 3000 in drawDebug, so STATE_GOTO_STAFFROOM (3003) shows the fourth label
	 * and STATE_SEND_MENU (3002) the third.
	 */
	public static final String[] STATE_STR = {"待机", "走向顾客", "推广", "去休息室", "QTE(发呆)", "QTE(要礼物)", "QTE(要衣服)", "", "", "", ""};

	@Override
	public boolean step() {
		// A true result from the base step or being caught halts all promoter logic for this tick.
		boolean block = super.step();

		if (block || beCatched) {
			return true;
		}

		switch (state) {
			case 0:
				// 无工作状态
				if (body.currActionId == getActionByDir(70)) {
					if (body.isEnd()) {
						setActionIdModifiedByDirect(10);
					}
				} else {
					randomMove();
				}

				if (staffBean.getEnergy() < 0) {
					// With negative energy the effect action 0 is replayed on every 90th main-loop
					// tick, not every tick.
					if (Global.MAIN_LOOP % 90 == 0) {
						effect.playAction(0, 1);
					}
				}
				break;
			case STATE_SEND_MENU:
				if (body.currActionId == getActionByDir(12)) {
					if (body.isEnd()) {
						// The pitch (action 12) has ended, so the promotion is settled here;
						// sendPromote also registers finishPromote as the body's finish callback.
						finishPromote();
					}
				}
				break;
		}
		return false;
	}

	/**
	 * Chooses the idle pose from energy: 0 or less gives action 42, below 10 a sigh at most once
	 * per 900-tick countdown, otherwise action 0.
	 */
	@Override
	public void animAfterAction() {
		if (staffBean.getEnergy() <= 0) {
			setActionIdModifiedByDirect(42, -1);
		} else if (staffBean.getEnergy() < 10) {
			if (sighCountdown <= 0) {
				setActionIdModifiedByDirect(44, 1);
				// sounds
				if (direct == 0) {
					effect.playAction(3, 1);
				} else if (direct == 3) {
					effect.playAction(17, 1);
				}
				sighCountdown = 15 * 60;
			} else {
				setActionIdModifiedByDirect(0);
			}
		} else {
			setActionIdModifiedByDirect(0);
		}
	}

	/**
	 * With no customer this only resets the promoter, plays action 10, walks away and finishes
	 * service, which the code-1 callback relies on.
	 */
	public void finishPromote() {
		if (myCustomer!=null) {
			// The customer is bound to this promoter before the mustEnter check, whether or not it
			// enters.
			myCustomer.setMyPromoter(this);

			if (couldUseSkillMustEnter()) {
				lastMustEnterTime = UserBean.getCurrTimeMM();
				myCustomer.mustEnter = true;
			}

			// mustEnter may already be true from an earlier skill, so the enter reaction can play
			// even when the skill roll fails.
			if (myCustomer.mustEnter) {
				Animation anim = Animation.newObject(Sys.spriteRoot + "Effects", 6, myCustomer.x, myCustomer.y);
				MGC2MapManager.addAnimationNormal(anim);
				myCustomer.setActionIdModifiedByDirect(40, 1);

				// The emotion lasts as long as the customer's action-40 animation.
				int time = myCustomer.body.getActionTime();
				myCustomer.setEmo(time, 6);
				myCustomer.setEmoBubble(6);
			} else {
				myCustomer.continueWalking();
			}
			myCustomer = null;
		}

		setState(0);
		setActionIdModifiedByDirect(10);

		walkAway();
		finishService();
	}

	/**
	 * True only with gift skill 3, more than 20 * 1000 time units since lastMustEnterTime, and a
	 * passing Tool.getProb(1, 5) roll; the roll is made only when both earlier checks pass.
	 */
	public boolean couldUseSkillMustEnter() {
		if (staffBean.getGiftSkill() == 3 && lastMustEnterTime + 20 * 1000 < UserBean.getCurrTimeMM() && Tool.getProb(1, 5)) {
			return true;
		}
		return false;
	}

	public void skillSummonSisters() {

		// Below 200 in attribute 2 the skill cannot fire at all and the promoter just idles.
		if (staffBean.getAttr(2) < 200) {
			animAfterAction();
			return;
		}

		// 是否在特定区域
		boolean couldSummon = false;
		boolean leftWay = false;
		// The summon spots are row 21 for x 3..21 (leftWay) or column 21 for y 3..21; tile (21,21)
		// matches the first test, so it counts as leftWay.
		if (tileX > 2 && tileX <= 21 && tileY == 21) {
			couldSummon = true;
			leftWay = true;
		} else if (tileX == 21 && tileY > 2 && tileY <= 21) {
			couldSummon = true;
			leftWay = false;
		}

		// 是否成功
		int v = staffBean.getAttr(2);
		// Float division then truncation, e.g. attrs 0,1,2 = 160,100,290 give 90/18 + 550/110 = 5
		// + 5 = 10, so the roll is getProb(30, 100).
		int summonAttr = (int) ((v - 200) / 18F
				+ (staffBean.getAttr(1) + staffBean.getAttr(2) + staffBean.getAttr(0)) / 110F);
		if (couldSummon && Tool.getProb((20 + summonAttr), 100)) {
			map.user.customerCreator.refreshRandomCusomter(leftWay, tileX, tileY);
			setActionIdModifiedByDirect(110, 1, true);
			// The promoter returns to its idle pose only when the summon animation (action 110)
			// ends.
			body.setFinishCallback(new PlayerCallback() {
				public void callback() {
					animAfterAction();
				}
			});
		} else {
			animAfterAction();
		}
	}

	/**
	 * Unlike skillSummonSisters this has no attribute floor and no roll: any promoter on a summon
	 * spot summons.
	 */
	public void skillSummonSP() {
		// 是否在特定区域
		boolean couldSummon = false;
		boolean leftWay = false;
		if (tileX > 2 && tileX <= 21 && tileY == 21) {
			couldSummon = true;
			leftWay = true;
		} else if (tileX == 21 && tileY > 2 && tileY <= 21) {
			couldSummon = true;
			leftWay = false;
		}

		int v = staffBean.getAttr(2);
		int summonAttr = (int) ((v - 200) / 18F
				+ (staffBean.getAttr(1) + staffBean.getAttr(2) + staffBean.getAttr(0)) / 110F);
		if (couldSummon) {
			setActionIdModifiedByDirect(110, 1, true);
			int actionDelay = body.getActionTime();
			// The action delay and the event both use the action-110 duration, so the special
			// customer appears when the animation ends.
			setActionDelay(actionDelay);
			final boolean summonLeftWay = leftWay;
			DelayEvent e = new DelayEvent(actionDelay, 6) {
				@Override
				public void doAction() {
					map.user.customerCreator.skillSpCustomer(summonLeftWay, tileX, tileY);
					animAfterAction();
				}
			};
			map.user.addEvent(e, true);
		} else {
			animAfterAction();
		}
	}

	/**
	 * 走向外部
	 */
	public void walkAway() {
		// Picks a tile in a straight line up to 5 tiles away and walks there only if it lies on
		// the left-down or right-down way; otherwise the promoter idles in place.
		int[] to = map.getRandomStraightTile(getTileX(), getTileY(), 5);
		if (map.inLeftDownWay(to[0], to[1]) || map.inRightDownWay(to[0], to[1])) {
			setActionIdModifiedByDirect(2);
			findPath(getTileX(), getTileY(), to[0], to[1]);
		} else {
			animAfterAction();
		}
	}

	@Override
	public void randomMove() {

		// A started QTE takes over this turn; nothing else is tried.
		boolean triggered = triggerQTE();
		if (triggered) {
			return;
		}

		// 能力耗尽
		if (staffBean.getEnergy() < 1) {
			if (mm.user.couldGoToStaffRoom()) {
				boolean couldGo = gotoStaffRoom();
				if (couldGo) {
					setState(STATE_GOTO_STAFFROOM);
				}
			} else {
				animAfterAction();
			}
		} else {
			// A coin flip splits each turn between trying a skill and searching for a customer.
			if (Tool.getRandomBoolean()) {
				// 使用技能
				if (Tool.getProb(1, 5)) {
					skillSummonSisters();
					lastMustEnterTime = UserBean.getCurrTimeMM();
				} else if (staffBean.couldTriggerSkill(13)) {
					lastMustEnterTime = UserBean.getCurrTimeMM();
					mm.client.checkSkill(map.user, this, null, 13, x, y);
				} else if (staffBean.couldTriggerSkill(11)) {
					lastMustEnterTime = UserBean.getCurrTimeMM();
					mm.client.checkSkill(map.user, this, null, 11, x, y);
				} else {
					// 发呆一会
					setActionDelay(1 * 30 * 3);
					animAfterAction();
				}
			} else {
				// 去寻找顾客
				// 找不到则直接走开
				boolean find = findCustomerToPromote();
				if (!find) {
					// Same outcome as walkAway: wander along a way tile, or idle when the chosen
					// tile is off the ways.
					int[] to = map.getRandomStraightTile(getTileX(), getTileY(), 5);
					if (map.inLeftDownWay(to[0], to[1]) || map.inRightDownWay(to[0], to[1])) {
						setActionIdModifiedByDirect(2);
						findPath(getTileX(), getTileY(), to[0], to[1]);
					} else {
						animAfterAction();
					}
				}
			}
		}
	}

	/**
	 * Plays action 122 and, for its duration, blocks the promoter; the delayed event then resets
	 * state and finishes service, which can chain into a QTE.
	 */
	public void skillAllIn() {
		setActionIdModifiedByDirect(122, 1, true);
		int actionDelay = body.getActionTime();
		setActionDelay(actionDelay);
		DelayEvent e = new DelayEvent(actionDelay, 6) {
			@Override
			public void doAction() {
				setState(0);
				animAfterAction();
				finishService();
			}
		};
		map.user.addEvent(e, true);

		Animation anim = Animation.newObject(Sys.spriteRoot + "Effects", 54, x, y - height);
		MGC2MapManager.addAnimationNormal(anim);

		// 接管所有顾客
		for (int i = 0; i < map.spriteManager.customerList.size(); i++) {
			Customer c = map.spriteManager.customerList.get(i);

			if (!c.mustEnter && !c.enteredCafe()) {
				c.mustEnter = true;

				Animation anim2 = Animation.newObject(Sys.spriteRoot + "Effects", 6, c.x, c.y);
				MGC2MapManager.addAnimationNormal(anim2);
				c.setActionIdModifiedByDirect(40, 1);

				int time = c.body.getActionTime();
				c.setEmo(time, 6);
				c.setEmoBubble(6);
			}
		}
	}

	/**
	 * Tries the daze, gift and dress QTEs in that order, each skipped during party time; a later
	 * probability is only checked when the earlier one fails, and at most one QTE starts.
	 */
	public boolean triggerQTE() {
		boolean popFlag = true;
		if (!mm.isPartyTime() && getFaDaiProb()) {
			inService = true;
			QTEClicked = false;
			bubbleType = 101;
			// 10 * 30 = 300 ticks; the same count sets the action delay and the expiry event, so
			// the promoter stays in action 16 for the whole window.
			QTECountDownLimit = 10 * 30;
			QTECountDown = QTECountDownLimit;
			setState(STATE_QTE_DAI);
			setActionDelay(QTECountDown);
			setActionIdModifiedByDirect(16, -1);

			DelayEvent qteEvent = new DelayEvent(QTECountDown, 6) {

				@Override
				public void doAction() {
					// On expiry the QTE is dropped and the promoter goes straight back to
					// randomMove, which may start another QTE.
					inService = false;
					animAfterAction();
					setState(0);
					randomMove();
				}
			};
			map.user.addEvent(qteEvent, false);
		} else if (!mm.isPartyTime() && getAskForGiftProb()) {
			inService = true;
			QTEClicked = false;
			bubbleType = 102;
			QTECountDownLimit = 10 * 30;
			QTECountDown = QTECountDownLimit;
			setState(STATE_QTE_GIFT);
			setActionDelay(QTECountDown);
			setActionIdModifiedByDirect(16, -1);

			DelayEvent qteEvent = new DelayEvent(QTECountDown, 6) {

				@Override
				public void doAction() {
					inService = false;
					animAfterAction();
					setState(0);
					randomMove();
				}
			};
			map.user.addEvent(qteEvent, false);
		} else if (!mm.isPartyTime() && getAskForDressProb()) {
			inService = true;
			QTEClicked = false;
			bubbleType = 103;
			QTECountDownLimit = 10 * 30;
			QTECountDown = QTECountDownLimit;
			setState(STATE_QTE_DRESS);
			setActionDelay(QTECountDown);
			setActionIdModifiedByDirect(16, -1);

			DelayEvent qteEvent = new DelayEvent(QTECountDown, 6) {

				@Override
				public void doAction() {
					inService = false;
					animAfterAction();
					setState(0);
					randomMove();
				}
			};
			map.user.addEvent(qteEvent, false);
		} else {
			popFlag = false;
		}
		return popFlag;
	}

	/**
	 * Takes the first customer in list order that can be promoted, stands on a down way and lies
	 * within 2 tiles on both axes; e.g. from (10,21) a customer at (12,20) qualifies, one at
	 * (13,21) does not.
	 */
	private boolean findCustomerToPromote() {
		if (!inService) {
			Customer customer = null;
			int searchTile = 2;
			ArrayList<Customer> customers = map.spriteManager.customerList;
			for (int i = 0; i < customers.size(); i++) {
				Customer c = customers.get(i);
				if (!c.couldBePromote) {
					continue;
				}

				if (!(map.inLeftDownWay(c.getTileX(), c.getTileY()) || map.inRightDownWay(c.getTileX(), c.getTileY()))) {
					continue;
				}

				if (Math.abs(c.getTileX() - getTileX()) <= searchTile && Math.abs(c.getTileY() - getTileY()) <= searchTile) {
					customer = c;
					break;
				}
			}

			if (customer != null) {
				// Marking service first keeps later searches from picking a second customer while
				// this one is pending.
				doService();
				setMyCustomer(customer);
				// The customer answers asynchronously: code 0 means the pitch starts when this
				// promoter's current path ends; code 1 cancels and finishes with no customer.
				customer.waitForPromoter(this, new Callback() {

					@Override
					public void callback(int code) {
						if (code == 0) {
							setFinishPathCallback(new Callback() {

								@Override
								public void callback(int code) {
									sendPromote();
								}
							});
						} else if (code == 1) {
							myCustomer = null;
							finishPromote();
						}
					}
				});
				// True means a customer was claimed, not that the promotion happened.
				return true;
			}
		}
		return false;
	}

	public void setMyCustomer(Customer c) {
		this.myCustomer = c;
	}

	@Override
	public void finishService() {
		super.finishService();
		myCustomer = null;
		// Every finished service rolls for a QTE at once.
		triggerQTE();
	}

	private void sendPromote() {
		if (myCustomer != null) {
			if (!mm.visitOthers) {
				// Service is reported only in the player's own shop, not while visiting others.
				mm.client.uploadStaffService(staffBean, 1);
			}

			setState(STATE_SEND_MENU);

			myCustomer.faceTo(this);
			myCustomer.setActionIdModifiedByDirect(38);
			myCustomer.body.playAction();

			faceTo(myCustomer);
			setActionIdModifiedByDirect(12, 1, true);
			body.setFinishCallback(new PlayerCallback() {
				public void callback() {
					finishPromote();
				}
			});
			// Skill 12 is checked with the customer as target, alongside the pitch animation.
			if (staffBean.couldTriggerSkill(12)) {
				mm.client.checkSkill(map.user, this, myCustomer, 12, x, y);
			}
		} else {
			finishService();
		}

	}

	@Override
	public void draw(Graphics g) {
		// At 10 energy or less the handle bubble is switched to action 29 only on the first such
		// draw, because lastCheckLowEnergy is set after drawing and is not cleared here.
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
	}

	@Override
	public void drawBubbles(Graphics g) {
		super.drawBubbles(g);
		// An expired QTE countdown clears the QTE bubble before the other bubbles are decided.
		if (QTECountDown <= 0) {
			showBubble = false;
			bubbleType = -1;
		}

		// No bubble is drawn while a QTE runs, outside the running state, or on the way to the
		// staff room.
		if (!mm.isRunningState() || QTECountDown > 0 || state == STATE_GOTO_STAFFROOM) {
			return;
		}

		if (!mm.visitOthers) {
			if (MGC2MapManager.viewMode == 2) {
				g.setAlpha(0.2f);
			} else {
				g.setAlpha(alpha);
			}

			if (handled && avatar != null) {
				float dy = 7F;
				float scale = getWorldScale();
				// The bubble frame is chosen by the viewing user's gender (gender + 2).
				bubble.getAction(2).getFrame(mm.user.getGender() + 2).paintFrame(g, x, y - height - bubbleHeight - dy, 0, true, scale, scale);

				if (avatar.getImage() != null) {
					g.drawImage(avatar.getImage(), x, y - height - bubbleHeight - dy, 77f * scale, 77f * scale, 3);
				} else if (avatar.loadingAvatar()) {
					// The loading frame's angle advances by 45 every 15 main-loop ticks.
					bubble.getAction(3).getFrame(0).paintFrame(g, x, y - height - bubbleHeight - dy, (Global.MAIN_LOOP_N / 15L * 45L), true, scale, scale);
				}

				bubble.getAction(1).getFrame(2).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
				showBubble = true;
				bubbleType = 110;

				if (Statics.DEBUG_ON) {
					mm.font.setSize(20);
					mm.font.drawBorderedString(g, "" + avatar.getUserId(), x, y - height - bubbleHeight - 60, 3, 0x000000, 0xFFFF00);
				}
			} else if (staffBean.getEnergy() <= 10) {
				showBubble = true;
				bubbleType = 1;
				float scale = getWorldScale();
				float screenScaleX = 1;
				float screenScaleY = 1;

				if (!handleBubble.isEnd()) {
					handleBubble.setScale(scale);
					handleBubble.paint(g, x, y - height - bubbleHeight);
					// The icon below is drawn with the bubble's current module scale so it grows
					// and shrinks with the bubble.
					screenScaleX = handleBubble.getCurrFrame().moduleScaleX[0];
					screenScaleY = handleBubble.getCurrFrame().moduleScaleY[0];
					handleBubble.playAction();
				} else {
					// Once the bubble animation ends, its last frame is held.
					handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
				}

				bubble.getAction(0).getFrame(1).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale * screenScaleX, scale * screenScaleY);
			}

			// Alpha is restored in case viewMode 2 lowered it to 0.2.
			g.setAlpha(alpha);
		} else {
			// Visitors see these bubbles only in a followed shop or a shop of their own family.
			if (mm.visit.isMyFollow() || mm.visit.isInFamily(mm.user.getFamilyId())) {
				if (handled) {
					showBubble = true;
					bubbleType = 110;
					float dy = 5F;
					float scale = getWorldScale();
					bubble.getAction(2).getFrame(mm.user.getGender() + 2).paintFrame(g, x, y - height - bubbleHeight - dy, 0, true, scale, scale);

					if (mm.user.getAvatar(0).getImage() != null) {
						g.drawImage(mm.user.getAvatar(0).getImage(), x, y - height - bubbleHeight - dy, 77f * scale, 77f * scale, 3);
					} else if (mm.user.getAvatar(0).loadingAvatar()) {
						bubble.getAction(3).getFrame(0).paintFrame(g, x, y - height - bubbleHeight - dy, (Global.MAIN_LOOP_N / 15L * 45L), true, scale, scale);
					}

					bubble.getAction(1).getFrame(2).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
				} else {
					if (mm.visit.couldHandleStaff()) {
						showBubble = true;
						bubbleType = 110;
						float scale = getWorldScale();
						float screenScaleX = 1;
						float screenScaleY = 1;
						if (handleBubble != null) {
							if (!handleBubble.isEnd()) {
								handleBubble.setScale(scale);
								handleBubble.paint(g, x, y - height - bubbleHeight);
								screenScaleX = handleBubble.getCurrFrame().moduleScaleX[0];
								screenScaleY = handleBubble.getCurrFrame().moduleScaleY[0];
								handleBubble.playAction();
								// Completing the action-28 handle animation marks the promoter
								// handled and reports it to the visit, so this happens once per
								// animation.
								if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
									handled = true;
									mm.visit.fuckStaff();
								}
							} else {
								handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
							}
							if (handleBubble.currActionId == 29) {
								bubble.getAction(0).getFrame(4).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale * screenScaleX, scale * screenScaleY);
							}
						} else {
							// Without a handle bubble the promoter counts as handled right away.
							handled = true;
						}
					}
				}
			}
		}
	}

	private void drawDebug(Graphics g) {
		if (Statics.DEBUG_TILE_ON) {
			int tilePosX = map.getPaintX(getTileX(), getTileY()) + map.getMapOffX();
			int tilePosY = map.getPaintY(getTileX(), getTileY()) + map.getMapOffY();

			g.setColor(0x88FF8888);
			map.floorManager.drawBlock(g, 0, 0, tilePosX, tilePosY);

			g.setColor(0xFFFFFF);
		}

		if (Statics.DEBUG_ON) {
			if (myCustomer != null) {
				g.drawLine(x, y, myCustomer.x, myCustomer.y);
			}

			mm.font.setSize(20);
			mm.font.drawBorderedString(g, staffBean.getSpeed() + "/" + staffBean.getCook() + "/" + staffBean.getCharm() + "[" + (int) staffBean.getEnergy() + "/" + staffBean.getEnergyLimit() + "]", x, y - 120, 3, 0x0000, 0x00FF00);
			// States below 3000, including the idle state 0, fall back to the raw number since
			// STATE_STR has no entry for them.
			if (state - 3000 >= 0) {
				mm.font.drawBorderedString(g, "状态：" + STATE_STR[state - 3000] + " action=" + body.currActionId + " inservice=" + inService + " 职位=" + staffBean.getWorkTypeOnShow(), x, y - 100, 3, 0xff0000, 0xFFFF00);
			} else {
				mm.font.drawBorderedString(g, "state=" + state + " action=" + body.currActionId + " inservice=" + inService + " 有顾客=" + (myCustomer != null), x, y - 100, 3, 0xff0000, 0xFFFF00);
			}
			mm.font.drawBorderedString(g, "interrupt=" + interrupted, x, y - 80, 3, 0x0000, 0x00FF00);
		}
	}

}
