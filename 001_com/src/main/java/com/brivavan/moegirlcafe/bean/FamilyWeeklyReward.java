/*
 * Holds a weekly reward and its requirement; toString multiplies the reward count by coverMember,
 * so count 5 and coverMember 4 give type_id_20.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class FamilyWeeklyReward extends SerializableBean {
	public RewardBean reward = new RewardBean();
	public int requirement;

	/** 可分配成员 */
	public int coverMember;

	@Override
	public String toString() {
		return reward.type + "_" + reward.id + "_" + reward.getItemSum() * coverMember;
	}
}
