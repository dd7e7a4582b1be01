/*
 * Result-code-only reply to collecting apprentice rewards, tagged with
 * ProtocalNo.USER_OBTAIN_APPRENTICE_REWARD and echoing the request's msgId.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ObtainApprenticeRewardResponse extends Response {

	private static final long serialVersionUID = 11624518;
	
	
	public ObtainApprenticeRewardResponse() {
	}

	public ObtainApprenticeRewardResponse(int msgId, int code) {
		this.msgType = ProtocalNo.USER_OBTAIN_APPRENTICE_REWARD;
		this.msgId = msgId;
		this.code = code;
		
	}
}
