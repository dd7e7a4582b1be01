/*
 * Request to look up a user by nickname, tagged with the find-by-nick protocol number.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FindUserByNickRequest extends Request {

	public String nick = "";

	public FindUserByNickRequest() {
		super();
	}

	/**
	 * msgId is the second argument, after reserved, so the argument order differs from the other
	 * requests.
	 */
	public FindUserByNickRequest(int reserved,int msgId, int userId, String nick) {
		super();
		this.msgType = ProtocalNo.SOCIAL_FIND_USER_BY_NICK;
		this.msgId = msgId;
		this.userId = userId;
		this.nick = nick;
	}
}
