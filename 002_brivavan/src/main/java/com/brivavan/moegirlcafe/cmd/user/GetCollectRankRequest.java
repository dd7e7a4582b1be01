package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

public class GetCollectRankRequest extends Request {
				
	public GetCollectRankRequest() {
		
	}
		
	/**
	 * No parameters beyond userId; the response holds both user and family rankings.
	 */
	public GetCollectRankRequest(int iMsgId, int iUserId) {
		this.msgType = 1071;
		this.msgId = iMsgId;
		this.userId = iUserId;
	}

}
