/*
 * Request message for USER_GET_VIDEO_REWARD carrying four ints: rewardType, type, id and sum.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetVideoRewardRequest extends Request {
	public int rewardType;
	public int type;
	public int id;
	public int sum;

	public GetVideoRewardRequest() {
		// Only calls super(); all four ints stay 0 and no message type is assigned here.
		super();
	}

	/**
	 * Pairs with GetVideoRewardResponse, which uses the same msgType 670.
	 */
	public GetVideoRewardRequest(int msgId, int userId, int rewardType, int type, int id, int sum) {
		super();
		this.msgType = ProtocalNo.USER_GET_VIDEO_REWARD;
		this.msgId = msgId;
		this.userId = userId;
		this.rewardType = rewardType;
		this.type = type;
		this.id = id;
		this.sum = sum;
	}
}
