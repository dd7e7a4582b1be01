/*
 * Reply for SOCIAL_SEND_MARKET_GOODS_TO_CONTAINER holding a single StorageDish.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendMarketGoodsToContainerResponse extends Response {
	/**
	 * Initialized here, so dish starts as a default StorageDish rather than null.
	 */
	public StorageDish dish = new StorageDish();

	public SendMarketGoodsToContainerResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_SEND_MARKET_GOODS_TO_CONTAINER;
	}
}
