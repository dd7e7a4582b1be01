package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class ChangeSkillResponse extends Response {
	public int skill;

	public ChangeSkillResponse() {
		super();
		this.msgType = 822;
	}
}
