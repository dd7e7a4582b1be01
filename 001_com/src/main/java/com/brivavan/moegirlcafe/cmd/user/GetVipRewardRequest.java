/*
 * Asks for the reward of one VIP level, given as an int vipLevel that the constructor stores
 * without any range check.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetVipRewardRequest extends Request {
	public int vipLevel;

	public GetVipRewardRequest() {
		super();
	}

	/**
	 * Pairs with GetVipRewardResponse, which uses the same msgType 611.
	 */
	public GetVipRewardRequest(int msgId, int userId, int vipLevel) {
		super();
		this.msgType = ProtocalNo.USER_GET_VIP_REWARD;
		this.msgId = msgId;
		this.userId = userId;
		this.vipLevel = vipLevel;
	}
}
