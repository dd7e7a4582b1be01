/*
 * Asks for a captcha and sets only the protocol number and msgId; userId is left as the superclass
 * constructor sets it.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetCaptchaRequest extends Request {

	public GetCaptchaRequest() {
		super();
	}

	public GetCaptchaRequest(int msgId) {
		super();
		this.msgType = ProtocalNo.UTIL_SERVER_GEN_CAPTCHA;
		this.msgId = msgId;
	}

}
