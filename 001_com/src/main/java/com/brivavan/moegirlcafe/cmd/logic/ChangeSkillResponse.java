/*
 * Reply to a skill change carrying skill as an int, which is 0 until it is set.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeSkillResponse extends Response {
	public int skill;

	public ChangeSkillResponse() {
		super();
		this.msgType = ProtocalNo.STAFF_CHANGE_SKILL;
	}
}
