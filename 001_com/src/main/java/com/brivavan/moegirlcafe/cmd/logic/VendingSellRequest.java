/*
 * Request for SHOP_VENDING_SELL with a single int field, collectNum, set by the full constructor.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class VendingSellRequest extends Request {
	public int collectNum;

	/**
	 * Runs super() only, leaving msgType and collectNum unset; the three-argument constructor
	 * fills both.
	 */
	public VendingSellRequest() {
		super();
	}

	/**
	 * Pairs with VendingSellResponse, which uses the same msgType 912.
	 */
	public VendingSellRequest(int msgId, int userId, int collectNum) {
		super();
		this.msgType = ProtocalNo.SHOP_VENDING_SELL;
		this.msgId = msgId;
		this.userId = userId;
		this.collectNum = collectNum;
	}
}
