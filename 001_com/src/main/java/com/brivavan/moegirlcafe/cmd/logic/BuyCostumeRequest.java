/*
 * Request to buy the costume named by costumeId, carrying type, a staffUid and a discount flag
 * along with msgId and userId; the full constructor copies every argument unchanged.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BuyCostumeRequest extends Request {
	public int costumeId;
	public int type;
	public long staffUid;
	public boolean discount;

	/**
	 * Sets none of the fields declared here, msgType included; discount stays false and the
	 * numbers stay 0 until set.
	 */
	public BuyCostumeRequest() {
		super();
	}

	/**
	 * Pairs with BuyCostumeResponse, which uses the same msgType 904.
	 */
	public BuyCostumeRequest(int msgId, int userId, int costumeId, int type, long staffUid, boolean discount) {
		super();
		this.msgType = ProtocalNo.SHOP_BUY_COSTUME;
		this.msgId = msgId;
		this.userId = userId;
		this.costumeId = costumeId;
		this.type = type;
		this.staffUid = staffUid;
		this.discount = discount;
	}
}
