/*
 * Holds a player's serializable game state (user data, staff, menus, staff collection, stored
 * furniture, dish upgrade sequences, special customers, achievements, missions and roll counters)
 * and turns it into progress reports. updateMission opens every mission whose config requirements
 * are now met, and when at least one opens it calls refreshTotalMonitors. That method recomputes
 * counts and maxima over the lists and passes each to callMonitor under a numeric type, with
 * sub-id -1 for totals. Lookups scan their list for the first match. VIP level picks a config row
 * that raises the base limits, and subRollValue uses the same total-based divisor tiers as
 * couldRollSpecialAvatar.
 */
package com.brivavan.moegirlcafe.bean.archive;
import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.AchievementBean;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.StaffCollectionInfo;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserData;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.logger.MGC2UserLogger;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.VIP;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.Statics;

import java.util.ArrayList;

public class GameData extends SerializableBean implements MGC2UserLogger {
	public UserData userData = new UserData();

	/**
	 * Read only by refreshTotalMonitors, which reports type 252 with value 1 when this is true and
	 * reports nothing for it otherwise.
	 */
	public boolean account_bind;
	public ArrayList<UserStaff> staffList = new ArrayList<UserStaff>();
	public ArrayList<Menu> menuList = new ArrayList<Menu>();
	public ArrayList<StaffCollectionInfo> collectionList = new ArrayList<StaffCollectionInfo>();
	public ArrayList<StorageFurniture> storageFurnitureList = new ArrayList<StorageFurniture>();
	public ArrayList<DishUpgradeSequence> dishUpgradeSequenceList = new ArrayList<>();

	/**
	 * feverProgress is set to 500 by updateMission when mission 10 first opens; followCount is
	 * reported as type 57.
	 */
	public int feverProgress, followCount;
	/**
	 * Both sums are reduced by 7 each before being reported as type 45, so 9 and 8 report 3.
	 */
	public int restaurantXTileSum, restaurantYTileSum;

	public ArrayList<SpCustomerRecord> foundSpCustomers = new ArrayList<SpCustomerRecord>();

	public ArrayList<AchievementBean> achievements = new ArrayList<AchievementBean>();
	public ArrayList<MissionBean> missions = new ArrayList<MissionBean>();

	/**
	 * rollCardCurrent and rollCardTotal drive couldRollSpecialAvatar and subRollValue;
	 * rollCardStarCurrent drives getRoll5StarSum.
	 */
	public int rollCardCurrent, rollCardTotal, rollCardStarCurrent;

	/**
	 * True only for the type codes listed; every other value, including -1, gives false. Several
	 * of them (73, 133, 115 to 118) are types that refreshTotalMonitors reports.
	 */
	private boolean isSingleMonitor(int type) {
		return type == 94
				|| type == 14
				|| type == 73
				|| type == 133
				|| type == 116
				|| type == 117
				|| type == 115
				|| type == 118
				|| type == 13
				|| type == 149
				|| type == 267;
	}

	/**
	 * True only for the listed type codes; any other value gives false.
	 */
	private boolean isTotalMonitor(int type) {
		return type == 92
				|| type == 70
				|| type == 194
				|| type == 93
				|| type == 45
				|| type == 90
				|| type == 113
				|| type == 72
				|| type == 91
				|| type == 110
				|| type == 88
				|| type == 119
				|| type == 89
				|| type == 103
				|| type == 104
				|| type == 105
				|| type == 106
				|| type == 107
				|| type == 108
				|| type == 124
				|| type == 125
				|| type == 126
				|| type == 55
				|| type == 17
				|| type == 18
				|| type == 19
				|| type == 20
				|| type == 143
				|| type == 144
				|| type == 145
				|| type == 146
				|| type == 147
				|| type == 151
				|| type == 57
				|| type == 120
				|| type == 121
				|| type == 122
				|| type == 123
				|| type == 152
				|| type == 153
				|| type == 154
				|| type == 155
				|| type == 156
				|| type == 159
				|| type == 268
				|| type == 269
				|| type == 270;
	}

	/**
	 * Linear scan that returns the first achievement with a matching id, or null if there is none
	 * or the list is empty.
	 */
	public AchievementBean getAchievement(int id) {
		for (int i = 0; i < achievements.size(); i++) {
			if (achievements.get(i).id == id) {
				return achievements.get(i);
			}
		}
		return null;
	}

