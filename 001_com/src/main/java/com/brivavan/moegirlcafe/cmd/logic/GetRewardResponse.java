/*
 * Payload-free response; the constructor only tags it STORAGE_GET_REWARD after super().
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetRewardResponse extends Response {

	public GetRewardResponse() {
		super();
		this.msgType = ProtocalNo.STORAGE_GET_REWARD;
	}
}
