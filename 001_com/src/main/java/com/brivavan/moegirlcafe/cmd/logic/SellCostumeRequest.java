/*
 * Message selling costumes listed by uid; the three-argument constructor sets msgType
 * STORAGE_SELL_STORAGECOSTUME.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class SellCostumeRequest extends Request {
	/**
	 * Refers to the caller's list rather than a copy, so later changes to that list show here; it
	 * is null after the empty constructor.
	 */
	public ArrayList<Long> uids;

	public SellCostumeRequest() {
		super();
	}

	/**
	 * Pairs with SellCostumeResponse, which uses the same msgType 1002.
	 */
	public SellCostumeRequest(int msgId, int userId, ArrayList<Long> uids) {
		super();
		this.msgType = ProtocalNo.STORAGE_SELL_STORAGECOSTUME;
		this.msgId = msgId;
		this.userId = userId;
		this.uids = uids;
	}
}
