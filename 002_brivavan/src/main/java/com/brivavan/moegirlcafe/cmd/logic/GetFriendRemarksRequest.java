package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

/**
 * Message type 3013. It carries only msgId and userId.
 */
public class GetFriendRemarksRequest extends Request {

	public GetFriendRemarksRequest() {
		super();
	}

	public GetFriendRemarksRequest(int msgId, int userId) {
		super();
		this.msgType = 3013;
		this.msgId = msgId;
		this.userId = userId;
	}

}
