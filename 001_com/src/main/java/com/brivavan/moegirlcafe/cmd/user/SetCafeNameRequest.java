/*
 * Request message carrying a cafe name and a free flag, tagged USER_SET_CAFE_NAME together with
 * the sender's message id and user id.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SetCafeNameRequest extends Request {
	public String name;
	public boolean free;

	/**
	 * Sets no msgType or fields here; only the four-argument constructor tags the message.
	 */
	public SetCafeNameRequest() {
		super();
	}

	/**
	 * Pairs with SetCafeNameResponse, which uses the same msgType 615.
	 */
	public SetCafeNameRequest(int msgId, int userId, String name, boolean free) {
		super();
		this.msgType = ProtocalNo.USER_SET_CAFE_NAME;
		this.msgId = msgId;
		this.userId = userId;
		this.name = name;
		this.free = free;
	}
}
