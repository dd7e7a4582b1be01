/*
 * Drives a restaurant waiter on the map as a per-frame state machine. Its state codes start at
 * 2000, above the base staff states. A service is set up by filling myCustomer, myTable or
 * myDishContainer and entering a state. step then either waits out a timeout or runs the matching
 * action, and that action schedules a DelayEvent on map.user. When the event fires it restores
 * STATE_STAND_BY and calls finishService, which may start a QTE. When idle, randomMove wanders,
 * sends borrowed or tired staff off the map or to the staff room, or triggers a QTE. draw and
 * drawBubbles render the carried dish by facing direction and the status bubbles.
 */
package com.brivavan.restaurant.map.obj.person;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffGrads;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.effect.Animation;
import com.brivavan.restaurant.effect.RewardAnim;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.business.Business;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.map.obj.furniture.Table;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.StorageDishBean;

public class Waiter extends Staff {

	public static final int STATE_WAITER_BASE = 2000;

	/**
	 * The codes are offsets from STATE_WAITER_BASE. STATE_STR is indexed by state minus that base,
	 * so entry 2 labels STATE_GOTO_TABLE_TO_CLEAR even though it is declared after
	 * STATE_CLEAR_TABLE.
	 */
	public static final int STATE_GET_DISH = STATE_WAITER_BASE;
	public static final int STATE_SEND_DISH = STATE_WAITER_BASE + 1;
	public static final int STATE_CLEAR_TABLE = STATE_WAITER_BASE + 3;
	public static final int STATE_GOTO_TABLE_TO_CLEAR = STATE_WAITER_BASE + 2;

	public static final int STATE_GOTO_TABLE_TO_LOWER_ANGER = STATE_WAITER_BASE + 4;

	public static final int STATE_GOTO_TABLE_TO_SPEEDUP_EATING = STATE_WAITER_BASE + 5;

	public static final int STATE_NO_ENERGY = STATE_WAITER_BASE + 6;

	public static final int STATE_SEND_MENU = STATE_WAITER_BASE + 7;

	public static final int STATE_STAND_WAIT = STATE_WAITER_BASE + 8;

	public static final int STATE_ANSWER_MENU = STATE_WAITER_BASE + 9;

	public static final int STATE_GOTO_STAFFROOM = STATE_WAITER_BASE + 10;
	
	public static final int STATE_QTE_DAI = STATE_WAITER_BASE + 11;
	public static final int STATE_QTE_GIFT = STATE_WAITER_BASE + 12;
	public static final int STATE_QTE_DRESS = STATE_WAITER_BASE + 13;
	

	/**
	 * Debug labels read by drawDebug at index state - STATE_WAITER_BASE. The trailing empty
	 * strings pad the array past the last defined state.
	 */
	public static final String[] STATE_STR = { "取菜", "送菜", "清盘途中", "清盘", "降低怒气", "催促吃饭", "体力不足", "送菜单", "等待点单", "点单应答", "去休息室","QTE(发呆)","QTE(要礼物)","QTE(要衣服)","","","","","","" };

	/**
	 * The three limits are frame counts compared against stateLastFrame in step. At the 33 ms per
	 * frame that getClearTableTimeFrame assumes, 300 frames is about 10 s and 1800 frames is about
	 * 59 s.
	 */
	private static int MAX_CLEAR_TABLE_TIME = 300;

	private static int MAX_LOWER_ANGER_TIME = 300;

	private static int MAX_GET_DISH_TIME = 1800;

	public DishContainer myDishContainer;
	public Customer myCustomer;
	public Table myTable;
	public StorageDishBean storageDishBean;
	/**
	 * stateLastFrame counts step calls since the last setState and drives the per-state timeouts.
	 */
	private int lastState, stateLastFrame;
	/**
	 * Set with the carried dish and passed on to the table's setStorageDishBean when the dish is
	 * served.
	 */
	private boolean shinningDish;
	/**
	 * Time in ms of the last successful couldRun; it spaces running bursts at least 20 s apart.
	 */
	private long lastRunTime;

	public Waiter(MGC2MapManager mm, Map map, StaffBean sb) {
		super(mm, map, sb);
		this.type = TYPE_WAITER;
		init();
	}

	/**
	 * Places the waiter on a random shop tile that has a path to the door, or failing that to the
	 * tile above the door. If the first tile is impassable (success becomes true) or no path is
	 * found from it, up to shopTileXSum * shopTileYSum candidates from getNextTileInShop are
	 * tried. The first one with a path becomes the waiter's tile. If none works, the waiter stays
	 * where it is and a message is printed.
	 */
	public void startWorkflow() {
		clearWorkingState();
		clearPath();
		int pos[] = map.getRandomTileInShop(false);
		setTile(pos[0], pos[1]);
		int shopTileSum = map.shopTileXSum * map.shopTileYSum;
		int tmp[] = new int[2];
		tmp[0] = getTileX();
		tmp[1] = getTileY();
		boolean success = false;
		int[][] p = null;
		if (map.passable(tmp[0], tmp[1])) {
			p = getPath(tmp[0], tmp[1], map.doorTileX, map.doorTileY, true);
			if (p == null) {
				p = getPath(tmp[0], tmp[1], map.doorTileX, map.doorTileY - 1, true);
			}
		} else success = true;
		if (success || p == null) {
			for (int i = 0; i < shopTileSum; i++) {
				int next[] = map.getNextTileInShop(tmp);
				if (map.passable(next[0], next[1])) {
					p = getPath(next[0], next[1], map.doorTileX, map.doorTileY, true);
					if (p == null) {
						p = getPath(next[0], next[1], map.doorTileX, map.doorTileY - 1, true);
						if (p != null) {
							setTile(next[0], next[1]);
							break;
						}
					} else {
						setTile(next[0], next[1]);
						break;
					}
				}
			}
			if (p == null) System.out.println("服务员无法找到可用位置！");
		}
	}

