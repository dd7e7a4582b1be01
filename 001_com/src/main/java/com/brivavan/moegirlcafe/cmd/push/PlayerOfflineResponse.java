/*
 * Fieldless push message whose msgType is likewise written as a literal.
 */
package com.brivavan.moegirlcafe.cmd.push;

import com.brivavan.moegirlcafe.cmd.Response;

public class PlayerOfflineResponse extends Response {
	/**
	 * Message type 1100.
	 */
	public PlayerOfflineResponse() {
		super();
		this.msgType = 1100;
	}
}
