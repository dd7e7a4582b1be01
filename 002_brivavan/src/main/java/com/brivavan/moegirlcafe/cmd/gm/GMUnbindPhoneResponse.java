/*
 * Reply to the unbind-phone request under GM_UNBIND_PHONE, with the echoed msgId and a result
 * code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMUnbindPhoneResponse extends Response {

	public GMUnbindPhoneResponse() {
	}

	public GMUnbindPhoneResponse(int msgId, int errorCode) {
		msgType = ProtocalNo.GM_UNBIND_PHONE;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
