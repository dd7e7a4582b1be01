/*
 * Reply with no fields of its own, whose constructor only sets the USER_UPDATE_SETTINGS message
 * type.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UpdateSettingsResponse extends Response {
	/**
	 * Message type 624, the reply to UpdateSettingsRequest.
	 */
	public UpdateSettingsResponse() {
		super();
		this.msgType = ProtocalNo.USER_UPDATE_SETTINGS;
	}
}
