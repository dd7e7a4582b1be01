/*
 * Marriage proposal from userId, tagged USER_REQUEST_MARRY, with the proposal details held in a
 * MarryStatusBean.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RequestMarryRequest extends Request {

	private static final long serialVersionUID = 1599972149L;

	public MarryStatusBean bean = new MarryStatusBean();

	public RequestMarryRequest() {
	}

	public RequestMarryRequest(int msgId, int userId, MarryStatusBean bean) {
		this.msgType = ProtocalNo.USER_REQUEST_MARRY;
		this.msgId = msgId;
		this.userId = userId;
		// A null bean is ignored and the empty default bean is sent instead.
		if (bean != null) {
			this.bean = bean;
		}
	}

}
