/*
 * Reply tagged USER_SET_CAFE_NAME by its constructor, carrying a raw byte array payload in data.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SetCafeNameResponse extends Response {
	public byte[] data;

	/**
	 * Message type 615, the reply to SetCafeNameRequest.
	 */
	public SetCafeNameResponse() {
		super();
		this.msgType = ProtocalNo.USER_SET_CAFE_NAME;
	}
}
