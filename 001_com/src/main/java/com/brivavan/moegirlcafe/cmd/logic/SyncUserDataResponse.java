package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class SyncUserDataResponse extends Response {
	public int sum;

	public SyncUserDataResponse() {
		super();
		this.msgType = 651;
	}
}
