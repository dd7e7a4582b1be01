/*
 * Payload-free reply for the analyse update; only msgType USER_UPDATE_ANALYSE is set.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UpdateAnalyseResponse extends Response {

	public UpdateAnalyseResponse() {
		super();
		this.msgType = ProtocalNo.USER_UPDATE_ANALYSE;
	}
}
