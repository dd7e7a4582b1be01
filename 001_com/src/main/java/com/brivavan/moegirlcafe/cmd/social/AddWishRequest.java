package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.WishBean;
import com.brivavan.moegirlcafe.cmd.Request;

public class AddWishRequest extends Request {
	public WishBean wb = new WishBean();

	public AddWishRequest() {
		super();
	}

	/**
	 * Pairs with AddWishResponse, which uses the same msgType 348.
	 */
	public AddWishRequest(int msgId, int userId, WishBean wb) {
		super();
		this.msgType = 348;
		this.msgId = msgId;
		this.userId = userId;
		if (wb != null) {
			this.wb = wb;
		}
	}
}
