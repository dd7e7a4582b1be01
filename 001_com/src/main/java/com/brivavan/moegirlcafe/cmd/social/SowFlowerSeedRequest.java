/*
 * Request to sow a flower seed, naming the seed by int id and a decoration by long uid.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SowFlowerSeedRequest extends Request {
	public int seedId;
	public long decoUid;

	/**
	 * Empty construction leaves seedId and decoUid at 0 and msgType as Request sets it.
	 */
	public SowFlowerSeedRequest() {
		super();
	}

	/**
	 * Pairs with SowFlowerSeedResponse, which uses the same msgType 386.
	 */
	public SowFlowerSeedRequest(int msgId, int userId, int seedId, long decoUid) {
		super();
		this.msgType = ProtocalNo.SOCIAL_SOW_FLOWER;
		this.msgId = msgId;
		this.userId = userId;
		this.seedId = seedId;
		this.decoUid = decoUid;
	}
}
