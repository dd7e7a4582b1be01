/*
 * Holds one row of the experience book and ingredient tables and builds new reward lists from each
 * entry's copy() instead of handing out Reward itself.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;

import java.util.ArrayList;

public class FM_FacilityeBean {
	public int Id;
	public String Name;
	public int UnlockLv;
	public int Time;
	public int APCost;
	public int[] PUnlockLv = new int[5];
	public int[] TrainAdd = new int[3];
	public ArrayList<RewardBean> Reward = new ArrayList<RewardBean>();

	public ArrayList<RewardBean> getRewardListCopy() {
		ArrayList<RewardBean> list = new ArrayList<RewardBean>();
		for (int j = 0; j < Reward.size(); j++) {
			list.add(Reward.get(j).copy());
		}
		return list;
	}

	/**
	 * This multiplies each copied finalSum by num; for example, finalSum 5 with num 3 gives 15.
	 */
	public ArrayList<RewardBean> getRewardListCopy(int num) {
		ArrayList<RewardBean> list = new ArrayList<RewardBean>();
		for (int j = 0; j < Reward.size(); j++) {
			RewardBean re = Reward.get(j).copy();
			re.finalSum = re.finalSum * num;
			list.add(re);
		}
		return list;
	}

	/**
	 * sysType is 1-based: 1 checks PUnlockLv[0] and 5 checks PUnlockLv[4], and any other value
	 * throws. A level equal to the stored level counts as unlocked.
	 */
	public boolean isUnlocked(int sysType, int lv) {
		int unlockLv = PUnlockLv[sysType - 1];
		return lv >= unlockLv;
	}
}
