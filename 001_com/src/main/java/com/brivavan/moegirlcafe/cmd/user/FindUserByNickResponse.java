/*
 * Reply for the SOCIAL_FIND_USER_BY_NICK message, though it sits in the user package; it adds no
 * fields of its own.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FindUserByNickResponse extends Response {
	/**
	 * Message type 309, the reply to FindUserByNickRequest.
	 */
	public FindUserByNickResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_FIND_USER_BY_NICK;
	}
}