	/**
	 * Drops every service reference and the body's finish callback so no earlier service can act
	 * on this waiter afterwards.
	 */
	public void clearWorkingState() {
		this.setState(STATE_STAND_BY);
		this.setActionIdModifiedByDirect(ANIM_STAND_BY);
		this.body.setFinishCallback(null);
		this.myCustomer = null;
		this.myTable = null;
		this.storageDishBean = null;
		this.myDishContainer = null;
		inService = false;
	}

	@Override
	public void setState(int state) {
		// Recording the previous state and resetting the frame counter here means every state
		// change, including re-entering the same state, restarts the timeouts checked in step.
		lastState = this.state;
		stateLastFrame = 0;
		super.setState(state);
	}

	@Override
	public boolean step() {
		// Incremented before super.step, so frames on which the base class handles the step still
		// count toward the timeouts.
		stateLastFrame++;
		if (super.step()) return true;
		if (beCatched) return true;
		switch (state) {
		case STATE_STAND_BY: {
			// While one of these two stand-by actions is playing, the waiter waits for it to end
			// before choosing the next idle animation; otherwise it picks a new idle move.
			if ((body.currActionId == getActionByDir(70) || body.currActionId == getActionByDir(60))) {
				if (body.isEnd() == true) {
					animAfterAction();
				}
			} else {
				this.randomMove();
			}
			// With negative energy, the effect is replayed once every 90 main-loop frames rather
			// than every frame.
			if (this.staffBean.getEnergy() < 0 && Global.MAIN_LOOP % 90 == 0) {
				this.effect.playAction(0, 1);
			}
			break;
		}
		case STATE_GET_DISH: {
			// Abandons dish pickup if it has lasted longer than MAX_GET_DISH_TIME frames, for
			// example when sendDish found no path and left the state unchanged.
			if (stateLastFrame > MAX_GET_DISH_TIME) {
				this.stopService();
				this.animAfterAction();
				this.setState(STATE_STAND_BY);
				break;
			}

			// Each pickup animation outcome is handled once its action ends: the first continues
			// to sendDish, the second returns the order and ends the service.
			if (body.currActionId == getActionByDir(80)) {
				if (body.isEnd() == true) {
					sendDish();
				}
			} else if (body.currActionId == getActionByDir(34)) {
				if (body.isEnd() == true) {
					this.setState(STATE_STAND_BY);
					giveBackOrder();
					this.stopService();
					animAfterAction();
				}
			}
			break;
		}
		case STATE_GOTO_TABLE_TO_CLEAR: {
			clearTable();
			break;
		}
		case STATE_CLEAR_TABLE: {
			if (stateLastFrame > MAX_CLEAR_TABLE_TIME) {
				this.stopService();
				this.setTableToClear(null);
				this.animAfterAction();
				this.setState(STATE_STAND_BY);
			}
			break;
		}
		case STATE_GOTO_TABLE_TO_LOWER_ANGER: {
			// This timeout only matters while the waiter is still walking, because
			// lowerCustomerAnger leaves this state as soon as it runs.
			if (stateLastFrame > MAX_LOWER_ANGER_TIME) {
				this.stopService();
				this.animAfterAction();
				this.setState(STATE_STAND_BY);
			} else {
				lowerCustomerAnger();
			}
			break;
		}
		case STATE_GOTO_TABLE_TO_SPEEDUP_EATING: {
			speedUpEating();
			break;
		}
		case STATE_SEND_DISH: {
			serveDish();
			break;
		}
		case STATE_SEND_MENU: {
			sendMenu();
			break;
		}
		case STATE_ANSWER_MENU: {
			// Order taking and waiting end as soon as the customer is gone or hidden, so the
			// waiter is not held by a customer who left.
			if (this.myCustomer == null || this.myCustomer.isVisible() == false) this.finishService();
			break;
		}
		case STATE_STAND_WAIT: {
			if (this.myCustomer == null || this.myCustomer.isVisible() == false) this.finishService();
			break;
		}
		case STATE_GOTO_STAFFROOM: {
			break;
		}
		}
		return false;
	}

	/**
	 * Turns to face the customer along the axis with the larger tile difference. For example,
	 * waiter (5,3) and customer (2,4) give minusX 3 and minusY -1. Since |3| > |1| and minusX > 0,
	 * the direction is 1. When the differences are equal, the Y branch is used.
	 */
	public void answerOrder(Customer customer) {
		this.cancelActionDelay();
		this.setState(STATE_ANSWER_MENU);
		this.setActionIdModifiedByDirect(ANIM_ANSWER);
		this.setMyCustomer(customer);
		int tileX = this.getTileX();
		int tileY = this.getTileY();
		int tmpTileX = customer.getTileX();
		int tmpTileY = customer.getTileY();
		int minusX = tileX - tmpTileX;
		int minusY = tileY - tmpTileY;
		if (Math.abs(minusX) > Math.abs(minusY)) {
			if (minusX < 0) {
				this.setDirection(3);
			} else {
				this.setDirection(1);
			}
		} else {
			if (minusY < 0) {
				this.setDirection(0);
			} else {
				this.setDirection(2);
			}
		}
	}

