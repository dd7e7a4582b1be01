/*
 * Request for SOCIAL_UNLOCK_PLACE carrying a single int, place_id.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UnlockPlaceRequest extends Request {
	public int place_id;

	/**
	 * No msgType is set here; the three-argument constructor sets it along with msgId, userId and
	 * place_id.
	 */
	public UnlockPlaceRequest() {
		super();
	}

	/**
	 * Pairs with UnlockPlaceResponse, which uses the same msgType 370.
	 */
	public UnlockPlaceRequest(int msgId, int userId, int place_id) {
		super();
		this.msgType = ProtocalNo.SOCIAL_UNLOCK_PLACE;
		this.msgId = msgId;
		this.userId = userId;
		this.place_id = place_id;
	}
}
