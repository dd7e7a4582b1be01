/*
 * Message training a staff member, sent as a whole UserStaff object plus an int trainType; the
 * four-argument constructor tags it STAFF_TRAIN.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class TrainStaffRequest extends Request {
	/**
	 * Holds the caller's UserStaff by reference, so later changes to it show here; it is null
	 * after the empty constructor.
	 */
	public UserStaff staff;
	public int trainType;

	public TrainStaffRequest() {
		super();
	}

	/**
	 * Pairs with TrainStaffResponse, which uses the same msgType 805.
	 */
	public TrainStaffRequest(int msgId, int userId, UserStaff staff, int trainType) {
		super();
		this.msgType = ProtocalNo.STAFF_TRAIN;
		this.msgId = msgId;
		this.userId = userId;
		this.staff = staff;
		this.trainType = trainType;
	}
}
