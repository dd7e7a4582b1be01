/*
 * Reply to a takeout refresh, holding an int cost and a TakeoutOrderBean that starts as a fresh
 * instance rather than null.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RefreshTakeoutOrderResponse extends Response {
	public int cost;
	public TakeoutOrderBean order = new TakeoutOrderBean();

	public RefreshTakeoutOrderResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_REFRESH_TAKEOUT_ORDER;
	}
}
