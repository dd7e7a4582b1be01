/*
 * Asks for the result records of one Hongbao, named by its int id, under the
 * SOCIAL_GET_HONGBAO_RESULT message type.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetHongbaoResultRequest extends Request {
	public int id;

	public GetHongbaoResultRequest() {
		super();
	}

	/**
	 * Pairs with GetHongbaoResultResponse, which uses the same msgType 382.
	 */
	public GetHongbaoResultRequest(int msgId, int userId, int id) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_HONGBAO_RESULT;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
	}
}
