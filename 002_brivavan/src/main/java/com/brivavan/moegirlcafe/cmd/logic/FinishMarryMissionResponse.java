/*
 * Replies to finishing a marriage mission with a result code and a MarryMissionBean.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.MarryMissionBean;
import com.brivavan.moegirlcafe.cmd.Response;

public class FinishMarryMissionResponse extends Response {

	private static final long serialVersionUID = -1887537061L;

	public MarryMissionBean bean = new MarryMissionBean();

	public FinishMarryMissionResponse() {
		super();
	}

	public FinishMarryMissionResponse(int msgId, int code, MarryMissionBean bean) {
		super();
		// This is the same literal msgType as FinishMarryMissionRequest, so the two must change
		// together.
		this.msgType = 682;
		this.msgId = msgId;
		this.code = code;
		if (bean != null)
			this.bean = bean;
	}

}
