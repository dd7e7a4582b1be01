/*
 * Replies to a message-permission change with only the header and a result code, paired with the
 * request by protocol number.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeMessagePermissionResponse extends Response {

	public ChangeMessagePermissionResponse() {
		super();
	}

	public ChangeMessagePermissionResponse(int msgId, int code) {
		super();
		this.msgType = ProtocalNo.USER_CHANGE_MESSAGE_PERMISSION;
		this.msgId = msgId;
		this.code = code;
	}

}
