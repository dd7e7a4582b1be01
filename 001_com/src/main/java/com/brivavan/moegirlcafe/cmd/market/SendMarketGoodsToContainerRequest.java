/*
 * Request for SOCIAL_SEND_MARKET_GOODS_TO_CONTAINER that pairs a RewardBean with a long
 * containerUid.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SendMarketGoodsToContainerRequest extends Request {
	/**
	 * Starts as a fresh RewardBean, so the field is not null after either constructor.
	 */
	public RewardBean bean = new RewardBean();
	public long containerUid;

	public SendMarketGoodsToContainerRequest() {
		super();
	}

	/**
	 * Pairs with SendMarketGoodsToContainerResponse, which uses the same msgType 371.
	 */
	public SendMarketGoodsToContainerRequest(int msgId, int userId, RewardBean bean, long containerUid) {
		super();
		this.msgType = ProtocalNo.SOCIAL_SEND_MARKET_GOODS_TO_CONTAINER;
		this.msgId = msgId;
		this.userId = userId;
		// A null bean argument keeps that default bean instead of clearing the field.
		if (bean != null) {
			this.bean = bean;
		}
		this.containerUid = containerUid;
	}
}
