/*
 * Request to collect the objects of one order, chosen by id, under the obtain-order-objects
 * protocol number.
 */
package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ObtainOrderObjectsRequest extends Request {

	public int id;

	public ObtainOrderObjectsRequest() {
	}

	public ObtainOrderObjectsRequest(int msgId, int userId, int id) {
		msgType = ProtocalNo.SOCIAL_OBTAIN_ORDER_OBJECTS;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
	}

}
