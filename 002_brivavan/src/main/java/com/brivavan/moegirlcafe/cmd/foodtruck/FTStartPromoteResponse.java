/*
 * Reply to starting a promotion, giving a result code and promote_time as a long under
 * SOCIAL_FOODTRUCK_START_PROMOTE.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FTStartPromoteResponse extends Response {

	/**
	 * Public constant 1, the only named failure value this reply declares.
	 */
	public static final int ERROR_ALREADY_HELPED = 1;

	private static final long serialVersionUID = 1150147130;

	public long promote_time;

	public FTStartPromoteResponse() {
		super();
	}

	public FTStartPromoteResponse(int msgId, int code, long promoteTime) {
		super();
		msgType = ProtocalNo.SOCIAL_FOODTRUCK_START_PROMOTE;
		this.msgId = msgId;
		this.code = code;
		promote_time = promoteTime;
	}

}
