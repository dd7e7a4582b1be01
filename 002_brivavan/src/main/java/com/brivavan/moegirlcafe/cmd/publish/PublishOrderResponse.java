/*
 * Reply to publishing an order, returning a result code and an id under the publish-order protocol
 * number.
 */
package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class PublishOrderResponse extends Response {

	public static final int ERROR_PUBLISH_ORDER_OUT_OF_LIMIT = 1;
	public static final int ERROR_REMAIN_ORDER_OUT_OF_LIMIT = 2;

	/**
	 * Taken straight from the constructor argument, with no check against code.
	 */
	public int id;

	public PublishOrderResponse() {
	}

	public PublishOrderResponse(int msgId, int code, int id) {
		msgType = ProtocalNo.SOCIAL_PUBLISH_ORDER;
		this.msgId = msgId;
		this.code = code;
		this.id = id;
	}

}
