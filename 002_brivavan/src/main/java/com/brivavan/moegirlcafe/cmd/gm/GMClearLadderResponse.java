/*
 * Reply to the ladder clear, tagged GM_CLEAR_WEEK_LADDER, with the echoed msgId and a result code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMClearLadderResponse extends Response {

	public GMClearLadderResponse() {

	}

	public GMClearLadderResponse(int msgId, int code) {
		msgType = ProtocalNo.GM_CLEAR_WEEK_LADDER;
		this.msgId = msgId;
		this.code = code;
	}

}
