/*
 * Reply to a furniture purchase holding the list of StorageFurniture it created.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class BuyFurnitureResponse extends Response {
	public ArrayList<StorageFurniture> newFurnitureList;

	public BuyFurnitureResponse() {
		super();
		this.msgType = ProtocalNo.SHOP_BUY_FURNITURE;
		// Set up in the constructor, so newFurnitureList is empty and non-null on every new reply.
		newFurnitureList = new ArrayList<StorageFurniture>();
	}
}
