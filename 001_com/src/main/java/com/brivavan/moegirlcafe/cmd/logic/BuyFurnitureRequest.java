/*
 * Request to buy furniture by id, with a byte type, an int sum and an isFamilyFurniture flag,
 * built with msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BuyFurnitureRequest extends Request {
	public int id;
	/**
	 * Held as a byte, so a caller passing an int must cast it, and a value outside -128 to 127
	 * wraps; for example, 200 becomes -56.
	 */
	public byte type;
	public int sum;
	public boolean isFamilyFurniture;

	public BuyFurnitureRequest() {
		super();
	}

	/**
	 * Pairs with BuyFurnitureResponse, which uses the same msgType 900.
	 */
	public BuyFurnitureRequest(int msgId, int userId, int id, byte type, int sum, boolean isFamilyFurniture) {
		super();
		this.msgType = ProtocalNo.SHOP_BUY_FURNITURE;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
		this.type = type;
		this.sum = sum;
		this.isFamilyFurniture = isFamilyFurniture;
	}
}
