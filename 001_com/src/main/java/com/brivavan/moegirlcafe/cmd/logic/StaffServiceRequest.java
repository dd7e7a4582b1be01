package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class StaffServiceRequest extends Request {
	/** Exp and energy per service, indexed by actionType: 0 a waiter's service, 1 a promotion. */
	public static final int[] actionExp = {1, 1};
	public static final int[] actionEnergy = {1, 1};
	public long staffUid;
	public int actionType;

	public StaffServiceRequest() {
		super();
	}

	/**
	 * Pairs with StaffServiceResponse, which uses the same msgType 807.
	 */
	public StaffServiceRequest(int msgId, int userId, long staffUid, int actionType) {
		super();
		this.msgType = ProtocalNo.STAFF_SERVICE;
		this.msgId = msgId;
		this.userId = userId;
		this.staffUid = staffUid;
		this.actionType = actionType;
	}
}
