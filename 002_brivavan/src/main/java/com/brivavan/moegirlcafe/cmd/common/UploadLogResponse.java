package com.brivavan.moegirlcafe.cmd.common;

import com.brivavan.moegirlcafe.cmd.Response;

public class UploadLogResponse extends Response {
	/**
	 * Message type 203, the reply to UploadLogRequest.
	 */
	public UploadLogResponse() {
		super();
		this.msgType = 203;
	}
}
