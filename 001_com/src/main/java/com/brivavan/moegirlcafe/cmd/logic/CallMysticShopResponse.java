/*
 * Reply carrying mysticShopRefreshTime as a long, which is 0 until it is set.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CallMysticShopResponse extends Response {
	public long mysticShopRefreshTime;

	public CallMysticShopResponse() {
		super();
		this.msgType = ProtocalNo.SHOP_CALL_MYSTIC_SHOP;
	}
}
