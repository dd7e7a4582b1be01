/*
 * Claims one cross-promotion reward by rewardId for a given game and invite code, under the reward
 * protocol number rather than the data one.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetCrossPromoteRewardRequest extends Request {
	public int cpGameId; //兼容的渠道种类Id
	public String inviteCode = ""; //邀请码
	public int rewardId; //领取的奖励Id
				
	public GetCrossPromoteRewardRequest() {
		
	}
		
	/**
	 * Only inviteCode is null-guarded; it falls back to "". The two ints are copied unchanged.
	 */
	public GetCrossPromoteRewardRequest(int iMsgId, int iUserId, int iCpGameId, String iInviteCode, int iRewardId) {
		this.msgType = ProtocalNo.USER_GET_CROSS_PROMOTE_REWARD;
		this.msgId = iMsgId;
		this.userId = iUserId;
		this.cpGameId = iCpGameId;
		if (iInviteCode != null) {
			this.inviteCode = iInviteCode;
		}
		this.rewardId = iRewardId;
	}

}
