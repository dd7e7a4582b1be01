/*
 * Reply to sent feedback, with no fields of its own beyond those of Response.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendFeedbackResponse extends Response {
	/**
	 * Message type 655, the reply to SendFeedbackRequest.
	 */
	public SendFeedbackResponse() {
		super();
		this.msgType = ProtocalNo.USER_SEND_FEEDBACK;
	}
}
