/*
 * Reply for SOCIAL_UNPUBLISH_GOODS carrying a goodsType code, a StorageDish and a RewardBean.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UnPublishGoodsResponse extends Response {
	public int goodsType;
	/**
	 * Unlike several other responses here, dish and item have no initializer, so both are null
	 * until assigned.
	 */
	public StorageDish dish;
	public RewardBean item;

	public UnPublishGoodsResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_UNPUBLISH_GOODS;
	}
}
