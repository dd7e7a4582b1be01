package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.bean.Message;
import com.brivavan.moegirlcafe.cmd.Request;

public class SendMessageRequest extends Request {
	public Message msg;
	public boolean isSendToBlockedShop;
	public String tag;
	public boolean isReply;

	public SendMessageRequest() {
		super();
	}

	/**
	 * Pairs with SendMessageResponse, which uses the same msgType 319.
	 */
	public SendMessageRequest(int msgId, int userId, Message msg, boolean isSendToBlockedShop, String tag, boolean isReply) {
		super();
		this.msgType = 319;
		this.msgId = msgId;
		this.userId = userId;
		this.msg = msg;
		this.isSendToBlockedShop = isSendToBlockedShop;
		this.tag = tag;
		this.isReply = isReply;
	}
}
