/*
 * Asks for collection rankings. The request carries nothing beyond the inherited message type,
 * message id and user id.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetCollectRankRequest extends Request {
				
	public GetCollectRankRequest() {
		
	}
		
	public GetCollectRankRequest(int iMsgId, int iUserId) {
		this.msgType = ProtocalNo.USER_COLLECT_RANK;
		this.msgId = iMsgId;
		this.userId = iUserId;
	}

}
