/*
 * Message naming one dish upgrade sequence by sequenceUid for removal; the full constructor tags
 * it DISH_REMOVE_UPGRADE.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RemoveDishUpgradeSequenceRequest extends Request {
	public long sequenceUid;

	/**
	 * Assigns nothing, leaving sequenceUid 0 until a caller sets it.
	 */
	public RemoveDishUpgradeSequenceRequest() {
		super();
	}

	/**
	 * Pairs with RemoveDishUpgradeSequenceResponse, which uses the same msgType 715.
	 */
	public RemoveDishUpgradeSequenceRequest(int msgId, int userId, long sequenceUid) {
		super();
		this.msgType = ProtocalNo.DISH_REMOVE_UPGRADE;
		this.msgId = msgId;
		this.userId = userId;
		this.sequenceUid = sequenceUid;
	}
}
