package com.brivavan.moegirlcafe.cmd.internal;

import com.brivavan.moegirlcafe.cmd.Response;

/**
 * Reply to InternalKickPlayerRequest with message type 2. serverId is stored as passed.
 */
public class InternalKickPlayerResponse extends Response {

	public int serverId;

	public InternalKickPlayerResponse() {
		super();
	}

	public InternalKickPlayerResponse(int msgId, int code, int serverId) {
		super();
		this.msgType = 2;
		this.msgId = msgId;
		this.code = code;
		this.serverId = serverId;
	}

}
