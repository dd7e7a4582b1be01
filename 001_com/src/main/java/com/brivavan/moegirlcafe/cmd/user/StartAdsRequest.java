/*
 * Request message naming an adsId and a level, tagged USER_START_ADS along with the sender's
 * message id and user id.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class StartAdsRequest extends Request {
	public int adsId;
	public int level;

	public StartAdsRequest() {
		super();
	}

	/**
	 * Pairs with StartAdsResponse, which uses the same msgType 644.
	 */
	public StartAdsRequest(int msgId, int userId, int adsId, int level) {
		super();
		this.msgType = ProtocalNo.USER_START_ADS;
		this.msgId = msgId;
		this.userId = userId;
		this.adsId = adsId;
		this.level = level;
	}
}
