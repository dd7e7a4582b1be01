/*
 * Reply that adds no fields to Response; its constructor sets only msgType.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RemoveMessageResponse extends Response {
	/**
	 * Message type 321, the reply to RemoveMessageRequest.
	 */
	public RemoveMessageResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_REMOVE_MESSAGE;
	}
}
