/*
 * Reply to setting a friend remark, tagged SOCIAL_SET_REMARK, carrying only the echoed msgId and a
 * result code.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SetFriendRemarkResponse extends Response {

	public SetFriendRemarkResponse() {

	}

	public SetFriendRemarkResponse(int msgId, int code) {
		this.msgType = ProtocalNo.SOCIAL_SET_REMARK;
		this.msgId = msgId;
		this.code = code;
	}

}
