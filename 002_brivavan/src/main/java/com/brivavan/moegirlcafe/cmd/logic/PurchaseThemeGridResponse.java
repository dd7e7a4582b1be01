/*
 * Reply to a theme grid purchase, tagged USER_PURCHASE_THEME_GRID, carrying only the echoed msgId
 * and a result code.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class PurchaseThemeGridResponse extends Response {

	public PurchaseThemeGridResponse() {

	}

	public PurchaseThemeGridResponse(int msgId, int code) {
		this.msgType = ProtocalNo.USER_PURCHASE_THEME_GRID;
		this.msgId = msgId;
		this.code = code;
	}
}
