/*
 * Asks for the marriage mission tied to marryId for the sender in userId, under the
 * get-marry-mission protocol number.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/** 请求结婚任务 */
public class GetMarryMissionRequest extends Request {

	private static final long serialVersionUID = 1235941330L;
	public int marryId;// 任务方

	public GetMarryMissionRequest() {
		super();
	}

	public GetMarryMissionRequest(int msgId, int userId, int marryId) {
		super();
		this.msgType = ProtocalNo.USER_GET_MARRY_MISSION;
		this.msgId = msgId;
		this.userId = userId;
		this.marryId = marryId;
	}
}
