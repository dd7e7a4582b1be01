package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class ChangeCostumeRequest extends Request {
	public long staffUid;
	public long costumeUid;

	public ChangeCostumeRequest() {
		super();
	}

	/**
	 * Pairs with ChangeCostumeResponse, which uses the same msgType 802.
	 */
	public ChangeCostumeRequest(int msgId, int userId, long staffUid, long costumeUid) {
		super();
		this.msgType = 802;
		this.msgId = msgId;
		this.userId = userId;
		this.staffUid = staffUid;
		this.costumeUid = costumeUid;
	}
}
