/*
 * Spawns walking customers onto a tile map and routes each one along a precomputed path to the
 * cafe door and back out. step() is called repeatedly and fires doAction() at a rate set by
 * refreshInteval() and the shared refreshTime counter; doAction() spawns ordinary customers and,
 * on every tenth call, a friend customer with a follower. The stall-placement methods start
 * customers partway along the left or right path sets next to a given tile. All spawning reads the
 * static path tables, so initCustomerPath() must have run first or those arrays are null.
 */
package com.brivavan.restaurant.map.business;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.ManagerSettings;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.AdsDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.effect.Animation;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.event.DisposableEvent;
import com.brivavan.restaurant.event.task.ExploreTask;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.Customer;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;
import java.util.Date;

public class CustomerCreator extends DisposableEvent {

	public MGC2MapManager mm;
	public UserBean user;

	/**
	 * Corner-only waypoint paths, indexed 0 to 11 like customerInPath; the second-to-last corner
	 * of each is used as the judge tile passed to setJudgeTile.
	 */
	public static int[][][] customerInPathOrg;
	/**
	 * Exit route per path index; paths 0 to 5 leave towards x 24 and paths 6 to 11 towards y 24,
	 * the opposite side from where they entered.
	 */
	public static int[][][] customerLeavePathOrg;
	/**
	 * Final target per path index: 0 and 1 end at {22,0}, 2 to 5 at {23,0}, 6 and 7 at {0,23}, 8
	 * to 11 at {0,24}. It needs 12 rows to match the path tables.
	 */
	public static int[][] customerOutPos;

	// 普通客人
	public static int[][][] customerInPath;
	// 如果摆摊在左边
	public static int[][][] customerInPathLeftWay;
	// 如果摆摊在右边
	public static int[][][] customerInPathRightWay;


	public static float cumProb;
	public boolean owner;
	/**
	 * Per-instance call counter, reset to 0 each time it passes the refresh interval.
	 */
	public int step;

	/**
	 * Static, so every instance advances it and a spawn by any instance resets it for all.
	 */
	public static int refreshTime;
	/**
	 * Current time stamped on each friend-spawn attempt, and on every doAction() call outside the
	 * running state.
	 */
	public static long friendRefreshTime;

	static {
		customerOutPos = new int[][] {
				{ 22, 0 },
				{ 22, 0 },
				{ 23, 0 },
				{ 23, 0 },
				{ 23, 0 },
				{ 23, 0 },
				{ 0, 23 },
				{ 0, 23 },
				{ 0, 24 },
				{ 0, 24 },
				{ 0, 24 },
				{ 0, 24 } };
	}

	// 摆摊的时候的小人的个数
	private int normalCustomerSum;

	/**
	 * owner decides, together with mm.visitOthers, whether this instance spawns ordinary customers
	 * in the current view.
	 */
	public CustomerCreator(MGC2MapManager mm, UserBean user, boolean owner) {
		this.mm = mm;
		this.user = user;
		this.owner = owner;
	}

	@Override
	public void step() {
		int inteval = refreshInteval();
		step++;
		refreshTime++;
		if (step > inteval) {
			step = 0;
			if (refreshTime > 30) {
				doAction();
				refreshTime = 0;
			}
		}
	}

	@Override
	public void doAction() {
		if (mm.isRunningState() && !mm.inFamilyRoom()) {

			if (owner && !mm.visitOthers) {
				refreshCusomter();
			} else if (!owner && mm.visitOthers) {
				refreshCusomter();
			}
			normalCustomerSum++;

			if (normalCustomerSum % 10 == 0) {
				friendRefreshTime = UserBean.getCurrTimeMM();
				// Fans, recommended and nearby users are merged without removing duplicates, so a
				// user listed twice is twice as likely to be picked.
				ArrayList<UserInfoBean> list = new ArrayList<UserInfoBean>();
				list.addAll(this.mm.user.fans);
				list.addAll(this.mm.user.recommandUsers);
				list.addAll(this.mm.user.nearbyUsers);
				for (int i = 0; i < list.size(); i++) {
					UserInfoBean temp = list.get(i);
					for (int j = 0; j < mm.user.blockedUsers.size(); j++) {
						if (temp.getUserId() == this.mm.user.blockedUsers.get(j).getUserId()) {
							// Removing entry i shifts the next user into slot i, so i is stepped
							// back to re-check that slot.
							list.remove(i);
							i--;
							break;
						}
					}
				}
				if (list.size() > 0) {
					UserInfoBean info = list.get(Tool.getRandom(list.size()));
					// Up to 20 tries to pick a friend not already walking on the map; after 20
					// collisions the last pick is used without another check.
					for (int i = 0; i < 20; i++) {
						boolean collide = false;
						for (int j = 0; j < user.map.spriteManager.customerList.size(); j++) {
							Customer c = user.map.spriteManager.customerList.get(j);
							if (c.info != null && c.info.getUserId() == info.getUserId()) {
								collide = true;
								break;
							}
						}
						if (!collide) {
							break;
						}
						info = list.get(Tool.getRandom(list.size()));
					}
					refreshCusomter(info);
				}
			}

		} else {
			friendRefreshTime = UserBean.getCurrTimeMM();
		}
	}

