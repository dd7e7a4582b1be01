/*
 * Request message for USER_GET_LEVEL_REWARD carrying one int id.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetLevelRewardRequest extends Request {
	public int id;

	public GetLevelRewardRequest() {
		// Only calls super(); id stays 0 and no message type is assigned here.
		super();
	}

	/**
	 * Pairs with GetLevelRewardResponse, which uses the same msgType 640.
	 */
	public GetLevelRewardRequest(int msgId, int userId, int id) {
		super();
		this.msgType = ProtocalNo.USER_GET_LEVEL_REWARD;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
	}
}
