/*
 * Request for the sender's own published order list, identified only by msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetMyPublishedOrderRequest extends Request {

	public GetMyPublishedOrderRequest() {
	}

	public GetMyPublishedOrderRequest(int msgId, int userId) {
		msgType = ProtocalNo.SOCIAL_GET_MY_PUBLISH_ORDER_LIST;
		this.msgId = msgId;
		this.userId = userId;
	}

}
