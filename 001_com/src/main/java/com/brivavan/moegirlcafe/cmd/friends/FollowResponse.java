/*
 * Reply typed SOCIAL_FOLLOW that returns a follow count along with the result code.
 */
package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FollowResponse extends Response {
	public int followCount;

	public FollowResponse() {
	}

	public FollowResponse(int msgId, int code, int followCount) {
		this.msgType = ProtocalNo.SOCIAL_FOLLOW;
		this.msgId = msgId;
		this.code = code;
		this.followCount = followCount;
	}

	public static FollowResponse template = new FollowResponse();

	/**
	 * Returns the one shared static template, not a new object: each call overwrites its fields,
	 * so a result held from an earlier call changes too.
	 */
	public static FollowResponse newObject(int msgId, int code,
			int followCount) {
		template.msgType = ProtocalNo.SOCIAL_FOLLOW;
		template.msgId = msgId;
		template.code = code;
		template.followCount = followCount;
		return template;
	}
}
