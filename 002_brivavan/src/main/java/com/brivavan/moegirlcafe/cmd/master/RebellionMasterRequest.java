/*
 * Asks to leave the given master, tagged with ProtocalNo.USER_REBELLION_MASTER.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RebellionMasterRequest extends Request {

	private static final long serialVersionUID = -27425669;
	
	/**
	 * Id of the master being left; the requesting user is in userId.
	 */
	public int masterId;
	
	public RebellionMasterRequest() {
	}

	public RebellionMasterRequest(int msgId, int userId, int masterId) {
		this.msgType = ProtocalNo.USER_REBELLION_MASTER;
		this.msgId = msgId;
		this.userId = userId;
		this.masterId = masterId;
	}
}