	/**
	 * An id of -1 returns null at once, so updateMission can pass a mission config's UnlockID of
	 * -1 without a search; otherwise the first mission with that id is returned, or null.
	 */
	public MissionBean getMission(int id) {
		if (id != -1) {
			for (int i = 0; i < missions.size(); i++) {
				MissionBean mission = missions.get(i);
				if (mission.id == id) {
					return mission;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Searches the static MissionDef.datas table for the first entry whose Id matches; null if
	 * absent.
	 */
	private MissionDef.MissionDefBean findMissionDef(int id) {
		for (int i = 0; i < MissionDef.datas.size(); i++) {
			if (MissionDef.datas.get(i).Id == id) {
				return MissionDef.datas.get(i);
			}
		}
		return null;
	}

	/**
	 * Returns how many missions were opened by this call; 0 means nothing was added and no
	 * monitors were refreshed.
	 */
	public int updateMission(int level, int source, long time, boolean fromServer) {
		int addSum = 0;
		for (int i = 0; i < MissionDef.datas.size(); i++) {
			MissionDef.MissionDefBean def = MissionDef.datas.get(i);
			// A config qualifies only if its source check passes, its Type is 0 or 2 and the
			// player's level has reached UnlockLv.
			if (def.isSourceOK(source) && (def.Type == 0 || def.Type == 2) && level >= def.UnlockLv) {
				MissionBean pre = getMission(def.UnlockID);
				// With no prerequisite (UnlockID -1) the mission may open at once; otherwise the
				// prerequisite must already be in missions and finished. Because && binds tighter
				// than ||, the null check guards isFinished.
				if (def.UnlockID == -1 || pre != null && pre.isFinished()) {
					// Skips configs already opened, so repeated calls never add the same mission
					// twice.
					if (getMission(def.Id) == null) {
						MissionBean newBean = new MissionBean();
						newBean.id = def.Id;
						// One zero value and one zero status per child mission keeps both lists
						// the same length as ChildMissionID.
						for (int j = 0; j < def.ChildMissionID.size(); j++) {
							newBean.childMissionValue.add(0);
							newBean.childMissionStatus.add(0);
						}
						newBean.setNewOpened(true);
						missions.add(newBean);
						addSum++;
						if (def.Id == 10) {
							feverProgress = 500;
						}
					}
				}
			}
		}
		// pad the child progress lists when they are out of step
		for (int i = 0; i < missions.size(); i++) {
			MissionBean bean = missions.get(i);
			// Padding happens only when the two lists differ in length; if both are equally short
			// nothing is added. A mission with no config entry is left as it is.
			if (bean.childMissionStatus.size() != bean.childMissionValue.size()) {
				MissionDef.MissionDefBean def = findMissionDef(bean.id);
				while (def != null && bean.childMissionStatus.size() < def.ChildMissionID.size()) {
					bean.childMissionStatus.add(0);
				}
				while (def != null && bean.childMissionValue.size() < def.ChildMissionID.size()) {
					bean.childMissionValue.add(0);
				}
			}
		}
		// Monitors are refreshed once after all additions, using the same time and fromServer
		// flag.
		if (addSum > 0) {
			refreshTotalMonitors(time, fromServer);
		}
		return addSum;
	}

	/**
	 * Recomputes each aggregate from the current lists and reports it, so it can be called
	 * repeatedly without accumulating.
	 */
	public void refreshTotalMonitors(long time, boolean fromServer) {
		if (account_bind) {
			callMonitor(252, -1, 1, time, fromServer);
		}
		if (isMarried()) {
			callMonitor(253, -1, 1, time, fromServer);
		}
		callMonitor(159, -1, userData.promo_times, time, fromServer);
		callMonitor(57, -1, followCount, time, fromServer);
		callMonitor(113, -1, userData.fans_count, time, fromServer);
		callMonitor(194, -1, userData.vip_exp.getValue(), time, fromServer);
		callMonitor(73, -1, getGpLimit(), time, fromServer);
		// Sub-ids 0 and 1 select the explore map, and the reported value is that map's level plus
		// one.
		callMonitor(133, 0, getExploreMapLevel(0) + 1, time, fromServer);
		callMonitor(133, 1, getExploreMapLevel(1) + 1, time, fromServer);
		int charm_max = 0;
		int cook_max = 0;
		int speed_max = 0;
		int level_max = 0;
		for (int i = 0; i < staffList.size(); i++) {
			UserStaff s = staffList.get(i);
			charm_max = Math.max(charm_max, s.getCharm());
			cook_max = Math.max(cook_max, s.getCook());
			speed_max = Math.max(speed_max, s.getSpeed());
			level_max = Math.max(level_max, s.getLevel());
		}
		callMonitor(116, -1, charm_max, time, fromServer);
		callMonitor(117, -1, cook_max, time, fromServer);
		callMonitor(118, -1, speed_max, time, fromServer);
		callMonitor(115, -1, level_max, time, fromServer);

		callMonitor(92, -1, getStorageCostumeSum(33), time, fromServer);
		callMonitor(90, -1, getStorageCostumeSum(35), time, fromServer);
		callMonitor(91, -1, getStorageCostumeSum(34), time, fromServer);
		callMonitor(110, -1, getFlower(), time, fromServer);
		// Coins are reported through callMonitorL rather than callMonitor.
		callMonitorL(70, -1, getCoins(), time, fromServer);
		callMonitor(93, -1, collectionList.size(), time, fromServer);
		int tileSum = restaurantXTileSum - 7 + restaurantYTileSum - 7;
		callMonitor(45, -1, tileSum, time, fromServer);
		callMonitor(72, -1, getGp(), time, fromServer);
		callMonitor(88, -1, getRestaurantLevel(), time, fromServer);

		// Indexed by star from 1 to 5; index 0 stays unused because the loops stop before reaching
		// it.
		int[] staffByStarSum = new int[6];
		int[][] staffByQaulitySum = new int[6][5];
		for (int i = 0; i < staffList.size(); i++) {
			UserStaff s = staffList.get(i);
			// Only quality-4 staff count here, and each one is counted at every star from its own
			// star down to 1, so a 3-star staff member adds to indices 3, 2 and 1.
			if (s.getQuality() == 4) {
				int socialStarSum = s.getStar();
				while (socialStarSum > 0) {
					staffByStarSum[socialStarSum]++;
					socialStarSum--;
				}
			}
			// Quality is capped at 4. Each entry [s][q] ends up counting staff with star at least
			// s and quality at least q; a quality-2, 3-star staff member increments [1..3][1] and
			// [1..3][2].
			int socialQualitySum = s.getQuality();
			if (socialQualitySum > 4) {
				socialQualitySum = 4;
			}
			while (socialQualitySum > 0) {
				int socialStarSum = s.getStar();
				while (socialStarSum > 0) {
					staffByQaulitySum[socialStarSum][socialQualitySum]++;
					socialStarSum--;
				}
				socialQualitySum--;
			}
		}
		// Reports per-star counts with the star as sub-id, then the star-1 entries again with
		// sub-id -1, which count all staff with at least one star.
		for (int i = 1; i < staffByStarSum.length; i++) {
			callMonitor(119, i, staffByStarSum[i], time, fromServer);
			callMonitor(120, i, staffByQaulitySum[i][1], time, fromServer);
			callMonitor(121, i, staffByQaulitySum[i][2], time, fromServer);
			callMonitor(122, i, staffByQaulitySum[i][3], time, fromServer);
			callMonitor(123, i, staffByQaulitySum[i][4], time, fromServer);
		}
		callMonitor(119, -1, staffByStarSum[1], time, fromServer);
		callMonitor(120, -1, staffByQaulitySum[1][1], time, fromServer);
		callMonitor(121, -1, staffByQaulitySum[1][2], time, fromServer);
		callMonitor(122, -1, staffByQaulitySum[1][3], time, fromServer);
		callMonitor(123, -1, staffByQaulitySum[1][4], time, fromServer);
		callMonitor(89, -1, getSocialPt(), time, fromServer);

		int[] staffByLovePtLevel = new int[5];
		int[] staffByStarLevel = new int[5];
		for (int i = 0; i < staffList.size(); i++) {
			UserStaff s = staffList.get(i);
			// staffByLovePtLevel[j] counts staff whose favorability reaches FAVOR_HEART[j], so a
			// staff member who passes three thresholds adds to three entries.
			for (int j = 0; j < Statics.FAVOR_HEART.length; j++) {
				if (s.getFavorabilityPoint() >= Statics.FAVOR_HEART[j]) {
					staffByLovePtLevel[j]++;
				}
			}
			// staffByStarLevel[j] counts staff with more than j stars; a 2-star staff member adds
			// to entries 0 and 1.
			for (int j = 0; j < 5; j++) {
				if (s.getStar() > j) {
					staffByStarLevel[j]++;
				}
			}
		}
		// Types 103 and 108 both receive the count for the highest threshold index.
		callMonitor(103, -1, staffByLovePtLevel[4], time, fromServer);
		callMonitor(108, -1, staffByLovePtLevel[4], time, fromServer);
		callMonitor(107, -1, staffByLovePtLevel[3], time, fromServer);
		callMonitor(106, -1, staffByLovePtLevel[2], time, fromServer);
		callMonitor(105, -1, staffByLovePtLevel[1], time, fromServer);
		callMonitor(104, -1, staffByLovePtLevel[0], time, fromServer);
		callMonitor(156, -1, staffByStarLevel[4], time, fromServer);
		callMonitor(155, -1, staffByStarLevel[3], time, fromServer);
		callMonitor(154, -1, staffByStarLevel[2], time, fromServer);
		callMonitor(153, -1, staffByStarLevel[1], time, fromServer);
		callMonitor(152, -1, staffByStarLevel[0], time, fromServer);
		callMonitor(124, -1, staffList.size(), time, fromServer);
		callMonitor(126, -1, foundSpCustomers.size(), time, fromServer);

		int menuSum = 0;
		int[] menuByStarSum = new int[5];
		for (int i = 0; i < menuList.size(); i++) {
			Menu m = menuList.get(i);
			// menuSum counts only menus that are both studied and unlocked; the star buckets below
			// count every menu.
			if (m.isStudied() && m.isUnlocked()) {
				menuSum++;
			}
			// Each menu reports value 1 under its id for its own star type and every lower one
			// (55, 17, 18, 19, 20), so a 3-star menu reports 55, 17 and 18. menuByStarSum,
			// however, counts exact stars, with 5 and above sharing the last bucket.
			if (m.star == 1) {
				menuByStarSum[0]++;
				callMonitor(55, m.id, 1, time, fromServer);
			} else if (m.star == 2) {
				menuByStarSum[1]++;
				callMonitor(55, m.id, 1, time,
						fromServer);
				callMonitor(17, m.id, 1, time,
						fromServer);
			} else if (m.star == 3) {
				menuByStarSum[2]++;
				callMonitor(55, m.id, 1, time,
						fromServer);
				callMonitor(17, m.id, 1, time,
						fromServer);
				callMonitor(18, m.id, 1, time,
						fromServer);
			} else if (m.star == 4) {
				menuByStarSum[3]++;
				callMonitor(55, m.id, 1, time,
						fromServer);
				callMonitor(17, m.id, 1, time,
						fromServer);
				callMonitor(18, m.id, 1, time,
						fromServer);
				callMonitor(19, m.id, 1, time,
						fromServer);
			} else if (m.star >= 5) {
				menuByStarSum[4]++;
				callMonitor(55, m.id, 1, time, fromServer);
				callMonitor(17, m.id, 1, time, fromServer);
				callMonitor(18, m.id, 1, time, fromServer);
				callMonitor(19, m.id, 1, time, fromServer);
				callMonitor(20, m.id, 1, time, fromServer);
			}
		}

		callMonitor(55, -1, menuByStarSum[0], time, fromServer);
		callMonitor(17, -1, menuByStarSum[1], time, fromServer);
		callMonitor(18, -1, menuByStarSum[2], time, fromServer);
		callMonitor(19, -1, menuByStarSum[3], time, fromServer);
		callMonitor(20, -1, menuByStarSum[4], time, fromServer);

		callMonitor(125, -1, menuSum, time, fromServer);

		int[] customerLoveLevel = new int[5];
		// customerLoveLevel[j] counts special customers whose favorability reaches FAVOR_HEART[j].
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			SpCustomerRecord temp = foundSpCustomers.get(i);
			for (int j = 0; j < Statics.FAVOR_HEART.length; j++) {
				if (temp.favorability >= Statics.FAVOR_HEART[j]) {
					customerLoveLevel[j]++;
				}
			}
		}
		callMonitor(143, -1, customerLoveLevel[0], time, fromServer);
		callMonitor(144, -1, customerLoveLevel[1], time, fromServer);
		callMonitor(145, -1, customerLoveLevel[2], time, fromServer);
		callMonitor(146, -1, customerLoveLevel[3], time, fromServer);
		callMonitor(147, -1, customerLoveLevel[4], time, fromServer);

		// Per-customer reports mirror the totals above: each threshold a customer reaches reports
		// value 1 under its type with the customer id as sub-id.
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			SpCustomerRecord temp = foundSpCustomers.get(i);
			int[] monitor_indexs = { 143, 144,
					145, 146,
					147 };
			for (int j = 0; j < Statics.FAVOR_HEART.length; j++) {
				if (temp.favorability >= Statics.FAVOR_HEART[j]) {
					callMonitor(monitor_indexs[j], temp.customerId, 1, time, fromServer);
				}
			}
		}
		callMonitor(151, -1, getFriendshipValue(), time, fromServer);
	}

	/**
	 * Returns the first collection entry with a matching id, or null.
	 */
	public StaffCollectionInfo getCollection(int id) {
		StaffCollectionInfo s = null;
		for (int i = 0; i < collectionList.size(); i++) {
			s = collectionList.get(i);
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	/**
	 * Returns the first stored furniture with a matching uid, or null; unlike getStorageFurniture
	 * it does search when uid is -1.
	 */
	public StorageFurniture getFurniture(long uid) {
		StorageFurniture furniture = null;
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			furniture = storageFurnitureList.get(i);
			if (furniture.uid == uid) {
				return furniture;
			}
		}
		return null;
	}

	public DishUpgradeSequence getDishUpgradeSequence(long uid) {
		DishUpgradeSequence seq = null;
		for (int i = 0; i < dishUpgradeSequenceList.size(); i++) {
			seq = dishUpgradeSequenceList.get(i);
			if (seq.uid == uid) {
				return seq;
			}
		}
		return null;
	}

	/**
	 * Matches on dishId rather than uid and returns the first sequence for that dish, or null.
	 */
	public DishUpgradeSequence getDishUpgradeSequenceByDishId(int menuId) {
		DishUpgradeSequence seq = null;
		for (int i = 0; i < dishUpgradeSequenceList.size(); i++) {
			seq = dishUpgradeSequenceList.get(i);
			if (seq.dishId == menuId) {
				return seq;
			}
		}
		return null;
	}

	public void addDishUpgradeSequence(DishUpgradeSequence seq) {
		dishUpgradeSequenceList.add(seq);
	}

	/**
	 * Removes only the first sequence with a matching uid and reports whether one was found.
	 */
	public boolean removeDishUpgradeSequence(long uid) {
		for (int i = 0; i < dishUpgradeSequenceList.size(); i++) {
			DishUpgradeSequence seq = dishUpgradeSequenceList.get(i);
			if (seq.uid == uid) {
				dishUpgradeSequenceList.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Same search as getFurniture, but an id of -1 returns null without scanning.
	 */
	public StorageFurniture getStorageFurniture(long id) {
		if (id != -1) {
			StorageFurniture furniture = null;
			for (int i = 0; i < storageFurnitureList.size(); i++) {
				furniture = storageFurnitureList.get(i);
				if (furniture.uid == id) {
					return furniture;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Removes only the first entry with a matching uid; returns false when none matches.
	 */
	public boolean removeStorageFurniture(long id) {
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture furniture = storageFurnitureList.get(i);
			if (furniture.uid == id) {
				storageFurnitureList.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Appends the whole list, then passes that same list to setFurnitures.
	 */
	public void addStorageFurnitures(ArrayList<StorageFurniture> furnitures) {
		storageFurnitureList.addAll(furnitures);
		setFurnitures(furnitures);
	}

	/**
	 * VIP level n reads VIP.datas row n-1 and adds its Friends bonus to the base 100; level 0
	 * keeps the base.
	 */
	public int getFollowLimit() {
		int followLimit = 100;
		if (getVipLevel() > 0) {
			VIP.VIPBean vb = VIP.datas.get(getVipLevel() - 1);
			followLimit += vb.Friends;
		}
		return followLimit;
	}

	/**
	 * Base 10 plus the Borrow bonus from VIP row level-1 when VIP level is above 0.
	 */
	public int getBorrowLimit() {
		int borrowLimit = 10;
		if (getVipLevel() > 0) {
			VIP.VIPBean vb = VIP.datas.get(getVipLevel() - 1);
			borrowLimit += vb.Borrow;
		}
		return borrowLimit;
	}

	/**
	 * Base 10 plus the Work bonus from VIP row level-1 when VIP level is above 0.
	 */
	public int getRequestWorkLimit() {
		int requestLimit = 10;
		if (getVipLevel() > 0) {
			VIP.VIPBean vb = VIP.datas.get(getVipLevel() - 1);
			requestLimit += vb.Work;
		}
		return requestLimit;
	}

	/**
	 * Base 30 plus the Water bonus from VIP row level-1 when VIP level is above 0.
	 */
	public int getWaterTimeLimit() {
		int waterLimit = 30;
		if (getVipLevel() > 0) {
			VIP.VIPBean vb = VIP.datas.get(getVipLevel() - 1);
			waterLimit += vb.Water;
		}
		return waterLimit;
	}

	/**
	 * Without VIP the outcome is fixed: true only once rollCardCurrent reaches 10000.
	 */
	public boolean couldRollSpecialAvatar() {
		if (getVipLevel() == 0) {
			if (rollCardCurrent < 10000) {
				return false;
			}
			return true;
		} else {
			// With VIP, the divisor rises with rollCardTotal; in the 10000 to 49999 tier a current
			// of 60 gives 60 * 2000 / 1200 = 100.
			int percent100 = 0;
			int trigger = 2000;
			if (rollCardTotal < 10000) {
				// The int product stays in range only while rollCardCurrent is at most 1,073,741.
				// With rollCardTotal under 10000, a current of 50 gives 100 and always succeeds. A
				// current of 30 gives 60, which goes to getProb against 100.
				percent100 = (rollCardCurrent * trigger / 1000);
			} else if (rollCardTotal < 50000) {
				percent100 = (rollCardCurrent * trigger / 1200);
			} else if (rollCardTotal < 100000) {
				percent100 = (rollCardCurrent * trigger / 1400);
			} else if (rollCardTotal < 200000) {
				percent100 = (rollCardCurrent * trigger / 1500);
			} else if (rollCardTotal < 500000) {
				percent100 = (rollCardCurrent * trigger / 2000);
			} else {
				percent100 = (rollCardCurrent * trigger / 2000);
			}
			// A value of 100 or more always succeeds, and zero or negative always fails; only
			// values in between are passed to ServerTool.getProb against 100.
			if (percent100 >= 100) {
				return true;
			}
			if (percent100 > 0) {
				return ServerTool.getProb(percent100, 100);
			}
			return false;
		}
	}

	/**
	 * Subtracts the same tier divisor that couldRollSpecialAvatar uses, scaled by multiple. The
	 * compound assignment casts the float result back to int, so a multiple of 1.5 in the lowest
	 * tier subtracts 1500.
	 */
	public void subRollValue(float multiple) {
		if (rollCardTotal < 10000) {
			rollCardCurrent -= (1000 * multiple);
		} else if (rollCardTotal < 50000) {
			rollCardCurrent -= (1200 * multiple);
		} else if (rollCardTotal < 100000) {
			rollCardCurrent -= (1400 * multiple);
		} else if (rollCardTotal < 200000) {
			rollCardCurrent -= (1500 * multiple);
		} else if (rollCardTotal < 500000) {
			rollCardCurrent -= (2000 * multiple);
		} else {
			rollCardCurrent -= (2000 * multiple);
		}
	}

	public int getRoll5StarSum() {
		// Integer division drops partial steps: 1499 gives 9 * 10 = 90, and 1500 gives 100, which
		// succeeds without a random draw.
		int percent100 = ((rollCardStarCurrent / 150) * 10);
		boolean flag = percent100 >= 100;
		if (!flag) {
			flag = ServerTool.getProb(percent100, 100);
		}
		// A success spends 1500 from rollCardStarCurrent; the method returns 1 on success and 0
		// otherwise.
		if (flag) {
			rollCardStarCurrent -= 1500;
		}
		return flag ? 1 : 0;
	}

}
