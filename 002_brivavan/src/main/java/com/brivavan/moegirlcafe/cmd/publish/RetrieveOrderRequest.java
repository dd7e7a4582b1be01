/*
 * Request to retrieve one dish order, chosen by id, under the retrieve-dish-order protocol number.
 */
package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RetrieveOrderRequest extends Request {

	public int id;

	public RetrieveOrderRequest() {
	}

	public RetrieveOrderRequest(int msgId, int userId, int id) {
		msgType = ProtocalNo.SOCIAL_RETRIEVE_DISH_ORDER;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
	}

}
