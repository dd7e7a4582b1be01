/*
 * Message to refresh the mystic shop, carrying two independent flags, useFortuneCat and fromLaLa;
 * the four-argument constructor sets msgType SHOP_REFRESH_MYSTIC_SHOP.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RefreshMysticShopRequest extends Request {
	public boolean useFortuneCat;
	public boolean fromLaLa;

	/**
	 * Both flags stay false and msgType stays unassigned here until the fields are set.
	 */
	public RefreshMysticShopRequest() {
		super();
	}

	/**
	 * Pairs with RefreshMysticShopResponse, which uses the same msgType 909.
	 */
	public RefreshMysticShopRequest(int msgId, int userId, boolean useFortuneCat, boolean fromLaLa) {
		super();
		this.msgType = ProtocalNo.SHOP_REFRESH_MYSTIC_SHOP;
		this.msgId = msgId;
		this.userId = userId;
		this.useFortuneCat = useFortuneCat;
		this.fromLaLa = fromLaLa;
	}
}
