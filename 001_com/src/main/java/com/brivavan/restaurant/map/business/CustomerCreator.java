/*
 * Spawns customers that walk fixed grid routes from a map edge toward the restaurant door. These
 * are ordinary and special customers, visiting friends with a companion, and customers made to
 * appear beside a given tile. initCustomerPath must run first: it builds twelve inbound routes
 * from the map's door row and expands them tile by tile with getExactPaths into static tables that
 * every spawning method indexes by one route number r. step counts ticks against an interval from
 * refreshInteval and then calls doAction, which spawns a customer through rollSpCustomer or as an
 * ordinary one, and on every tenth call also spawns a friend. The route tables and the refreshTime
 * counter are static, so all instances share them.
 */
package com.brivavan.restaurant.map.business;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;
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
	public static float cumProb;

	/**
	 * Expanded inbound routes, twelve entries: 0 to 5 start on the left edge (x 0 or 1, y 24), 6
	 * to 11 on the right edge (x 24, y 0 or 1); even entries end at (18, doorTileY), odd ones one
	 * row above.
	 */
	public static int[][][] customerInPath;

	/**
	 * The left and right halves of the route set, six each and also expanded; index i into either
	 * maps to route i or i + 6 in the twelve-entry tables.
	 */
	public static int[][][] customerInPathLeftWay;
	public static int[][][] customerInPathRightWay;
	/**
	 * Unexpanded corner waypoints of the twelve routes; its second-to-last point, the corner
	 * before the final step to x 18, is used as the judge tile.
	 */
	public static int[][][] customerInPathOrg;

	/**
	 * Final target tile per route number, read with the same r as customerInPath.
	 */
	public static int[][] customerOutPos = { { 22, 0 }, { 22, 0 }, { 23, 0 }, { 23, 0 }, { 23, 0 }, { 23, 0 },
			{ 0, 23 }, { 0, 23 }, { 0, 24 }, { 0, 24 }, { 0, 24 }, { 0, 24 } };

	/**
	 * Waypoints per route number starting at the judge-tile corner; routes 0 to 5 lead out to the
	 * right edge, 6 to 11 back to the left edge.
	 */
	public static int[][][] customerLeavePathOrg;

	public MGC2MapManager mm;
	public UserBean user;
	/**
	 * Compared with mm.visitOthers in doAction to decide whether ordinary customers spawn.
	 */
	public boolean owner;// 是否是自己的餐厅

	public int step;
	/**
	 * Static, so the step of every instance advances it; doAction runs only once it exceeds 30
	 * since the last run.
	 */
	public static int refreshTime;

	public CustomerCreator(MGC2MapManager mm, UserBean user, boolean owner) {
		this.mm = mm;
		this.user = user;
		this.owner = owner;
	}

	@Override
	public void step() {
		// Recomputed every tick, so a change in gp or an ad takes effect at once. With interval
		// 181, step reaches 182 on the 182nd tick, passes the test and resets, so a spawn comes
		// every interval + 1 ticks.
		int interval = refreshInteval();
		++step;
		++refreshTime;
		if (step > interval) {
			step = 0;
			if (refreshTime > 30) {
				doAction();
				refreshTime = 0;
			}
		}
	}

	/**
	 * Counts doAction calls that got past the running check; every tenth one also spawns a friend.
	 */
	private int normalCustomerSum;
	public static long friendRefreshTime;

	@Override
	public void doAction() {
		// While the map is not running or the family room is shown, nothing spawns and the friend
		// counter does not advance.
		if (!mm.isRunningState() || mm.inFamilyRoom()) {
			friendRefreshTime = UserBean.getCurrTimeMM();
			return;
		}
		// Ordinary customers spawn in one's own restaurant only when not visiting, and in
		// another's only while visiting; other combinations go straight to the friend check.
		if (owner && !mm.visitOthers) {
			refreshCusomter();
		} else if (!owner && mm.visitOthers) {
			refreshCusomter();
		}

		if (++normalCustomerSum % 10 == 0) {
			friendRefreshTime = UserBean.getCurrTimeMM();
			// A user found in several of these lists appears several times and so is drawn more
			// often.
			ArrayList<UserInfoBean> users = new ArrayList<UserInfoBean>();
			users.addAll(mm.user.fans);
			users.addAll(mm.user.recommandUsers);
			users.addAll(mm.user.nearbyUsers);

			// Removing at i and stepping i back rechecks the element that shifted into that slot.
			for (int i = 0; i < users.size(); i++) {
				UserInfoBean u = users.get(i);
				for (int k = 0; k < mm.user.blockedUsers.size(); k++) {
					if (u.getUserId() == mm.user.blockedUsers.get(k).getUserId()) {
						users.remove(i);
						i--;
						break;
					}
				}
			}

			if (users.size() > 0) {
				UserInfoBean to = users.get(Tool.getRandom(users.size()));

				// Up to 20 draws try to find a user not already walking the map as a customer; the
				// draw made in the last pass is not rechecked and is used as it is.
				for (int p = 0; p < 20; p++) {
					boolean br = true;
					for (int i = 0; i < user.map.spriteManager.customerList.size(); i++) {
						Customer c = user.map.spriteManager.customerList.get(i);
						if (c.info != null && c.info.getUserId() == to.getUserId()) { // 排除重复
							to = users.get(Tool.getRandom(users.size()));
							br = false;
							break;
						}
					}
					if (br) {
						break;
					}
				}
				refreshCusomter(to);
			}
		}
	}

	public void refreshCusomter(UserInfoBean toUser) {
		// A friend appears only with initialised manager settings, restaurant level above 3 and a
		// last login within 604800000 ms (seven days) of now.
		if (toUser.initManagerSettings().inited && toUser.getUserInfo().getRestaurantLevel() > 3 && (toUser.getUserInfo().last_login_time
				+ 604800000L) >= UserBean.getCurrTimeMM()) {
			// Without a favourite staff member not even the friend is spawned.
			UserStaff favirote = toUser.getFavUserStaff();
			if (favirote == null) {
				return;
			}
			final Customer cu = new Customer(mm, user.map, toUser);
			cu.setLineSpeed(2.0f);
			cu.gotoVendingJudged = true;
			cu.setPromoted(0);
			// One random r selects matching entries in every route table, so path, exit, judge
			// tile and leave path belong to the same route.
			final int r = Tool.getRandom(customerInPath.length);
			final int[][] path = customerInPath[r];
			cu.setTilePath(path);
			user.map.spriteManager.addPerson(cu, path[0][0], path[0][1]);
			cu.setFinalTarget(customerOutPos[r][0], customerOutPos[r][1]);

			// For r = 0 the judge tile is the corner (20, doorTileY), just before the final walk
			// to (18, doorTileY).
			cu.setJudgeTile(customerInPathOrg[r][customerInPathOrg[r].length - 2][0],
					customerInPathOrg[r][customerInPathOrg[r].length - 2][1], customerLeavePathOrg[r]);
			cu.tryEnterCafe();
			// 第二个
			if (favirote != null) {
				// The companion is added later through a DelayEvent registered on the user; it
				// reuses cu, path and r, captured as finals from this call.
				DelayEvent delayEvent = new DelayEvent(30, 7) {
					@Override
					public void doAction() {
						Customer c = new Customer(mm, user.map, favirote);
						c.setLineSpeed(cu.lineSpeed);
						c.gotoVendingJudged = true;
						c.setPromoted(0);
						c.setTilePath(path);

						cu.willContinueWalk = true;// 请求使一起走
						c.patient = 99999999;
						c.maxPatient = c.patient;
						user.map.spriteManager.addPerson(c, path[0][0], path[0][1]);
						c.setFinalTarget(customerOutPos[r][0], customerOutPos[r][1]);
						c.setJudgeTile(customerInPathOrg[r][customerInPathOrg[r].length - 2][0],
								customerInPathOrg[r][customerInPathOrg[r].length - 2][1],
								CustomerCreator.customerLeavePathOrg[r]);
						c.tryEnterCafe();
						// Links both ways: the companion gets cu as master, labelled with the
						// friend's nickname in parentheses, and cu gets it as follower.
						c.setMaster(cu, "(" + toUser.getUserInfo().nick_name + ")");
						cu.setFollower(c);
					}
				};
				user.addEvent(delayEvent, true);
			}
		}
	}

	public void refreshCusomter() {
		// -1 means no found special customer was drawn, so an ordinary customer is built below.
		int spCustomerID = rollSpCustomer(0, false);
		Customer cu;
		if (spCustomerID == -1) {
			boolean spNormal = false;
			if (Tool.getRandom(1000) == 0) {
				spNormal = true;// 概率隐藏客人
			}

			boolean adsCustomer = false;
			// While an ad is active, currAdsId 0, 1 or 2 fixes the id at 2, 3 or 4, and a
			// Tool.getRandom(100) == 0 roll replaces the earlier spNormal result; with no ad, a
			// hidden customer gets a random id from Tool.getRandomIn(2, 4).
			if (mm.user.gameData.adsFinishTime > UserBean.getCurrTimeMM()) {// 具备广告效果
				if (mm.user.gameData.currAdsId == 0) {
					adsCustomer = Tool.getRandom(100) == 0;
					spNormal = adsCustomer;
					spCustomerID = 2;
				} else if (mm.user.gameData.currAdsId == 1) {
					adsCustomer = Tool.getRandom(100) == 0;
					spNormal = adsCustomer;
					spCustomerID = 3;
				} else if (mm.user.gameData.currAdsId == 2) {
					adsCustomer = Tool.getRandom(100) == 0;
					spNormal = adsCustomer;
					spCustomerID = 4;
				}
			} else if (spNormal) {
				spCustomerID = Tool.getRandomIn(2, 4);
			}

			// Ids 2, 3 and 4 are reported to the client as 86, 87 and 88.
			if (spCustomerID == 2) {
				mm.client.foundSpecialCustomer(86);
			} else if (spCustomerID == 3) {
				mm.client.foundSpecialCustomer(87);
			} else if (spCustomerID == 4) {
				mm.client.foundSpecialCustomer(88);
			}

			cu = new Customer(mm, user.map, Tool.getRandom(8), spNormal, spCustomerID);

			if (spNormal) {
				cu.mustEnter = true;// 必须进店
			} else {
				// The turnip pig branch depends on server flag open_turnip, which defaults to
				// true.
				if (MGC2Client.serverValues.getBoolean("open_turnip", true)) {
					Date last = new Date(UserBean.getCurrTimeMM());
					boolean ok = true;
					// When visiting, the visited restaurant's turnip_refresh_time must be a Sunday
					// before noon (Date.getDay 0 is Sunday, in local time). The player also needs
					// at least 1000 friendship points with its owner or the same family, and its
					// turnip price must be positive. Desktop test mode lifts all of this.
					if (mm.visitOthers) {
						Date refreshDate = new Date(mm.visit.gameData.userData.turnip_refresh_time);
						if (refreshDate.getDay() != 0 || refreshDate.getHours() >= 12
								|| (mm.user.getFriendshipPt(mm.visit.getUserId()) < 1000
										&& !mm.visit.isInFamily(mm.user.getFamilyId()))
								|| mm.visit.getCurrentAvailableTurnipPrice() <= 0) { // 仅星期日12点前刷新，1000友情点以下且非同家族不显示
							ok = false;
						}
						if (MGC2Main.isDesktopTest()) {
							ok = true;
						}
					}

					if (ok) {
						// The current local time must also be Sunday before noon, except in
						// desktop test mode.
						if (MGC2Main.isDesktopTest() || last.getDay() == 0 && last.getHours() < 12) { // 星期日 12点前，刷新猪
							// At most one pig: any non-special customer with customerId 9 already
							// on the map blocks another.
							boolean hasPig = false;
							for (int i = 0; i < user.map.spriteManager.customerList.size(); i++) {
								Customer cus = user.map.spriteManager.customerList.get(i);
								if (!cus.isSpCustomer() && cus.customerId == 9) {
									hasPig = true;
									break;
								}
							}
							if (!hasPig && (MGC2Main.isDesktopTest() || Tool.getProb(10, 100))) {
								cu.customerId = 9;
								// turnip_pig chooses the body scheme: (0, 9) when true or absent,
								// otherwise (2, 100).
								if (MGC2Client.serverValues.getBoolean("turnip_pig", true)) {
									cu.body.setCurrScheme(0, 9);
								} else {
									cu.body.setCurrScheme(2, 100);
								}
								cu.showBubbleTurnip = true;
								cu.bubbleCountdown = 100 * 60;
								cu.effect.playAction(29, 1);
							}
						}
					}
				}
			}
		} else {
			cu = new Customer(mm, user.map, spCustomerID);
		}

		// Tool.getRandomIn(20, 30) is scaled by 0.1, so a draw of 25 gives speed 2.5.
		cu.setLineSpeed(Tool.getRandomIn(20, 30) * 0.1f);
		final int r = Tool.getRandom(customerInPath.length);
		final int[][] path = customerInPath[r];
		cu.setTilePath(path);
		user.map.spriteManager.addPerson(cu, path[0][0], path[0][1]);
		cu.setFinalTarget(customerOutPos[r][0], customerOutPos[r][1]);

		cu.setJudgeTile(customerInPathOrg[r][customerInPathOrg[r].length - 2][0],
				customerInPathOrg[r][customerInPathOrg[r].length - 2][1], customerLeavePathOrg[r]);
		cu.tryEnterCafe();
	}

	/**
	 * Spawns an ordinary customer wherever a route of the chosen side passes one of the four tiles
	 * orthogonally next to (tileX, tileY). The search does not stop at a match, so several
	 * customers can appear, each starting mid-route.
	 */
	public void refreshRandomCusomter(boolean mapLeft, int tileX, int tileY) {
		int[][] tiles = new int[4][];
		tiles[0] = new int[] { tileX, tileY - 1 };
		tiles[1] = new int[] { tileX, tileY + 1 };
		tiles[2] = new int[] { tileX - 1, tileY };
		tiles[3] = new int[] { tileX + 1, tileY };

		int[][][] ways = null;
		if (mapLeft) {
			ways = customerInPathLeftWay;
		} else {
			ways = customerInPathRightWay;
		}

		// Starting at 0 or 1 at random and stepping by 2 visits only routes ending at doorTileY
		// (even) or only those one row above (odd).
		for (int i = Tool.getRandomBoolean() ? 0 : 1; i < ways.length; i += 2) {
			int[][] way = ways[i];
			for (int k = 0; k < way.length; k++) {
				int[] tile = way[k];
				for (int p = 0; p < 4; p++) {
					int[] t = tiles[p];
					if (tile[0] == t[0] && tile[1] == t[1]) {
						Customer cu = new Customer(mm, user.map, Tool.getRandom(8), false, -1);
						cu.body.setCurrScheme(0, 8);
						cu.setPromoted(0);
						// i counts within one half; right-side routes sit at 6 to 11 in the
						// twelve-entry tables, hence the + 6.
						int r = i;

						if (!mapLeft) {
							r += 6;
						}
						cu.setTilePath(way, k);
						user.map.spriteManager.addPerson(cu, way[k][0], way[k][1]);
						cu.setFinalTarget(customerOutPos[r][0], customerOutPos[r][1]);

						cu.setJudgeTile(customerInPathOrg[r][customerInPathOrg[r].length - 2][0],
								customerInPathOrg[r][customerInPathOrg[r].length - 2][1], customerLeavePathOrg[r]);
						cu.tryEnterCafe();
						// Effect 11 from the Effects sprite path plays at the new customer's
						// position.
						MGC2MapManager.addAnimationNormal(
								Animation.newObject(Sys.spriteRoot + "Effects", 11, cu.x, cu.y));
					}
				}
			}
		}
	}

	/**
	 * Returns a found special customer id or -1. With d found customers the chance is d / (1.1d +
	 * 3) plus plusPro: d = 0 gives 0, d = 10 gives 10 / 14, about 0.71, and large d approaches 1 /
	 * 1.1, about 0.91. skillSpCustomer passes 1, pushing the threshold past 1.
	 */
	private int rollSpCustomer(float plusPro, boolean onMap) {
		float d = user.gameData.foundSpCustomers.size();
		float pro = d / (d * 0.1f + d + 3);
		if (Tool.getRandomFloat() < pro + plusPro) {
			ArrayList<Integer> spc = new ArrayList<Integer>();
			for (int i = 0; i < user.gameData.foundSpCustomers.size(); i++) {
				spc.add(user.gameData.foundSpCustomers.get(i).customerId);
			}

			// For each running ExploreTask, found customers recorded at its placeId are added
			// twice more, tripling their weight per task.
			for (int i = 0; i < user.events.size(); i++) {
				DisposableEvent event = user.events.get(i);
				if (event instanceof ExploreTask) {
					ExploreTask et = (ExploreTask) event;
					int placeId = et.sequence.placeId;
					for (int k = 0; k < user.gameData.foundSpCustomers.size(); k++) {
						SpCustomerRecord scr = user.gameData.foundSpCustomers.get(k);
						if (scr.placeId == placeId) {// 找到与任务同地点刷新，增加几率
							spc.add(scr.customerId);
							spc.add(scr.customerId);
						}
					}
				}
			}

			// Unless onMap is set, every entry whose id matches a customer already on the map is
			// dropped; the skill path passes true and keeps them.
			if (!onMap) {
				for (int i = 0; i < user.map.spriteManager.customerList.size(); i++) {
					Customer cu = user.map.spriteManager.customerList.get(i);
					if (cu.customerId != -1) {
						for (int k = 0; k < spc.size(); k++) {
							if (spc.get(k) == cu.customerId) {
								spc.remove(k);
								k--;
							}
						}
					}
				}
			}

			for (int i = 0; i < spc.size(); i++) {// 去除已有单独概率的顾客
				if (spc.get(i) == 86 || spc.get(i) == 87 || spc.get(i) == 88 || spc.get(i) == 89) {
					spc.remove(i);
					i--;
				}
			}

			// Duplicates weight the pick; if filtering left nothing, -1 is returned.
			if (spc.size() > 0) {
				return spc.get(Tool.getRandom(spc.size()));
			}
		}
		return -1;
	}

	/**
	 * Uses a roll with plusPro 1 that keeps ids already on the map, then places the customer on
	 * the first route tile next to (tileX, tileY), indexing routes as refreshRandomCusomter does.
	 * If no route touches those tiles, nothing spawns.
	 */
	public void skillSpCustomer(boolean mapLeft, int tileX, int tileY) {
		int spCustomerID = rollSpCustomer(1, true);

		// 主角技能特殊顾客刷新
		if (spCustomerID != -1) {

			int[][] tiles = new int[4][];
			tiles[0] = new int[] { tileX, tileY - 1 };
			tiles[1] = new int[] { tileX, tileY + 1 };
			tiles[2] = new int[] { tileX - 1, tileY };
			tiles[3] = new int[] { tileX + 1, tileY };

			int[][][] ways = null;
			if (mapLeft) {
				ways = customerInPathLeftWay;
			} else {
				ways = customerInPathRightWay;
			}

			// The label lets the innermost match end all three loops, so at most one customer
			// appears.
			loop1: for (int i = Tool.getRandomBoolean() ? 0 : 1; i < ways.length; i += 2) {
				int[][] way = ways[i];
				for (int k = 0; k < way.length; k++) {
					int[] tile = way[k];
					// Each of the four neighbours is tested; the first match ends the search.
					for (int[] t : tiles) {
						if (tile[0] == t[0] && tile[1] == t[1]) {
							Customer cu = new Customer(mm, user.map, spCustomerID);
							cu.setPromoted(0);
							int r = i;
							if (!mapLeft) {
								r += 6;
							}
							cu.setTilePath(way, k);
							user.map.spriteManager.addPerson(cu, way[k][0], way[k][1]);
							cu.setFinalTarget(customerOutPos[r][0], customerOutPos[r][1]);

							cu.setJudgeTile(customerInPathOrg[r][customerInPathOrg[r].length - 2][0],
									customerInPathOrg[r][customerInPathOrg[r].length - 2][1],
									customerLeavePathOrg[r]);
							cu.tryEnterCafe();
							MGC2MapManager.addAnimationNormal(
									Animation.newObject(Sys.spriteRoot + "Effects", 11, cu.x, cu.y));
							break loop1;
						}
					}
				}
			}
		}
	}

	/**
	 * With g = user.getGp(), interval = (6000 - (g / 10 + g * 4000 / (g + 2000))) / 33, in integer
	 * steps: g = 0 gives 181, and g = 2000 gives (6000 - 2200) / 33 = 115.
	 */
	public int refreshInteval() {
		int interval = (6000 - (user.getGp() / 10 + (int) (user.getGp() * 4000f / (user.getGp() + 2000)))) / 33;
		// An active ad divides by 1 + Effect / 100, and the compound division truncates back to
		// int; Effect 50 turns 115 into 76.
		if (user.gameData.adsFinishTime > 0 && UserBean.getCurrTimeMM() < user.gameData.adsFinishTime) {
			interval /= 1 + AdsDef.datas.get(user.gameData.currAdsId).Effect * 0.01f;
		}

		return interval;
	}

	/**
	 * Expands corner waypoints into every tile on the way. Consecutive points must share x or y:
	 * when x matches the walk moves along y, otherwise along x at the current y. For
	 * {0,24},{0,20},{20,20} it gives (0,24) down to (0,20), then (1,20) through (20,20), 25 tiles.
	 */
	public static int[][] getExactPaths(int[][] orgpaths) {
		ArrayList<int[]> path = new ArrayList<int[]>();
		int currX = -1;
		int currY = -1;
		int distX = -1;
		int distY = -1;

		// Each segment adds its start and the tiles strictly between; its end is added as the next
		// start or, for the last point, after the loop, so no tile repeats. At least one waypoint
		// is needed, since the final add reads the last index.
		for (int i = 0; i < orgpaths.length - 1; i++) {
			currX = orgpaths[i][0];
			currY = orgpaths[i][1];
			distX = orgpaths[i + 1][0];
			distY = orgpaths[i + 1][1];
			path.add(new int[] { currX, currY });

			if (currX == distX) {
				if (currY > distY) {

					for (int n = -1; currY + n > distY; n--) {
						path.add(new int[] { currX, currY + n });
					}
				} else {
					for (int n = 1; currY + n < distY; n++) {
						path.add(new int[] { currX, currY + n });
					}
				}
			} else {
				if (currX > distX) {

					for (int n = -1; currX + n > distX; n--) {
						path.add(new int[] { currX + n, currY });
					}
				} else {
					for (int n = 1; currX + n < distX; n++) {
						path.add(new int[] { currX + n, currY });
					}
				}
			}
		}

		path.add(new int[] { orgpaths[orgpaths.length - 1][0], orgpaths[orgpaths.length - 1][1] });

		int[][] p = new int[path.size()][2];

		for (int i = 0; i < path.size(); i++) {
			p[i] = path.get(i);
		}

		return p;
	}

	/**
	 * Fills every static route table from map.doorTileY, so it needs the door position and must
	 * run before any spawn. Each corridor at x 20, 21 and 22 has two lanes, the door row and the
	 * row above it.
	 */
	public static void initCustomerPath(Map map) {
		MGC2MapManager mm = MGC2MapManager.instance;
		customerInPathOrg = new int[][][] {
				{ { 0, 24 }, { 0, 20 }, { 20, 20 }, { 20, map.doorTileY }, { 18, map.doorTileY } },
				{ { 0, 24 }, { 0, 20 }, { 20, 20 }, { 20, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } },
				{ { 1, 24 }, { 1, 21 }, { 21, 21 }, { 21, map.doorTileY }, { 18, map.doorTileY } },
				{ { 1, 24 }, { 1, 21 }, { 21, 21 }, { 21, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } },
				{ { 1, 24 }, { 1, 22 }, { 22, 22 }, { 22, map.doorTileY }, { 18, map.doorTileY } },
				{ { 1, 24 }, { 1, 22 }, { 22, 22 }, { 22, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } },
				// 右
				{ { 24, 0 }, { 20, 0 }, { 20, map.doorTileY }, { 18, map.doorTileY } },
				{ { 24, 0 }, { 20, 0 }, { 20, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } },
				{ { 24, 1 }, { 21, 1 }, { 21, map.doorTileY }, { 18, map.doorTileY } },
				{ { 24, 1 }, { 21, 1 }, { 21, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } },
				{ { 24, 1 }, { 22, 1 }, { 22, map.doorTileY }, { 18, map.doorTileY } },
				{ { 24, 1 }, { 22, 1 }, { 22, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } }, };

		customerLeavePathOrg = new int[][][] {
				// 左
				{ { 20, map.doorTileY }, { 20, 0 }, { 24, 0 } },
				{ { 20, map.doorTileY - 1 }, { 20, 0 }, { 24, 0 } },
				{ { 21, map.doorTileY }, { 21, 1 }, { 24, 1 } },
				{ { 21, map.doorTileY - 1 }, { 21, 1 }, { 24, 1 } },
				{ { 22, map.doorTileY }, { 22, 1 }, { 24, 1 } },
				{ { 22, map.doorTileY - 1 }, { 22, 1 }, { 24, 1 } },
				// 右
				{ { 20, map.doorTileY }, { 20, 20 }, { 0, 20 }, { 0, 24 } },
				{ { 20, map.doorTileY - 1 }, { 20, 20 }, { 0, 20 }, { 0, 24 } },
				{ { 21, map.doorTileY }, { 21, 21 }, { 1, 21 }, { 1, 24 } },
				{ { 21, map.doorTileY - 1 }, { 21, 21 }, { 1, 21 }, { 1, 24 } },
				{ { 22, map.doorTileY }, { 22, 22 }, { 1, 22 }, { 1, 24 } },
				{ { 22, map.doorTileY - 1 }, { 22, 22 }, { 1, 22 }, { 1, 24 } }, };

		// Same waypoints as customerInPathOrg, in a separate array, because the loop below
		// overwrites its entries with expanded paths.
		customerInPath = new int[][][] {
				{ { 0, 24 }, { 0, 20 }, { 20, 20 }, { 20, map.doorTileY }, { 18, map.doorTileY } },
				{ { 0, 24 }, { 0, 20 }, { 20, 20 }, { 20, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } },
				{ { 1, 24 }, { 1, 21 }, { 21, 21 }, { 21, map.doorTileY }, { 18, map.doorTileY } },
				{ { 1, 24 }, { 1, 21 }, { 21, 21 }, { 21, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } },
				{ { 1, 24 }, { 1, 22 }, { 22, 22 }, { 22, map.doorTileY }, { 18, map.doorTileY } },
				{ { 1, 24 }, { 1, 22 }, { 22, 22 }, { 22, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } },
				// 右
				{ { 24, 0 }, { 20, 0 }, { 20, map.doorTileY }, { 18, map.doorTileY } },
				{ { 24, 0 }, { 20, 0 }, { 20, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } },
				{ { 24, 1 }, { 21, 1 }, { 21, map.doorTileY }, { 18, map.doorTileY } },
				{ { 24, 1 }, { 21, 1 }, { 21, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } },
				{ { 24, 1 }, { 22, 1 }, { 22, map.doorTileY }, { 18, map.doorTileY } },
				{ { 24, 1 }, { 22, 1 }, { 22, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } }, };

		customerInPathLeftWay = new int[][][] {
				{ { 0, 24 }, { 0, 20 }, { 20, 20 }, { 20, map.doorTileY }, { 18, map.doorTileY } },
				{ { 0, 24 }, { 0, 20 }, { 20, 20 }, { 20, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } },
				{ { 1, 24 }, { 1, 21 }, { 21, 21 }, { 21, map.doorTileY }, { 18, map.doorTileY } },
				{ { 1, 24 }, { 1, 21 }, { 21, 21 }, { 21, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } },
				{ { 1, 24 }, { 1, 22 }, { 22, 22 }, { 22, map.doorTileY }, { 18, map.doorTileY } },
				{ { 1, 24 }, { 1, 22 }, { 22, 22 }, { 22, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } },
		};

		customerInPathRightWay = new int[][][] {

				{ { 24, 0 }, { 20, 0 }, { 20, map.doorTileY }, { 18, map.doorTileY } },
				{ { 24, 0 }, { 20, 0 }, { 20, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } },
				{ { 24, 1 }, { 21, 1 }, { 21, map.doorTileY }, { 18, map.doorTileY } },
				{ { 24, 1 }, { 21, 1 }, { 21, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } },
				{ { 24, 1 }, { 22, 1 }, { 22, map.doorTileY }, { 18, map.doorTileY } },
				{ { 24, 1 }, { 22, 1 }, { 22, map.doorTileY - 1 }, { 18, map.doorTileY - 1 } }, };

		// Expansion replaces the entries in place; customerInPathOrg and customerLeavePathOrg stay
		// as waypoints.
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
}
