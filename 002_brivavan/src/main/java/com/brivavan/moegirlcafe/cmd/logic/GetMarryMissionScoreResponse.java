/*
 * Replies to a mission-score request with a result code and a MarryStatusBean, not a plain score
 * number.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetMarryMissionScoreResponse extends Response {

	public MarryStatusBean bean = new MarryStatusBean();

	public GetMarryMissionScoreResponse() {
		super();
	}

	public GetMarryMissionScoreResponse(int msgId, int code, MarryStatusBean bean) {
		super();
		this.msgType = ProtocalNo.USER_GET_MARRY_MISSION_SCORE;
		this.msgId = msgId;
		this.code = code;
		// A null bean keeps the default MarryStatusBean, so the field is set right after
		// construction.
		if (bean != null)
			this.bean = bean;
	}

}
