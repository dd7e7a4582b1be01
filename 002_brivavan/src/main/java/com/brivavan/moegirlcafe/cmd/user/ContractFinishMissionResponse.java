/*
 * Reply to a finished contract mission, returning an event in bean along with a result code; the
 * three constants above bean are its named failures.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ContractFinishMissionResponse extends Response {
	//已经没有更多事件可以触发了
	public static final int NO_MORE_EVENT = 1;
	//本周对应到达了触发次数上限
	public static final int ERROR_REACH_WEEKLY_LIMIT = 2;
	//该任务需要完成或者已经领取奖励了
	public static final int ERROR_EXP_OBTAINED_OR_NOT_FINISHED = 3;
	 /**
	  * Starts as an empty DailyEventBean, and the constructor keeps it when iBean is null, so
	  * after construction the field is non-null.
	  */
	 public DailyEventBean bean = new DailyEventBean(); //事件信息
				
	public ContractFinishMissionResponse() {
		
	}
		
	public ContractFinishMissionResponse(int iMsgId, int iCode, DailyEventBean iBean) {
		this.msgType = ProtocalNo.USER_CONTRACT_FINISH_MISSION;
		this.msgId = iMsgId;
		this.code = iCode;
		if (iBean != null) {
			this.bean = iBean;
		}
	}

}
