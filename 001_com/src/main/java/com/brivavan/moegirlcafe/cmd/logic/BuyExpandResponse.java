package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cmd.Response;

import java.util.ArrayList;

public class BuyExpandResponse extends Response {
	public int tileXSum;
	public int tileYSum;
	public int staffRoomTileXSum;
	public int staffRoomTileYSum;
	public ArrayList<StorageFurniture> newAddFurnitures;

	public BuyExpandResponse() {
		super();
		this.msgType = 903;
		newAddFurnitures = new ArrayList<StorageFurniture>();
	}
}
