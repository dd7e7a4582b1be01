/*
 * Payload-free reply to taking off a costume; only msgType STAFF_TAKEOFF_COSTUME is set.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class TakeoffClothesResponse extends Response {

	public TakeoffClothesResponse() {
		super();
		this.msgType = ProtocalNo.STAFF_TAKEOFF_COSTUME;
	}
}
