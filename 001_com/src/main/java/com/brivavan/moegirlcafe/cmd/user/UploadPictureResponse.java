/*
 * Reply with no fields of its own, whose constructor only sets the USER_UPLOAD_PICTURE message
 * type.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UploadPictureResponse extends Response {
	/**
	 * Message type 634, the reply to UploadPictureRequest.
	 */
	public UploadPictureResponse() {
		super();
		this.msgType = ProtocalNo.USER_UPLOAD_PICTURE;
	}
}
