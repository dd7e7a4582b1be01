/*
 * Request to buy the theme grid identified by gridId for userId, tagged with the
 * USER_PURCHASE_THEME_GRID protocol number.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class PurchaseThemeGridRequest extends Request {

	public int gridId;

	public PurchaseThemeGridRequest() {
	}

	public PurchaseThemeGridRequest(int msgId, int userId, int gridId) {
		this.msgType = ProtocalNo.USER_PURCHASE_THEME_GRID;
		this.msgId = msgId;
		this.userId = userId;
		this.gridId = gridId;
	}

}