	/**
	 * Gives up silently when settings are not initialised, the friend's restaurant level is 3 or
	 * below, or their last login is older than 7 days (604,800,000 ms). A follower is spawned only
	 * if the friend has a favourite staff member.
	 */
	public void refreshCusomter(UserInfoBean info) {
		ManagerSettings settings = info.initManagerSettings();
		if (settings.inited) {
			if (info.getUserInfo().getRestaurantLevel() <= 3) {
				return;
			}
				
			if (info.getUserInfo().last_login_time
					+ 7 * 24 * 60 * 60 * 1000L < UserBean.getCurrTimeMM()) {
				return;
			}
			final UserStaff favStaff = info.getFavUserStaff();
			if (favStaff != null) {
				final Customer customer = new Customer(mm, user.map, info);
				customer.setLineSpeed(2);
				customer.gotoVendingJudged = true;
				customer.setPromoted(0);
				// Any of the 12 entry paths can be chosen, and pathId also indexes customerOutPos,
				// customerInPathOrg and customerLeavePathOrg so the exit matches the entry side.
				int pathId = Tool.getRandom(customerInPath.length);
				int[][] path = customerInPath[pathId];
				customer.setTilePath(path);
				user.map.spriteManager.addPerson(customer, path[0][0], path[0][1]);
				customer.setFinalTarget(customerOutPos[pathId][0], customerOutPos[pathId][1]);
				// For path 0 the judge tile is {20, doorTileY}, the corner before the last
				// waypoint {18, doorTileY}.
				customer.setJudgeTile(customerInPathOrg[pathId][customerInPathOrg[pathId].length - 2][0],
						customerInPathOrg[pathId][customerInPathOrg[pathId].length - 2][1], customerLeavePathOrg[pathId]);
				customer.tryEnterCafe();
				
				if (favStaff != null) {
					// The follower is built later by the delayed event; it reuses the leader's
					// path and pathId and copies the leader's speed as it is when the event fires.
					DelayEvent e = new DelayEvent(30, 7) {
						@Override
						public void doAction() {
							final Customer follower = new Customer(CustomerCreator.this.mm, CustomerCreator.this.user.map, favStaff);
							follower.setLineSpeed(customer.lineSpeed);
							follower.gotoVendingJudged = true;
							follower.setPromoted(0);
							follower.setTilePath(path);
							customer.willContinueWalk = true;
							
							// A very large patience keeps the follower's patience from running out
							// while it trails the leader.
							follower.patient = 99999999;
							follower.maxPatient = follower.patient;

							CustomerCreator.this.user.map.spriteManager.addPerson(follower, path[0][0], path[0][1]);
							follower.setFinalTarget(customerOutPos[pathId][0], customerOutPos[pathId][1]);
							follower.setJudgeTile(customerInPathOrg[pathId][customerInPathOrg[pathId].length - 2][0],
									customerInPathOrg[pathId][customerInPathOrg[pathId].length - 2][1],
									customerLeavePathOrg[pathId]);
							follower.tryEnterCafe();
							
							// The link is two-way: the follower records its master with the
							// friend's nickname in parentheses, and the leader records its
							// follower.
							follower.setMaster(customer, "(" +info.getUserInfo().nick_name +")");
							customer.setFollower(follower);
						}
					};
					user.addEvent(e, true);
				}
			}
		}
	}

