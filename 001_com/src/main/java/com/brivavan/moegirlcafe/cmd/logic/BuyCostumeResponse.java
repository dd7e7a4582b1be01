/*
 * Reply to a costume purchase carrying one long uid, which is 0 until it is set.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BuyCostumeResponse extends Response {
	public long uid;

	public BuyCostumeResponse() {
		super();
		this.msgType = ProtocalNo.SHOP_BUY_COSTUME;
	}
}
