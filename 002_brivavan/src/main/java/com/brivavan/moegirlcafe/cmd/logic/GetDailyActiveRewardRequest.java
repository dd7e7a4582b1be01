/*
 * Claims a daily-activity reward by rewardId, with type choosing TYPE_SINGLE or TYPE_COUPLE.
 * Nothing here checks that type is one of those two values.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetDailyActiveRewardRequest extends Request {

	public static final int TYPE_SINGLE = 0;
	public static final int TYPE_COUPLE = 1;

	public int rewardId;
	public int type;

	public GetDailyActiveRewardRequest() {
		super();
	}

	public GetDailyActiveRewardRequest(int msgId, int userId, int rewardId, int type) {
		super();
		this.msgType = ProtocalNo.USER_GET_DAILY_ACTIVE_REWARD;
		this.msgId = msgId;
		this.userId = userId;
		this.rewardId = rewardId;
		this.type = type;
	}

}
