/*
 * Sets the sender's message permission to an int value under the change-message-permission
 * protocol number. Nothing in this class limits which values are allowed.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeMessagePermissionRequest extends Request {

	public int permission;

	public ChangeMessagePermissionRequest() {
		super();
	}

	public ChangeMessagePermissionRequest(int msgId, int userId, int permission) {
		super();
		this.msgType = ProtocalNo.USER_CHANGE_MESSAGE_PERMISSION;
		this.msgId = msgId;
		this.userId = userId;
		this.permission = permission;
	}

}
