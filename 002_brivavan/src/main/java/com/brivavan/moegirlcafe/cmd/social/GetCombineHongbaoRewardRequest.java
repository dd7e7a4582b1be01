/*
 * Request to claim a combined hongbao reward; the constructor's id argument is stored as
 * hongbaoType, so callers pass the type there.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetCombineHongbaoRewardRequest extends Request {

	public int hongbaoType;

	public GetCombineHongbaoRewardRequest() {
	}

	public GetCombineHongbaoRewardRequest(int msgId, int userId, int id) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_COMBINE_HONGBAO_REWARD;
		this.msgId = msgId;
		this.userId = userId;
		this.hongbaoType = id;
	}

}
