package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.cmd.Request;

import java.util.ArrayList;

public class AllMailRequest extends Request {
	public ArrayList<String> excepts;

	public AllMailRequest() {
		super();
	}

	/**
	 * Pairs with AllMailResponse, which uses the same msgType 316.
	 */
	public AllMailRequest(int msgId, int userId, ArrayList<String> excepts) {
		super();
		this.msgType = 316;
		this.msgId = msgId;
		this.userId = userId;
		this.excepts = excepts;
	}
}
