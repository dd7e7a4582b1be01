/*
 * Payload-free reply whose constructor sets msgType to SOCIAL_UNLOCK_PLACE.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UnlockPlaceResponse extends Response {
	public UnlockPlaceResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_UNLOCK_PLACE;
	}
}
