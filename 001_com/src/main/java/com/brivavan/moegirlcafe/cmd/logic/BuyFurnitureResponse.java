package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cmd.Response;

import java.util.ArrayList;

public class BuyFurnitureResponse extends Response {
	public ArrayList<StorageFurniture> newFurnitureList;

	public BuyFurnitureResponse() {
		super();
		this.msgType = 900;
		newFurnitureList = new ArrayList<StorageFurniture>();
	}
}
