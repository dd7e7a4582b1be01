/*
 * Reply to the transfer-all-players request under GM_TRANSFER_ALL_PLAYERS, carrying the echoed
 * msgId and a result code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMTransferAllPlayerResponse extends Response {

	public GMTransferAllPlayerResponse() {
	}

	public GMTransferAllPlayerResponse(int msgId, int errorCode) {
		msgType = ProtocalNo.GM_TRANSFER_ALL_PLAYERS;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
