/*
 * Request message carrying a long uid plus int skill and cId, stamped with the STAFF_CHECK_SKILL
 * message type by its full constructor.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CheckSkillRequest extends Request {
	public long uid;
	public int skill;
	public int cId;

	public CheckSkillRequest() {
		super();
	}

	/**
	 * Arguments arrive with cId before skill, unlike the field order above.
	 */
	public CheckSkillRequest(int msgId, int userId, long uid, int cId, int skill) {
		super();
		this.msgType = ProtocalNo.STAFF_CHECK_SKILL;
		this.msgId = msgId;
		this.userId = userId;
		this.uid = uid;
		this.skill = skill;
		this.cId = cId;
	}
}
