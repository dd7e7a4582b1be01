/*
 * Serializable redeem-code record with the code string, its list of rewards and int fields for
 * level, user, status, type and VIP level; the two constants are the defined status values.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

import java.util.ArrayList;

public class RedeemCode extends SerializableBean{
	public static final int STATUS_UNUSED = 0,
			STATUS_USED = 1;
	
	public int id;
	public String code = "";
	public ArrayList<RewardBean> Reward = new ArrayList<RewardBean>();
	public int level, user_id, status,type,vipLevel;
	/**
	 * Starts at -1, unlike the other int fields, which start at 0.
	 */
	public int lockUserId = -1;
}
