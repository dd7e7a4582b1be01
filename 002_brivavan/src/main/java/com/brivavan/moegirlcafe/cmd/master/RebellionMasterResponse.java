/*
 * Result-code-only reply to leaving a master, tagged with ProtocalNo.USER_REBELLION_MASTER.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RebellionMasterResponse extends Response {

	private static final long serialVersionUID = -797261867;
	
	/**
	 * Value for code when the named master does not exist.
	 */
	public final static int ERROR_MASTER_NOT_EXISTS = 1;
	
	public RebellionMasterResponse() {
	}

	public RebellionMasterResponse(int msgId, int code) {
		this.msgType = ProtocalNo.USER_REBELLION_MASTER;
		this.msgId = msgId;
		this.code = code;
	}
}
