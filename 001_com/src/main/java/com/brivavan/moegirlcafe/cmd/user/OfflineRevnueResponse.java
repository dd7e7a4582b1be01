package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class OfflineRevnueResponse extends Response {
	/**
	 * Message type 636.
	 */
	public OfflineRevnueResponse() {
		super();
		this.msgType = 636;
	}
}
