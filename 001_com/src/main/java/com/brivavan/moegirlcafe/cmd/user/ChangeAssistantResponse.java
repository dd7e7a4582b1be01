package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class ChangeAssistantResponse extends Response {
	/**
	 * Message type 664, the reply to ChangeAssistantRequest.
	 */
	public ChangeAssistantResponse() {
		super();
		this.msgType = 664;
	}
}
