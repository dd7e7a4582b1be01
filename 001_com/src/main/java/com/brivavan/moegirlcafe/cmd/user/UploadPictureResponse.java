package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class UploadPictureResponse extends Response {
	/**
	 * Message type 634, the reply to UploadPictureRequest.
	 */
	public UploadPictureResponse() {
		super();
		this.msgType = 634;
	}
}