	/**
	 * Requires a customer with patience left. It seats the customer in the waiting-for-food state,
	 * places the order and refills patience. The order animation is then played.
	 */
	private void sendMenu() {
		if (this.myCustomer != null && this.myCustomer.patient > 0) {
			if (!mm.visitOthers) mm.client.uploadStaffService(this.staffBean, 0);
			myCustomer.setActionIdModifiedByDirect(ANIM_SITDOWN);
			myCustomer.setState(Customer.STATE_WAITING_FOOD);
			myCustomer.orderDish();
			myCustomer.setPatient(myCustomer.maxPatient);
			faceTo(myCustomer.myTable);
			this.setActionIdModifiedByDirect(ANIM_ORDER_DISH);
			// Read right after the order animation is set, so sec is that animation's length and
			// the get-dish event fires when it ends.
			int sec = this.body.getActionTime();
			this.setState(STATE_STAND_WAIT);
			// Fires after 15 frames to start the customer's order emotion; it checks myCustomer
			// because the service may already have been cleared.
			DelayEvent emoEvent = new DelayEvent(5 * 3, 5) {
				public void doAction() {
					if (myCustomer != null) {
						myCustomer.orderDishStep = 90;
						myCustomer.emo.playAction(1, 1);
					}
				}
			};
			map.user.addEvent(emoEvent, true);
			DelayEvent getDishEvent = new DelayEvent(sec, 5) {
				public void doAction() {
					if (myCustomer == null) {
						setState(STATE_STAND_BY);
						animAfterAction();
						stopService();
						return;
					}
					// A customer without a dish container gets a get-dish order with no waiter
					// attached, and this waiter is freed. Otherwise this waiter is named in the
					// order and keeps the service.
					if (myCustomer.myContainer == null) {
						map.user.businessManager.sendGetDishOrder(myCustomer, null);
						setState(STATE_STAND_BY);
						animAfterAction();
						finishService();
						return;
					}
					map.user.businessManager.sendGetDishOrder(myCustomer, Waiter.this);
					animAfterAction();
				}
			};
			map.user.addEvent(getDishEvent, true);
		} else {
			myCustomer = null;
			stopService();
		}
	}

	@Override
	public void animAfterAction() {
		if(this.cleared) return;
		if(this.body==null || this.effect==null) return;
		if (this.staffBean.getEnergy() <= 0) {
			this.setActionIdModifiedByDirect(ANIM_STAND_BY_TIRED, -1);
		} else if (this.staffBean.getEnergy() < 10) {
			if (sighCountdown <= 0) {
				this.setActionIdModifiedByDirect(ANIM_TIRED_START, 1);
				this.effect.playAction(3, 1);
				sighCountdown = 900;
			} else this.setActionIdModifiedByDirect(ANIM_STAND_BY);
		} else {
			this.setActionIdModifiedByDirect(ANIM_STAND_BY);
		}
	}

	@Override
	public void callInPath() {
		// Checked while walking to a table to clear it. The trip is cancelled if the table was
		// released or its dish countdown restarted, meaning someone is eating there again.
		super.callInPath();
		if (this.state == STATE_GOTO_TABLE_TO_CLEAR) {
			if (myTable == null || myTable.dishCountDown > 0) {
				clearPath();
				stopService();
				setTableToClear(null);
				setState(STATE_STAND_BY);
			}
		}
	}

	/**
	 * 降低顾客怒气
	 */
	public void lowerCustomerAnger() {
		// Without a customer there is nothing to calm, so the service ends at once.
		if (myCustomer == null) {
			this.setState(STATE_STAND_BY);
			this.animAfterAction();
			this.stopService();
			return;
		}
		int length = getLowerAngerTime();
		// Switching to STATE_STAND_BY right away keeps step from calling this method again on the
		// next frame. Waiting is then carried by the action delay and the DelayEvent.
		this.setState(STATE_STAND_BY);
		faceTo(myCustomer.myTable);
		this.setActionIdModifiedByDirect(ANIM_MAI_MENG);
		this.setActionDelay(length);
		// Patience is refilled both now and when the event fires, so it is full at the end of the
		// calming animation as well.
		myCustomer.setPatient(myCustomer.maxPatient);
		myCustomer.myTable.showCountDown(length, 2, false);
		DelayEvent e = new DelayEvent(length, 5) {
			public void doAction() {
				if (myCustomer != null) {
					myCustomer.setPatient(myCustomer.maxPatient);
					myCustomer.setActionIdModifiedByDirect(ANIM_SITDOWN);
				}
				setState(STATE_STAND_BY);
				animAfterAction();
				finishService();
			}
		};
		map.user.addEvent(e, true);
		// Clearing business here marks the task as taken before the timed event ends the service.
		business = null;
		Vector2 v2 = StageApplicationAdapter.instance.convertPt2HUD(x, y);
		RewardAnim rewardAnim = RewardAnim.newObject(26, v2.x, v2.y, 1, true);
		rewardAnim.setMode(1);
		rewardAnim.setRotate(true);
		MGC2MapManager.addAnimationHUD(rewardAnim);
	}

