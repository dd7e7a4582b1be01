/*
 * Requests a contract reward. The constructor copies the level, the location and the obtainAll
 * flag as given and sets the obtain-reward protocol number.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

//客户端请求领取指定等级的奖励
public class ContractObtainRewardRequest extends Request {
	public int level; //指定的等级
	public int location; //对应选完交易区间的位置
	public boolean obtainAll; //一口气全要了？
				
	public ContractObtainRewardRequest() {
		
	}
		
	public ContractObtainRewardRequest(int iMsgId, int iUserId, int iLevel, int iLocation, boolean iObtainAll) {
		this.msgType = ProtocalNo.USER_CONTRACT_OBTAIN_REWARD;
		this.msgId = iMsgId;
		this.userId = iUserId;
		this.level = iLevel;
		this.location = iLocation;
		this.obtainAll = iObtainAll;
	}

}
