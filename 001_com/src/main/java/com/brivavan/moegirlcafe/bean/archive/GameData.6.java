package com.brivavan.moegirlcafe.bean.archive;
import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.AchievementBean;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.StaffCollectionInfo;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserData;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.logger.MGC2UserLogger;
import com.brivavan.moegirlcafe.cache.cfg.loader.AchievementDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.VIP;
import com.brivavan.moegirlcafe.sequence.CookingSequence;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.Statics;

import java.util.ArrayList;

public class GameData extends SerializableBean implements MGC2UserLogger {
	public UserData userData = new UserData();
	public ArrayList<UserStaff> staffList = new ArrayList<UserStaff>();
	public boolean account_bind;
	public int followCount;
	public ArrayList<Menu> menuList = new ArrayList<Menu>();
	public ArrayList<StaffCollectionInfo> collectionList = new ArrayList<StaffCollectionInfo>();
	public ArrayList<StorageCostume> storageCostumeList = new ArrayList<StorageCostume>();
	public ArrayList<StorageFurniture> storageFurnitureList = new ArrayList<StorageFurniture>();
	public ArrayList<DishUpgradeSequence> dishUpgradeSequenceList = new ArrayList<DishUpgradeSequence>();

	public ArrayList<SpCustomerRecord> foundSpCustomers = new ArrayList<SpCustomerRecord>();
	public ArrayList<AchievementBean> achievements = new ArrayList<AchievementBean>();
	public ArrayList<MissionBean> missions = new ArrayList<MissionBean>();
	public int rollCardCurrent;
	public int rollCardTotal;
	public int rollCardLastCombo;
	public int rollCardStarCurrent;
	public int feverProgress;
	public int restaurantXTileSum;
	public int restaurantYTileSum;

	/**
	 * Linear scan returning the first match, or null when absent. Duplicate ids hide later
	 * entries.
	 */
	public AchievementBean getAchievement(int id) {
		for (int i = 0; i < achievements.size(); i++) {
			if (achievements.get(i).id == id) {
				return achievements.get(i);
			}
		}

		return null;
	}

	public MissionBean getMission(int id) {
		if (id == -1) {
			return null;
		} else {
			for (int i = 0; i < missions.size(); i++) {
				MissionBean mission = missions.get(i);
				if (mission.id == id) {
					return mission;
				}
			}

			return null;
		}
	}

	public int updateMission(int srcKey, int srcValue, long currTime,
			boolean initValue) {
		int count = 0;

		int i;
		// A definition unlocks when its source matches, its Type is 0 or 2, srcKey reaches
		// UnlockLv, its prerequisite is absent (-1) or finished, and it is not already present.
		for (i = 0; i < MissionDef.datas.size(); ++i) {
			MissionDef.MissionDefBean mdb = MissionDef.datas.get(i);
			if (mdb.isSourceOK(srcValue) && (mdb.Type == 0 || mdb.Type == 2)
					&& srcKey >= mdb.UnlockLv) {
				MissionBean mb = getMission(mdb.UnlockID);
				// One pass in definition order. A mission added here is not finished yet, so
				// anything chained on it waits for a later call.
				if ((mdb.UnlockID == -1 || mb != null && mb.isFinished())
						&& getMission(mdb.Id) == null) {
					MissionBean mb2add = new MissionBean();
					mb2add.id = mdb.Id;

					// Child value and status lists start as zeros, one per child id, and must stay
					// the same length.
					for (int key = 0; key < mdb.ChildMissionID.size(); ++key) {
						mb2add.childMissionValue.add(Integer.valueOf(0));
						mb2add.childMissionStatus.add(Integer.valueOf(0));
					}

					mb2add.setNewOpened(true);
					missions.add(mb2add);
					++count;
					if (mdb.Id == 10) {
						feverProgress = 500;
					}
				}
			}
		}

		for (i = 0; i < missions.size(); ++i) {
			MissionBean mb = missions.get(i);
			if (mb.childMissionStatus.size() != mb.childMissionValue.size()) {
				MissionDef.MissionDefBean mdb = MissionDef.datas.get(i);
				while (mb.childMissionStatus.size() < mdb.ChildMissionID.size()) {
					mb.childMissionStatus.add(Integer.valueOf(0));
				}

				while (mb.childMissionValue.size() < mdb.ChildMissionID.size()) {
					mb.childMissionValue.add(Integer.valueOf(0));
				}
			}
		}

		// Monitors refresh only when at least one mission was unlocked. The return value is the
		// number added.
		if (count > 0) {
			refreshTotalMonitors(currTime, initValue);
		}

		return count;
	}

