/*
 * Replies to a blessing request with only the header and a result code, using the same protocol
 * number as the request.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BlessMarryResponse extends Response {

	private static final long serialVersionUID = -1887537061L;

	public BlessMarryResponse() {
		super();
	}

	public BlessMarryResponse(int msgId, int code) {
		super();
		this.msgType = ProtocalNo.USER_BLESS_MARRY;
		this.msgId = msgId;
		this.code = code;
	}

}
