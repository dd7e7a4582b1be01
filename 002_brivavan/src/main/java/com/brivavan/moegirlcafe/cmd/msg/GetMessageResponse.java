package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.bean.archive.UserMessageBean;
import com.brivavan.moegirlcafe.cmd.Response;

public class GetMessageResponse extends Response {
	public UserMessageBean bean;

	/**
	 * Message type 320, the reply to GetMessageRequest.
	 */
	public GetMessageResponse() {
		super();
		this.msgType = 320;
	}
}
