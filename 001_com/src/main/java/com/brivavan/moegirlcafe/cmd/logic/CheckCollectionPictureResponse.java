package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class CheckCollectionPictureResponse extends Response {
	public boolean isLatest;
	public byte[] bytes;

	public CheckCollectionPictureResponse() {
		super();
		this.msgType = 817;
	}
}
