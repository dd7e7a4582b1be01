/*
 * Payload-free reply whose constructor only sets msgType STAFF_UPDATE_SINGLE_STAFFINFO.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UpdateStaffInfoResponse extends Response {

	public UpdateStaffInfoResponse() {
		super();
		this.msgType = ProtocalNo.STAFF_UPDATE_SINGLE_STAFFINFO;
	}
}
