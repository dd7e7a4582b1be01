/*
 * Reply to training carrying a UserStaff, a priceType and a price; staff is null and both ints are
 * 0 until filled; msgType is STAFF_TRAIN.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class TrainStaffResponse extends Response {
	public UserStaff staff;
	public int priceType;
	public int price;

	public TrainStaffResponse() {
		super();
		this.msgType = ProtocalNo.STAFF_TRAIN;
	}
}
