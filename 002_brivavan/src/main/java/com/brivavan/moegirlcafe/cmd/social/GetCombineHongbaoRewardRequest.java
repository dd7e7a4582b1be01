package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;

public class GetCombineHongbaoRewardRequest extends Request {

	public int hongbaoType;

	public GetCombineHongbaoRewardRequest() {
	}

	/**
	 * Type 3004; the id argument is stored as hongbaoType.
	 */
	public GetCombineHongbaoRewardRequest(int msgId, int userId, int id) {
		super();
		this.msgType = 3004;
		this.msgId = msgId;
		this.userId = userId;
		this.hongbaoType = id;
	}

}
