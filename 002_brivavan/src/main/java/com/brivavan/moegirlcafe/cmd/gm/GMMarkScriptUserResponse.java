/*
 * Reply to the mark-script-user request, sharing its GM_MARK_SCRIPT_USER type and echoing msgId
 * with a result code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMMarkScriptUserResponse extends Response {

	public GMMarkScriptUserResponse() {
	}

	public GMMarkScriptUserResponse(int msgId, int errorCode) {
		msgType = ProtocalNo.GM_MARK_SCRIPT_USER;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
