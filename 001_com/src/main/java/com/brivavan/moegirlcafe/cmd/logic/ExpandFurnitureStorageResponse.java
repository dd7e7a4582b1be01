package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class ExpandFurnitureStorageResponse extends Response {

	public ExpandFurnitureStorageResponse() {
		super();
		this.msgType = 1007;
	}
}
