/*
 * Replies to a nickname change with only the header and a result code, under the same protocol
 * number as the request.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeMarryNickResponse extends Response {

	private static final long serialVersionUID = -367192488L;

	public ChangeMarryNickResponse() {
		super();
	}

	public ChangeMarryNickResponse(int msgId, int code) {
		super();
		this.msgType = ProtocalNo.USER_CHANGE_MARRY_NICK;
		this.msgId = msgId;
		this.code = code;
	}

}
