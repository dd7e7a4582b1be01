/*
 * Asks the server to change the family notice, typed with the literal 439, which
 * SetFamilyNoticeResponse must match.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;

public class SetFamilyNoticeRequest extends Request {

	public String notice;

	public SetFamilyNoticeRequest() {
		super();
		notice = "";
	}

	public SetFamilyNoticeRequest(int id,int userId, String newNotice) {
		super();
		msgType = 439;
		msgId = id;
		this.userId = userId;
		notice = newNotice;
	}
}
