/*
 * GM request holding a target user id userToActive, a mainId, a type flag, and both a childId and
 * a value, sent with the GM account and password.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;

public class GMRecordMailTemplateRequest extends Request {

	/**
	 * These are the two values of type; the constructor stores type as given and checks it against
	 * neither.
	 */
	public static final int TYPE_CHILD_ID = 0;
	public static final int TYPE_VALUE = 1;

	public String account = "";
	public String password = "";
	public int userToActive;
	public int mainId;
	public int type;
	public int childId;
	public int value;

	public GMRecordMailTemplateRequest() {

	}

	public GMRecordMailTemplateRequest(int msgId, int userId, String account, String password,
			int userToActive, int mainId, int type, int childId, int value) {
		// The message type is the literal 1222 rather than a ProtocalNo constant;
		// GmGetMailTemplateRequest and both matching responses set the same number.
		msgType = 1222;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.userToActive = userToActive;
		this.mainId = mainId;
		this.type = type;
		this.childId = childId;
		this.value = value;
	}

}
