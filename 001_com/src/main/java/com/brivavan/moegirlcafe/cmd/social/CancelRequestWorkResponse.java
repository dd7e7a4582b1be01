/*
 * Reply for SOCIAL_CANCEL_REQUEST_WORK returning a long startWorkTime, which is 0 until set.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CancelRequestWorkResponse extends Response {
	public long startWorkTime;

	public CancelRequestWorkResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_CANCEL_REQUEST_WORK;
	}
}
