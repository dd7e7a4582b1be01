/*
 * Reply to an action upload, carrying only the message id and result code.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UploadActionResponse extends Response {

	public UploadActionResponse() {
	}

	public UploadActionResponse(int msgId, int code) {
		super();
		this.msgType = ProtocalNo.SOCIAL_UPLOAD_ACTION;
		this.msgId = msgId;
		this.code = code;
	}
}
