/*
 * Asks for the collection ranking within the sender's family, carrying only the inherited message
 * type, message id and user id.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetMyFamilyCollectRankRequest extends Request {
				
	public GetMyFamilyCollectRankRequest() {
		
	}
		
	public GetMyFamilyCollectRankRequest(int iMsgId, int iUserId) {
		this.msgType = ProtocalNo.USER_MY_FAMILY_COLLECT_SCORE;
		this.msgId = iMsgId;
		this.userId = iUserId;
	}

}
