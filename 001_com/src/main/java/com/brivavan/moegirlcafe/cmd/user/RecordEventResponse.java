package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class RecordEventResponse extends Response {
	/**
	 * Message type 205, the reply to RecordEventRequest.
	 */
	public RecordEventResponse() {
		super();
		this.msgType = 205;
	}
}
