/*
 * Request for every published dish order, carrying only the sender's msgId and userId under the
 * get-all-dish-order protocol number.
 */
package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetAllPublishedOrderRequest extends Request {

	public GetAllPublishedOrderRequest() {
	}

	public GetAllPublishedOrderRequest(int msgId, int userId) {
		msgType = ProtocalNo.SOCIAL_GET_ALL_DISH_ORDER;
		this.msgId = msgId;
		this.userId = userId;
	}

}
