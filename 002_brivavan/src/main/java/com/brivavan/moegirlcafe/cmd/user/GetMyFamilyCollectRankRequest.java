package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

public class GetMyFamilyCollectRankRequest extends Request {
				
	public GetMyFamilyCollectRankRequest() {
		
	}
		
	/**
	 * No parameters beyond the inherited fields; msgType 1072 is shared with the response.
	 */
	public GetMyFamilyCollectRankRequest(int iMsgId, int iUserId) {
		this.msgType = 1072;
		this.msgId = iMsgId;
		this.userId = iUserId;
	}

}
