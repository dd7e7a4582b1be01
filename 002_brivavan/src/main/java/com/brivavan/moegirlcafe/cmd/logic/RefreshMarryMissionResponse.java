/*
 * Reply to the marriage mission refresh, tagged USER_REFRESH_MARRY_MISSION, carrying a result code
 * and a MarryMissionBean.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.MarryMissionBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RefreshMarryMissionResponse extends Response {

	private static final long serialVersionUID = 1601558115L;

	public MarryMissionBean bean = new MarryMissionBean();

	public RefreshMarryMissionResponse() {
	}

	public RefreshMarryMissionResponse(int msgId, int code, MarryMissionBean bean) {
		this.msgType = ProtocalNo.USER_REFRESH_MARRY_MISSION;
		this.msgId = msgId;
		this.code = code;
		// A null bean keeps the default empty bean, so bean is not null right after construction.
		if (bean != null)
			this.bean = bean;
	}

}
