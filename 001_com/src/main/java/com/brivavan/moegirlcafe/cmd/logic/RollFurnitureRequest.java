/*
 * Message asking for a furniture roll, with theme and type as plain ints; the four-argument
 * constructor stamps SHOP_ROLL_FURNITURE.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RollFurnitureRequest extends Request {
	public int theme;
	public int type;

	/**
	 * Sets nothing, so theme and type read 0 until assigned.
	 */
	public RollFurnitureRequest() {
		super();
	}

	/**
	 * Pairs with RollFurnitureResponse, which uses the same msgType 913.
	 */
	public RollFurnitureRequest(int msgId, int userId, int theme, int type) {
		super();
		this.msgType = ProtocalNo.SHOP_ROLL_FURNITURE;
		this.msgId = msgId;
		this.userId = userId;
		this.theme = theme;
		this.type = type;
	}
}
