/*
 * Request carrying a list of String uids and an int handleType.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilyHandleRequestRequest extends Request {
	public ArrayList<String> uids = new ArrayList<String>();
	public int handleType;

	public FamilyHandleRequestRequest() {
		super();
	}

	/**
	 * Pairs with FamilyHandleRequestResponse, which uses the same msgType 413.
	 */
	public FamilyHandleRequestRequest(int msgId, int userId, ArrayList<String> uids, int handleType) {
		super();
		this.msgType = ProtocalNo.FAMILY_HANDLE_USER_REQUEST;
		this.msgId = msgId;
		this.userId = userId;
		// A null list keeps the empty default. A non-null list is stored by reference, not copied,
		// so changes the caller makes afterwards show up in the request.
		if (uids != null) {
			this.uids = uids;
		}
		this.handleType = handleType;
	}
}
