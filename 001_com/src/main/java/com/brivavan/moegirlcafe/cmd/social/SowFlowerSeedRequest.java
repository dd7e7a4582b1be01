package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;

public class SowFlowerSeedRequest extends Request {
	public int seedId;
	public long decoUid;

	public SowFlowerSeedRequest() {
		super();
	}

	/**
	 * Pairs with SowFlowerSeedResponse, which uses the same msgType 386.
	 */
	public SowFlowerSeedRequest(int msgId, int userId, int seedId, long decoUid) {
		super();
		this.msgType = 386;
		this.msgId = msgId;
		this.userId = userId;
		this.seedId = seedId;
		this.decoUid = decoUid;
	}
}
