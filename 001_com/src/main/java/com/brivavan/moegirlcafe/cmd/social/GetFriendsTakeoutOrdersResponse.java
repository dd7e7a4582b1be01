/*
 * Reply for SOCIAL_GET_FRIENDS_TAKEOUT_ORDERS returning a list of TakeoutOrderBean.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetFriendsTakeoutOrdersResponse extends Response {
	/**
	 * The list is empty, not null, until orders are added.
	 */
	public ArrayList<TakeoutOrderBean> orders = new ArrayList<TakeoutOrderBean>();

	public GetFriendsTakeoutOrdersResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_FRIENDS_TAKEOUT_ORDERS;
	}
}
