/*
 * Client request for the server time, tagged UTIL_SERVER_TIME, that also carries a beat flag,
 * whether the app is running, and the anti-addiction verification status.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetServerTimeRequest extends Request {
	public boolean beat;
	/**
	 * Defaults to true, so a request built with the no-arg constructor reports the app as running.
	 */
	public boolean isAppRunning=true;
	
	/** 未查询 */
	public static final int VERIFY_STATUS_UNKNOWN = 2;
	/** 不查询 */
	public static final int VERIFY_STATUS_UNKNOWN_STOP = 3;
	/** 已查询，成年 */
	public static final int VERIFY_STATUS_ADULT = 0;
	/** 已查询，未成年 */
	public static final int VERIFY_STATUS_CHILD = 1;

	/** 防沉迷验证状态 */
	public int verifyStatus;

	public GetServerTimeRequest() {
	}

	public GetServerTimeRequest(int msgId, int userId, boolean beat, boolean isAppRunning,
			int verifyStatus) {
		this.msgType = ProtocalNo.UTIL_SERVER_TIME;
		this.msgId = msgId;
		this.userId = userId;
		this.beat = beat;
		this.isAppRunning = isAppRunning;
		this.verifyStatus = verifyStatus;
	}
}
