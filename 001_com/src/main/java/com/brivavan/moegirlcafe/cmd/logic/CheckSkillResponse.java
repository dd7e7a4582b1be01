package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class CheckSkillResponse extends Response {

	public CheckSkillResponse() {
		super();
		this.msgType = 823;
	}
}
