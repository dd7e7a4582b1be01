/*
 * Request to set a remark text on a friend group, tagged SOCIAL_SET_GROUP_REMARK.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SetFriendGroupRemarkRequest extends Request {

	public int groupId;
	public String remark = "";

	public SetFriendGroupRemarkRequest() {
	}

	public SetFriendGroupRemarkRequest(int msgId, int userId, int groupId, String remark) {
		this.msgType = ProtocalNo.SOCIAL_SET_GROUP_REMARK;
		this.msgId = msgId;
		this.userId = userId;
		this.groupId = groupId;
		// The remark is stored as given, so a null argument replaces the empty-string default.
		this.remark = remark;
	}
}
