package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class TakeoffClothesResponse extends Response {

	public TakeoffClothesResponse() {
		super();
		this.msgType = 812;
	}
}
