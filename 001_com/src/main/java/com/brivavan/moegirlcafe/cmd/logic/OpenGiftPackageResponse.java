/*
 * Reply to opening a gift package; the constructor sets msgType SHOP_OPEN_GIFT_PACKAGE and starts
 * gifts as an empty list, so it is not null at construction.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.GiftBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class OpenGiftPackageResponse extends Response {
	public ArrayList<GiftBean> gifts;

	public OpenGiftPackageResponse() {
		super();
		this.msgType = ProtocalNo.SHOP_OPEN_GIFT_PACKAGE;
		gifts = new ArrayList<GiftBean>();
	}
}
