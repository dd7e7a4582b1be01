package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class SetFriendGroupRemarkRequest extends Request {

	public int groupId;
	public String remark = "";

	public SetFriendGroupRemarkRequest() {
	}

	/**
	 * msgType 3014. A null remark is stored as null; the empty default holds only for the
	 * no-argument constructor.
	 */
	public SetFriendGroupRemarkRequest(int msgId, int userId, int groupId, String remark) {
		this.msgType = 3014;
		this.msgId = msgId;
		this.userId = userId;
		this.groupId = groupId;
		this.remark = remark;
	}
}
