/*
 * Asks the server to rename the sending user's family, typed as
 * ProtocalNo.FAMILY_CHANGE_FAMILY_NAME.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SetFamilyNameRequest extends Request {

	public String newName;

	public SetFamilyNameRequest() {
		super();
		newName = "";
	}

	/**
	 * newName is stored as given; a null argument is not replaced.
	 */
	public SetFamilyNameRequest(int id,int userId, String newName) {
		super();
		msgType = ProtocalNo.FAMILY_CHANGE_FAMILY_NAME;
		msgId = id;
		this.userId = userId;
		this.newName = newName;
	}
}
