/*
 * Fieldless push message; its msgType comes from a literal, not from ProtocalNo.
 */
package com.brivavan.moegirlcafe.cmd.push;

import com.brivavan.moegirlcafe.cmd.Response;

public class PlayerDisconnectedResponse extends Response {
	/**
	 * Message type 1102.
	 */
	public PlayerDisconnectedResponse() {
		super();
		this.msgType = 1102;
	}
}
