/*
 * Message asking to recruit staff, with a single int type passed through as given; the full
 * constructor stamps STAFF_RECRUIT_STAFF, while the empty one sets nothing.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RecruitRequest extends Request {
	public int type;

	public RecruitRequest() {
		super();
	}

	/**
	 * Pairs with RecruitResponse, which uses the same msgType 801.
	 */
	public RecruitRequest(int msgId, int userId, int type) {
		super();
		this.msgType = ProtocalNo.STAFF_RECRUIT_STAFF;
		this.msgId = msgId;
		this.userId = userId;
		this.type = type;
	}
}
