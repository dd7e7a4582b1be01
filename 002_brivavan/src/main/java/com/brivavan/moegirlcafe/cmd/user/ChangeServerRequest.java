package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

public class ChangeServerRequest extends Request {
				
	public ChangeServerRequest() {
		
	}
		
	/**
	 * Carries nothing beyond the inherited msgType, msgId and userId.
	 */
	public ChangeServerRequest(int iMsgId, int iUserId) {
		this.msgType = 697;
		this.msgId = iMsgId;
		this.userId = iUserId;
	}

}
