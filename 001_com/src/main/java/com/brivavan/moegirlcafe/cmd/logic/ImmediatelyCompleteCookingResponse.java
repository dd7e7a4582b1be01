package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.cmd.Response;

public class ImmediatelyCompleteCookingResponse extends Response {
	public int price;
	public StorageDish storageDish;

	public ImmediatelyCompleteCookingResponse() {
		super();
		this.msgType = 710;
	}
}
