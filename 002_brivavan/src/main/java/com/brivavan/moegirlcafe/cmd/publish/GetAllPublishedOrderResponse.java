/*
 * Reply to the get-all request, carrying a result code and a list of dish orders.
 */
package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.bean.DishOrderBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetAllPublishedOrderResponse extends Response {

	/**
	 * When the constructor gets a null list it keeps this empty one, so a reply with no orders
	 * holds an empty list and not null.
	 */
	public ArrayList<DishOrderBean> orders = new ArrayList<DishOrderBean>();

	public GetAllPublishedOrderResponse() {
	}

	public GetAllPublishedOrderResponse(int msgId, int code, ArrayList<DishOrderBean> orders) {
		msgType = ProtocalNo.SOCIAL_GET_ALL_DISH_ORDER;
		this.msgId = msgId;
		this.code = code;
		if (orders != null) {
			this.orders = orders;
		}
	}

}
