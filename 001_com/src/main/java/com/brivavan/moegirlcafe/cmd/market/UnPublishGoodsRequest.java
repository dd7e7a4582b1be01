/*
 * Request for SOCIAL_UNPUBLISH_GOODS naming an int goodsType and a long uid.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UnPublishGoodsRequest extends Request {
	public int goodsType;
	public long uid;

	/**
	 * Only super() runs here; msgType, goodsType and uid keep their defaults until the full
	 * constructor sets them.
	 */
	public UnPublishGoodsRequest() {
		super();
	}

	/**
	 * Pairs with UnPublishGoodsResponse, which uses the same msgType 364.
	 */
	public UnPublishGoodsRequest(int msgId, int userId, int goodsType, long uid) {
		super();
		this.msgType = ProtocalNo.SOCIAL_UNPUBLISH_GOODS;
		this.msgId = msgId;
		this.userId = userId;
		this.goodsType = goodsType;
		this.uid = uid;
	}
}
