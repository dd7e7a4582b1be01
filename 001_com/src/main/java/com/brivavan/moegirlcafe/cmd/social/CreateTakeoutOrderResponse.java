package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.cmd.Response;

public class CreateTakeoutOrderResponse extends Response {
	public TakeoutOrderBean bean = new TakeoutOrderBean();

	public CreateTakeoutOrderResponse() {
		super();
		this.msgType = 354;
	}
}
