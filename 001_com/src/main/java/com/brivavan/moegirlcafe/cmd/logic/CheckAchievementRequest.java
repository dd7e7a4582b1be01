/*
 * Request to check the achievement named by achievementId, built with the inherited msgId and
 * userId.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CheckAchievementRequest extends Request {
	public int achievementId;

	/**
	 * Leaves msgType and achievementId at their defaults; the three-argument constructor is the
	 * one that sets them.
	 */
	public CheckAchievementRequest() {
		super();
	}

	/**
	 * Pairs with CheckAchievementResponse, which uses the same msgType 620.
	 */
	public CheckAchievementRequest(int msgId, int userId, int achievementId) {
		super();
		this.msgType = ProtocalNo.USER_CHECK_ACHIEVEMENT;
		this.msgId = msgId;
		this.userId = userId;
		this.achievementId = achievementId;
	}
}
