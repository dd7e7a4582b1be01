package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

/**
 * Reply to a fill-dish-order request, carrying a result code and the list of rewards granted.
 */
public class FillDishOrderResponse extends Response {

	/**
	 * Error values for code, each naming a separate refusal case, so a new case needs an unused
	 * number.
	 */
	public static final int ERROR_ITEM_NOT_ENOUGH = 1;
	public static final int ERROR_ORDER_NOT_EXISTS = 2;
	public static final int ERROR_SUPPLY_OUT_OF_LIMIT = 3;
	public static final int ERROR_ORDER_ALREADY_FILLED = 4;

	/**
	 * The constructor keeps this empty list when passed null, so after construction readers can
	 * iterate without a null check.
	 */
	public ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();

	public FillDishOrderResponse() {
	}

	public FillDishOrderResponse(int msgId, int code, ArrayList<RewardBean> rewards) {
		msgType = ProtocalNo.SOCIAL_FILL_DISH_ORDER;
		this.msgId = msgId;
		this.code = code;
		if (rewards != null) {
			this.rewards = rewards;
		}
	}

}
