package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class FinishMissionResponse extends Response {

	public FinishMissionResponse() {
		super();
		this.msgType = 622;
	}
}
