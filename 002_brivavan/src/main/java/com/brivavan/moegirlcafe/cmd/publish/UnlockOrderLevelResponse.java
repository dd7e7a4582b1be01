package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.cmd.Response;

public class UnlockOrderLevelResponse extends Response {

	public int dailyOrderRemain;
	public int dailySupplyRemain;

	public UnlockOrderLevelResponse() {
	}

	/**
	 * Shares msgType 3018 with UnlockOrderLevelRequest; both daily counts are set together.
	 */
	public UnlockOrderLevelResponse(int msgId, int code, int dailyOrderRemain, int dailySupplyRemain) {
		msgType = 3018;
		this.msgId = msgId;
		this.code = code;
		this.dailyOrderRemain = dailyOrderRemain;
		this.dailySupplyRemain = dailySupplyRemain;
	}

}
