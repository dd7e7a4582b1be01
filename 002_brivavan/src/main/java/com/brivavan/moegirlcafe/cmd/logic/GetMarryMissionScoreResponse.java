package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.moegirlcafe.cmd.Response;

public class GetMarryMissionScoreResponse extends Response {

	public MarryStatusBean bean = new MarryStatusBean();

	public GetMarryMissionScoreResponse() {
		super();
	}

	/**
	 * Type 686. The bean is a MarryStatusBean, and a null argument keeps the empty default.
	 */
	public GetMarryMissionScoreResponse(int msgId, int code, MarryStatusBean bean) {
		super();
		this.msgType = 686;
		this.msgId = msgId;
		this.code = code;
		if (bean != null)
			this.bean = bean;
	}

}
