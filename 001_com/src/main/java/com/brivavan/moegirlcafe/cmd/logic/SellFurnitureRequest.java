/*
 * Message selling furniture listed by uid, with an isFamilyFurniture flag passed through as given;
 * the four-argument constructor stamps STORAGE_SELL_STORAGEFURNITURE.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class SellFurnitureRequest extends Request {
	/**
	 * Holds the caller's list by reference and is null after the empty constructor.
	 */
	public ArrayList<Long> uids;
	public boolean isFamilyFurniture;

	public SellFurnitureRequest() {
		super();
	}

	/**
	 * Pairs with SellFurnitureResponse, which uses the same msgType 1003.
	 */
	public SellFurnitureRequest(int msgId, int userId, ArrayList<Long> uids, boolean isFamilyFurniture) {
		super();
		this.msgType = ProtocalNo.STORAGE_SELL_STORAGEFURNITURE;
		this.msgId = msgId;
		this.userId = userId;
		this.uids = uids;
		this.isFamilyFurniture = isFamilyFurniture;
	}
}
