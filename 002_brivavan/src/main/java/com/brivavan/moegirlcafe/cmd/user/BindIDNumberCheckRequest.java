/*
 * Asks for a name and identity number to be checked, using the check protocol number rather than
 * the one used for binding.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class BindIDNumberCheckRequest extends Request {
	public String name = ""; //名字
	public String idNumber = ""; //身份证号码
				
	public BindIDNumberCheckRequest() {
		
	}
		
	/**
	 * A null name or number leaves the empty-string default in place.
	 */
	public BindIDNumberCheckRequest(int iMsgId, int iUserId, String iName, String iIdNumber) {
		this.msgType = ProtocalNo.USER_BIND_ID_NUMBER_CHECK;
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
