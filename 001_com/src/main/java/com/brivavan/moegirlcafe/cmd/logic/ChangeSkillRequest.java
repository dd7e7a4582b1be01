/*
 * Request to change the skill of the staff member named by the long uid, built with msgId and
 * userId.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeSkillRequest extends Request {
	public long uid;

	/**
	 * Leaves msgType and uid at their defaults, so the caller must set both.
	 */
	public ChangeSkillRequest() {
		super();
	}

	/**
	 * Pairs with ChangeSkillResponse, which uses the same msgType 822.
	 */
	public ChangeSkillRequest(int msgId, int userId, long uid) {
		super();
		this.msgType = ProtocalNo.STAFF_CHANGE_SKILL;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
	}
}
