/*
 * Request to buy an expansion by id, carrying four tile sums, one X and one Y for the main area
 * and one each for the staff room. The full constructor copies each value as given, and nothing
 * here derives them from id or checks them against each other.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BuyExpandRequest extends Request {
	public int id;
	public int tileXSum;
	public int tileYSum;
	public int staffRoomTileXSum;
	public int staffRoomTileYSum;

	/**
	 * Sets none of the fields declared here, msgType included, so all four sums stay 0 until the
	 * caller sets them.
	 */
	public BuyExpandRequest() {
		super();
	}

	/**
	 * Pairs with BuyExpandResponse, which uses the same msgType 903.
	 */
	public BuyExpandRequest(int msgId, int userId, int id, int tileXSum, int tileYSum, int staffRoomTileXSum,
			int staffRoomTileYSum) {
		super();
		this.msgType = ProtocalNo.SHOP_BUY_EXPAND;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
		this.tileXSum = tileXSum;
		this.tileYSum = tileYSum;
		this.staffRoomTileXSum = staffRoomTileXSum;
		this.staffRoomTileYSum = staffRoomTileYSum;
	}
}