	/**
	 * 让顾客快速吃饭
	 */
	private void speedUpEating() {
		if (myCustomer == null) {
			this.setState(STATE_STAND_BY);
			this.animAfterAction();
			this.stopService();
			return;
		}
		// Speeding up requires a dish already on the customer's table, because the animation
		// choice below reads it.
		if (myCustomer.myTable == null || myCustomer.myTable.storageDishBean == null) {
			this.setState(STATE_STAND_BY);
			this.animAfterAction();
			this.stopService();
			return;
		}
		int length = getEatSpeedUpTime();
		myCustomer.setActionDelay(length);
		// Food type 2 and the four listed dish ids get the drinking animation; every other dish
		// gets the eating one.
		if (myCustomer.myTable.storageDishBean.dishBean.getFoodType() == 2 //获取菜品类型
				|| myCustomer.myTable.storageDishBean.dishBean.getId() == 53
				|| myCustomer.myTable.storageDishBean.dishBean.getId() == 64
				|| myCustomer.myTable.storageDishBean.dishBean.getId() == 68
				|| myCustomer.myTable.storageDishBean.dishBean.getId() == 69)
				myCustomer.setActionIdModifiedByDirect(ANIM_CRAZY_DRINKING);
		else myCustomer.setActionIdModifiedByDirect(ANIM_CRAZY_EATING);
		myCustomer.setCrazyEat(true);//被服务员加速
		this.setState(STATE_STAND_BY);
		faceTo(myCustomer.myTable);
		this.setActionIdModifiedByDirect(ANIM_QUICK_EATING);
		// The waiter's action delay equals the customer's, so both animations last the same
		// getEatSpeedUpTime frames.
		this.setActionDelay(length);
		effect.playAction(1, -1);
		myCustomer.myTable.showCountDown(length, 1, false);
		DelayEvent e = new DelayEvent(length, 5) {
			public void doAction() {
				// The end-of-effect steps are skipped when the waiter has been cleared, and any
				// exception they raise is caught and discarded, so the event still completes.
				try {
					if (!cleared) {
						effect.endAction();
						setState(STATE_STAND_BY);
						animAfterAction();
						finishService();
					}
				} catch (Exception ex) {}
			}
		};
		map.user.addEvent(e, true);
		business = null;
		Vector2 v2 = StageApplicationAdapter.instance.convertPt2HUD(x, y);
		RewardAnim rewardAnim = RewardAnim.newObject(26, v2.x, v2.y, 2, true);
		rewardAnim.setMode(1);
		rewardAnim.setRotate(true);
		MGC2MapManager.addAnimationHUD(rewardAnim);
	}

	private void clearTable() {
		// Clearing only proceeds for a live table whose dish countdown has ended; otherwise the
		// table assignment is dropped and the waiter returns to stand-by.
		if (myTable == null || myTable.cleared == true || this.myTable.dishCountDown > 0) {
			this.stopService();
			this.setTableToClear(null);
			this.animAfterAction();
			this.setState(STATE_STAND_BY);
			return;
		}
		this.setState(STATE_CLEAR_TABLE);
		if (!mm.visitOthers) mm.client.uploadStaffService(this.staffBean, 0);
		faceTo(myTable);
		this.setActionIdModifiedByDirect(ANIM_CLEAR_TABLE);
		int length = this.getClearTableTimeFrame();
		this.setActionDelay(length);
		// The table is captured in a final local so the event acts on this table even if myTable
		// is reassigned or nulled before it fires.
		final Table table = myTable;
		table.effect.playAction(7, -1);
		table.showCountDown(length, 0, false);
		map.user.getUserId();
		DelayEvent e = new DelayEvent(length, 5) {
			public void step() {
				super.step();
			}

			public void doAction() {
				setState(STATE_STAND_BY);
				animAfterAction();
				finishService();
				// Releasing the chair's ordered flag and the table link when clearing ends lets
				// the table be given to a new customer.
				if (table.myChair != null) table.myChair.setOrdered(false);
				setTableToClear(null);
			}
		};
		map.user.addEvent(e, true);
	}

	/**
	 * 根据服务员属性获得清盘时间（帧）
	 */
	public int getClearTableTimeFrame() {
		// The cast applies after the multiply and divide, so fractional seconds are kept.
		// Example: 4.575 s gives 4575 / 33 = 138 frames.
		return (int) (getClearTableTimeSS() * 1000 / 33);
	}

	/**
	 * Clearing time in seconds, from the star grade's BaseClear minus two speed bonuses. getStar
	 * must be at least 1, because it indexes StaffGrads.datas at lv - 1. For example, with
	 * propLimit 100 and speed 50: timeChange = 50/150 = 0.333 and skillChange = 10*50*0.09/100 =
	 * 0.45, so 0.783 s is subtracted. A propLimit of 0 makes skillChange infinite, since float
	 * division does not throw.
	 */
	public float getClearTableTimeSS() {
		int lv = getStar();
		float baseClear = StaffGrads.datas.get(lv - 1).BaseClear;
		float k = 10f;
		int lvup = this.staffBean.getPropLimit();
		float v = this.staffBean.getSpeed();
		float timeChange = v / (lvup + v);
		float skillChange = k * v * 0.09f / lvup;
		float realTime = baseClear - (skillChange + timeChange);

		return realTime;
	}

	/**
	 * 根据服务员魅力获得降低怒气用的时间（帧）
	 */
	private int getLowerAngerTime() {
		// Charm barely changes the result. For example, charm 512 gives 0.64 + 0.25 = 0.89, so
		// (int)(9999.11) = 9999, and integer division by 33 gives 303 frames. Charm 800 gives 9998
		// / 33 = 302.
		float lv = staffBean.getCharm();
		return ((int) ((10000) - (0.125f * lv / 100 + lv / (1536 + lv)))) / 33;
	}