	/**
	 * A rolled special customer, without duplicates and with no extra chance, takes priority;
	 * otherwise an ordinary customer with a random look out of 8 is made and may become special or
	 * the turnip customer.
	 */
	public void refreshCusomter() {
		int customerId = rollSpCustomer(0, false);
		Customer customer;
		if (customerId == -1) {
			boolean special = false;
			// With no ad running, the chance of a special customer is 1 in 1000.
			if (Tool.getRandom(1000) == 0)
				special = true;

			int specialCustomerId = -1;
			// While an ad is running, ads 0, 1 and 2 raise the chance to 1 in 100 and fix
			// specialCustomerId to 2, 3 or 4, even when the roll fails.
			if (mm.user.gameData.adsFinishTime > UserBean.getCurrTimeMM()) {
				if (mm.user.gameData.currAdsId == 0) {
					if (Tool.getRandom(100) == 0) {
						special = true;
					} else {
						special = false;
					}
					specialCustomerId = 2;
				} else if (mm.user.gameData.currAdsId == 1) {

					if (Tool.getRandom(100) == 0) {
						special = true;
					} else {
						special = false;
					}
					specialCustomerId = 3;
				} else if (mm.user.gameData.currAdsId == 2) {
					if (Tool.getRandom(100) == 0) {
						special = true;
					} else {
						special = false;
					}
					specialCustomerId = 4;
				}
			} else {
				if (special) {
					specialCustomerId = Tool.getRandomIn(2, 4);
				}
			}
			// The found report goes to the client whenever specialCustomerId is set, so with an
			// active ad it is sent even when special ended up false.
			if (specialCustomerId == 2) {
				mm.client.foundSpecialCustomer(86);
			} else if (specialCustomerId == 3) {
				mm.client.foundSpecialCustomer(87);
			} else if (specialCustomerId == 4) {
				mm.client.foundSpecialCustomer(88);
			}
			customer = new Customer(mm, user.map, Tool.getRandom(8), special, specialCustomerId);
			if (special) {
				customer.mustEnter = true;
			} else {
				// Turnip check: at home it only needs the current time to be Sunday before noon
				// (Date.getDay() 0 is Sunday). When visiting, the friend's turnip refresh time
				// must also fall on a Sunday before noon, with friendship of at least 1000 or a
				// shared family, and a turnip price above 0. Desktop test mode skips both time
				// checks.
				if (MGC2Client.serverValues.getBoolean("open_turnip", true)) {
					Date date = new Date(UserBean.getCurrTimeMM());
					boolean couldRefreshTurnipPig = false;
					if (mm.visitOthers) {
						Date friendLoginTime = new Date(mm.visit.gameData.userData.turnip_refresh_time);
						if (friendLoginTime.getDay() == 0 && friendLoginTime.getHours() < 12 && (mm.user.getFriendshipPt(
								mm.visit.getUserId()) >= 1000 || mm.visit.isInFamily(mm.user.getFamilyId())) && mm.visit.getCurrentAvailableTurnipPrice() > 0) {
							couldRefreshTurnipPig = true;
						}
						if (MGC2Main.isDesktopTest()) {
							couldRefreshTurnipPig = true;
						}
					} else {
						couldRefreshTurnipPig = true;
					}
					if (couldRefreshTurnipPig) {
						if (MGC2Main.isDesktopTest() || (date.getDay() == 0 && date.getHours() < 12)) {
							// Only one turnip customer (non-special id 9) may be on the map at a
							// time.
							boolean containsTurnipCustomer = false;
							for (int i = 0; i < user.map.spriteManager.customerList.size(); i++) {
								Customer c = user.map.spriteManager.customerList.get(i);
								if (!c.isSpCustomer()) {
									if (c.customerId == 9) {
										containsTurnipCustomer = true;
										break;
									}
								}
							}
							if (!containsTurnipCustomer) {
								if (MGC2Main.isDesktopTest() || Tool.getProb(10, 100)) {
									customer.customerId = 9;
									if (MGC2Client.serverValues.getBoolean("turnip_pig", true)) {
										customer.body.setCurrScheme(0, 9);
									} else {
										customer.body.setCurrScheme(2, 100);
									}
									customer.showBubbleTurnip = true;
									// Bubble shown for 100 * 60 = 6000 units of countdown.
									customer.bubbleCountdown = 100 * 60;
									customer.effect.playAction(29, 1);
								}
							}
						}
					}
				}
			}
		} else {
			customer = new Customer(mm, user.map, customerId);
		}
		// Speed is Tool.getRandomIn(20, 30) scaled by 0.1, so a roll of 25 gives 2.5.
		customer.setLineSpeed(Tool.getRandomIn(20, 30) * 0.1f);
		// 普通客人
		int pathId = Tool.getRandom(customerInPath.length);
		int[][] path = customerInPath[pathId];
		customer.setTilePath(path);
		user.map.spriteManager.addPerson(customer, path[0][0], path[0][1]);
		customer.setFinalTarget(customerOutPos[pathId][0], customerOutPos[pathId][1]);
		customer.setJudgeTile(customerInPathOrg[pathId][customerInPathOrg[pathId].length - 2][0],
				customerInPathOrg[pathId][customerInPathOrg[pathId].length - 2][1], customerLeavePathOrg[pathId]);

		customer.tryEnterCafe();
	}

