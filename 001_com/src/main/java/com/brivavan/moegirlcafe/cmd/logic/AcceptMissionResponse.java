package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class AcceptMissionResponse extends Response {

	public AcceptMissionResponse() {
		super();
		this.msgType = 629;
	}
}
