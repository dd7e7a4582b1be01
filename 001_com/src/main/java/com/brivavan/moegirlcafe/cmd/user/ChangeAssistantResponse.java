/*
 * Empty reply for USER_CHANGE_ASSISTANT; the constructor sets msgType and nothing else.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeAssistantResponse extends Response {
	/**
	 * Message type 664, the reply to ChangeAssistantRequest.
	 */
	public ChangeAssistantResponse() {
		super();
		this.msgType = ProtocalNo.USER_CHANGE_ASSISTANT;
	}
}
