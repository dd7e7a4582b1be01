/*
 * Message reporting a PK against another user, given by toUserId, along with familyId,
 * cafeRateLevel and two flags, win and isBlocked.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class PKRequest extends Request {
	public int toUserId;
	public int familyId;
	public int cafeRateLevel;
	public boolean win;
	public boolean isBlocked;

	/**
	 * Leaves every field at its default, so win and isBlocked read false and the ints 0 until
	 * assigned.
	 */
	public PKRequest() {
		super();
	}

	/**
	 * Pairs with PKResponse, which uses the same msgType 375.
	 */
	public PKRequest(int msgId, int userId, int toUserId, int familyId, int cafeRateLevel, boolean win,
			boolean isBlocked) {
		super();
		this.msgType = ProtocalNo.SOCIAL_PK;
		this.msgId = msgId;
		this.userId = userId;
		this.toUserId = toUserId;
		this.familyId = familyId;
		this.cafeRateLevel = cafeRateLevel;
		this.win = win;
		this.isBlocked = isBlocked;
	}
}
