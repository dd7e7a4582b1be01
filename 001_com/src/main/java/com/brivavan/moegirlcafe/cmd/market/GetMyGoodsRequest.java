/*
 * Request for SOCIAL_GET_MY_GOODS with no fields beyond the msgId and userId it inherits from
 * Request.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetMyGoodsRequest extends Request {
	/**
	 * Runs super() only; msgType is not set here.
	 */
	public GetMyGoodsRequest() {
		super();
	}

	/**
	 * Pairs with GetMyGoodsResponse, which uses the same msgType 368.
	 */
	public GetMyGoodsRequest(int msgId, int userId) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_MY_GOODS;
		this.msgId = msgId;
		this.userId = userId;
	}
}
