package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.cmd.Response;

public class FollowResponse extends Response {
	public int followCount;

	public FollowResponse() {
	}

	public FollowResponse(int msgId, int code, int followCount) {
		this.msgType = 313;
		this.msgId = msgId;
		this.code = code;
		this.followCount = followCount;
	}

	/**
	 * newObject fills and returns this single shared instance, so a later call overwrites the
	 * fields seen through every earlier result.
	 */
	public static FollowResponse template = new FollowResponse();

	public static FollowResponse newObject(int msgId, int code,
			int followCount) {
		template.msgType = 313;
		template.msgId = msgId;
		template.code = code;
		template.followCount = followCount;
		return template;
	}
}
