/*
 * Answer with a long lastRefreshTime, a list of Integer itemIds that starts empty, and the three
 * contri ints also found in FamilyDonateResponse.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilyRefreshShopItemResponse extends Response {
	public long lastRefreshTime;
	public ArrayList<Integer> itemIds = new ArrayList<Integer>();
	public int contriValue;
	public int contriWeek;
	public int contriMax;

	public FamilyRefreshShopItemResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_REFRESH_SHOP_ITEM;
	}
}
