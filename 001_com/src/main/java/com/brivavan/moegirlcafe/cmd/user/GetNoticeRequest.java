/*
 * Asks for notices of one noticeType for the user; the type is an int passed through with no range
 * check.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetNoticeRequest extends Request {
	public int noticeType;

	public GetNoticeRequest() {
		super();
	}

	/**
	 * Pairs with GetNoticeResponse, which uses the same msgType 633.
	 */
	public GetNoticeRequest(int msgId, int userId, int noticeType) {
		super();
		this.msgType = ProtocalNo.USER_GET_NOTICE;
		this.msgId = msgId;
		this.userId = userId;
		this.noticeType = noticeType;
	}
}
