/*
 * Reply for SOCIAL_CREATE_TAKEOUT_ORDER holding a TakeoutOrderBean, created at declaration so it
 * is not null after construction.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CreateTakeoutOrderResponse extends Response {
	public TakeoutOrderBean bean = new TakeoutOrderBean();

	public CreateTakeoutOrderResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_CREATE_TAKEOUT_ORDER;
	}
}
