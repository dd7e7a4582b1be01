/*
 * Level-up report for the restaurant, tagged USER_RESTAURANT_LVUP, with experience and the levels
 * before and after.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RestaurantLevelUpRequest extends Request {

	public long exp2;
	public int exp;
	public int lastLevel;
	public int thisLevel;

	public RestaurantLevelUpRequest() {
	}

	public RestaurantLevelUpRequest(int msgId, int userId, long exp2, int lastLevel, int thisLevel) {
		this.msgType = ProtocalNo.USER_RESTAURANT_LVUP;
		this.msgId = msgId;
		this.userId = userId;
		this.exp2 = exp2;
		// exp keeps only the low 32 bits of exp2; for example, exp2 = 5000000000 gives exp =
		// 705032704.
		this.exp = (int)exp2;
		this.lastLevel = lastLevel;
		this.thisLevel = thisLevel;
	}

}