	/**
	 * Starts customers on a tile next to a stall at (tileX, tileY). It does not stop at the first
	 * hit: every tile on a scanned path that matches one of the four neighbours gets its own
	 * customer, so one call can spawn several.
	 */
	public void refreshRandomCusomter(boolean leftWay, int tileX, int tileY) {

		// 保证刷人物的坐标就是摊位的四个角上的任意一个,上下左右
		int topTileX = tileX;
		int topTileY = tileY - 1;

		int downTileX = tileX;
		int downTileY = tileY + 1;

		int leftTileX = tileX - 1;
		int leftTileY = tileY;

		int rightTileX = tileX + 1;
		int rightTileY = tileY;

		int[][] refreshTileSet = new int[][] { { topTileX, topTileY }, { downTileX, downTileY },
				{ leftTileX, leftTileY }, { rightTileX, rightTileY } };

		int[][][] customerPath;
		if (leftWay) {
			customerPath = customerInPathLeftWay;
		} else {
			customerPath = customerInPathRightWay;
		}
		int id;
		// 随机从偶数或奇数路径开始
		if (Tool.getRandomBoolean()) {
			id = 0;
		} else {
			id = 1;
		}
		// Only paths of one parity are scanned, 0, 2, 4 or 1, 3, 5, picked at random.
		for (; id < customerPath.length; id += 2) {
			int[][] path = customerPath[id];
			// 遍历是不是至少在这条路径上找到了某一个刷怪点的坐标
			for (int i = 0; i < path.length; i++) {
				int[] tile = path[i];
				for (int j = 0; j < refreshTileSet.length; j++) {
					int[] refreshTile = refreshTileSet[j];
					// 找到了
					if (tile[0] == refreshTile[0] && tile[1] == refreshTile[1]) {

						Customer customer = new Customer(mm, user.map, Tool.getRandom(8), false, -1);
						customer.body.setCurrScheme(0, 8);

						customer.setPromoted(0);
						int outIndex;
						// The left and right sets each hold 6 paths that equal customerInPath 0 to
						// 5 and 6 to 11, so a right-side index is shifted by 6; right-way path 3
						// uses exit, judge tile and leave path 9.
						if (leftWay) {
							outIndex = id;
						} else {
							outIndex = id + 6;
						}
						// 从指定tile开始走
						int index = i;
						// The customer starts at tile i of the expanded path rather than at its
						// first tile.
						customer.setTilePath(path, index);
						user.map.spriteManager.addPerson(customer, path[index][0], path[index][1]);
						customer.setFinalTarget(customerOutPos[outIndex][0], customerOutPos[outIndex][1]);
						customer.setJudgeTile(customerInPathOrg[outIndex][customerInPathOrg[outIndex].length - 2][0],
								customerInPathOrg[outIndex][customerInPathOrg[outIndex].length - 2][1],
								customerLeavePathOrg[outIndex]);

						customer.tryEnterCafe();

						MGC2MapManager.addAnimationNormal(Animation
								.newObject(Sys.spriteRoot + "Effects", 11, customer.x, customer.y));
					}
				}
			}
		}

	}

