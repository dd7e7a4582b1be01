/*
 * Keeps a queue of restaurant work orders and, on each call to step, hands them to idle waiters.
 * Orders come in through the send and add methods, each tagged with a number: 4 takes a customer's
 * order, 0 fetches a dish from a container, 1 clears a table, and 2 and 3 send a waiter to a table
 * in the states named for lowering anger and speeding up eating. step scans the queue from the
 * front, and an order stays queued until both a free waiter and a reachable path exist. The order
 * is then locked onto that waiter and removed. A waiter whose ninja skill triggers jumps to the
 * last path point instead of walking.
 */
package com.brivavan.restaurant.map.business;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.PlayerCallback;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.effect.Animation;
import com.brivavan.restaurant.effect.PlateMoveAnim;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.map.obj.furniture.Table;
import com.brivavan.restaurant.map.obj.person.Assistant;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Customer;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.map.obj.person.Waiter;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class BusinessManager {
	public MGC2MapManager mm;
	public UserBean user;
	/**
	 * Order matters: step serves the front first, and addBusiness keeps every type 1 order at the
	 * tail.
	 */
	public ArrayList<Business> businessQueue = new ArrayList<Business>();
	/**
	 * Static, so it is shared by all instances; getDishContainer sets it only when it picks a
	 * container that currently holds a dish.
	 */
	static public int lastOrderedDish;

	public BusinessManager(MGC2MapManager mm, UserBean user) {
		this.mm = mm;
		this.user = user;
	}

	private boolean isOwn;

	public void setOwn(boolean b) {
		isOwn = b;
	}

	/**
	 * Meant to be called once per game tick; every branch that hands an order out also removes it,
	 * so an unserved order is simply retried on the next tick.
	 */
	public void step() {
		// Each removal shifts later orders down one slot, so k-- follows every removeOrder to
		// avoid skipping the next order.
		for (int k = 0; k < businessQueue.size(); k++) {
			Business business = businessQueue.get(k);
			if (business.type == 4) {
				Customer customer = business.customer;
				// The nearest free waiter is looked up before the table check, so an order whose
				// customer lost the table is dropped only once some waiter is free.
				final Waiter waiter = getFreeWaiter(customer.x, customer.y);
				if (waiter == null) continue;
				if (customer.myTable == null || customer.myTable.myChair == null) {
					removeOrder(business);
					k--;
					continue;
				}
				// The table is tried first and its chair second; if both are unreachable the order
				// stays queued.
				int paths[][] = waiter.getPathToFurniture(customer.myTable);
				if (paths == null) paths = waiter.getPathToFurniture(customer.myTable.myChair);
				if (paths == null) continue;// 不可达
				// The waiter is locked and given the order before the order leaves the queue, so
				// no later order in this same pass can pick the same waiter.
				waiter.doService();// 服务顾客需要锁死业务员
				waiter.answerOrder(customer);
				waiter.holdOrder(business);// 占有工单
				removeOrder(business);
				k--;
				// Ninja move: one effect plays at the old spot, the path is cleared, the waiter is
				// placed on the last path point and a second effect plays there.
				if (waiter.skillNinja()) {
					waiter.addAnimationFront(Animation.newObject(Sys.spriteRoot + "Effects", 11, waiter.x, waiter.y));
					waiter.setState(Waiter.STATE_SEND_MENU);
					waiter.clearPath();
					waiter.setPosition(paths[paths.length - 1][0], paths[paths.length - 1][1]);
					waiter.addAnimationFront(Animation.newObject(Sys.spriteRoot + "Effects", 11, waiter.x, waiter.y));
					customer.setEmo(90, 8);
				} else {
					// start walking once the current action has finished
					int actionTime = waiter.body.getActionTime();
					final int[][] minPath = paths;
					// The walk starts only after the current body action's duration, so the
					// running animation does not cut off an action already playing.
					DelayEvent event = new DelayEvent(actionTime, 5) {
						@Override
						public void doAction() {
							waiter.setPath(minPath);
							if (waiter.couldRun()) waiter.setActionIdModifiedByDirect(CPerson.ANIM_RUN_FAST);
							waiter.setState(Waiter.STATE_SEND_MENU);
						}
					};
					user.addEvent(event, true);
				}
			} else if (business.type == 0) {
				Customer customer = business.customer;
				DishContainer container = customer.myContainer;
				if (container == null) continue;
				// Once a customer has tried and found the container empty, the order waits until
				// the container has a dish to serve again.
				if (!container.haveDishToServe() && customer.triedToGetDish()) continue;
				Waiter waiter = business.waiter;
				// keep the assigned waiter only while it is still taking this customer's order and able to work
				boolean keepWaiter = false;
				// The waiter given in sendGetDishOrder is kept only while it still holds an
				// order-taking (type 4) job and is either an assistant or a staff member with
				// energy left; otherwise the nearest free waiter replaces it.
				if (waiter != null && waiter.business != null && waiter.business.type == 4) {
					if (waiter.type == CObject.TYPE_ASSISTANT) {
						keepWaiter = true;
					} else {
						Staff staff = user.map.spriteManager.getStaff(waiter.staffBean.getUid());
						if (staff != null && !staff.noEnergy()) keepWaiter = true;
					}
				}
				if (!keepWaiter) {
					business.waiter = null;
					waiter = getFreeWaiter(customer.x, customer.y);
					if (waiter == null) continue;
					business.waiter = waiter;
				}
				final DishContainer dishContainer = container;
				final Customer customer2 = customer;
				final Waiter waiter2 = waiter;
				// The path is computed before anything is locked, so an unwalkable container
				// leaves the order and the waiter untouched.
				int paths[][] = waiter.getPathToFurniture(container);
				if (paths == null) continue;// 目的地不可行走
				waiter.doService();// 服务顾客需要锁死业务员
				waiter.setMyCustomer(customer2);// 设置角色的顾客
				customer2.setMyWaiter(waiter2);// 设置顾客角色的服务对象
				waiter.setMyDishContainer(dishContainer);// 设置角色要到菜
				// Patience becomes 1600 * 2 = 3200.
				customer2.setPatient(1600 * 2);// 设置顾客耐心值
				waiter.holdOrder(business);// 占有工单
				removeOrder(business);
				k--;
				if (waiter.skillNinja()) {
					waiter.addAnimationFront(Animation.newObject(Sys.spriteRoot + "Effects", 11, waiter.x, waiter.y));
					waiter.setState(Waiter.STATE_GET_DISH);
					waiter.clearPath();
					waiter.setPosition(paths[paths.length - 1][0], paths[paths.length - 1][1]);
					waiter.addAnimationFront(Animation.newObject(Sys.spriteRoot + "Effects", 11, waiter.x, waiter.y));
					waiter.faceTo(dishContainer);
					// With dishes left, the get-dish action plays once; with none, the customer is
					// marked as having tried, and the shot action runs for 3 * 30 = 90 with an
					// emotion bubble.
					if (dishContainer.getRemainDishSum() > 0) {
						waiter.setActionIdModifiedByDirect(CPerson.ANIM_GET_DISH, 1);
					} else {
						customer.triedToGetDish = true;
						waiter.setActionIdModifiedByDirect(CPerson.ANIM_SHOT, 3 * 30);
						waiter.setEmoBubble(8);
					}
				} else {
					waiter.setPath(paths);
					if (waiter.couldRun()) waiter.setActionIdModifiedByDirect(CPerson.ANIM_RUN_FAST);
					waiter.cancelActionDelay();
					waiter.setState(Waiter.STATE_GET_DISH);
					// On arrival the walking waiter runs the same dish check as the ninja branch,
					// but against the container's stock at arrival time.
					waiter.setFinishPathCallback(new Callback() {

						@Override
						public void callback(int arg) {
							waiter2.faceTo(dishContainer);
							if (dishContainer.getRemainDishSum() > 0) {
								waiter2.setActionIdModifiedByDirect(CPerson.ANIM_GET_DISH, 1);
							} else {
								customer2.triedToGetDish = true;
								waiter2.setActionIdModifiedByDirect(CPerson.ANIM_SHOT, 3 * 30);
								waiter2.setEmoBubble(8);
							}
						}

					});
				}
			} else if (business.type == 1) {
				Table table = (Table) user.map.furnitureManager.getFurniture(business.furinitureUid);
				if (table == null) continue;
				// The table is not cleared while its countdown is still above zero; the order
				// waits.
				if (table.dishCountDown > 0) continue;// 碗还没吃完
				Waiter waiter = getFreeWaiter(table.x, table.y);
				if (waiter == null) continue;
				int paths[][] = waiter.getPathToFurniture(table);
				if (paths == null) paths = waiter.getPathToFurniture(table.myChair);
				if (paths == null) continue;
				waiter.doService();// 服务顾客需要锁死业务员
				waiter.setTableToClear(table);
				waiter.holdOrder(business);
				removeOrder(business);
				k--;
				if (waiter.skillNinja()) {
					waiter.addAnimationFront(Animation.newObject(Sys.spriteRoot + "Effects", 11, waiter.x, waiter.y));
					waiter.setState(Waiter.STATE_GOTO_TABLE_TO_CLEAR);
					waiter.clearPath();
					waiter.cancelActionDelay();
					waiter.setPosition(paths[paths.length - 1][0], paths[paths.length - 1][1]);
					waiter.faceTo(table);
					waiter.addAnimationFront(Animation.newObject(Sys.spriteRoot + "Effects", 11, waiter.x, waiter.y));
				} else {
					// Gift skill 15 clears every table at once, but only when executeSkill accepts
					// the current time; otherwise the waiter walks to the table as usual.
					if (waiter.staffBean.getUserStaff().getGiftSkill() == 15 && waiter.staffBean.getUserStaff().executeSkill(UserBean.getCurrTimeMM())) {
						float dx = 0;
						float dy = 0;
						// The plates land beside the waiter: 20 to the left when facing direction
						// 0 or 1, otherwise 20 to the right, and always 20 lower.
						if (waiter.getDirect() == 1 || waiter.getDirect() == 0)
							dx = -20;
						else
							dx = 20;
						dy = 20;
						DelayEvent event = new DelayEvent(2 * 30, 5) {
							@Override
							public void doAction() {
								SoundPlayer.play("fly_dish");
							}
						};
						user.events.add(event);
						waiter.body.setAction(CPerson.ANIM_SUMMON_CUSTOMER, 1);
						waiter.setActionDelay(waiter.body.getActionTime());
						// When the summon action ends, the waiter is released from service and
						// stands by, since it never walks to a table.
						waiter.body.setFinishCallback(new PlayerCallback() {

							@Override
							public void callback() {
								waiter.finishService();
								waiter.setState(CPerson.STATE_STAND_BY);
							}

						});
						mm.client.checkSkill(waiter.map.user, waiter, null, 15, waiter.x + dx, waiter.y + dy);
						// Every waiter currently holding a table-clearing order gives it back,
						// because this one skill covers all tables.
						for (int i = 0; i < waiter.map.spriteManager.waiterList.size(); i++) {
							Waiter w = waiter.map.spriteManager.waiterList.get(i);
							if (w.business == null) continue;
							if (w.business.type == 1) {
								w.giveBackOrder();
							}
						}
						// clear every table at once and fly the plates to the waiter
						for (int i = 0; i < waiter.map.furnitureManager.tables.size(); i++) {
							Table tableTemp = waiter.map.furnitureManager.tables.get(i);
							// Only tables with leftovers are cleared, but every table's queued
							// orders are cancelled and every table gets a plate animation.
							if (tableTemp.leftoverBean != null) tableTemp.finishClearTable();
							cancelOrder(tableTemp.getUid());
							MGC2MapManager.addAnimationNormal(PlateMoveAnim.newObject(tableTemp.x, tableTemp.y - tableTemp.height, waiter.x + dx,
								waiter.y - waiter.height + dy));
						}
						MGC2MapManager.addAnimationNormal(Animation.newObject("Effects", 55, waiter.x + dx, waiter.y - waiter.height + dy));
					} else {
						waiter.setPath(paths);
						if (waiter.couldRun()) waiter.setActionIdModifiedByDirect(CPerson.ANIM_RUN_FAST);
						waiter.cancelActionDelay();
						waiter.setState(Waiter.STATE_GOTO_TABLE_TO_CLEAR);
					}
				}
			} else if (business.type == 2) {
				Customer customer = business.customer;
				Table table = (Table) user.map.furnitureManager.getFurniture(business.furinitureUid);
				if (table == null) continue;
				// Unlike order taking and table clearing, these orders take a random free waiter,
				// not the nearest one.
				Waiter waiter = getFreeWaiter();
				if (waiter == null) continue;
				int paths[][] = waiter.getPathToFurniture(table);
				if (paths == null) paths = waiter.getPathToFurniture(table.myChair);
				if (paths == null) continue;// 不可达

				waiter.doService();// 服务顾客需要锁死业务员
				waiter.setMyCustomer(customer);// 设置角色的顾客
				waiter.holdOrder(business);
				removeOrder(business);
				k--;
				if (waiter.skillNinja()) {
					waiter.addAnimationFront(Animation.newObject(Sys.spriteRoot + "Effects", 11, waiter.x, waiter.y));
					waiter.setState(Waiter.STATE_GOTO_TABLE_TO_LOWER_ANGER);
					waiter.clearPath();
					waiter.setPosition(paths[paths.length - 1][0], paths[paths.length - 1][1]);
					waiter.addAnimationFront(Animation.newObject(Sys.spriteRoot + "Effects", 11, waiter.x, waiter.y));
				} else {
					waiter.setPath(paths);
					if (waiter.couldRun()) waiter.setActionIdModifiedByDirect(CPerson.ANIM_RUN_FAST);
					waiter.cancelActionDelay();
					waiter.setState(Waiter.STATE_GOTO_TABLE_TO_LOWER_ANGER);
				}
			} else if (business.type == 3) {
				Customer customer = business.customer;
				Table table = (Table) user.map.furnitureManager.getFurniture(business.furinitureUid);
				if (table == null) continue;
				Waiter waiter = getFreeWaiter();
				if (waiter == null) continue;
				int paths[][] = waiter.getPathToFurniture(table);
				if (paths == null) paths = waiter.getPathToFurniture(table.myChair);
				if (paths == null) continue;// 不可达

				waiter.doService();// 服务顾客需要锁死业务员
				waiter.setMyCustomer(customer);// 设置角色的顾客
				waiter.holdOrder(business);
				removeOrder(business);
				k--;
				if (waiter.skillNinja()) {
					waiter.addAnimationFront(Animation.newObject(Sys.spriteRoot + "Effects", 11, waiter.x, waiter.y));
					waiter.setState(Waiter.STATE_GOTO_TABLE_TO_SPEEDUP_EATING);
					waiter.clearPath();
					waiter.setPosition(paths[paths.length - 1][0], paths[paths.length - 1][1]);
					waiter.addAnimationFront(Animation.newObject(Sys.spriteRoot + "Effects", 11, waiter.x, waiter.y));
				} else {

					waiter.setPath(paths);
					if (waiter.couldRun()) waiter.setActionIdModifiedByDirect(CPerson.ANIM_RUN_FAST);
					waiter.cancelActionDelay();
					waiter.setState(Waiter.STATE_GOTO_TABLE_TO_SPEEDUP_EATING);
				}
			}
		}
	}

	/**
	 * Removes the first matching element, not by index, so callers must adjust their loop index
	 * themselves.
	 */
	private void removeOrder(Business order) {
		businessQueue.remove(order);
	}

	/**
	 * For waiters this checks only isInService; the assistant fallback also requires it to be
	 * uninterrupted and not walking.
	 */
	private Waiter getFreeWaiter() {
		ArrayList<Waiter> waiterList = user.map.spriteManager.getWaiterList();
		Waiter waiter = null;
		if (waiterList.size() > 0) {
			int freeIndex = Tool.getRandom(waiterList.size());
			int d = freeIndex;
			// The scan starts at a random index and wraps with modulo so each waiter is checked
			// once: with 3 waiters and a random start of 2, it checks 2, 0, 1.
			for (int i = d; i < waiterList.size() + d; i++) {
				int index = i % waiterList.size();
				waiter = waiterList.get(index);
				if (waiter.isInService()) {
					waiter = null;
					continue;
				} else
					break;
			}
		}
		// Only the first assistant is considered, and only when no waiter was found.
		if (waiter == null && user.map.spriteManager.assistantList.size() > 0) {
			Assistant assistant = user.map.spriteManager.assistantList.get(0);
			if (!assistant.isInService() && !assistant.interrupted && !assistant.inPath()) return assistant;
		}
		return waiter;
	}

	private Waiter getFreeWaiter(float x, float y) {//获取离 点x,y 最近的 未在服务中的 操作员
		ArrayList<Waiter> waiterList = user.map.spriteManager.getWaiterList();
		Waiter w = null;
		// The comparison is strict, so on a tie in distance the earlier waiter in the list wins;
		// the large starting value lets the first eligible waiter always win the first comparison.
		int minD = 999999999;
		for (int i = 0; i < waiterList.size(); i++) {
			Waiter waiter = waiterList.get(i);
			if (waiter.isInService() || waiter.interrupted) continue;
			if (waiter.inPath()) continue;
			int d = Tool.getDistanceI(x, y, waiter.x, waiter.y);
			if (d < minD) {
				minD = d;
				w = waiter;
			}
		}
		// The assistant is a fallback that is used only when no waiter qualifies.
		if (w == null && user.map.spriteManager.assistantList.size() > 0) {
			Assistant assistant = user.map.spriteManager.assistantList.get(0);
			if (!assistant.isInService() && !assistant.interrupted && !assistant.inPath()) return assistant;
		}
		return w;
	}

	/**
	 * A container that has a dish and matches the customer's favourite dish is chosen first, then
	 * a random container that has a dish. If none has a dish, a random container from the full
	 * list is returned, without updating lastOrderedDish; the result is null if there are no
	 * containers at all.
	 */
	public DishContainer getDishContainer(Customer c) {

		ArrayList<DishContainer> containerList = user.map.furnitureManager.getContainersWithDish();
		DishContainer dc = null;
		// dc is reset to null on each miss, so after the loop it holds a match only if one broke
		// out early.
		for (int i = 0; i < containerList.size(); i++) {
			dc = containerList.get(i);
			if (dc.storageDishBean.dishBean.getDishId() == c.getFavouriteDishId()) {
				break;
			} else {
				dc = null;
			}
		}
		if (dc == null && containerList.size() > 0) {
			int index = Tool.getRandom(containerList.size());
			dc = containerList.get(index);
		}
		if (dc != null) {
			lastOrderedDish = dc.storageDishBean.dishBean.getDishId();
			return dc;
		}
		containerList = user.map.furnitureManager.containers;
		if (containerList.size() > 0) {
			int index = Tool.getRandom(containerList.size());
			dc = containerList.get(index);
		}
		return dc;
	}

	/**
	 * No duplicate check here, unlike addBusiness and sendLeftoverOrder.
	 */
	public void sendCustomerOrder(Customer c) {
		Business business = new Business(4);
		business.customer = c;
		businessQueue.add(business);
	}

	public void sendGetDishOrder(Customer c, Waiter waiter) {
		Business business = new Business(0);
		business.customer = c;
		business.waiter = waiter;
		businessQueue.add(business);
	}

	/**
	 * At most one clearing order per table: a type 1 order with the same furniture uid makes this
	 * a no-op.
	 */
	public void sendLeftoverOrder(Table t) {
		for (int i = 0; i < businessQueue.size(); i++) {
			Business b = businessQueue.get(i);
			if (b.type == 1 && b.furinitureUid == t.storageBean.uid) return;
		}
		Business business = new Business(1);
		business.furinitureUid = t.storageBean.uid;
		businessQueue.add(business);
	}

	/**
	 * Removes every order whose customer equals c, of any type; c itself must not be null because
	 * equals is called on it.
	 */
	public void cancelOrder(Customer c) {
		for (int i = 0; i < businessQueue.size(); i++) {
			Business b = businessQueue.get(i);
			if (c.equals(b.customer)) {
				businessQueue.remove(b);
				i--;
				continue;
			}
		}
	}

	/**
	 * Removes every order of any type whose furniture uid matches.
	 */
	public void cancelOrder(long uid) {
		for (int i = 0; i < businessQueue.size(); i++) {
			Business b = businessQueue.get(i);
			if (b.furinitureUid == uid) {
				businessQueue.remove(b);
				i--;
				continue;
			}
		}
	}

	/**
	 * This is a duplicate only when the queued order has a non-null customer equal to the new one
	 * and the same type; orders without a customer are never treated as duplicates.
	 */
	public void addBusiness(Business b) {
		for (int i = 0; i < businessQueue.size(); i++) {
			Business bTemp = businessQueue.get(i);
			if (bTemp.customer != null && bTemp.customer.equals(b.customer) && bTemp.type == b.type) {
				return;
			}
		}
		businessQueue.add(b);
		// move table-clearing work to the end of the queue
		ArrayList<Business> toTail = new ArrayList<Business>();
		for (int i = 0; i < businessQueue.size(); i++) {
			Business bTemp = businessQueue.get(i);
			if (bTemp.type == 1) {
				businessQueue.remove(i);
				i--;
				toTail.add(bTemp);
			}
		}
		if (toTail.size() > 0) businessQueue.addAll(toTail);
	}

	/**
	 * Builds the order count, a space, then each order's label from Business.businessType indexed
	 * by its type, with no separators.
	 */
	public String getBusinessDescription() {
		String info = businessQueue.size() + " ";
		for (int i = 0; i < businessQueue.size(); i++) {
			Business b = businessQueue.get(i);
			info += Business.businessType[b.type];
		}
		return info;
	}

	/**
	 * Drops all queued orders; waiters already holding an order keep it.
	 */
	public void clear() {
		businessQueue.clear();
	}
}
