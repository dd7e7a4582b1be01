/*
 * Reply to the add-chat-block request, with the same GM_ADD_CHATBLOCK type, the echoed msgId and a
 * result code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMAddChatBlockResponse extends Response {

	public GMAddChatBlockResponse() {

	}

	public GMAddChatBlockResponse(int msgId, int code) {
		msgType = ProtocalNo.GM_ADD_CHATBLOCK;
		this.msgId = msgId;
		this.code = code;
	}
}
