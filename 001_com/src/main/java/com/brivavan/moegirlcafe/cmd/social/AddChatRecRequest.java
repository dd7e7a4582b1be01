/*
 * Request for SOCIAL_ADD_CHAT_REC carrying one ChatRecordBean.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AddChatRecRequest extends Request {
	/**
	 * Defaults to a new ChatRecordBean; the full constructor replaces it only when given a
	 * non-null bean, so the field is not null after construction.
	 */
	public ChatRecordBean bean = new ChatRecordBean();

	public AddChatRecRequest() {
		super();
	}

	/**
	 * Pairs with AddChatRecResponse, which uses the same msgType 338.
	 */
	public AddChatRecRequest(int msgId, int userId, ChatRecordBean bean) {
		super();
		this.msgType = ProtocalNo.SOCIAL_ADD_CHAT_REC;
		this.msgId = msgId;
		this.userId = userId;
		if (bean != null) {
			this.bean = bean;
		}
	}
}
