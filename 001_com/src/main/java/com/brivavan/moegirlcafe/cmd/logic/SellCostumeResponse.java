/*
 * Reply to a costume sale with one int, sellPrice, which is 0 until filled.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SellCostumeResponse extends Response {
	public int sellPrice;

	public SellCostumeResponse() {
		super();
		this.msgType = ProtocalNo.STORAGE_SELL_STORAGECOSTUME;
	}
}
