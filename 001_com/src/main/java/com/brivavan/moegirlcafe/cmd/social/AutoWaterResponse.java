/*
 * Fieldless reply whose constructor sets msgType to SOCIAL_AUTO_WATER.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AutoWaterResponse extends Response {
	public AutoWaterResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_AUTO_WATER;
	}
}
