/*
 * Reply for resetting fever, with no payload; the constructor sets msgType USER_RESET_FEVER.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ResetFeverResponse extends Response {

	public ResetFeverResponse() {
		super();
		this.msgType = ProtocalNo.USER_RESET_FEVER;
	}
}
