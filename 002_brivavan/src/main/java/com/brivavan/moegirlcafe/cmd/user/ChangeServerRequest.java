/*
 * Change-server request with no payload beyond the inherited message type, message id and user id.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeServerRequest extends Request {
				
	public ChangeServerRequest() {
		
	}
		
	public ChangeServerRequest(int iMsgId, int iUserId) {
		this.msgType = ProtocalNo.USER_CHANGE_SERVER;
		this.msgId = iMsgId;
		this.userId = iUserId;
	}

}