	public void refreshTotalMonitors(long currTime, boolean initValue) {
		if (account_bind) {
			callMonitor(252, -1, 1, currTime, initValue);
		}

		if (isMarried()) {
			callMonitor(253, -1, 1, currTime, initValue);
		}

		callMonitor(159, -1, userData.promo_times, currTime, initValue);
		callMonitor(57, -1, followCount, currTime, initValue);
		callMonitor(113, -1, userData.fans_count, currTime, initValue);
		callMonitor(194, -1, userData.vip_exp.getValue(), currTime,
				initValue);
		callMonitor(73, -1, getGpLimit(), currTime, initValue);
		callMonitor(133, 0, getExploreMapLevel(0) + 1, currTime,
				initValue);
		callMonitor(133, 1, getExploreMapLevel(1) + 1, currTime,
				initValue);
		int maxCharm = 0;
		int maxCook = 0;
		int maxSpeed = 0;
		int maxLevel = 0;

		for (int i = 0; i < staffList.size(); ++i) {
			UserStaff us = staffList.get(i);
			maxCharm = Math.max(maxCharm, us.getCharm());
			maxCook = Math.max(maxCook, us.getCook());
			maxSpeed = Math.max(maxSpeed, us.getSpeed());
			maxLevel = Math.max(maxLevel, us.getLevel());
		}

		callMonitor(116, -1, maxCharm, currTime, initValue);
		callMonitor(117, -1, maxCook, currTime, initValue);
		callMonitor(118, -1, maxSpeed, currTime, initValue);
		callMonitor(115, -1, maxLevel, currTime, initValue);
		callMonitor(92, -1, getStorageCostumeSum(33), currTime,
				initValue);
		callMonitor(90, -1, getStorageCostumeSum(35), currTime,
				initValue);
		callMonitor(91, -1, getStorageCostumeSum(34), currTime,
				initValue);
		callMonitor(110, -1, getFlower(), currTime, initValue);
		callMonitorL(70, -1, getCoins(), currTime, initValue);
		callMonitor(93, -1, collectionList.size(), currTime, initValue);
		// Tiles beyond the 7 by 7 base: a 10 by 9 restaurant gives 3 + 2 = 5.
		callMonitor(45, -1, restaurantXTileSum - 7 + restaurantYTileSum - 7,
				currTime, initValue);
		callMonitor(72, -1, getGp(), currTime, initValue);
		callMonitor(88, -1, getRestaurantLevel(), currTime,
				initValue);
		int[] starLvCount = new int[6];
		int[][] randomlvStarLvCount = new int[6][5];

		for (int i = 0; i < staffList.size(); ++i) {
			UserStaff staff = staffList.get(i);
			if (staff.getQuality() == 4) {
				// Counts are cumulative. A quality-4 staff with 3 stars adds to slots 3, 2 and 1,
				// so slot n holds staff with at least n stars. A star above 5 overruns the array.
				for (int star = staff.getStar(); star > 0; --star) {
					++starLvCount[star];
				}
			}

			// quality above 4 counts as 4
			int quality = staff.getQuality();
			if (quality > 4) {
				quality = 4;
			}

			// Slot [s][q] counts staff with at least s stars and quality at least q. Staff with
			// quality 0 or star 0 add nothing.
			for (; quality > 0; --quality) {
				for (int star = staff.getStar(); star > 0; --star) {
					++randomlvStarLvCount[star][quality];
				}
			}
		}

		for (int i = 1; i < 6; ++i) {
			callMonitor(119, i, starLvCount[i], currTime, initValue);
			callMonitor(120, i,
					randomlvStarLvCount[i][1], currTime, initValue);
			callMonitor(121, i,
					randomlvStarLvCount[i][2], currTime, initValue);
			callMonitor(122, i,
					randomlvStarLvCount[i][3], currTime, initValue);
			callMonitor(123, i,
					randomlvStarLvCount[i][4], currTime, initValue);
		}

		// The -1 totals reuse the star-1 row, i.e. all staff with one star or more.
		callMonitor(119, -1, starLvCount[1], currTime, initValue);
		callMonitor(120, -1, randomlvStarLvCount[1][1], currTime,
				initValue);
		callMonitor(121, -1, randomlvStarLvCount[1][2], currTime,
				initValue);
		callMonitor(122, -1, randomlvStarLvCount[1][3], currTime,
				initValue);
		callMonitor(123, -1, randomlvStarLvCount[1][4], currTime,
				initValue);
		callMonitor(89, -1, getSocialPt(), currTime, initValue);
		int[] favorHeartCount = new int[5];
		int[] starCount = new int[5];

		for (int i = 0; i < staffList.size(); ++i) {
			UserStaff sus = staffList.get(i);

			// Counts are cumulative per heart threshold. The arrays hold 5 slots, so FAVOR_HEART
			// must not have more than 5 entries.
			for (int k = 0; k < Statics.FAVOR_HEART.length; ++k) {
				if (sus.getFavorabilityPoint() >= Statics.FAVOR_HEART[k]) {
					++favorHeartCount[k];
				}
			}

			// starCount[k] counts staff with more than k stars.
			for (int k = 0; k < 5; ++k) {
				if (sus.getStar() > k) {
					++starCount[k];
				}
			}
		}

		callMonitor(103, -1, favorHeartCount[4], currTime, initValue);
		callMonitor(108, -1, favorHeartCount[4], currTime, initValue);
		callMonitor(107, -1, favorHeartCount[3], currTime, initValue);
		callMonitor(106, -1, favorHeartCount[2], currTime, initValue);
		callMonitor(105, -1, favorHeartCount[1], currTime, initValue);
		callMonitor(104, -1, favorHeartCount[0], currTime, initValue);
		callMonitor(156, -1, starCount[4], currTime, initValue);
		callMonitor(155, -1, starCount[3], currTime, initValue);
		callMonitor(154, -1, starCount[2], currTime, initValue);
		callMonitor(153, -1, starCount[1], currTime, initValue);
		callMonitor(152, -1, starCount[0], currTime, initValue);
		callMonitor(124, -1, staffList.size(), currTime, initValue);
		callMonitor(126, -1, foundSpCustomers.size(), currTime,
				initValue);
		int[] menuLvLength = new int[5];
		int studiedCount = 0;

		for (int i = 0; i < menuList.size(); ++i) {
			Menu menu = menuList.get(i);
			// Only menus both studied and unlocked count.
			if (menu.isStudied() && menu.isUnlocked()) {
				++studiedCount;
			}

			// Each menu reports to its own star key and every lower one. menuLvLength counts exact
			// stars, with 5 and up sharing the last slot. A star of 0 or below reports nothing.
			if (menu.star == 1) {
				++menuLvLength[0];
				callMonitor(55, menu.id, 1, currTime,
						initValue);
			} else if (menu.star == 2) {
				++menuLvLength[1];
				callMonitor(55, menu.id, 1, currTime,
						initValue);
				callMonitor(17, menu.id, 1, currTime,
						initValue);
			} else if (menu.star == 3) {
				++menuLvLength[2];
				callMonitor(55, menu.id, 1, currTime,
						initValue);
				callMonitor(17, menu.id, 1, currTime,
						initValue);
				callMonitor(18, menu.id, 1, currTime,
						initValue);
			} else if (menu.star == 4) {
				++menuLvLength[3];
				callMonitor(55, menu.id, 1, currTime,
						initValue);
				callMonitor(17, menu.id, 1, currTime,
						initValue);
				callMonitor(18, menu.id, 1, currTime,
						initValue);
				callMonitor(19, menu.id, 1, currTime,
						initValue);
			} else if (menu.star >= 5) {
				++menuLvLength[4];
				callMonitor(55, menu.id, 1, currTime,
						initValue);
				callMonitor(17, menu.id, 1, currTime,
						initValue);
				callMonitor(18, menu.id, 1, currTime,
						initValue);
				callMonitor(19, menu.id, 1, currTime,
						initValue);
				callMonitor(20, menu.id, 1, currTime,
						initValue);
			}
		}

		callMonitor(55, -1, menuLvLength[0], currTime, initValue);
		callMonitor(17, -1, menuLvLength[1], currTime, initValue);
		callMonitor(18, -1, menuLvLength[2], currTime, initValue);
		callMonitor(19, -1, menuLvLength[3], currTime, initValue);
		callMonitor(20, -1, menuLvLength[4], currTime, initValue);
		callMonitor(125, -1, studiedCount, currTime, initValue);

		int[] spCustomerLvLength = new int[5];
		for (int i = 0; i < foundSpCustomers.size(); ++i) {
			SpCustomerRecord scr = foundSpCustomers.get(i);
			for (int k = 0; k < Statics.FAVOR_HEART.length; ++k) {
				if (scr.favorability >= Statics.FAVOR_HEART[k]) {
					++spCustomerLvLength[k];
				}
			}
		}

		callMonitor(143, -1, spCustomerLvLength[0], currTime,
				initValue);
		callMonitor(144, -1, spCustomerLvLength[1], currTime,
				initValue);
		callMonitor(145, -1, spCustomerLvLength[2], currTime,
				initValue);
		callMonitor(146, -1, spCustomerLvLength[3], currTime,
				initValue);
		callMonitor(147, -1, spCustomerLvLength[4], currTime,
				initValue);

		for (int i = 0; i < foundSpCustomers.size(); ++i) {
			SpCustomerRecord scr = foundSpCustomers.get(i);
			int[] spfvid = new int[] { 143, 144, 145, 146,
					147 };

			for (int k = 0; k < Statics.FAVOR_HEART.length; ++k) {
				if (scr.favorability >= Statics.FAVOR_HEART[k]) {
					callMonitor(spfvid[k], scr.customerId,
							1, ServerTool.getCurrTimeMM(),
							initValue);
				}
			}
		}

		callMonitor(151, -1, getFriendshipValue(),
				currTime, initValue);
	}

