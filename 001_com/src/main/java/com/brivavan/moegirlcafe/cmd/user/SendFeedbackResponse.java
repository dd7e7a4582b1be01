package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class SendFeedbackResponse extends Response {
	/**
	 * Message type 655, the reply to SendFeedbackRequest.
	 */
	public SendFeedbackResponse() {
		super();
		this.msgType = 655;
	}
}
