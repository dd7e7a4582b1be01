/*
 * Replies to a game-data transfer with only the message header and a result code; there are no
 * payload fields.
 */
package com.brivavan.moegirlcafe.cmd.internal;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class InternalTransferUserGameDataResponse extends Response {

	public InternalTransferUserGameDataResponse() {
		super();
	}

	public InternalTransferUserGameDataResponse(int msgId, int code) {
		super();
		this.msgType = ProtocalNo.INTERNAL_TRANSFER_GAMEDATA;
		this.msgId = msgId;
		this.code = code;
	}

}
