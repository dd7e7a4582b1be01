/*
 * Reply to the Marisa shop refresh holding a list of Integer items, created empty so it is not
 * null right after construction.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class RefreshMarisaShopResponse extends Response {
	public ArrayList<Integer> items;

	public RefreshMarisaShopResponse() {
		super();
		this.msgType = ProtocalNo.SHOP_REFRESH_MARISA_SHOP;
		items = new ArrayList<Integer>();
	}
}
