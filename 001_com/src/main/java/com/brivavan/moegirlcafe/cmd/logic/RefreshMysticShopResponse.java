/*
 * Reply to the mystic shop refresh with no fields of its own, only msgType
 * SHOP_REFRESH_MYSTIC_SHOP.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RefreshMysticShopResponse extends Response {

	public RefreshMysticShopResponse() {
		super();
		this.msgType = ProtocalNo.SHOP_REFRESH_MYSTIC_SHOP;
	}
}
