/*
 * Reply to a currency purchase carrying one int sum, which is 0 until it is set.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BuyCurrencyResponse extends Response {
	public int sum;

	public BuyCurrencyResponse() {
		super();
		this.msgType = ProtocalNo.SHOP_BUY_CURRENCY;
	}
}
