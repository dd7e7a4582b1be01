/*
 * Message taking a costume, given by uid, off a staff member, given by staffUid; the four-argument
 * constructor sets msgType STAFF_TAKEOFF_COSTUME.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class TakeoffClothesRequest extends Request {
	public long staffUid;
	public long uid;

	/**
	 * Both uids stay 0 here until assigned.
	 */
	public TakeoffClothesRequest() {
		super();
	}

	/**
	 * Pairs with TakeoffClothesResponse, which uses the same msgType 812.
	 */
	public TakeoffClothesRequest(int msgId, int userId, long staffUid, long uid) {
		super();
		this.msgType = ProtocalNo.STAFF_TAKEOFF_COSTUME;
		this.msgId = msgId;
		this.userId = userId;
		this.staffUid = staffUid;
		this.uid = uid;
	}
}
