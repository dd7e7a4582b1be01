/*
 * Message listing storage dish ids to sell at once, tagged DISH_IMMEDIATELY_SELL_STORAGE_DISH by
 * the three-argument constructor.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class ImmediatelySellStorageDishRequest extends Request {
	/**
	 * Holds the caller's list itself, not a copy, and stays null after the empty constructor.
	 */
	public ArrayList<Long> ids;

	public ImmediatelySellStorageDishRequest() {
		super();
	}

	/**
	 * Pairs with ImmediatelySellStorageDishResponse, which uses the same msgType 713.
	 */
	public ImmediatelySellStorageDishRequest(int msgId, int userId, ArrayList<Long> ids) {
		super();
		this.msgType = ProtocalNo.DISH_IMMEDIATELY_SELL_STORAGE_DISH;
		this.msgId = msgId;
		this.userId = userId;
		this.ids = ids;
	}
}
