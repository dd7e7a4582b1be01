/*
 * Asks for all mail and carries a list of excepts; the full constructor types it
 * SOCIAL_GET_ALLMAIL.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class AllMailRequest extends Request {
	public ArrayList<String> excepts;

	/**
	 * Leaves excepts null, which differs from an empty list, until assigned.
	 */
	public AllMailRequest() {
		super();
	}

	/**
	 * Pairs with AllMailResponse, which uses the same msgType 316.
	 */
	public AllMailRequest(int msgId, int userId, ArrayList<String> excepts) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_ALLMAIL;
		this.msgId = msgId;
		this.userId = userId;
		// Keeps the caller's list object rather than a copy, so later changes to that list show
		// here.
		this.excepts = excepts;
	}
}
