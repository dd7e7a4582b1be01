package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class ResetFeverResponse extends Response {

	public ResetFeverResponse() {
		super();
		this.msgType = 637;
	}
}
