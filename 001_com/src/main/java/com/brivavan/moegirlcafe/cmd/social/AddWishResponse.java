/*
 * Response to adding a wish, returning the result code and the wishes string under the add-wish
 * protocol number.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AddWishResponse extends Response {
	public String wishes = "";

	public AddWishResponse() {
		super();
	}

	public AddWishResponse(int msgId, int code, String wishes) {
		super();
		this.msgType = ProtocalNo.SOCIAL_ADD_WISH;
		this.msgId = msgId;
		this.code = code;
		// A null argument keeps the empty default.
		if (wishes != null) {
			this.wishes = wishes;
		}
	}
}
