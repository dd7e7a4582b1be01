package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.cmd.Response;

public class UnPublishGoodsResponse extends Response {
	public int goodsType;
	public StorageDish dish;
	public RewardBean item;

	public UnPublishGoodsResponse() {
		super();
		this.msgType = 364;
	}
}
