/*
 * Replies to a real-name check with a result code and a separate result value. With the no-arg
 * constructor, result stays 0, which equals RESULT_WRONG_INFO.
 */
package com.brivavan.moegirlcafe.cmd.internal;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class InternalRealNameCheckResponse extends Response {

	public static final int RESULT_WRONG_INFO = 0;
	public static final int RESULT_SUCCESS = 1;

	public int result;

	public InternalRealNameCheckResponse() {
		super();
	}

	public InternalRealNameCheckResponse(int msgId, int code, int result) {
		this.msgType = ProtocalNo.INTERNAL_REALNAME_CHECK;
		this.msgId = msgId;
		this.code = code;
		this.result = result;
	}

}
