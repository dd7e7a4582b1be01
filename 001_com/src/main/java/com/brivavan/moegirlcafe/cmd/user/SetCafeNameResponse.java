package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class SetCafeNameResponse extends Response {
	public byte[] data;

	/**
	 * Message type 615, the reply to SetCafeNameRequest.
	 */
	public SetCafeNameResponse() {
		super();
		this.msgType = 615;
	}
}
