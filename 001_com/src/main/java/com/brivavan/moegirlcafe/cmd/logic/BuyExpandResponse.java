/*
 * Reply to an expansion purchase holding the four tile sums and a list of StorageFurniture added
 * by the expansion.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class BuyExpandResponse extends Response {
	public int tileXSum;
	public int tileYSum;
	public int staffRoomTileXSum;
	public int staffRoomTileYSum;
	public ArrayList<StorageFurniture> newAddFurnitures;

	public BuyExpandResponse() {
		super();
		this.msgType = ProtocalNo.SHOP_BUY_EXPAND;
		// Built in the constructor rather than at the declaration, but either way every instance
		// starts with an empty, non-null list.
		newAddFurnitures = new ArrayList<StorageFurniture>();
	}
}
