/*
 * Reply to the block-remark update under GM_UPDATE_BLOCK_REMARK, carrying the echoed msgId and a
 * result code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMUpdateBlockRemarkResponse extends Response {

	public GMUpdateBlockRemarkResponse() {
	}

	public GMUpdateBlockRemarkResponse(int msgId, int errorCode) {
		msgType = ProtocalNo.GM_UPDATE_BLOCK_REMARK;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
