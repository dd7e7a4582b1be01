/*
 * Returns granted rewards and staff in two lists.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetMonthCardRewardResponse extends Response {
	/**
	 * Both lists start empty, never null; unlike the other reward replies here, this one has no
	 * furniture or costume lists.
	 */
	public ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();
	public ArrayList<UserStaff> staffs = new ArrayList<UserStaff>();

	/**
	 * Message type 665, the reply to GetMonthCardRewardRequest.
	 */
	public GetMonthCardRewardResponse() {
		super();
		this.msgType = ProtocalNo.USER_GET_MONTH_CARD_REWARD;
	}
}
