/*
 * Reply with no fields of its own, whose constructor only sets the USER_UPLOAD_REC message type.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UploadRecResponse extends Response {
	/**
	 * Message type 672, the reply to UploadRecRequest.
	 */
	public UploadRecResponse() {
		super();
		this.msgType = ProtocalNo.USER_UPLOAD_REC;
	}
}
