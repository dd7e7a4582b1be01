package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;

public class GMMaintainServerResponse extends Response {
	/**
	 * Message type 1205.
	 */
	public GMMaintainServerResponse() {
		super();
		this.msgType = 1205;
	}
}
