package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.cmd.Response;

public class CancelFollowResponse extends Response {
	/**
	 * Message type 314, the reply to CancelFollowRequest.
	 */
	public CancelFollowResponse() {
		super();
		this.msgType = 314;
	}
}
