/*
 * Reply to a combined hongbao reward claim, listing the rewards granted along with the result
 * code.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetCombineHongbaoRewardResponse extends Response {

	/**
	 * Named code value for the already-exchanged outcome.
	 */
	public final static int ERROR_ALREADY_EXCHANGED = 1;

	public ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();

	/**
	 * Neither constructor sets id, so it stays 0 unless assigned directly.
	 */
	public int id;

	public GetCombineHongbaoRewardResponse() {
	}

	public GetCombineHongbaoRewardResponse(int msgId, int code, ArrayList<RewardBean> rewards) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_COMBINE_HONGBAO_REWARD;
		this.msgId = msgId;
		this.code = code;
		// A null list keeps the empty default list.
		if (rewards != null) {
			this.rewards = rewards;
		}
	}
}
