/*
 * Request for SOCIAL_CHANGE_FOLLOW_GROUP carrying an int friendUserId and an int team; the class
 * name and the constant it uses differ.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeGroupRequest extends Request {
	public int friendUserId;
	public int team;

	/**
	 * Only super() runs; msgType is set by the four-argument constructor.
	 */
	public ChangeGroupRequest() {
		super();
	}

	/**
	 * Pairs with ChangeGroupResponse, which uses the same msgType 390.
	 */
	public ChangeGroupRequest(int msgId, int userId, int friendUserId, int team) {
		super();
		this.msgType = ProtocalNo.SOCIAL_CHANGE_FOLLOW_GROUP;
		this.msgId = msgId;
		this.userId = userId;
		this.friendUserId = friendUserId;
		this.team = team;
	}
}
