/*
 * Reply that adds no fields to Response; its constructor sets only msgType.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ReadMailResponse extends Response {
	/**
	 * Message type 324, the reply to ReadMailRequest.
	 */
	public ReadMailResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_READ_MAILS;
	}
}
