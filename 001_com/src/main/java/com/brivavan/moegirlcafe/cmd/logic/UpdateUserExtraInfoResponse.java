package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class UpdateUserExtraInfoResponse extends Response {

	public UpdateUserExtraInfoResponse() {
		super();
		this.msgType = 627;
	}
}
