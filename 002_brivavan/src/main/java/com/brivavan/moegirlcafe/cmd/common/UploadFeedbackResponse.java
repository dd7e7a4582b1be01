/*
 * Answers a feedback upload; it has no fields of its own, only the COMMON_UPLOAD_FEEDBACK type its
 * constructor sets.
 */
package com.brivavan.moegirlcafe.cmd.common;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UploadFeedbackResponse extends Response {
	/**
	 * Message type 204.
	 */
	public UploadFeedbackResponse() {
		super();
		this.msgType = ProtocalNo.COMMON_UPLOAD_FEEDBACK;
	}
}
