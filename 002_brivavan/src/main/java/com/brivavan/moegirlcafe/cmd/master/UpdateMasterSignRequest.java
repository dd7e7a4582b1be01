/*
 * Asks to change a user's master sign text, tagged with ProtocalNo.USER_UPDATE_MASTER_SIGN.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UpdateMasterSignRequest extends Request {

	private static final long serialVersionUID = -1131850439;

	public String sign = "";
	
	public UpdateMasterSignRequest() {
	}

	public UpdateMasterSignRequest(int msgId, int userId, String sign) {
		this.msgType = ProtocalNo.USER_UPDATE_MASTER_SIGN;
		this.msgId = msgId;
		this.userId = userId;
		// A null sign keeps the empty-string default, so sign is never null after either
		// constructor.
		if(sign != null) {
			this.sign = sign;
		}
	}
}
