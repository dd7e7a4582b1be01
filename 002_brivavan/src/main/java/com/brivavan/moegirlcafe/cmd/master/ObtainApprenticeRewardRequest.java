/*
 * Asks to collect a sum from apprentice rewards, tagged with
 * ProtocalNo.USER_OBTAIN_APPRENTICE_REWARD.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ObtainApprenticeRewardRequest extends Request {

	private static final long serialVersionUID = 1938330090;
	
	/**
	 * Values for type: 0 collects coins and 1 collects experience.
	 */
	public final static int TYPE_OBTAIN_COINS = 0;
	public final static int TYPE_OBTAIN_EXP = 1;
	
	/**
	 * Holds the raw int passed in, so values other than TYPE_OBTAIN_COINS and TYPE_OBTAIN_EXP are
	 * not rejected here.
	 */
	public int type;
	public int sum;
	
	public ObtainApprenticeRewardRequest() {
	}

	public ObtainApprenticeRewardRequest(int msgId, int userId, int type, int sum) {
		this.msgType = ProtocalNo.USER_OBTAIN_APPRENTICE_REWARD;
		this.msgId = msgId;
		this.userId = userId;
		this.type = type;
		this.sum = sum;
	}
}
