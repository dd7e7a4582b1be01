package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

/**
 * Carries only code; msgType 1069 matches PurchaseThemeGridRequest.
 */
public class PurchaseThemeGridResponse extends Response {

	public PurchaseThemeGridResponse() {

	}

	public PurchaseThemeGridResponse(int msgId, int code) {
		this.msgType = 1069;
		this.msgId = msgId;
		this.code = code;
	}
}
