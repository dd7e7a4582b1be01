/*
 * Reply with no fields of its own, whose constructor only sets the USER_USE_VEHICLE message type.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UseVehicleResponse extends Response {
	/**
	 * Message type 668, the reply to UseVehicleRequest.
	 */
	public UseVehicleResponse() {
		super();
		this.msgType = ProtocalNo.USER_USE_VEHICLE;
	}
}
