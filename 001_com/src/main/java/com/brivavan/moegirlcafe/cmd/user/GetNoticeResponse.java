/*
 * Returns a list of notice ids and one NoticeBean.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.NoticeBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetNoticeResponse extends Response {
	/**
	 * Starts empty, while notice, by contrast, stays null until set.
	 */
	public ArrayList<Integer> noticeIds = new ArrayList<Integer>();
	public NoticeBean notice;

	/**
	 * Message type 633, the reply to GetNoticeRequest.
	 */
	public GetNoticeResponse() {
		super();
		this.msgType = ProtocalNo.USER_GET_NOTICE;
	}
}
