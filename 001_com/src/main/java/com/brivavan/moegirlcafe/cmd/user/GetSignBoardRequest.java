/*
 * Asks for a target user's sign board data, sending an md5 string along with the target user id.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

public class GetSignBoardRequest extends Request {
	public int targetUserId;
	public String md5;

	public GetSignBoardRequest() {
		super();
	}

	/**
	 * Pairs with GetSignBoardResponse, which uses the same msgType 616.
	 */
	public GetSignBoardRequest(int msgId, int userId, int targetUserId, String md5) {
		super();
		// Set as the literal 616, not a ProtocalNo constant; GetSignBoardResponse uses the same
		// literal.
		this.msgType = 616;
		this.msgId = msgId;
		this.userId = userId;
		this.targetUserId = targetUserId;
		this.md5 = md5;
	}
}
