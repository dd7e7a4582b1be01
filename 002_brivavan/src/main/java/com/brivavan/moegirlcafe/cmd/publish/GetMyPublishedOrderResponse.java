/*
 * Reply to the my-published-orders request, carrying a result code, the sender's dish orders and a
 * list of market price beans.
 */
package com.brivavan.moegirlcafe.cmd.publish;

import com.brivavan.moegirlcafe.bean.DishOrderBean;
import com.brivavan.moegirlcafe.bean.MarketPriceBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetMyPublishedOrderResponse extends Response {

	public ArrayList<DishOrderBean> myOrders = new ArrayList<DishOrderBean>();
	public ArrayList<MarketPriceBean> beans = new ArrayList<MarketPriceBean>();

	public GetMyPublishedOrderResponse() {
	}

	/**
	 * Each list argument is checked on its own, so a null for one argument keeps the empty default
	 * only for that field, while the other list is still stored.
	 */
	public GetMyPublishedOrderResponse(int msgId, int code, ArrayList<DishOrderBean> myOrders, ArrayList<MarketPriceBean> beans) {
		msgType = ProtocalNo.SOCIAL_GET_MY_PUBLISH_ORDER_LIST;
		this.msgId = msgId;
		this.code = code;
		if (myOrders != null) {
			this.myOrders = myOrders;
		}
		if (beans != null) {
			this.beans = beans;
		}
	}

}
