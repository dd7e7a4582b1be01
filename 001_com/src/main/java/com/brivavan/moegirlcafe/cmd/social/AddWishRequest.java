/*
 * Request for SOCIAL_ADD_WISH carrying one WishBean.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.WishBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AddWishRequest extends Request {
	/**
	 * Starts as a new WishBean; a null argument to the full constructor leaves this default in
	 * place, so the field is not null after construction.
	 */
	public WishBean wb = new WishBean();

	public AddWishRequest() {
		super();
	}

	/**
	 * Pairs with AddWishResponse, which uses the same msgType 348.
	 */
	public AddWishRequest(int msgId, int userId, WishBean wb) {
		super();
		this.msgType = ProtocalNo.SOCIAL_ADD_WISH;
		this.msgId = msgId;
		this.userId = userId;
		if (wb != null) {
			this.wb = wb;
		}
	}
}
