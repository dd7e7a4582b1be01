/*
 * Request for SOCIAL_ADD_CHAT_SESSION holding an int chatFriendId and a long lastAddRecTime.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AddChatSessionRequest extends Request {
	public int chatFriendId;
	public long lastAddRecTime;

	/**
	 * Runs super() only; msgType and both fields are left at their defaults.
	 */
	public AddChatSessionRequest() {
		super();
	}

	/**
	 * Pairs with AddChatSessionResponse, which uses the same msgType 349.
	 */
	public AddChatSessionRequest(int msgId, int userId, int chatFriendId, long lastAddRecTime) {
		super();
		this.msgType = ProtocalNo.SOCIAL_ADD_CHAT_SESSION;
		this.msgId = msgId;
		this.userId = userId;
		this.chatFriendId = chatFriendId;
		this.lastAddRecTime = lastAddRecTime;
	}
}
