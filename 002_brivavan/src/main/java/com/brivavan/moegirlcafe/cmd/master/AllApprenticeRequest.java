package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Request;

public class AllApprenticeRequest extends Request {

	/**
	 * The constructor stores the bounds as given and does not check that from <= to.
	 */
	public int from;
	public int to;
	
	public AllApprenticeRequest() {
	}

	public AllApprenticeRequest(int msgId, int userId, int from, int to) {
		this.msgType = 1063;
		this.msgId = msgId;
		this.userId = userId;
		this.from = from;
		this.to = to;
	}
}
