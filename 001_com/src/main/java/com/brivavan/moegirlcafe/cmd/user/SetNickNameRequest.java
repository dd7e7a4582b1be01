/*
 * Request message carrying a new nickname, a gender code and a free flag, tagged USER_SET_NICKNAME
 * by the full constructor.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SetNickNameRequest extends Request {
	public String nickName;
	public int gender;
	public boolean free;

	/**
	 * Sets no msgType or fields; only the five-argument constructor tags the message.
	 */
	public SetNickNameRequest() {
		super();
	}

	/**
	 * Pairs with SetNickNameResponse, which uses the same msgType 604.
	 */
	public SetNickNameRequest(int msgId, int userId, String nickName, int gender, boolean free) {
		super();
		this.msgType = ProtocalNo.USER_SET_NICKNAME;
		this.msgId = msgId;
		this.userId = userId;
		this.nickName = nickName;
		this.gender = gender;
		this.free = free;
	}
}
