/*
 * Answer that returns tileXSum and tileYSum, named differently from the request's shopTile fields.
 * It also holds a newAddFurnitures list that starts empty.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilyExpandResponse extends Response {
	public int tileXSum;
	public int tileYSum;
	public ArrayList<StorageFurniture> newAddFurnitures = new ArrayList<StorageFurniture>();

	public FamilyExpandResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_EXPAND_FAMILY;
	}
}
