package com.brivavan.moegirlcafe.cmd.common;

import com.brivavan.moegirlcafe.cmd.Response;

public class UploadFeedbackResponse extends Response {
	/**
	 * Message type 204.
	 */
	public UploadFeedbackResponse() {
		super();
		this.msgType = 204;
	}
}
