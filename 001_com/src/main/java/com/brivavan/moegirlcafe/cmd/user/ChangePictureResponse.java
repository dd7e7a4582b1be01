/*
 * Empty reply whose constructor sets only USER_CHANGE_PICTURE as msgType.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangePictureResponse extends Response {
	/**
	 * Message type 635, the reply to ChangePictureRequest.
	 */
	public ChangePictureResponse() {
		super();
		this.msgType = ProtocalNo.USER_CHANGE_PICTURE;
	}
}