	/**
	 * Serves the carried dish to the customer's table. On success, at most one skill check runs:
	 * the first that couldTriggerSkill allows, in the order 18, 14 (only for special customers),
	 * 10, 9. The customer then starts eating. If no one sits at the table, the waiter only bows.
	 */
	private void serveDish() {
		faceTo(myCustomer.myTable);
		if (sendDishTo(myCustomer.myTable)) {
			if (staffBean.couldTriggerSkill(18)) mm.client.checkSkill(map.user, this, myCustomer, 18, x, y);
			else if (staffBean.couldTriggerSkill(14) && myCustomer.isSpCustomer()) mm.client.checkSkill(map.user, this, myCustomer, 14, x, y);
			else if (staffBean.couldTriggerSkill(10)) mm.client.checkSkill(map.user, this, myCustomer, 10, x, y);
			else if (staffBean.couldTriggerSkill(9)) mm.client.checkSkill(map.user, this, myCustomer, 9, x, y);
			if (!mm.visitOthers) mm.client.uploadStaffService(this.staffBean, 0);
			this.setActionIdModifiedByDirect(ANIM_SEND_DISH_TO_TABLE, 1);
			myCustomer.eating();
		} else {
			this.setActionIdModifiedByDirect(ANIM_BOW, 1);
		}
		// actionDelay is set from the just-chosen animation before the DelayEvent reads it, so the
		// event fires when the serve or bow animation ends.
		this.setActionDelay(body.getActionTime());
		DelayEvent e = new DelayEvent(actionDelay, 5) {
			public void doAction() {
				setState(STATE_STAND_BY);
				finishService();
				// The customer and container links are dropped after finishService so they stay
				// valid until the service has ended.
				setMyCustomer(null);
				setMyDishContainer(null);
				Vector2 v2 = StageApplicationAdapter.instance.convertPt2HUD(x, y);
				RewardAnim rewardAnim = RewardAnim.newObject(26, v2.x, v2.y, 0, true);
				rewardAnim.setMode(1);
				rewardAnim.setRotate(true);
				MGC2MapManager.addAnimationHUD(rewardAnim);
			}
		};
		map.user.addEvent(e, true);

	}

    private void sendDish() {
        // An empty container means the dish is no longer available. The order is then handed back
        // and both links are cleared.
        if(myDishContainer.storageDishBean!=null) {
        	myDishContainer.sendDishTo(this);
        	storageDishBean.waiter = this;
            // Unlinking the customer's container marks the dish as taken from it.
            myCustomer.myContainer = null;
        	// Tries a path to the table first and falls back to the chair. If both are null,
        	// nothing changes here and the step timeout for STATE_GET_DISH ends the service later.
        	int[][] path = this.getPathToFurniture(this.myCustomer.myTable);
            if (path == null) {
                path = this.getPathToFurniture(this.myCustomer.myChair);
            }
            if (path != null) {
                // On a ninja trigger, the waiter skips walking: an effect plays at the old spot,
                // the waiter jumps to the path's last point, the effect plays again there, and the
                // customer shows an emotion. Since no path is set, serveDish runs on the next
                // step.
                if(skillNinja()) {
					addAnimationFront(Animation.newObject(Sys.spriteRoot+"Effects", 11, x,y));
                    this.setState(STATE_SEND_DISH);
                    clearPath();
                    this.setPosition(path[path.length-1][0],path[path.length-1][1]);
                    addAnimationFront(Animation.newObject(Sys.spriteRoot + "Effects", 11, x, y));
					if (couldRun()) setActionIdModifiedByDirect(ANIM_RUN_WITH_DISH);
					else setActionIdModifiedByDirect(ANIM_DELIVERY);
                    this.myCustomer.setEmo(30, 8);
                }else {
                    setPath(path);
                    this.setState(STATE_SEND_DISH);
                    if (couldRun()) setActionIdModifiedByDirect(ANIM_RUN_WITH_DISH);
                    else setActionIdModifiedByDirect(ANIM_DELIVERY);
                }

            }
        } else {
        	this.setState(STATE_STAND_BY);
        	this.animAfterAction();
        	this.stopService();
        	giveBackOrder();
        	setMyCustomer(null);
        	setMyDishContainer(null);
        }
    }

	/**
	 * 判断是否能触发忍者技能（瞬移上菜）
	 */
	public boolean skillNinja(){
		// 派对时间必定触发
		if(mm.isPartyTime())return true;
		// Attribute 0 gates the skill at 200. For example, attributes 380, 100 and 70 give 180/18
		// = 10 plus 550/110 = 5. The int cast yields 15, so the chance is 15 + 20 = 35 percent.
		final int A_RANK = 200;
		int ninja = staffBean.getAttr(0);
		// 属性0未达到200直接不触发
		if(ninja<A_RANK)return false;
		// 触发概率(%) = (属性0 - 200) / 18 + 三项属性之和 / 110 + 20
		int aboveA_Rank=ninja-A_RANK;
		int prob = (int)(aboveA_Rank / 18f
				+ (staffBean.getAttr(1)+staffBean.getAttr(2)+staffBean.getAttr(0)) / 110f)
				+ 20;
		return Tool.getProb(prob,100);
	}

	@Override
	public void randomMove() {
		// Staff with a negative id never get a QTE; for others, a QTE that triggers replaces this
		// idle move.
		if(getId()<0 || !triggerQTE()) {
			if (this.staffBean.getEnergy() >= 1) {
				// Borrowed staff leave once an hour (3600 * 1000 ms) has passed since
				// startWorkTime; the time is reset before leaving.
				if (this.isBorrowed() && (startWorkTime + 3600 * 1000) < UserBean.getCurrTimeMM()) {
					startWorkTime = UserBean.getCurrTimeMM();
					leaveMap();
					return;
				}
				// When energy is left, a coin flip chooses between walking to a random available
				// point and standing idle for 90 frames.
				if (Tool.getRandomBoolean()) {
					int xy[] = map.getAvailablePts();
					if (xy != null) {
						findPath(getTileX(), getTileY(), xy[0], xy[1]);
					} else {
						animAfterAction();
					}
				} else {
					this.setActionDelay(90);
					animAfterAction();
				}
			} else {
				// Out of energy, borrowed staff leave. Others go to the staff room if the user
				// allows it and a route is found; otherwise they just play the idle animation.
				if (this.isBorrowed()) {
					leaveMap();
					return;
				}
				if (!mm.user.couldGoToStaffRoom()) {
					animAfterAction();
					return;
				}
				if (gotoStaffRoom()) this.setState(STATE_GOTO_STAFFROOM);
			}
		}
	}

