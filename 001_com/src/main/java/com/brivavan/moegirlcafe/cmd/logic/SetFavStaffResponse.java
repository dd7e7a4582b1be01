/*
 * Payload-free reply to setting a favorite staff member; only msgType STAFF_SET_FAV_STAFF is set.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SetFavStaffResponse extends Response {

	public SetFavStaffResponse() {
		super();
		this.msgType = ProtocalNo.STAFF_SET_FAV_STAFF;
	}
}
