/*
 * Request to redeem a promo code. The code string is assigned as passed, so a null argument
 * replaces the empty default.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UsePromoCodeRequest extends Request {
	public String code = "";

	public UsePromoCodeRequest() {
		super();
	}

	/**
	 * Pairs with UsePromoCodeResponse, which uses the same msgType 335.
	 */
	public UsePromoCodeRequest(int msgId, int userId, String code) {
		super();
		this.msgType = ProtocalNo.SOCIAL_USE_PROMO_CODE;
		this.msgId = msgId;
		this.userId = userId;
		this.code = code;
	}
}
