/*
 * Request to fill one dish order, chosen by id, under the fill-dish-order protocol number.
 */
package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FillDishOrderRequest extends Request {

	public int id;

	public FillDishOrderRequest() {
	}

	public FillDishOrderRequest(int msgId, int userId, int id) {
		msgType = ProtocalNo.SOCIAL_FILL_DISH_ORDER;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
	}

}
