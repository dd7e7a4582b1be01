package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.cmd.Response;

public class RefreshTakeoutOrderResponse extends Response {
	public int cost;
	public TakeoutOrderBean order = new TakeoutOrderBean();

	public RefreshTakeoutOrderResponse() {
		super();
		this.msgType = 359;
	}
}
