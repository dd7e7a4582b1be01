/*
 * Asks for a user's master information, tagged with ProtocalNo.USER_GET_MASTER_INFO.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetMasterInfoRequest extends Request {

	private static final long serialVersionUID = -1131850439;

	/**
	 * Tells the server whether apprentices who have finished should be included; false under the
	 * no-argument constructor.
	 */
	public boolean containsFinishApprentice;
	
	public GetMasterInfoRequest() {
	}

	public GetMasterInfoRequest(int msgId, int userId, boolean containsFinishApprentice) {
		this.msgType = ProtocalNo.USER_GET_MASTER_INFO;
		this.msgId = msgId;
		this.userId = userId;
		this.containsFinishApprentice = containsFinishApprentice;
	}
}
