/*
 * Reply with no fields of its own, whose constructor only sets the USER_SET_NICKNAME message type.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SetNickNameResponse extends Response {
	/**
	 * Message type 604, the reply to SetNickNameRequest.
	 */
	public SetNickNameResponse() {
		super();
		this.msgType = ProtocalNo.USER_SET_NICKNAME;
	}
}
