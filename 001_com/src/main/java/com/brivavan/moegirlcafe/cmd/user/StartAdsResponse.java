/*
 * Reply tagged USER_START_ADS that carries back a single long finishTime.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class StartAdsResponse extends Response {
	public long finishTime;

	/**
	 * Message type 644, the reply to StartAdsRequest.
	 */
	public StartAdsResponse() {
		super();
		this.msgType = ProtocalNo.USER_START_ADS;
	}
}
