/*
 * Request to set userId's remark text for the friend given by friendId, tagged SOCIAL_SET_REMARK.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SetFriendRemarkRequest extends Request {

	public int friendId;
	public String remark="";

	public SetFriendRemarkRequest() {
	}

	public SetFriendRemarkRequest(int msgId, int userId, int friendId, String remark) {
		this.msgType = ProtocalNo.SOCIAL_SET_REMARK;
		this.msgId = msgId;
		this.userId = userId;
		this.friendId = friendId;
		// Stored without a null check, so null replaces the empty default.
		this.remark = remark;
	}
}
