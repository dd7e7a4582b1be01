/*
 * Request carrying a list of id strings; the full constructor also sets msgType, msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class ReadMailRequest extends Request {
	public ArrayList<String> ids;

	public ReadMailRequest() {
		super();
	}

	/**
	 * Pairs with ReadMailResponse, which uses the same msgType 324.
	 */
	public ReadMailRequest(int msgId, int userId, ArrayList<String> ids) {
		super();
		this.msgType = ProtocalNo.SOCIAL_READ_MAILS;
		this.msgId = msgId;
		this.userId = userId;
		// Stored by reference, and a null list is kept as null.
		this.ids = ids;
	}
}
