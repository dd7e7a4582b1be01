/*
 * Tracks one user's master and apprentice state: the user's own ApprenticeBean, the current and
 * finished apprentice lists, master achievements, reward flags, and exp and coins gained from
 * apprentices. Levels come from the MasterLvDef and Restaurant threshold tables. isMaster combines
 * the restaurant level with myInfo's status and masterId. The list helpers find, add, remove or
 * update entries by userId or achievement id, and each acts on the first match only.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterLvDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant;

import java.util.ArrayList;

public class MasterBean extends SerializableBean {
	public static final String[] STATUS_STR = { "未出师", "已出师", "曾叛出" };
	public int appNewExp;
	public int appNewCoins;

	public int apprenticeCount;// 徒弟总数
	public ArrayList<AchievementBean> masterAchievements = new ArrayList<AchievementBean>();
	public boolean[] masterRewardObtained = new boolean[20];// 20个奖励级别，每个级别一个奖励

	public ApprenticeBean myInfo = new ApprenticeBean();
	public boolean rebelled = false;
	public ArrayList<ApprenticeBean> currApprentices = new ArrayList<ApprenticeBean>();
	public ArrayList<ApprenticeBean> finishApprentices = new ArrayList<ApprenticeBean>();
	
	public boolean matchRecordInited = false;
	public int[] matchRecord = new int[4];
	public int lockApprentice = -1;

	/**
	 * Counts only within currApprentices, so entries held in finishApprentices are not included.
	 */
	public int getFinishApprenticeSum() {
		int c = 0;
		for (int i = 0; i < currApprentices.size(); i++) {
			if (currApprentices.get(i).status == ApprenticeBean.STATUS_FINISH)
				c++;
		}
		return c;
	}
	public int getNotFinishApprenticeSum() {
		int c = 0;
		for (int i = 0; i < currApprentices.size(); i++) {
			if (currApprentices.get(i).status == ApprenticeBean.STATUS_NOT_FINISH)
				c++;
		}
		return c;
	}
	public void addApprentice(ApprenticeBean a) {
		currApprentices.add(a);
	}

	public AchievementBean getMasterAchievement(int id) {
		for (int i = 0; i < masterAchievements.size(); i++) {
			if (masterAchievements.get(i).id == id)
				return masterAchievements.get(i);
		}
		return null;
	}

	public boolean haveMaster(){
		return myInfo.masterId>0;
	}
	
	/**
	 * Returns the index of the first MasterLvDef row whose Exp exceeds exp. With thresholds 100,
	 * 300 and 600, exp 150 gives 1, and exp 700 falls through to the last index, 2.
	 */
	public static int getMasterLevel(int exp) {
		for(int i = 0;i<MasterLvDef.datas.size();i++){
			if(exp<MasterLvDef.datas.get(i).Exp){
				return i;
			}
		}
		return MasterLvDef.datas.size()-1;
	}

	/**
	 * Below restaurant level 50 the result is false; at 50 or more it is true unless myInfo is an
	 * unfinished apprentice whose masterId is not -1.
	 */
	public boolean isMaster() {
		if (getRestaurantLevel() >= 50) {// 等级50才能成为师傅
			if (myInfo.status == ApprenticeBean.STATUS_NOT_FINISH)
				return myInfo.masterId == -1;
			else
				return true;
		} else
			return false;
	}

	/**
	 * Level is the index of the first Restaurant row whose Exp exceeds myInfo.exp; past every row
	 * it returns the row count, one higher than the cap getMasterLevel uses.
	 */
	public int getRestaurantLevel() {
		long rest_exp = myInfo.exp;
		for (int i = 0; i < Restaurant.datas.size(); i++) {
			if (Restaurant.datas.get(i).Exp > rest_exp)
				return i;
		}
		return Restaurant.datas.size();
	}

	public boolean isMyCurrApprentice(int userId) {
		for (int i = 0; i < currApprentices.size(); i++) {
			if (currApprentices.get(i).userId == userId)
				return true;
		}
		return false;
	}

	public boolean isMyFinishApprentice(int userId) {
		for (int i = 0; i < finishApprentices.size(); i++) {
			if (finishApprentices.get(i).userId == userId)
				return true;
		}
		return false;
	}

	/**
	 * Only an entry with this id and status 2 counts; a missing id gives false.
	 */
	public boolean isAchievementRewarded(int id) {
		for (int i = 0; i < masterAchievements.size(); i++) {
			AchievementBean a = masterAchievements.get(i);
			if (a.id == id) {
				if (a.status == 2)
					return true;
			}
		}
		return false;
	}

	/**
	 * Ignores an achievement whose id is already present and keeps the existing entry.
	 */
	public void addNewAchievement(AchievementBean tar) {
		for (int i = 0; i < masterAchievements.size(); i++) {
			if (masterAchievements.get(i).id == tar.id) {
				return;
			}
		}
		masterAchievements.add(tar);
	}

	public void removeCurrApprentice(int apprenticeId) {
		for (int i = 0; i < currApprentices.size(); i++) {
			if (currApprentices.get(i).userId == apprenticeId) {
				currApprentices.remove(i);
				return;
			}
		}
	}

	public void removeFinishApprentice(int apprenticeId) {
		for (int i = 0; i < finishApprentices.size(); i++) {
			if (finishApprentices.get(i).userId == apprenticeId) {
				finishApprentices.remove(i);
				return;
			}
		}
	}

	public void addAppNewExp(int apNewExp) {
		this.appNewExp += apNewExp;
	}

	public void addAppNewCoins(int apNewCoins) {
		this.appNewCoins += apNewCoins;
	}

	/**
	 * Does nothing when userId is not a current apprentice.
	 */
	public void updateApprenticeStatus(int userId, int status) {
		for (int i = 0; i < currApprentices.size(); i++) {
			ApprenticeBean a = currApprentices.get(i);
			if (a.userId == userId) {
				a.status = status;
				return;
			}
		}
	}
}
