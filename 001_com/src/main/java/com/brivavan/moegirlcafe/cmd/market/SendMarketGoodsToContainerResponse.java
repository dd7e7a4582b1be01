package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.cmd.Response;

public class SendMarketGoodsToContainerResponse extends Response {
	public StorageDish dish = new StorageDish();

	public SendMarketGoodsToContainerResponse() {
		super();
		this.msgType = 371;
	}
}
