/*
 * Tracks a contract's experience, weekly experience and three rows of claimed-reward flags, one
 * row per reward location 0-2 across levels 0-99. The level is exp divided by LEVEL_EXP, and
 * addExp caps what a week can add. The query methods combine level, type and flags. For locations
 * 1 and 2 they also check whether ContractRewardDef.datas has a reward list at that level. The
 * bulk methods count locations 1 and 2 only when type is at least 1.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractRewardDef;

public class ContractBean extends SerializableBean {

	/**
	 * The flag arrays have MAX_LEVEL entries, so valid levels are 0-99.
	 */
	public static final int MAX_LEVEL = 100;
	public static final int LEVEL_EXP = 100;

	public static final int WEEK_EXP_MAX = 1000;

	public static final int TASK_TYPE_DAILY = 1;
	public static final int TASK_TYPE_WEEKLY = 2;

	public int type;
	public int exp;
	public int expWeek;
	public int no;

	// 状态
	public boolean[] obtained0 = new boolean[MAX_LEVEL];
	public boolean[] obtained1 = new boolean[MAX_LEVEL];
	public boolean[] obtained2 = new boolean[MAX_LEVEL];

	/**
	 * Integer division: exp 250 gives level 2.
	 */
	public int getContractLevel() {
		return exp / LEVEL_EXP;
	}

	/**
	 * Resets type, both exp counters and every flag, but leaves no unchanged.
	 */
	public void resetReward() {
		type = 0;
		exp = 0;
		expWeek = 0;
		obtained0 = new boolean[MAX_LEVEL];
		obtained1 = new boolean[MAX_LEVEL];
		obtained2 = new boolean[MAX_LEVEL];
	}

	/**
	 * Adds to both counters, then trims both by any excess over WEEK_EXP_MAX. For example, expWeek
	 * 950 plus 100 gives 1050, an excess of 50, so expWeek ends at 1000 and exp rises by only 50.
	 */
	public void addExp(int add) {
		exp += add;
		expWeek += add;
		if (expWeek > WEEK_EXP_MAX) {
			int more = expWeek - WEEK_EXP_MAX;
			expWeek -= more;
			exp -= more;
		}
	}

	/**
	 * A location other than 0-2 reports true, as if already claimed. level must be within 0-99 or
	 * the array access throws.
	 */
	public boolean isObtained(int level, int location) {
		boolean obtained = true;
		if (location == 0) {
			obtained = obtained0[level];
		} else if (location == 1) {
			obtained = obtained1[level];
		} else if (location == 2) {
			obtained = obtained2[level];
		}
		return obtained;
	}

	/**
	 * 是否可领指定档位
	 */
	public boolean couldObtain(int level, int location) {
		// Requires the level to be reached. With type 0 only location 0 (or below) passes, while
		// any non-zero type passes every location.
		return getContractLevel() >= level && (type != 0 || type >= location);
	}

	/**
	 * 更新指定档位已领状态
	 */
	public void updateRewardStatus(int level, int location) {
		if (location == 0) {
			obtained0[level] = true;
		} else if (location == 1) {
			obtained1[level] = true;
		} else if (location == 2) {
			obtained2[level] = true;
		}
	}

	/**
	 * 是否可领取任意一档
	 */
	public boolean couldObtainAny() {
		// The loops cover levels 0 through the current level inclusive, capped at the array
		// length. Location 0 counts any unclaimed level, while locations 1 and 2 count only levels
		// whose reward list is non-empty.
		int level = getContractLevel();
		for (int j = 0; j < obtained0.length && j < level + 1; j++) {
			if (!obtained0[j]) {
				return true;
			}
		}
		if (type >= 1) {
			for (int j = 0; j < obtained1.length && j < level + 1; j++) {
				if (!obtained1[j]) {
					ContractRewardDef.ContractRewardDefBean def = ContractRewardDef.datas.get(j);
					if (def.ContractReward1.size() > 0) {
						return true;
					}
				}
			}
			for (int j = 0; j < obtained2.length && j < level + 1; j++) {
				if (!obtained2[j]) {
					ContractRewardDef.ContractRewardDefBean def = ContractRewardDef.datas.get(j);
					if (def.ContractReward2.size() > 0) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 获取可领取总件数
	 */
	public int getAvailableRewardsSum() {
		// Counts the same way, except that location 0 also requires a non-empty NormalReward list.
		// For example, level 2 with nothing claimed and every list filled gives 3 with type 0, or
		// 9 with type 1.
		int sum = 0;
		int level = getContractLevel();
		for (int j = 0; j < obtained0.length && j < level + 1; j++) {
			if (!obtained0[j]) {
				ContractRewardDef.ContractRewardDefBean def = ContractRewardDef.datas.get(j);
				if (def.NormalReward.size() > 0) {
					sum++;
				}
			}
		}
		if (type >= 1) {
			for (int j = 0; j < obtained1.length && j < level + 1; j++) {
				if (!obtained1[j]) {
					ContractRewardDef.ContractRewardDefBean def = ContractRewardDef.datas.get(j);
					if (def.ContractReward1.size() > 0) {
						sum++;
					}
				}
			}
			for (int j = 0; j < obtained2.length && j < level + 1; j++) {
				if (!obtained2[j]) {
					ContractRewardDef.ContractRewardDefBean def = ContractRewardDef.datas.get(j);
					if (def.ContractReward2.size() > 0) {
						sum++;
					}
				}
			}
		}
		return sum;
	}

	/**
	 * 更新全部可领取件
	 */
	public void updateAllAvailableRewards() {
		// Marks every location-0 level up to the current one, and locations 1 and 2 only where a
		// reward list exists. This matches what couldObtainAny treats as claimable.
		int level = getContractLevel();
		for (int j = 0; j < obtained0.length && j < level + 1; j++) {
			if (!obtained0[j]) {
				obtained0[j] = true;
			}
		}
		if (type >= 1) {
			for (int j = 0; j < obtained1.length && j < level + 1; j++) {
				if (!obtained1[j]) {
					ContractRewardDef.ContractRewardDefBean def = ContractRewardDef.datas.get(j);
					if (def.ContractReward1.size() > 0) {
						obtained1[j] = true;
					}
				}
			}
			for (int j = 0; j < obtained2.length && j < level + 1; j++) {
				if (!obtained2[j]) {
					ContractRewardDef.ContractRewardDefBean def = ContractRewardDef.datas.get(j);
					if (def.ContractReward2.size() > 0) {
						obtained2[j] = true;
					}
				}
			}
		}
	}

	/**
	 * True only when couldObtain allows the slot and its flag is still false; locations outside
	 * 0-2 give false.
	 */
	public boolean rewardAvailable(int level, int location) {
		boolean available = false;
		if (couldObtain(level, location)) {
			if (location == 0) {
				if (!obtained0[level]) {
					available = true;
				}
			} else if (location == 1) {
				if (!obtained1[level]) {
					available = true;
				}
			} else if (location == 2) {
				if (!obtained2[level]) {
					available = true;
				}
			}
		}
		return available;
	}

}
