/*
 * Reply to retrieving an order, carrying a result code and a rewards list.
 */
package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class RetrieveOrderResponse extends Response {

	/**
	 * Its value 1 equals FillDishOrderResponse's ERROR_ITEM_NOT_ENOUGH, so codes are read per
	 * response type and not across all types.
	 */
	public static final int ERROR_ORDER_ALREADY_FILLED = 1;

	public ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();

	public RetrieveOrderResponse() {
	}

	public RetrieveOrderResponse(int msgId, int code, ArrayList<RewardBean> rewards) {
		msgType = ProtocalNo.SOCIAL_RETRIEVE_DISH_ORDER;
		this.msgId = msgId;
		this.code = code;
		if (rewards != null) {
			this.rewards = rewards;
		}
	}

}
