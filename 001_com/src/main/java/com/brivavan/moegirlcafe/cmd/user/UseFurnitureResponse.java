/*
 * Reply tagged USER_USE_FURNITURE by its constructor, carrying back a single long time value.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UseFurnitureResponse extends Response {
	public long time;

	/**
	 * Message type 656, the reply to UseFurnitureRequest.
	 */
	public UseFurnitureResponse() {
		super();
		this.msgType = ProtocalNo.USER_USE_FURNITURE;
	}
}
