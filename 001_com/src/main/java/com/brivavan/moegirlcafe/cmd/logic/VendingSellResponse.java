/*
 * Reply for SHOP_VENDING_SELL carrying a coins count that stays 0 until set.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class VendingSellResponse extends Response {
	public int coins;

	public VendingSellResponse() {
		super();
		this.msgType = ProtocalNo.SHOP_VENDING_SELL;
	}
}
