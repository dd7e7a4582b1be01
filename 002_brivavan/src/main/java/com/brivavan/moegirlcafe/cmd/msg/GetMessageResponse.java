/*
 * Reply wrapping one UserMessageBean, which stays null until a handler assigns it; the constructor
 * sets only msgType.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.bean.archive.UserMessageBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetMessageResponse extends Response {
	public UserMessageBean bean;

	/**
	 * Message type 320, the reply to GetMessageRequest.
	 */
	public GetMessageResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_MESSAGE;
	}
}
