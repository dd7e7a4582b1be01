package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class GetSnapshotResponse extends Response {
	public byte[] data;

	public GetSnapshotResponse() {
		super();
		this.msgType = 654;
	}
}
