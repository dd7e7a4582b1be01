/*
 * Request for STORAGE_USE_POTION naming a long staffUid, a float energy and an int potionId, which
 * the full constructor copies without checks.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UsePotionRequest extends Request {
	public long staffUid;
	public float energy;
	public int potionId;

	/**
	 * Only the full constructor assigns msgType; this one runs super() alone and leaves all three
	 * fields at their defaults.
	 */
	public UsePotionRequest() {
		super();
	}

	/**
	 * Pairs with UsePotionResponse, which uses the same msgType 1004.
	 */
	public UsePotionRequest(int msgId, int userId, long staffUid, float energy, int potionId) {
		super();
		this.msgType = ProtocalNo.STORAGE_USE_POTION;
		this.msgId = msgId;
		this.userId = userId;
		this.staffUid = staffUid;
		this.energy = energy;
		this.potionId = potionId;
	}
}
