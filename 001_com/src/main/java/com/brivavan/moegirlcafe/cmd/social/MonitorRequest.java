/*
 * Request sending one monitor record of type, id and sum under USER_SYNC_MONITOR, even though the
 * class sits in the social package.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class MonitorRequest extends Request {
	public int monitorType;
	public int monitorId;
	public int monitorSum;

	/**
	 * The empty constructor leaves all three ints at 0.
	 */
	public MonitorRequest() {
		super();
	}

	/**
	 * Pairs with MonitorResponse, which uses the same msgType 623.
	 */
	public MonitorRequest(int msgId, int userId, int monitorType, int monitorId, int monitorSum) {
		super();
		this.msgType = ProtocalNo.USER_SYNC_MONITOR;
		this.msgId = msgId;
		this.userId = userId;
		this.monitorType = monitorType;
		this.monitorId = monitorId;
		this.monitorSum = monitorSum;
	}
}
