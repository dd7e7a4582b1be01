/*
 * Message sending a list of StorageFurniture to update, with an int type; the four-argument
 * constructor tags it STORAGE_UPDATE_FURNITURES and keeps the caller's list by reference.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class UpdateFurnituresRequest extends Request {
	public ArrayList<StorageFurniture> updateList;
	public int type;

	/**
	 * Leaves updateList null and type 0 until assigned, so code reading it must set or check the
	 * list first.
	 */
	public UpdateFurnituresRequest() {
		super();
	}

	/**
	 * Pairs with UpdateFurnituresResponse, which uses the same msgType 1000.
	 */
	public UpdateFurnituresRequest(int msgId, int userId, ArrayList<StorageFurniture> updateList, int type) {
		super();
		this.msgType = ProtocalNo.STORAGE_UPDATE_FURNITURES;
		this.msgId = msgId;
		this.userId = userId;
		this.updateList = updateList;
		this.type = type;
	}
}
