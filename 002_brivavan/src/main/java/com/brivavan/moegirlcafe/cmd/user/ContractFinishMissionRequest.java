/*
 * Reports a contract mission of a given type as finished at a given location. Both ints are copied
 * without checks, and the message uses the finish-mission protocol number.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ContractFinishMissionRequest extends Request {
	public int type; //任务类型
	public int location; //任务所需的地点
				
	public ContractFinishMissionRequest() {
		
	}
		
	public ContractFinishMissionRequest(int iMsgId, int iUserId, int iType, int iLocation) {
		this.msgType = ProtocalNo.USER_CONTRACT_FINISH_MISSION;
		this.msgId = iMsgId;
		this.userId = iUserId;
		this.type = iType;
		this.location = iLocation;
	}

}
