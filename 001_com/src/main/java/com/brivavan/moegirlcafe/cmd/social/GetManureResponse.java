/*
 * Reply for SOCIAL_GET_MANURE carrying an int sum, which is 0 until assigned.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetManureResponse extends Response {
	public int sum;

	public GetManureResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_MANURE;
	}
}
