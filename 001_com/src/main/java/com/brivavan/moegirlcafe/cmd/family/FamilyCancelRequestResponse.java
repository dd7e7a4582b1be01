/*
 * Field-less answer whose constructor sets msgType, so the type alone is the whole reply.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyCancelRequestResponse extends Response {
	public FamilyCancelRequestResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_CANCEL_REQUEST;
	}
}