	public StaffCollectionInfo getCollection(int id) {
		for (int i = 0; i < collectionList.size(); i++) {
			StaffCollectionInfo info = collectionList.get(i);

			if (info.id == id) {
				return info;
			}
		}

		return null;
	}

	public StorageFurniture getFurniture(long uid) {
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture sf = storageFurnitureList.get(i);
			if (sf.uid == uid) {
				return sf;
			}
		}
		return null;
	}

	public DishUpgradeSequence getDishUpgradeSequence(long uid) {
		for (int i = 0; i < dishUpgradeSequenceList.size(); i++) {
			DishUpgradeSequence dus = dishUpgradeSequenceList.get(i);
			if (dus.uid == uid) {
				return dus;
			}
		}
		return null;
	}

	public DishUpgradeSequence getDishUpgradeSequenceByDishId(int dishId) {
		for (int i = 0; i < dishUpgradeSequenceList.size(); i++) {
			DishUpgradeSequence dus = dishUpgradeSequenceList
					.get(i);
			if (dus.dishId == dishId) {
				return dus;
			}
		}
		return null;
	}

	public void addDishUpgradeSequence(DishUpgradeSequence dishUpgradeSequence) {
		dishUpgradeSequenceList.add(dishUpgradeSequence);
	}

	/**
	 * Removes only the first entry with this uid and reports whether one was found.
	 */
	public boolean removeDishUpgradeSequence(long uid) {
		for (int i = 0; i < dishUpgradeSequenceList.size(); i++) {
			DishUpgradeSequence dus = dishUpgradeSequenceList
					.get(i);
			if (dus.uid == uid) {
				dishUpgradeSequenceList.remove(i);
				return true;
			}
		}
		return false;
	}

	public StorageFurniture getStorageFurniture(long uid) {
		// -1 means no furniture and returns before the scan.
		if (uid == -1L) {
			return null;
		}

		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture sf = storageFurnitureList.get(i);
			if (sf.uid == uid) {
				return sf;
			}
		}
		return null;
	}

	public boolean removeStorageFurniture(long uid) {
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture sf = storageFurnitureList.get(i);
			if (sf.uid == uid) {
				storageFurnitureList.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Storage is extended before setFurnitures receives the same list.
	 */
	public void addStorageFurnitures(ArrayList<StorageFurniture> sfl) {
		storageFurnitureList.addAll(sfl);
		setFurnitures(sfl);
	}

	public int getFollowLimit() {
		// VIP table rows are indexed by level - 1; level 0 gets the base only. Level 3 reads row
		// 2's Friends plus 100.
		if (getVipLevel() > 0) {
			return VIP.datas.get(getVipLevel() - 1).Friends
					+ 100;
		}
		return 100;
	}

	public int getBorrowLimit() {
		if (getVipLevel() > 0) {
			return VIP.datas.get(getVipLevel() - 1).Borrow + 10;
		}
		return 10;
	}

	public int getRequestWorkLimit() {
		if (getVipLevel() > 0) {
			return VIP.datas.get(getVipLevel() - 1).Work + 10;
		}
		return 10;
	}

	public int getWaterTimeLimit() {
		if (getVipLevel() > 0) {
			return VIP.datas.get(getVipLevel() - 1).Water + 30;
		}
		return 30;
	}

	public boolean couldRollSpecialAvatar() {
		int p = 0;
		// Without VIP there is no chance roll, only the fixed 10000 threshold.
		if (getVipLevel() == 0)
			return rollCardCurrent >= 10000;
		if (rollCardTotal < 10000) {
			// Each band of rollCardTotal uses a larger divisor, so the same current value gives a
			// smaller p. At total 20000 and current 600, p = 600 * 2000 / 1200 = 1000, which
			// passes at once. The product overflows int once rollCardCurrent exceeds 1,073,741.
			p = rollCardCurrent * 2000 / 1000;
		} else if (rollCardTotal < 50000) {
			p = rollCardCurrent * 2000 / 1200;
		} else if (rollCardTotal < 100000) {
			p = rollCardCurrent * 2000 / 1400;
		} else if (rollCardTotal < 200000) {
			p = rollCardCurrent * 2000 / 1500;
		} else if (rollCardTotal < 500000) {
			p = rollCardCurrent * 2000 / 2000;
		} else {
			p = rollCardCurrent * 2000 / 2000;
		}
		if (p >= 100)
			return true;
		if (p > 0) {
			return ServerTool.getProb(p, 10000);
		}
		return false;
	}

	public void subRollValue(float combo) {
		if (rollCardTotal < 10000) {
			// The deduction uses the same band divisors as couldRollSpecialAvatar, scaled by
			// combo, and the cast truncates toward zero. At total 20000 and combo 1.5, 1800 is
			// taken. The result may go negative.
			rollCardCurrent = (int) (rollCardCurrent - 1000.0F * combo);
		} else if (rollCardTotal < 50000) {
			rollCardCurrent = (int) (rollCardCurrent - 1200.0F * combo);
		} else if (rollCardTotal < 100000) {
			rollCardCurrent = (int) (rollCardCurrent - 1400.0F * combo);
		} else if (rollCardTotal < 200000) {
			rollCardCurrent = (int) (rollCardCurrent - 1500.0F * combo);
		} else if (rollCardTotal < 500000) {
			rollCardCurrent = (int) (rollCardCurrent - 2000.0F * combo);
		} else
			rollCardCurrent = (int) (rollCardCurrent - 2000.0F * combo);
	}

	public int getRoll5StarSum() {
		boolean can = false;
		// Integer division runs first, so 1200 gives 8 * 10 = 80. 1500 or more always succeeds,
		// and a success takes 1500 even when the value was lower, so it can go negative.
		int v = rollCardStarCurrent / 150 * 10;
		if (v >= 100) {
			can = true;
		} else {
			can = ServerTool.getProb(v, 100);
		}
		if (can) {
			rollCardStarCurrent -= 1500;
		}
		return can ? 1 : 0;
	}

	public int getRollComboSum() {
		int combo = 0;

		// Floors the total to a multiple of 5000. Each new multiple gives 1, plus 1 if it divides
		// by 10000 and 1 more if it divides by 20000. A total of 43000 floors to 40000 and gives
		// 3. Several boundaries crossed between calls still count once, for the highest.
		int add = rollCardTotal / 5000 * 5000;
		if (add > rollCardLastCombo) {
			rollCardLastCombo = add;

			if (add % 5000 == 0) {
				++combo;
			}
			if (add % 10000 == 0) {
				++combo;
			}
			if (add % 20000 == 0) {
				++combo;
			}
		}

		return combo;
	}

	public void addRollCardValue(int n) {
		rollCardTotal += n;
		rollCardCurrent += n;
		rollCardStarCurrent += n;
	}

	public int getStorageCostumeSum(int type) {
		int n = 0;
		for (int i = 0; i < storageCostumeList.size(); i++) {
			if (storageCostumeList.get(i).type == type) {
				n++;
			}
		}
		return n;
	}

	/**
	 * The first staff whose furniture uid matches this furniture, or null.
	 */
	public UserStaff getCookOnKitchen(StorageFurniture sf) {
		for (int i = 0; i < staffList.size(); i++) {
			UserStaff us = staffList.get(i);
			if (us.getFurnitureUid() == sf.uid) {
				return us;
			}

		}

		return null;
	}

	public int getVendingSumInCafe() {
		int sum = 0;
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture sf = storageFurnitureList.get(i);

			if (sf.type == 10 && sf.useType == 1) {
				sum++;
			}
		}
		return sum;
	}

	/**
	 * The id of the first furniture matching the vending test, or -1 when none does.
	 */
	public int getVendingId() {
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture sf = storageFurnitureList.get(i);

			if (sf.type == 10 && sf.useType == 1) {
				return sf.id;
			}
		}
		return -1;
	}

	public void addVipExp(int exp) {
		userData.vip_exp.addValue(exp);
	}

	/**
	 * The first definition unlocked by dataID, or -1 when none is.
	 */
	public int getAfterAchievementId(int dataID) {
		for (int i = 0; i < AchievementDef.datas.size(); ++i) {
			AchievementDef.AchievementDefBean adb = AchievementDef.datas.get(i);
			if (adb.UnlockID == dataID) {
				return adb.ID;
			}
		}

		return -1;
	}

	public int getImmediatelyUpgradeFoodTruckCost(long upgradeEndTime,
			long currTime) {
		// A finished upgrade costs 0 and anything under 5 minutes costs 1. Minutes are truncated,
		// so 4 min 59 s still costs 1.
		if (upgradeEndTime < currTime) {
			return 0;
		}
		int min = (int) ((upgradeEndTime - currTime) / 60L / 1000L);
		if (min < 5)
			return 1;

		float k2;
		int i1;
		int i2;
		if (min >= 5 && min < 60) {
			k2 = 10.0F;
			i1 = 1;
			i2 = 5;
		} else if (min >= 60 && min < 120) {
			k2 = 15.0F;
			i1 = 7;
			i2 = 59;
		} else if (min >= 120 && min < 1440) {
			k2 = 20.0F;
			i1 = 11;
			i2 = 119;
		} else if (min >= 1440 && min < 10080) {
			k2 = 30.0F;
			i1 = 77;
			i2 = 1439;
		} else if (min >= 10080) {
			k2 = 35.0F;
			i1 = 365;
			i2 = 10080;
		} else {
			k2 = 0.0F;
			i1 = 0;
			i2 = 0;
		}
		// Whole minutes left sit in bands, each with its own base, offset and divisor. At 90
		// minutes the 60–119 band gives 7 + (90 - 59) / 15 = 9.07, times 5 is 45.3, and the
		// ceiling step makes it 46.
		float k1 = i1 + (min - i2) / k2;

		k1 *= 5.0F;
		// round up to the next whole cost
		if (k1 - (int) k1 > 0.0F) {
			k1 += 1.0F;
		}
		return k1 <= 0.0F ? 1 : (int) k1;
	}

	public int getImmediatelyCompleteCookingCost(CookingSequence cs,
			long currTime) {
		long cookingEndTime = cs.startTime + getMenu(cs.dishId).getCookTimeMM();
		int min = (int) ((cookingEndTime - currTime) / 60L / 1000L);
		if (min < 5)
			return 1;

		float k2;
		int i1;
		int i2;
		if (min >= 5 && min < 60) {
			k2 = 10.0F;
			i1 = 1;
			i2 = 5;
		} else if (min >= 60 && min < 120) {
			k2 = 15.0F;
			i1 = 7;
			i2 = 59;
		} else if (min >= 120 && min < 1440) {
			k2 = 20.0F;
			i1 = 11;
			i2 = 119;
		} else if (min >= 1440 && min < 10080) {
			k2 = 30.0F;
			i1 = 77;
			i2 = 1439;
		} else if (min >= 10080) {
			k2 = 35.0F;
			i1 = 365;
			i2 = 10080;
		} else {
			k2 = 0.0F;
			i1 = 0;
			i2 = 0;
		}
		// Same bands as the food truck cost, doubled instead of times 5. At 90 minutes 9.07 * 2 =
		// 18.1 becomes 19. A dish already done gives a negative minute count, which falls under 5
		// and costs 1.
		float k1 = i1 + (min - i2) / k2;

		k1 *= 2.0F;
		// round up to the next whole cost
		if (k1 - (int) k1 > 0.0F) {
			k1 += 1.0F;
		}
		return k1 <= 0.0F ? 1 : (int) k1;
	}
}
