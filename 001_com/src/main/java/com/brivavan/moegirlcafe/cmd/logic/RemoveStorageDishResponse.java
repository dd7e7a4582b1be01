package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class RemoveStorageDishResponse extends Response {

	public RemoveStorageDishResponse() {
		super();
		this.msgType = 712;
	}
}
