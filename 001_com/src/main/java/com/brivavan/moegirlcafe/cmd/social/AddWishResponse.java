package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class AddWishResponse extends Response {
	public String wishes = "";

	public AddWishResponse() {
		super();
	}

	/**
	 * Message type 348. A null wishes keeps the empty string.
	 */
	public AddWishResponse(int msgId, int code, String wishes) {
		super();
		this.msgType = 348;
		this.msgId = msgId;
		this.code = code;
		if (wishes != null) {
			this.wishes = wishes;
		}
	}
}
