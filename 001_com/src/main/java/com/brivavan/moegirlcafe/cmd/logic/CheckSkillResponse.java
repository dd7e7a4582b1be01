/*
 * Response with no payload of its own; its constructor only tags it with STAFF_CHECK_SKILL after
 * super().
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CheckSkillResponse extends Response {

	public CheckSkillResponse() {
		super();
		this.msgType = ProtocalNo.STAFF_CHECK_SKILL;
	}
}
