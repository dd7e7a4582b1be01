/*
 * Request for the user's fans list, carrying sindex and eindex along with msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AllFansRequest extends Request {
	public int sindex;
	public int eindex;

	/**
	 * Sets none of the fields declared here, msgType included; the four-argument constructor is
	 * the one that fills them.
	 */
	public AllFansRequest() {
		super();
	}

	/**
	 * Pairs with AllFansResponse, which uses the same msgType 312.
	 */
	public AllFansRequest(int msgId, int userId, int sindex, int eindex) {
		super();
		this.msgType = ProtocalNo.SOCIAL_USER_ALLFANS;
		this.msgId = msgId;
		this.userId = userId;
		// Both indexes are copied as given, and nothing here checks their order or sign.
		this.sindex = sindex;
		this.eindex = eindex;
	}
}
