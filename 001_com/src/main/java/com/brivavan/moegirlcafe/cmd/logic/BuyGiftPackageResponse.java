/*
 * Reply with no payload for the gift package purchase message; its constructor sets only the
 * message type.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BuyGiftPackageResponse extends Response {

	public BuyGiftPackageResponse() {
		super();
		this.msgType = ProtocalNo.SHOP_BUY_GIFT_PACKAGE;
	}
}
