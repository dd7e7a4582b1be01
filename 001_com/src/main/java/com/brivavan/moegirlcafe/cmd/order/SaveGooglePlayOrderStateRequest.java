/*
 * Request for USER_SAVE_GOOGLEPLAY_ORDER_STATE wrapping one GooglePlayOrderBean.
 */
package com.brivavan.moegirlcafe.cmd.order;

import com.brivavan.moegirlcafe.bean.GooglePlayOrderBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SaveGooglePlayOrderStateRequest extends Request {
	/**
	 * Has no initializer: the field is null after the no-argument constructor, and the full
	 * constructor stores its argument even when it is null.
	 */
	public GooglePlayOrderBean bean;

	public SaveGooglePlayOrderStateRequest() {
		super();
	}

	/**
	 * Pairs with SaveGooglePlayOrderStateResponse, which uses the same msgType 650.
	 */
	public SaveGooglePlayOrderStateRequest(int msgId, int userId, GooglePlayOrderBean bean) {
		super();
		this.msgType = ProtocalNo.USER_SAVE_GOOGLEPLAY_ORDER_STATE;
		this.msgId = msgId;
		this.userId = userId;
		this.bean = bean;
	}
}
