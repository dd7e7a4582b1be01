package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class UseVehicleResponse extends Response {
	/**
	 * Message type 668, the reply to UseVehicleRequest.
	 */
	public UseVehicleResponse() {
		super();
		this.msgType = 668;
	}
}
