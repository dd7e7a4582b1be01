/*
 * Asks for the sender's friend remarks, carrying only the protocol number, msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetFriendRemarksRequest extends Request {

	public GetFriendRemarksRequest() {
		super();
	}

	public GetFriendRemarksRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_FRIEND_REMARKS;
		this.msgId = msgId;
		this.userId = userId;
	}

}