	/**
	 * Returns a special customer id, or -1 when the roll fails or no candidate is left. With n
	 * found special customers the base chance is n / (1.1n + 3): 0 for n = 0, 3 / 6.3 ≈ 0.48 for n
	 * = 3, approaching about 0.91 as n grows.
	 */
	private int rollSpCustomer(float extraProb, boolean couldDuplicate) {
		float totalSum = 0;
		totalSum += user.gameData.foundSpCustomers.size();
		float prob = totalSum / (0.1f * totalSum + totalSum + 3);
		if (Tool.getRandomFloat() < prob + extraProb) {
			ArrayList<Integer> customerSets = new ArrayList<Integer>();
			for (int i = 0; i < user.gameData.foundSpCustomers.size(); i++) {
				customerSets.add(user.gameData.foundSpCustomers.get(i).customerId);
			}
			// Each active ExploreTask adds two more copies of every found customer whose placeId
			// matches the task's place. With A at place 5, B at place 7 and one task at place 5,
			// the list is [A, B, A, A], so A is chosen 3 times in 4.
			for (int i = 0; i < user.events.size(); i++) {
				DisposableEvent e = user.events.get(i);
				if (e instanceof ExploreTask) {
					ExploreTask t = (ExploreTask) e;
					int placeId = t.sequence.placeId;
					for (int j = 0; j < user.gameData.foundSpCustomers.size(); j++) {
						SpCustomerRecord record = user.gameData.foundSpCustomers.get(j);
						if (record.placeId == placeId) {
							customerSets.add(record.customerId);
							customerSets.add(record.customerId);
						}
					}
				}
			}
			// Removes every copy of any id already carried by a customer on the map whose
			// customerId is not -1.
			if (!couldDuplicate) {
				for (int i = 0; i < user.map.spriteManager.customerList.size(); i++) {
					Customer c = user.map.spriteManager.customerList.get(i);
					if (c.customerId != -1) {
						// 发现特殊人物之间不能重复
						for (int j = 0; j < customerSets.size(); j++) {
							if (customerSets.get(j) == c.customerId) {
								customerSets.remove(j);
								j--;
							}
						}
					}
				}
			}
			// Ids 86 to 89 are never returned from here, even when found.
			for (int j = 0; j < customerSets.size(); j++) {
				if (customerSets.get(j) == 86 || customerSets.get(j) == 87 || customerSets.get(j) == 88
						|| customerSets.get(j) == 89) {
					customerSets.remove(j);
					j--;
				}
			}
			if (customerSets.size() > 0) {
				int customerId = customerSets.get(Tool.getRandom(customerSets.size()));
				return customerId;
			}
		}
		return -1;
	}

	/**
	 * Passes an extra chance of 1.0, so the roll succeeds for any random float below 1, and
	 * duplicates of on-map customers are allowed. Unlike refreshRandomCusomter it spawns at most
	 * one customer and returns after the first matching tile; if no path tile touches the stall,
	 * the rolled id is dropped.
	 */
	public void skillSpCustomer(boolean leftWay, int tileX, int tileY) {
		int customerId = rollSpCustomer(1.0f, true);
		if (customerId != -1) {
			// 保证刷人物的坐标就是摊位的四个角上的任意一个,上下左右
			int topTileX = tileX;
			int topTileY = tileY - 1;

			int downTileX = tileX;
			int downTileY = tileY + 1;

			int leftTileX = tileX - 1;
			int leftTileY = tileY;

			int rightTileX = tileX + 1;
			int rightTileY = tileY;

			int[][] refreshTileSet = new int[][] { { topTileX, topTileY }, { downTileX, downTileY },
					{ leftTileX, leftTileY }, { rightTileX, rightTileY } };

			int[][][] customerPath;
			if (leftWay) {
				customerPath = customerInPathLeftWay;
			} else {
				customerPath = customerInPathRightWay;
			}
			int id;
			// 随机从偶数或奇数路径开始
			if (Tool.getRandomBoolean()) {
				id = 0;
			} else {
				id = 1;
			}
			for (; id < customerPath.length; id += 2) {
				int[][] path = customerPath[id];
				// 遍历是不是至少在这条路径上找到了某一个刷怪点的坐标
				for (int i = 0; i < path.length; i++) {
					int[] tile = path[i];
					// Every neighbour is compared with each path tile.
					for (int[] refreshTile : refreshTileSet) {
					// 找到了
					if (tile[0] == refreshTile[0] && tile[1] == refreshTile[1]) {

						Customer customer = new Customer(mm, user.map, customerId);
						customer.setPromoted(0);
						if (!leftWay) {
							// id is shifted by 6 in place to index the shared tables; the loop
							// over id never sees the change because the method returns just after.
							id += 6;
						}
						// 从指定tile开始走
						int index = i;
						customer.setTilePath(path, index);
						user.map.spriteManager.addPerson(customer, path[index][0], path[index][1]);
						customer.setFinalTarget(customerOutPos[id][0], customerOutPos[id][1]);
						customer.setJudgeTile(customerInPathOrg[id][customerInPathOrg[id].length - 2][0],
								customerInPathOrg[id][customerInPathOrg[id].length - 2][1], customerLeavePathOrg[id]);

						customer.tryEnterCafe();

						MGC2MapManager.addAnimationNormal(Animation
								.newObject(Sys.spriteRoot + "Effects", 11, customer.x, customer.y));
						return;
					}
					}
				}
			}
		}
	}

