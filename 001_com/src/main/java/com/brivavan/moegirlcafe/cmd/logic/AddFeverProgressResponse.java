/*
 * Reply with no payload to an add-fever-progress request; its constructor sets only the message
 * type.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AddFeverProgressResponse extends Response {

	public AddFeverProgressResponse() {
		super();
		this.msgType = ProtocalNo.USER_ADD_FEVER_PROGRESS;
	}
}
