/*
 * Reply to a staff service message carrying three ints, speed, cook and charm, each 0 until
 * filled; msgType is STAFF_SERVICE.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class StaffServiceResponse extends Response {
	public int speed;
	public int cook;
	public int charm;

	public StaffServiceResponse() {
		super();
		this.msgType = ProtocalNo.STAFF_SERVICE;
	}
}
