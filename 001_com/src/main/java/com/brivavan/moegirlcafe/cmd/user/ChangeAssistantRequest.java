/*
 * Request to change the assistant to a given id, with a free flag sent along.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeAssistantRequest extends Request {
	public int id;
	public boolean free;

	/**
	 * Built without arguments, id is 0, free is false and msgType comes from Request.
	 */
	public ChangeAssistantRequest() {
		super();
	}

	/**
	 * Pairs with ChangeAssistantResponse, which uses the same msgType 664.
	 */
	public ChangeAssistantRequest(int msgId, int userId, int id, boolean free) {
		super();
		this.msgType = ProtocalNo.USER_CHANGE_ASSISTANT;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
		this.free = free;
	}
}
