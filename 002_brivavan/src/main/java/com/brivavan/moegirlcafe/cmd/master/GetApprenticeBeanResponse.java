/*
 * Reply carrying one apprentice's bean and a result code, tagged with
 * ProtocalNo.USER_GET_APPRENTICE_BEAN.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.bean.ApprenticeBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetApprenticeBeanResponse extends Response {

	private static final long serialVersionUID = 892912092;
	
	public ApprenticeBean apprenticeBean = new ApprenticeBean();
	
	/**
	 * Value for code when the requested apprentice does not exist.
	 */
	public final static int ERROR_APPRENTICE_NOT_EXISTS = 1;
	
	public GetApprenticeBeanResponse() {
	}

	public GetApprenticeBeanResponse(int msgId, int code,
			ApprenticeBean apprenticeBean) {
		this.msgType = ProtocalNo.USER_GET_APPRENTICE_BEAN;
		this.msgId = msgId;
		this.code = code;
		// A null bean keeps the empty default, so apprenticeBean is non-null when either
		// constructor returns.
		if(apprenticeBean != null) {
			this.apprenticeBean = apprenticeBean;
		}
	}
}
