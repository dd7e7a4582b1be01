package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

public class SetFamilyNameRequest extends Request {

	public String newName;

	public SetFamilyNameRequest() {
		super();
		newName = "";
	}

	/**
	 * Message type 435. newName is stored as given, so a null replaces "".
	 */
	public SetFamilyNameRequest(int id,int userId, String newName) {
		super();
		msgType = 435;
		msgId = id;
		this.userId = userId;
		this.newName = newName;
	}
}
