package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.cmd.Response;

public class ReadMailResponse extends Response {
	/**
	 * Message type 324, the reply to ReadMailRequest.
	 */
	public ReadMailResponse() {
		super();
		this.msgType = 324;
	}
}
