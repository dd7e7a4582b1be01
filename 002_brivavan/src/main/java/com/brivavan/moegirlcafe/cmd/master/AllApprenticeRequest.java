/*
 * Asks for one user's apprentices within a from/to range, tagged with
 * ProtocalNo.USER_ALL_APPRENTICE.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AllApprenticeRequest extends Request {

	/**
	 * The range bounds are stored as given; this class does not check their order or sign.
	 */
	public int from;
	public int to;
	
	public AllApprenticeRequest() {
	}

	public AllApprenticeRequest(int msgId, int userId, int from, int to) {
		this.msgType = ProtocalNo.USER_ALL_APPRENTICE;
		this.msgId = msgId;
		this.userId = userId;
		this.from = from;
		this.to = to;
	}
}
