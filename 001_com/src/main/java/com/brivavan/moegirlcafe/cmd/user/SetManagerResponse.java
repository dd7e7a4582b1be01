/*
 * Reply with no fields of its own; its constructor only tags it with the USER_SET_MANAGER message
 * type.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SetManagerResponse extends Response {
	/**
	 * Message type 642, the reply to SetManagerRequest.
	 */
	public SetManagerResponse() {
		super();
		this.msgType = ProtocalNo.USER_SET_MANAGER;
	}
}
