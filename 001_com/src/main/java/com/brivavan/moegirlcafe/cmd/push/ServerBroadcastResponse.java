/*
 * Push message with a notice string, empty by default, and an int cycleTime that is 0 until set.
 */
package com.brivavan.moegirlcafe.cmd.push;

import com.brivavan.moegirlcafe.cmd.Response;

public class ServerBroadcastResponse extends Response {
	public String notice = "";
	public int cycleTime;

	/**
	 * Message type 1101.
	 */
	public ServerBroadcastResponse() {
		super();
		this.msgType = 1101;
	}
}
