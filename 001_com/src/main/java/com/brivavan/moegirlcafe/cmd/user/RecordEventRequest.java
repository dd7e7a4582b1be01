/*
 * Records one event for the user, described by mission type and code, a subscriber id and a params
 * string, under the COMMON_REC_EVENT message type.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RecordEventRequest extends Request {
	public int missionType;
	public String missionCode;
	public String subscriberId;
	/**
	 * A single string stored as given; this class does not parse or format it.
	 */
	public String params;

	public RecordEventRequest() {
		super();
	}

	/**
	 * Pairs with RecordEventResponse, which uses the same msgType 205.
	 */
	public RecordEventRequest(int msgId, int userId, int missionType, String missionCode, String subscriberId, String params) {
		super();
		this.msgType = ProtocalNo.COMMON_REC_EVENT;
		this.msgId = msgId;
		this.userId = userId;
		this.missionType = missionType;
		this.missionCode = missionCode;
		this.subscriberId = subscriberId;
		this.params = params;
	}
}
