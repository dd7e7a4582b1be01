/*
 * Reply to setting a friend group remark, tagged SOCIAL_SET_GROUP_REMARK, carrying only the echoed
 * msgId and a result code.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SetFriendGroupRemarkResponse extends Response {

	public SetFriendGroupRemarkResponse() {

	}

	public SetFriendGroupRemarkResponse(int msgId, int code) {
		this.msgType = ProtocalNo.SOCIAL_SET_GROUP_REMARK;
		this.msgId = msgId;
		this.code = code;
	}

}
