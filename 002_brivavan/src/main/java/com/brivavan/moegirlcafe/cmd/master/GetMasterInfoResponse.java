/*
 * Reply carrying a user's MasterBean and a result code, tagged with
 * ProtocalNo.USER_GET_MASTER_INFO.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.bean.MasterBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetMasterInfoResponse extends Response {

	private static final long serialVersionUID = -674691369;
	
	public MasterBean masterBean = new MasterBean();
	
	public GetMasterInfoResponse() {
	}

	public GetMasterInfoResponse(int msgId, int code,
			MasterBean masterBean) {
		this.msgType = ProtocalNo.USER_GET_MASTER_INFO;
		this.msgId = msgId;
		this.code = code;
		// A null masterBean keeps the empty default bean, so the field is non-null when either
		// constructor returns.
		if(masterBean != null) {
			this.masterBean = masterBean;
		}
		
	}
}