	@Override
	public void finishService() {
		super.finishService();
		// QTEs are tried only for staff with a non-negative id, right after each finished service.
		if(getId()<0)return;
		triggerQTE();
	}
	
	/**
	 * Tries the three QTE kinds in order: daydream, then asking for a gift, then asking for
	 * clothes. At most one starts, and none starts during party time. Each holds the waiter in
	 * service for 300 frames with bubble type 101, 102 or 103. It then returns the waiter to
	 * stand-by and calls randomMove, which may start another QTE.
	 */
	public boolean triggerQTE(){
		if(mm.isPartyTime())return false;
		if(this.getFaDaiProb()){
			inService=true;
			QTEClicked=false;
			bubbleType=101;//发呆
			QTECountDownLimit=300;
			QTECountDown=300;
			setState(STATE_QTE_DAI);
			this.setActionDelay(QTECountDown);
			setActionIdModifiedByDirect(ANIM_MAI_MENG,-1);
			DelayEvent e = new DelayEvent(QTECountDown, 5) {
				public void doAction() {
					inService=false;
					animAfterAction();
					setState(STATE_STAND_BY);
					randomMove();
				}
			};
			map.user.addEvent(e,false);

			return true;
		}else if(!mm.isPartyTime() && getAskForGiftProb()){
			inService=true;
			QTEClicked=false;
			bubbleType=102;//要礼物
			QTECountDownLimit=300;
			QTECountDown=300;
			setState(STATE_QTE_GIFT);
			this.setActionDelay(QTECountDown);
			setActionIdModifiedByDirect(ANIM_MAI_MENG,-1);
			DelayEvent e = new DelayEvent(QTECountDown, 5) {
				public void doAction() {
					inService=false;
					animAfterAction();
					setState(STATE_STAND_BY);
					randomMove();
				}
			};
			map.user.addEvent(e,false);
			return true;
		}else if(!mm.isPartyTime() && getAskForDressProb()){
			inService=true;
			QTEClicked=false;
			bubbleType=103;//要衣服
			QTECountDownLimit=300;
			QTECountDown=300;
			setState(STATE_QTE_DRESS);
			this.setActionDelay(QTECountDown);
			setActionIdModifiedByDirect(ANIM_MAI_MENG,-1);
			DelayEvent e = new DelayEvent(QTECountDown, 5) {
				public void doAction() {
					inService=false;
					animAfterAction();
					setState(STATE_STAND_BY);
					randomMove();
				}
			};
			map.user.addEvent(e,false);
			return true;
		}
		return false;
	}

	private void leaveMap() {
		// Marks the waiter as busy before walking out, so no service is assigned during the exit.
		doService();
		boolean success = true;
		// The tile above the door is tried before the door itself; if neither can be reached, the
		// waiter stays.
		success = findPath(getTileX(), getTileY(), map.doorTileX, map.doorTileY - 1, true);
		if (!success) {
			success = findPath(getTileX(), getTileY(), map.doorTileX, map.doorTileY, true);
			if (!success) return;
		}

		setFinishPathCallback(new Callback() {
			@Override
			public void callback(int param) {
				// After reaching the door, the waiter walks 4 tiles along X, then to row 0, then
				// to the last column of row 0. Only when that second path ends is the waiter
				// removed from the sprite manager.
				int[][] out = new int[][] { { getTileX(), getTileY() }, { getTileX() + 4, getTileY() }, { getTileX() + 4, 0 }, { map.tileXSum - 1, 0 } };
				setTilePath(out);
				setFinishPathCallback(new Callback() {
					@Override
					public void callback(int param) {
						map.spriteManager.removePerson(Waiter.this);
					}
				});
			}
		});
	}

