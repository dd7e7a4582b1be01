package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.cmd.Response;

public class CookingIsCompleteResponse extends Response {
	public StorageDish storageDish;
	public long differenceTime;

	public CookingIsCompleteResponse() {
		super();
		this.msgType = 704;
	}
}
