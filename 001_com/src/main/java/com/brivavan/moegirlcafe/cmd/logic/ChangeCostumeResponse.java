package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class ChangeCostumeResponse extends Response {

	public ChangeCostumeResponse() {
		super();
		this.msgType = 802;
	}
}
