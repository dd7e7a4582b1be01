/*
 * Reply with no payload to a cancel-cooking request; its constructor sets only the message type.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CancelCookingResponse extends Response {

	public CancelCookingResponse() {
		super();
		this.msgType = ProtocalNo.DISH_CANCEL_COOKING;
	}
}
