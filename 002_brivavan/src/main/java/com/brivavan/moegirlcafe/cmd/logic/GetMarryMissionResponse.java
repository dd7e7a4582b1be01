/*
 * Replies with a MarryMissionBean and a result code under the get-marry-mission protocol number.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.MarryMissionBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 返回结婚任务
 */
public class GetMarryMissionResponse extends Response {

	private static final long serialVersionUID = -287590562L;
	public MarryMissionBean bean = new MarryMissionBean();

	public GetMarryMissionResponse() {
		super();
	}

	public GetMarryMissionResponse(int msgId, int code, MarryMissionBean bean) {
		super();
		this.msgType = ProtocalNo.USER_GET_MARRY_MISSION;
		this.msgId = msgId;
		this.code = code;
		// A null bean keeps the fresh MarryMissionBean, so bean is non-null right after
		// construction.
		if (bean != null)
			this.bean = bean;
	}

}
