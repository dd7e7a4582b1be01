package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.cmd.Response;

import java.util.ArrayList;

public class GetFriendsTakeoutOrdersResponse extends Response {
	public ArrayList<TakeoutOrderBean> orders = new ArrayList<TakeoutOrderBean>();

	public GetFriendsTakeoutOrdersResponse() {
		super();
		this.msgType = 362;
	}
}
