/*
 * Reply with no fields of its own, whose constructor only sets the USER_SET_PROFILE message type.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SetProfileResponse extends Response {
	/**
	 * Message type 639, the reply to SetProfileRequest.
	 */
	public SetProfileResponse() {
		super();
		this.msgType = ProtocalNo.USER_SET_PROFILE;
	}
}
