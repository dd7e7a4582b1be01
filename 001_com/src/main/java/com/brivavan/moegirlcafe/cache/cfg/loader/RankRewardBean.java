package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;

import java.util.ArrayList;

/**
 * One row of the rank reward tables (RankRate, RankRose, RankSocial): the rewards of the ranks
 * LowerLimit..UpperLimit, both inclusive.
 */
public class RankRewardBean {
	public int Id;
	public int LowerLimit;
	public int UpperLimit;
	public ArrayList<RewardBean> Reward = new ArrayList<RewardBean>();
}
