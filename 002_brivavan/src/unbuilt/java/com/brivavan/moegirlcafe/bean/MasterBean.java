/*
 * A player's master and apprentice state: daily experience and coin counters, current and finished
 * apprentice lists, master achievements and reward flags. It also keeps myInfo, the player's own
 * record as someone else's apprentice. Level checks read the MasterLvDef and Restaurant config
 * tables through their Exp thresholds. Apprentice lookups match on userId and act on the first
 * match only.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterLvDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant;

import java.util.ArrayList;

public class MasterBean extends SerializableBean {

	public static final String STATUS_STR[] = { "未出师", "已出师", "曾叛出" };

	public int appNewExp;// 本日获得的师徒经验
	public int appNewCoins;// 本日获得的徒弟贡献金币

	public int apprenticeCount;

	public ArrayList<AchievementBean> masterAchievements = new ArrayList();

	public boolean[] masterRewardObtained = new boolean[20];

	public ApprenticeBean myInfo = new ApprenticeBean();

	public boolean rebelled = false;

	public ArrayList<ApprenticeBean> currApprentices = new ArrayList();

	public ArrayList<ApprenticeBean> finishApprentices = new ArrayList();

	public boolean matchRecordInited = false;
	public int[] matchRecord = new int[4];//0评分 1盈利 2声望 3粉丝

	public int lockApprentice=-1;

	public boolean haveMaster() {
		// Any masterId of 0 or below counts as no master; isMaster tests masterId against -1.
		return myInfo.masterId > 0;
	}

	/**
	 * Counts status 1 entries in currApprentices, not in finishApprentices.
	 */
	public int getFinishApprenticeSum() {
		int sum = 0;
		for (int i = 0; i < currApprentices.size(); i++) {
			ApprenticeBean apprenticeBean = currApprentices.get(i);
			if (apprenticeBean.status == 1) {
				sum++;
			}
		}
		return sum;
	}

	public int getNotFinishApprenticeSum() {
		int sum = 0;
		for (int i = 0; i < currApprentices.size(); i++) {
			ApprenticeBean apprenticeBean = currApprentices.get(i);
			if (apprenticeBean.status == 0) {
				sum++;
			}
		}
		return sum;
	}

	public void addApprentice(ApprenticeBean apprenticeBean) {
		currApprentices.add(apprenticeBean);
	}

	public AchievementBean getMasterAchievement(int id) {
		for (int i = 0; i < masterAchievements.size(); i++) {
			AchievementBean achievementBean = masterAchievements.get(i);
			if (achievementBean.id == id) {
				return achievementBean;
			}
		}
		return null;
	}

	/**
	 * Returns the index of the first threshold above masterExp. With thresholds [100, 300], exp
	 * 150 gives 1, and exp 300 or more gives the last index, 1.
	 */
	public static int getMasterLevel(int masterExp) {
		for (int i = 0; i < MasterLvDef.datas.size(); i++) {
			if (masterExp < MasterLvDef.datas.get(i).Exp) {
				return i;
			}
		}
		return MasterLvDef.datas.size() - 1;
	}

	public boolean isMaster() {
		// Needs restaurant level 50 or more, and rules out a player whose own status is 0 while
		// masterId is not -1.
		return getRestaurantLevel() >= 50 && !(myInfo.status == 0 && myInfo.masterId != -1);
	}

	/**
	 * Unlike getMasterLevel, exp at or above every threshold returns datas.size() rather than size
	 * - 1.
	 */
	public int getRestaurantLevel() {
		long exp = myInfo.exp;
		for (int i = 0; i < Restaurant.datas.size(); i++) {
			if (Restaurant.datas.get(i).Exp > exp) {
				return i;
			}
		}
		return Restaurant.datas.size();
	}

	public boolean isMyCurrApprentice(int user_id) {
		for (int i = 0; i < currApprentices.size(); i++) {
			ApprenticeBean b = currApprentices.get(i);
			if (b.userId == user_id) {
				return true;
			}
		}
		return false;
	}

	public boolean isMyFinishApprentice(int user_id) {
		for (int i = 0; i < finishApprentices.size(); i++) {
			ApprenticeBean b = finishApprentices.get(i);
			if (b.userId == user_id) {
				return true;
			}
		}
		return false;
	}

	// 此成就是否已领奖
	public boolean isAchievementRewarded(int achieveId) {
		for (int i = 0; i < masterAchievements.size(); i++) {
			AchievementBean achieveBean = masterAchievements.get(i);
			// Only an entry with status 2 counts as rewarded; a matching id with another status
			// gives false.
			if (achieveBean.id == achieveId && achieveBean.status == 2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Achievement ids stay unique: if the id is already present, the existing entry is kept and
	 * the new one is dropped.
	 */
	public void addNewAchievement(AchievementBean achievementBean) {
		boolean couldAdd = true;
		for (int i = 0; i < masterAchievements.size(); i++) {
			AchievementBean b = masterAchievements.get(i);
			if (b.id == achievementBean.id) {
				couldAdd = false;
				break;
			}
		}
		if (couldAdd) {
			masterAchievements.add(achievementBean);
		}
	}

	/**
	 * Removes only the first entry with that userId and stops.
	 */
	public void removeCurrApprentice(int user_id) {
		for (int i = 0; i < currApprentices.size(); i++) {
			ApprenticeBean b = currApprentices.get(i);
			if (b.userId == user_id) {
				currApprentices.remove(i);
				break;
			}
		}
	}

	public void removeFinishApprentice(int user_id) {
		for (int i = 0; i < finishApprentices.size(); i++) {
			ApprenticeBean b = finishApprentices.get(i);
			if (b.userId == user_id) {
				finishApprentices.remove(i);
				break;
			}
		}
	}

	public void addAppNewExp(int exp) {
		appNewExp += exp;
	}

	public void addAppNewCoins(int coins) {
		appNewCoins += coins;
	}

	/**
	 * Changes only currApprentices; an entry in finishApprentices with the same userId is left
	 * alone.
	 */
	public void updateApprenticeStatus(int userId, int status) {
		for (int i = 0; i < currApprentices.size(); i++) {
			ApprenticeBean b = currApprentices.get(i);
			if (b.userId == userId) {
				b.status = status;
				break;
			}
		}
	}
}