	@Override
	public void draw(Graphics g) {
		// While running with a dish in directions 1 and 2, the tray is drawn before the body so
		// the waiter covers it. Directions 3 and 0 are drawn after super.draw.
		if (storageDishBean != null && baseAction == ANIM_RUN_WITH_DISH) {
			if (direct == 1) {
				if (storageDishBean.isDrink()) {
					storageDishBean.dishBean.drawTray(g, (x - 40), (y - 45), 1f);
				}
				storageDishBean.dishBean.draw(g, (x - 40), (y - 45), 1f);
			} else if (direct == 2) {
				if (storageDishBean.isDrink()) {
					storageDishBean.dishBean.drawTray(g, (x + 40), (y - 45), 1f);
				}
				storageDishBean.dishBean.draw(g, (x + 40), (y - 45), 1f);

			}
		}
		if (this.staffBean.getEnergy() <= 10) {
			if (body.currActionId == getActionByDir(42) || body.currActionId == getActionByDir(2)) {
				setEmo(1, 17);
			}
			// Because lastCheckLowEnergy is set at the end of this method, the handle bubble
			// action is set on the first low-energy frame and not on later ones while the flag
			// stays set.
			if (!lastCheckLowEnergy) this.handleBubble.setAction(29, 1);
		}
		super.draw(g);
		if (storageDishBean != null) {
			if (baseAction == ANIM_RUN_WITH_DISH) {
				// 朝向1和2时托盘已在人物之前绘制
				if (direct == 3) {
					if (storageDishBean.isDrink()) {
						storageDishBean.dishBean.drawTray(g, (x + 40), (y - 45), 1f);
					}
					storageDishBean.dishBean.draw(g, (x + 40), (y - 45), 1f);
				} else if (direct == 0) {
					if (storageDishBean.isDrink()) {
						storageDishBean.dishBean.drawTray(g, (x - 40), (y - 45), 1f);
					}
					storageDishBean.dishBean.draw(g, (x - 40), (y - 45), 1f);
				}
			} else {
				if (direct == 1) {
					if (storageDishBean.isDrink()) {
						storageDishBean.dishBean.drawTray(g, (x - 40), (y - 55), 1f);
					}
					storageDishBean.dishBean.draw(g, (x - 40), (y - 55), 1f);
				} else if (direct == 3) {
					if (storageDishBean.isDrink()) {
						storageDishBean.dishBean.drawTray(g, (x - 30), (y - 55), 1f);
					}
					storageDishBean.dishBean.draw(g, (x - 30), (y - 55), 1f);
				} else if (direct == 2) {
					if (storageDishBean.isDrink()) {
						storageDishBean.dishBean.drawTray(g, (x + 40), (y - 55), 1f);
					}
					storageDishBean.dishBean.draw(g, (x + 40), (y - 55), 1f);

				} else if (direct == 0) {
					if (storageDishBean.isDrink()) {
						storageDishBean.dishBean.drawTray(g, (x + 30), (y - 55), 1f);
					}
					storageDishBean.dishBean.draw(g, (x + 30), (y - 55), 1f);
				}
			}
			// Drawing also drops the carried dish once the waiter is no longer in service, so a
			// leftover dish reference does not keep being drawn.
			if (!this.isInService()) {
				storageDishBean = null;
			}
		}
		if (this.staffBean.getEnergy() <= 10) {
			lastCheckLowEnergy = true;
		}
	}
	
