/*
 * Reply with no payload to a change-costume request; its constructor sets only the message type.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeCostumeResponse extends Response {

	public ChangeCostumeResponse() {
		super();
		this.msgType = ProtocalNo.STAFF_CHANGE_COSTUME;
	}
}
