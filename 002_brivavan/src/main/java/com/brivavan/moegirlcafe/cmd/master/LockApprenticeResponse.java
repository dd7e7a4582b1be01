/*
 * Result-code-only reply to locking an apprentice, tagged with ProtocalNo.USER_LOCK_APPRENTICE.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class LockApprenticeResponse extends Response {

	private static final long serialVersionUID = 892912092;
	
	/**
	 * Value for code when the apprentice named in the request does not exist.
	 */
	public final static int ERROR_APPRENTICE_NOT_EXISTS = 1;
	
	public LockApprenticeResponse() {
	}

	public LockApprenticeResponse(int msgId, int code) {
		this.msgType = ProtocalNo.USER_LOCK_APPRENTICE;
		this.msgId = msgId;
		this.code = code;
	}
}
