/*
 * Reply to the refresh-all request, with two separate TakeoutOrderBean lists, orders and requests,
 * both starting empty. The code here puts no rule on their sizes.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class UpdateAllTakeoutOrdersResponse extends Response {
	public ArrayList<TakeoutOrderBean> orders = new ArrayList<TakeoutOrderBean>();
	public ArrayList<TakeoutOrderBean> requests = new ArrayList<TakeoutOrderBean>();

	public UpdateAllTakeoutOrdersResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_UPDATE_ALL_TAKEOUT_ORDER;
	}
}
