/*
 * Empty reply to a rating; it only stamps SOCIAL_RATE_USER as msgType.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RateUserResponse extends Response {
	public RateUserResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_RATE_USER;
	}
}
