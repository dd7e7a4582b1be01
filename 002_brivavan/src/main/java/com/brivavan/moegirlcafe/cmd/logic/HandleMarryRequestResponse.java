/*
 * Reply to handling a marriage proposal, tagged USER_HANDLE_MARRY_REQUEST, returning a result code
 * and the resulting marriage status bean.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class HandleMarryRequestResponse extends Response {

	private static final long serialVersionUID = -1902085261L;

	public MarryStatusBean bean = new MarryStatusBean();

	/**
	 * Result codes 1 and 2 are named for the requester or the responding user already being
	 * married.
	 */
	public static final int ERROR_REQUESTER_ALREADY_MARRIED = 1;
	public static final int ERROR_ME_ALREADY_MARRIED = 2;

	public HandleMarryRequestResponse() {

	}

	public HandleMarryRequestResponse(int msgId, int code, MarryStatusBean bean) {
		msgType = ProtocalNo.USER_HANDLE_MARRY_REQUEST;
		this.msgId = msgId;
		this.code = code;
		if (bean != null)
			this.bean = bean;
	}

}
