/*
 * Asks to finish a marriage mission, carrying marryId, pt and a fromRequest flag for the sender in
 * userId.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;

public class FinishMarryMissionRequest extends Request {

	private static final long serialVersionUID = 1599972149L;
	public int marryId;// 任务方
	public int pt;// 使用的奖励点
	public boolean fromRequest;

	public FinishMarryMissionRequest() {
		super();
	}

	public FinishMarryMissionRequest(int msgId, int userId, int marryId, int pt, boolean fromRequest) {
		super();
		// The msgType here is a literal number, not a ProtocalNo constant.
		// FinishMarryMissionResponse sets the same value, and that shared value is what pairs the
		// two.
		this.msgType = 682;
		this.msgId = msgId;
		this.userId = userId;
		this.marryId = marryId;
		this.pt = pt;
		this.fromRequest = fromRequest;
	}
}
