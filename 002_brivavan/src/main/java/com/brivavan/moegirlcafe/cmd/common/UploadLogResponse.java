/*
 * Answers UploadLogRequest with no fields of its own, only the COMMON_UPLOAD_LOG type its
 * constructor sets.
 */
package com.brivavan.moegirlcafe.cmd.common;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UploadLogResponse extends Response {
	/**
	 * Message type 203, the reply to UploadLogRequest.
	 */
	public UploadLogResponse() {
		super();
		this.msgType = ProtocalNo.COMMON_UPLOAD_LOG;
	}
}
