/*
 * Has the same fields as the check request but uses the bind protocol number, so it is sent as a
 * bind rather than a check.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BindIDNumberRequest extends Request {
	public String name = ""; //名字
	public String idNumber = ""; //身份证号码
				
	public BindIDNumberRequest() {
		
	}
		
	/**
	 * A null name or number is sent as "".
	 */
	public BindIDNumberRequest(int iMsgId, int iUserId, String iName, String iIdNumber) {
		this.msgType = ProtocalNo.USER_BIND_ID_NUMBER;
		this.msgId = iMsgId;
		this.userId = iUserId;
		if (iName != null) {
			this.name = iName;
		}
		if (iIdNumber != null) {
			this.idNumber = iIdNumber;
		}
	}

}
