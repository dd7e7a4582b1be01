/*
 * Payload-free reply to the staff lock message; only its msgType, STAFF_LOCK, is set.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class LockStaffResponse extends Response {

	public LockStaffResponse() {
		super();
		this.msgType = ProtocalNo.STAFF_LOCK;
	}
}
