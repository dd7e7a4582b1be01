/*
 * Response for STAFF_HANDLE with one boolean, success, which is false until a sender sets it.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class HandleStaffResponse extends Response {
	public boolean success;

	public HandleStaffResponse() {
		super();
		this.msgType = ProtocalNo.STAFF_HANDLE;
	}
}