	/**
	 * Gives the number of step() calls between spawn attempts. With a gp of 0 the base of 6000
	 * divided by 33 gives 181; a higher gp lowers it. A result of 0 or below makes step exceed it
	 * on every call, which leaves the refreshTime gate as the only limit.
	 */
	public int refreshInteval() {
		int intevalMM = 150 * 40;
		intevalMM -= (user.getGp() / 10 + (user.getGp() / (user.getGp() + 2000)) * 160 * 25);
		int inteval = intevalMM / 33;
		if (user.gameData.adsFinishTime > 0) {
			if (UserBean.getCurrTimeMM() < user.gameData.adsFinishTime) {
				// Ad Effect is a percentage; an Effect of 50 turns 181 into 181 / 1.5 = 120.67,
				// truncated to 120 by the compound division.
				float adEffect = AdsDef.datas.get(user.gameData.currAdsId).Effect * 0.01f;
				inteval /= (1 + adEffect);
			}
		}
		return inteval;
	}

	/**
	 * Builds every static path table from map.doorTileY as it is when this is called, so tables
	 * built earlier keep the old door row. Indices 0 to 5 enter from x 0 or 1 at y 24, and 6 to 11
	 * from x 24 at y 0 or 1; even and odd indices end on doorTileY and doorTileY - 1 in turn.
	 */
	public static void initCustomerPath(Map map) {
		MGC2MapManager instance = MGC2MapManager.instance;
		int[][][] orgPaths;
		int[][][] leavePaths;
		int[][][] inPaths;
		int[][][] leftPaths;
		int[][][] rightPaths;

		// 普通客人
		// 摆摊位于左边，

		orgPaths = new int[12][][];
		orgPaths[0] = new int[][] { { 0, 24 }, { 0, 20 }, { 20, 20 }, { 20, map.doorTileY },
				{ 18, map.doorTileY } };
		orgPaths[1] = new int[][] { { 0, 24 }, { 0, 20 }, { 20, 20 }, { 20, map.doorTileY - 1 },
				{ 18, map.doorTileY - 1 } };
		orgPaths[2] = new int[][] { { 1, 24 }, { 1, 21 }, { 21, 21 }, { 21, map.doorTileY },
				{ 18, map.doorTileY } };
		orgPaths[3] = new int[][] { { 1, 24 }, { 1, 21 }, { 21, 21 }, { 21, map.doorTileY - 1 },
				{ 18, map.doorTileY - 1 } };
		orgPaths[4] = new int[][] { { 1, 24 }, { 1, 22 }, { 22, 22 }, { 22, map.doorTileY },
				{ 18, map.doorTileY } };
		orgPaths[5] = new int[][] { { 1, 24 }, { 1, 22 }, { 22, 22 }, { 22, map.doorTileY - 1 },
				{ 18, map.doorTileY - 1 } };

		// 摆摊位于右边
		orgPaths[6] = new int[][] { { 24, 0 }, { 20, 0 }, { 20, map.doorTileY }, { 18, map.doorTileY } };
		orgPaths[7] = new int[][] { { 24, 0 }, { 20, 0 }, { 20, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } };
		orgPaths[8] = new int[][] { { 24, 1 }, { 21, 1 }, { 21, map.doorTileY }, { 18, map.doorTileY } };
		orgPaths[9] = new int[][] { { 24, 1 }, { 21, 1 }, { 21, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } };
		orgPaths[10] = new int[][] { { 24, 1 }, { 22, 1 }, { 22, map.doorTileY }, { 18, map.doorTileY } };
		orgPaths[11] = new int[][] { { 24, 1 }, { 22, 1 }, { 22, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } };

		// Kept as corner waypoints and never expanded, because judge tiles are read as the
		// second-to-last corner.
		customerInPathOrg = orgPaths;

		leavePaths = new int[12][][];
		// 摆摊位于左边
		leavePaths[0] = new int[][] { { 20, map.doorTileY }, { 20, 0 }, { 24, 0 } };
		leavePaths[1] = new int[][] { { 20, map.doorTileY - 1 }, { 20, 0 }, { 24, 0 } };
		leavePaths[2] = new int[][] { { 21, map.doorTileY }, { 21, 1 }, { 24, 1 } };
		leavePaths[3] = new int[][] { { 21, map.doorTileY - 1 }, { 21, 1 }, { 24, 1 } };
		leavePaths[4] = new int[][] { { 22, map.doorTileY }, { 22, 1 }, { 24, 1 } };
		leavePaths[5] = new int[][] { { 22, map.doorTileY - 1 }, { 22, 1 }, { 24, 1 } };
		// 摆摊位于右边
		leavePaths[6] = new int[][] { { 20, map.doorTileY }, { 20, 20 }, { 0, 20 }, { 0, 24 } };
		leavePaths[7] = new int[][] { { 20, map.doorTileY - 1 }, { 20, 20 }, { 0, 20 }, { 0, 24 } };
		leavePaths[8] = new int[][] { { 21, map.doorTileY }, { 21, 21 }, { 1, 21 }, { 1, 24 } };
		leavePaths[9] = new int[][] { { 21, map.doorTileY - 1 }, { 21, 21 }, { 1, 21 }, { 1, 24 } };
		leavePaths[10] = new int[][] { { 22, map.doorTileY }, { 22, 22 }, { 1, 22 }, { 1, 24 } };
		leavePaths[11] = new int[][] { { 22, map.doorTileY - 1 }, { 22, 22 }, { 1, 22 }, { 1, 24 } };

		customerLeavePathOrg = leavePaths;

		// Built as separate arrays with the same corners as orgPaths, so expanding these below
		// leaves customerInPathOrg unchanged.
		inPaths = new int[12][][];

		inPaths[0] = new int[][] { { 0, 24 }, { 0, 20 }, { 20, 20 }, { 20, map.doorTileY },
				{ 18, map.doorTileY } };
		inPaths[1] = new int[][] { { 0, 24 }, { 0, 20 }, { 20, 20 }, { 20, map.doorTileY - 1 },
				{ 18, map.doorTileY - 1 } };
		inPaths[2] = new int[][] { { 1, 24 }, { 1, 21 }, { 21, 21 }, { 21, map.doorTileY },
				{ 18, map.doorTileY } };
		inPaths[3] = new int[][] { { 1, 24 }, { 1, 21 }, { 21, 21 }, { 21, map.doorTileY - 1 },
				{ 18, map.doorTileY - 1 } };
		inPaths[4] = new int[][] { { 1, 24 }, { 1, 22 }, { 22, 22 }, { 22, map.doorTileY },
				{ 18, map.doorTileY } };
		inPaths[5] = new int[][] { { 1, 24 }, { 1, 22 }, { 22, 22 }, { 22, map.doorTileY - 1 },
				{ 18, map.doorTileY - 1 } };

		// 摆摊位于右边

		inPaths[6] = new int[][] { { 24, 0 }, { 20, 0 }, { 20, map.doorTileY }, { 18, map.doorTileY } };
		inPaths[7] = new int[][] { { 24, 0 }, { 20, 0 }, { 20, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } };
		inPaths[8] = new int[][] { { 24, 1 }, { 21, 1 }, { 21, map.doorTileY }, { 18, map.doorTileY } };
		inPaths[9] = new int[][] { { 24, 1 }, { 21, 1 }, { 21, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } };
		inPaths[10] = new int[][] { { 24, 1 }, { 22, 1 }, { 22, map.doorTileY }, { 18, map.doorTileY } };
		inPaths[11] = new int[][] { { 24, 1 }, { 22, 1 }, { 22, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } };

		customerInPath = inPaths;

		// 如果摆摊在左边
		leftPaths = new int[1 + 1 + 2 * 2][][];
		// 从左边走到摊位
		leftPaths[0] = new int[][] { { 0, 24 }, { 0, 20 }, { 20, 20 }, { 20, map.doorTileY },
				{ 18, map.doorTileY } };
		leftPaths[1] = new int[][] { { 0, 24 }, { 0, 20 }, { 20, 20 }, { 20, map.doorTileY - 1 },
				{ 18, map.doorTileY - 1 } };

		leftPaths[2] = new int[][] { { 1, 24 }, { 1, 21 }, { 21, 21 }, { 21, map.doorTileY },
				{ 18, map.doorTileY } };
		leftPaths[3] = new int[][] { { 1, 24 }, { 1, 21 }, { 21, 21 }, { 21, map.doorTileY - 1 },
				{ 18, map.doorTileY - 1 } };
		leftPaths[4] = new int[][] { { 1, 24 }, { 1, 22 }, { 22, 22 }, { 22, map.doorTileY },
				{ 18, map.doorTileY } };
		leftPaths[5] = new int[][] { { 1, 24 }, { 1, 22 }, { 22, 22 }, { 22, map.doorTileY - 1 },
				{ 18, map.doorTileY - 1 } };

		customerInPathLeftWay = leftPaths;

		// 如果摆摊在右边
		rightPaths = new int[1 + 1 + 2 * 2][][];
		// 从右边走到摊位
		rightPaths[0] = new int[][] { { 24, 0 }, { 20, 0 }, { 20, map.doorTileY },
				{ 18, map.doorTileY } };
		rightPaths[1] = new int[][] { { 24, 0 }, { 20, 0 }, { 20, map.doorTileY - 1 },
				{ 18, map.doorTileY - 1 } };

		rightPaths[2] = new int[][] { { 24, 1 }, { 21, 1 }, { 21, map.doorTileY },
				{ 18, map.doorTileY } };
		rightPaths[3] = new int[][] { { 24, 1 }, { 21, 1 }, { 21, map.doorTileY - 1 },
				{ 18, map.doorTileY - 1 } };
		rightPaths[4] = new int[][] { { 24, 1 }, { 22, 1 }, { 22, map.doorTileY }, { 18, map.doorTileY } };
		rightPaths[5] = new int[][] { { 24, 1 }, { 22, 1 }, { 22, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } };

		customerInPathRightWay = rightPaths;

		// Turns every path into one entry per tile, which lets the stall methods match neighbour
		// tiles against any tile on the route.
		for (int i = 0; i < customerInPath.length; i++) {
			customerInPath[i] = getExactPaths(customerInPath[i]);
		}
		for (int i = 0; i < customerInPathLeftWay.length; i++) {
			customerInPathLeftWay[i] = getExactPaths(customerInPathLeftWay[i]);
		}
		for (int i = 0; i < customerInPathRightWay.length; i++) {
			customerInPathRightWay[i] = getExactPaths(customerInPathRightWay[i]);
		}

	}

