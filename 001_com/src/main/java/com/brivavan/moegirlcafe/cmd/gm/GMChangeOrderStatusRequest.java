/*
 * GM request typed GM_CHANGE_ORDER_STATUS that carries account and password, the trade number of
 * an order and the status to set, both as plain strings with empty defaults.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMChangeOrderStatusRequest extends Request {

	public String account = "";
	public String password = "";
	public String orderTradeNo = "";
	public String tradeStatus = "";
	
	public GMChangeOrderStatusRequest() {
	}

	public GMChangeOrderStatusRequest(int msgId, int userId, String account, String password, String orderTradeNo, String tradeStatus) {
		this.msgType = ProtocalNo.GM_CHANGE_ORDER_STATUS;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.orderTradeNo = orderTradeNo;
		this.tradeStatus = tradeStatus;
	}
	
}
