/*
 * Reply for SOCIAL_FILL_TAKEOUT_ORDER with a list of RewardBean plus two ints, costCrystals and
 * newStatus.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FillTakeoutOrderResponse extends Response {
	/**
	 * The list is empty from the start rather than null.
	 */
	public ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();
	public int costCrystals;
	public int newStatus;

	public FillTakeoutOrderResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_FILL_TAKEOUT_ORDER;
	}
}
