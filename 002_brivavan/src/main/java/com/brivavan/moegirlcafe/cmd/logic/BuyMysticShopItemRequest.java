/*
 * Asks to buy one mystic-shop item by itemId, also carrying the cx and cy values, under the
 * mystic-shop purchase protocol number.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BuyMysticShopItemRequest extends Request {

	public int itemId;
	public int cx;
	public int cy;

	public BuyMysticShopItemRequest() {
		super();
	}

	public BuyMysticShopItemRequest(int msgId, int userId, int itemId, int cx, int cy) {
		super();
		this.msgType = ProtocalNo.SHOP_BUY_MYSTIC_ITEM;
		this.msgId = msgId;
		this.userId = userId;
		this.itemId = itemId;
		this.cx = cx;
		this.cy = cy;
	}

}
