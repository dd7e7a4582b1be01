/*
 * Reply to the single-user transfer under GM_TRANSFER_USER, holding only the echoed msgId and a
 * result code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMTransferUserResponse extends Response {

	public GMTransferUserResponse() {
	}


	public GMTransferUserResponse(int msgId, int errorCode) {
		msgType = ProtocalNo.GM_TRANSFER_USER;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
