/*
 * Request holding a page number, a readAllBar flag and a list of friend strings, all set by the
 * full constructor.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetMessageRequest extends Request {
	public int requestPage;
	public boolean readAllBar;
	public ArrayList<String> friends;

	/**
	 * Leaves friends null, requestPage 0 and readAllBar false.
	 */
	public GetMessageRequest() {
		super();
	}

	/**
	 * Pairs with GetMessageResponse, which uses the same msgType 320.
	 */
	public GetMessageRequest(int msgId, int userId, int requestPage, boolean readAllBar, ArrayList<String> friends) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_MESSAGE;
		this.msgId = msgId;
		this.userId = userId;
		this.requestPage = requestPage;
		this.readAllBar = readAllBar;
		// The friends list is stored by reference, not copied.
		this.friends = friends;
	}
}
