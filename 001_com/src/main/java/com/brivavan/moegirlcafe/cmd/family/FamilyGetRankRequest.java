/*
 * Request carrying a rank range from rankFrom to rankTo and a noFamily flag, each stored as given.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyGetRankRequest extends Request {
	public int rankFrom;
	/**
	 * Nothing checks that rankTo is at least rankFrom; the constructor accepts any pair of ints.
	 */
	public int rankTo;
	public boolean noFamily;

	public FamilyGetRankRequest() {
		super();
	}

	/**
	 * Pairs with FamilyGetRankResponse, which uses the same msgType 405.
	 */
	public FamilyGetRankRequest(int msgId, int userId, int rankFrom, int rankTo, boolean noFamily) {
		super();
		this.msgType = ProtocalNo.FAMILY_GET_FAMILY_RANK;
		this.msgId = msgId;
		this.userId = userId;
		this.rankFrom = rankFrom;
		this.rankTo = rankTo;
		this.noFamily = noFamily;
	}
}
