/*
 * Result-code-only reply to changing the master sign, tagged with
 * ProtocalNo.USER_UPDATE_MASTER_SIGN and echoing the request's msgId.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UpdateMasterSignResponse extends Response {

	private static final long serialVersionUID = -674691369;
	
	public UpdateMasterSignResponse() {
	}

	public UpdateMasterSignResponse(int msgId, int code) {
		this.msgType = ProtocalNo.USER_UPDATE_MASTER_SIGN;
		this.msgId = msgId;
		this.code = code;
	}
}
