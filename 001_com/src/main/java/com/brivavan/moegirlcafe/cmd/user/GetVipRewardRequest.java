package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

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
		this.msgType = 611;
		this.msgId = msgId;
		this.userId = userId;
		this.vipLevel = vipLevel;
	}
}
