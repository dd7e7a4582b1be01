/*
 * Payload-free push message whose msgType is written as a literal in the constructor rather than
 * taken from ProtocalNo.
 */
package com.brivavan.moegirlcafe.cmd.push;

import com.brivavan.moegirlcafe.cmd.Response;

public class GetTapjoyCurrencyResponse extends Response {
	/**
	 * Message type 1103.
	 */
	public GetTapjoyCurrencyResponse() {
		super();
		this.msgType = 1103;
	}
}