	/**
	 * Fills in every tile between consecutive waypoints, keeping the waypoints themselves;
	 * {0,24},{0,20} becomes {0,24},{0,23},{0,22},{0,21},{0,20}. Each segment must keep x or y
	 * fixed: when x differs, only x is stepped and y stays at the first point's value. The input
	 * needs at least one point, because the last one is always read.
	 */
	public static int[][] getExactPaths(int[][] paths) {
		ArrayList<int[]> re = new ArrayList<int[]>();

		for (int i = 0; i < paths.length - 1; i++) {

			int[] ths = paths[i];
			int[] nxt = paths[i + 1];
			re.add(ths);
			// Equal x steps along y; otherwise it steps along x, which also handles repeated
			// points by adding nothing between them.
			if (ths[0] == nxt[0]) {
				if (ths[1] > nxt[1]) {
					int s = -1;
					while (ths[1] + s > nxt[1]) {
						int[] np = new int[] { ths[0], ths[1] + s };
						s--;
						re.add(np);
					}
				} else {
					int s = 1;
					while (ths[1] + s < nxt[1]) {
						int[] np = new int[] { ths[0], ths[1] + s };
						s++;
						re.add(np);
					}
				}
			} else {
				if (ths[0] > nxt[0]) {
					int s = -1;
					while (ths[0] + s > nxt[0]) {
						int[] np = new int[] { ths[0] + s, ths[1] };
						s--;
						re.add(np);
					}
				} else {
					int s = 1;
					while (ths[0] + s < nxt[0]) {
						int[] np = new int[] { ths[0] + s, ths[1] };
						s++;
						re.add(np);
					}
				}
			}
		}
		// The final waypoint is added after the loop because each pass adds only its segment's
		// start and the tiles in between.
		re.add(paths[paths.length - 1]);
		int[][] rePath = new int[re.size()][2];
		for (int i = 0; i < re.size(); i++) {
			int[] pt = re.get(i);
			rePath[i] = pt;
		}
		return rePath;
	}
}
