/*
 * Request carrying one Message together with a blocked-shop flag, a tag string and a reply flag;
 * the six-argument constructor sets all of them.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.bean.Message;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendMessageRequest extends Request {
	public Message msg;
	public boolean isSendToBlockedShop;
	public String tag;
	public boolean isReply;

	/**
	 * Leaves msg and tag null and both flags false.
	 */
	public SendMessageRequest() {
		super();
	}

	/**
	 * Pairs with SendMessageResponse, which uses the same msgType 319.
	 */
	public SendMessageRequest(int msgId, int userId, Message msg, boolean isSendToBlockedShop, String tag, boolean isReply) {
		super();
		this.msgType = ProtocalNo.SOCIAL_SEND_MESSAGE;
		this.msgId = msgId;
		this.userId = userId;
		this.msg = msg;
		this.isSendToBlockedShop = isSendToBlockedShop;
		// tag is stored as given, null included.
		this.tag = tag;
		this.isReply = isReply;
	}
}
