/*
 * Sends a redeem code string for the given user; the constructor copies codeString as given, with
 * no trimming or checks.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CheckRedeemCodeRequest extends Request {
	public String codeString;

	public CheckRedeemCodeRequest() {
		super();
	}

	/**
	 * Pairs with CheckRedeemCodeResponse, which uses the same msgType 625.
	 */
	public CheckRedeemCodeRequest(int msgId, int userId, String codeString) {
		super();
		this.msgType = ProtocalNo.USER_CHECK_REDEEM_CODE;
		this.msgId = msgId;
		this.userId = userId;
		this.codeString = codeString;
	}
}
