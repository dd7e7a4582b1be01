/*
 * Replies to a kick request with a result code and a serverId, under the same protocol number as
 * the request.
 */
package com.brivavan.moegirlcafe.cmd.internal;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class InternalKickPlayerResponse extends Response {

	public int serverId;

	public InternalKickPlayerResponse() {
		super();
	}

	public InternalKickPlayerResponse(int msgId, int code, int serverId) {
		super();
		this.msgType = ProtocalNo.INTERNAL_KICK_PLAYER;
		this.msgId = msgId;
		this.code = code;
		this.serverId = serverId;
	}

}