	@Override
	public void drawBubbles(Graphics g) {
		float s = 1f, hh = 1f;
		super.drawBubbles(g);
		// An expired QTE countdown hides the QTE bubble and resets its type.
		if(QTECountDown<=0) {
			showBubble = false;
			bubbleType=-1;
		}
		
		// Status bubbles appear only while the map is running, no QTE is pending and the waiter is
		// not heading to the staff room.
		if (mm.isRunningState() && QTECountDown<=0 && state != STATE_GOTO_STAFFROOM) {
			if (mm.visitOthers) {
				// While visiting another shop, bubbles are shown only to followers or family
				// members.
				if (mm.visit.isMyFollow() == false && !mm.visit.isInFamily(mm.user.getFamilyId())) return;
				// Once handled, the visiting user's avatar is drawn in the bubble, with a rotating
				// loader while it loads.
				if (handled) {
					float scale = this.getWorldScale();
					bubble.getAction(2).getFrame( 2 + mm.user.getGender()).paintFrame(g, x, y - height - bubbleHeight - 5, 0, true, scale, scale);
					if (mm.user.getAvatar(0).getImage() != null) {
						g.drawImage(mm.user.getAvatar(0).getImage(), x, y - height - bubbleHeight - 5, 77 * scale,
								77 * scale, 3);
					} else if (mm.user.getAvatar(0).loadingAvatar()) {
						bubble.getAction(3).getFrame(0).paintFrame(g, x, y - height - bubbleHeight - 5, Global.MAIN_LOOP_N / 15L * 45, true, scale, scale);
					}
					bubble.getAction(1).getFrame(2).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
					showBubble = true;
					bubbleType = 110;
					return;
				}
				if (mm.visit.couldHandleStaff() == false) return;
				showBubble = true;
				bubbleType = 110;
				float scale = this.getWorldScale();
				if (!handleBubble.isEnd()) {
					handleBubble.setScale(scale);
					handleBubble.paint(g, x, y - height - bubbleHeight);
					// s and hh take the bubble's current module scale so the icon drawn over it
					// grows and shrinks with the bubble.
					s = handleBubble.getCurrFrame().moduleScaleX[0];
					hh = handleBubble.getCurrFrame().moduleScaleY[0];
					handleBubble.playAction();
					// The visitor's handling is committed only when action 28 of the handle bubble
					// has played to its end; the flag then switches the bubble to the avatar view.
					if (handleBubble.currActionId == 28 && handleBubble.isEnd()) {
						handled = true;
						mm.visit.handleStaff();
					}
				} else
					handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
				if (handleBubble.currActionId == 29) {
					bubble.getAction(0).getFrame(4).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale * s, scale * hh);
				}
			} else {
				// View mode 2 dims the bubbles to 0.2 alpha; alpha is restored after drawing.
				if (MGC2MapManager.viewMode == 2) {
					g.setAlpha(0.2f);
				} else g.setAlpha(alpha);
				if (handled && avatar != null) {
					float scale = this.getWorldScale();
					bubble.getAction(2).getFrame(2 + mm.user.getGender()).paintFrame(g, x, y - height - bubbleHeight - 7, 0, true, scale, scale);
					if (avatar.getImage() != null) {
						g.drawImage(avatar.getImage(), x, y - height - bubbleHeight - 7, 77 * scale, 77 * scale, 3);
					} else if (avatar.loadingAvatar()) {
						bubble.getAction(3).getFrame(0).paintFrame(g, x, y - height - bubbleHeight - 7, Global.MAIN_LOOP_N / 15L * 45, true, scale, scale);
					}
					bubble.getAction(1).getFrame(2).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
					showBubble = true;
					bubbleType = 110;
					if (Statics.DEBUG_ON) {
						mm.font.setSize(20);
						mm.font.drawBorderedString(g, avatar.getUserId() + "", x, y - height - bubbleHeight - 60, 3, 0, 0xffff00);
					}
				} else if (this.staffBean.getEnergy() <= 10) {
					showBubble = true;
					bubbleType = 1;
					float scale = this.getWorldScale();
					if (!handleBubble.isEnd()) {
						handleBubble.setScale(scale);
						handleBubble.paint(g, x, y - height - bubbleHeight);
						s = handleBubble.getCurrFrame().moduleScaleX[0];
						hh = handleBubble.getCurrFrame().moduleScaleY[0];
						handleBubble.playAction();
					} else
						handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
					bubble.getAction(0).getFrame(1).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale * s, scale * hh);
				}
				g.setAlpha(alpha);
			}
		}
	}

	private void drawDebug(Graphics g) {
		if (Statics.DEBUG_TILE_ON) {
			mm.font.setSize(18);
			float[] t = map.getTileF(x, y);
			mm.font.drawBorderedString(g, (t[0] - 0.5f) + "," + (t[1] - 0.5f), x + 100, y - 30, 3, 0, 0x00ff00);
			int px = map.getPaintX(this.getTileX(), this.getTileY()) + map.getMapOffX();
			int py = map.getPaintY(this.getTileX(), this.getTileY()) + map.getMapOffY();
			g.setColor(0x88FFFF00);
			map.floorManager.drawBlock(g, 0, 0, px, py);
			g.setColor(0xFFFFFF);
			if (myCustomer != null) g.drawLine(x, y, myCustomer.x, myCustomer.y);
			if (myDishContainer != null) g.drawLine(x, y, myDishContainer.x, myDishContainer.y);
		}
		if (Statics.DEBUG_ON) {
			mm.font.setSize(20);
			mm.font.drawBorderedString(g, staffBean.getSpeed() + "/" + staffBean.getCook() + "/" + staffBean.getCharm() + "/" + staffBean.getExp() + "["
					+ (int) staffBean.getEnergy() + "/" + staffBean.getEnergyLimit() + "]", x, y - 120, 3, 0, 0x00FF00);
			// States below STATE_WAITER_BASE have no entry in STATE_STR and are shown with the
			// fixed stand-by text instead.
			if ((this.state - STATE_WAITER_BASE) >= 0) {
				mm.font.drawBorderedString(g,
						"状态：" + STATE_STR[(this.state - STATE_WAITER_BASE)] + " action=" + this.body.currActionId + " Service=" + inService + " 职位="
								+ staffBean.getWorkTypeOnShow(), x, y - 110, 3, 0xFF0000, 0xFFFF00);
			} else {
				mm.font.drawBorderedString(g, "状态：待机，action=" + this.body.currActionId + " Service=" + inService, x, y - 110, 3, 0xFF0000, 0xFFFF00);
			}
			mm.font.setSize(20);
			mm.font.drawBorderedString(g, "当前任务=" + (business == null ? "null" : business.toString()), x, y - 90, 3, inService ? 0xFF0000 : 0,
					inService ? 0xFFFF00 : 0x00FF00);
			mm.font.drawBorderedString(g, "interrupt=" + interrupted, x, y - 60, 3, 0, 0x00FF00);
			Business b = business;
			if (b != null) {
				g.setColor(0xFFFF00);
				if (b.type == 4) {
					Customer customer = b.customer;
				} else if (b.type == 0) {
					Customer customer = b.customer;
				} else if (b.type == 1) {
					Table table = (Table) mm.user.map.furnitureManager.getFurniture(b.furinitureUid);
				} else if (b.type == 2) {
					Customer customer = b.customer;
				} else if (b.type == 3) {
					Customer customer = b.customer;
				}
				g.setColor(0xFFFFFF);
			}
		}
	}

	public void setStorageDishBean(StorageDishBean dish, boolean shinning) {
		this.storageDishBean = dish;
		this.shinningDish = shinning;
	}

	/**
	 * table.myChair must be non-null, and a seated person is cast to Customer. The dish also goes
	 * to the follower's table if there is one. The waiter's hand is emptied in both cases, and the
	 * result tells whether anyone was seated.
	 */
	public boolean sendDishTo(Table table) {
		if (table.myChair.person != null) {
			Customer customer = (Customer) table.myChair.person;
			table.setStorageDishBean(storageDishBean, shinningDish);
			if (customer.follower != null && customer.follower.myTable != null) customer.follower.myTable.setStorageDishBean(storageDishBean, shinningDish);
			storageDishBean = null;
			return true;
		} else {
			storageDishBean = null;
			return false;
		}
	}

	public void setMyCustomer(Customer myCustomer) {
		this.myCustomer = myCustomer;
	}

	public void setMyDishContainer(DishContainer myDishContainer) {
		this.myDishContainer = myDishContainer;
	}

	public void setTableToClear(Table table) {
		this.myTable = table;
	}

	/**
	 * Resets the walk to the start of no path; pIndex goes to 0 so the next path is followed from
	 * its first point.
	 */
	public void cancelPath(){
		path = null;
		pIndex = 0;
	}

	/**
	 * 服务员跑步
	 */
	public boolean couldRun(){
		if(staffBean.getGiftSkill() == 1
				&& lastRunTime + 20000 < UserBean.getCurrTimeMM()
				&& Tool.getProb(20,100)){
			lastRunTime = UserBean.getCurrTimeMM();
			return true;
		}
		return false;
	}

	/**
	 * 吃饭加速的时间（帧）
     */
	public int getEatSpeedUpTime(){
		// Fixed at 150 frames, about 5 s at 33 ms per frame, whatever the waiter's stats.
		return 150;
	}
}
