package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.cmd.Request;

public class ObtainOrderObjectsRequest extends Request {

	public int id;

	public ObtainOrderObjectsRequest() {
	}

	/**
	 * Uses msgType 3017, the same as ObtainOrderObjectsResponse.
	 */
	public ObtainOrderObjectsRequest(int msgId, int userId, int id) {
		msgType = 3017;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
	}

}
