/*
 * Message carrying one String name under USER_UPDATE_ANALYSE, set by the three-argument
 * constructor; the empty constructor leaves name null and msgType unassigned here.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UpdateAnalyseRequest extends Request {
	public String name;

	public UpdateAnalyseRequest() {
		super();
	}

	/**
	 * Pairs with UpdateAnalyseResponse, which uses the same msgType 663.
	 */
	public UpdateAnalyseRequest(int msgId, int userId, String name) {
		super();
		this.msgType = ProtocalNo.USER_UPDATE_ANALYSE;
		this.msgId = msgId;
		this.userId = userId;
		this.name = name;
	}
}
