/*
 * Reply message with no payload of its own; the constructor only sets msgType to
 * USER_UPDATE_EXTRA_INFO on top of what Response sets up.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UpdateUserExtraInfoResponse extends Response {

	public UpdateUserExtraInfoResponse() {
		super();
		this.msgType = ProtocalNo.USER_UPDATE_EXTRA_INFO;
	}
}
