/*
 * Reply with no payload to a staff rename request; its constructor sets only the message type.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeStaffNameResponse extends Response {

	public ChangeStaffNameResponse() {
		super();
		this.msgType = ProtocalNo.STAFF_CHANGE_STAFF_NAME;
	}
}
