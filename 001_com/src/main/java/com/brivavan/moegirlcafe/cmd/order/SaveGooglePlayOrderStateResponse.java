package com.brivavan.moegirlcafe.cmd.order;

import com.brivavan.moegirlcafe.cmd.Response;

public class SaveGooglePlayOrderStateResponse extends Response {
	/**
	 * Message type 650, the reply to SaveGooglePlayOrderStateRequest.
	 */
	public SaveGooglePlayOrderStateResponse() {
		super();
		this.msgType = 650;
	}
}
