package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMKickAllPlayerResponse extends Response {
	/**
	 * Message type 1204.
	 */
	public GMKickAllPlayerResponse() {
		super();
		this.msgType = 1204;
	}
}
