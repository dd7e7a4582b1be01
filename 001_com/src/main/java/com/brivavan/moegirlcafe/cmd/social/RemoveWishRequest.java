/*
 * Request to remove a wish, sent as a whole WishBean.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.WishBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RemoveWishRequest extends Request {
	public WishBean wb = new WishBean();

	public RemoveWishRequest() {
		super();
	}

	/**
	 * Pairs with RemoveWishResponse, which uses the same msgType 345.
	 */
	public RemoveWishRequest(int msgId, int userId, WishBean wb) {
		super();
		this.msgType = ProtocalNo.SOCIAL_REMOVE_WISH;
		this.msgId = msgId;
		this.userId = userId;
		// A null wb keeps the default new WishBean, so the field is not null after this
		// constructor.
		if (wb != null) {
			this.wb = wb;
		}
	}
}
