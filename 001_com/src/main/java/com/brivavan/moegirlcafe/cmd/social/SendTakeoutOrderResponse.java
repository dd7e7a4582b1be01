/*
 * Response to delivering a takeout order, carrying a result code, a finish time and the
 * TakeoutOrderBean; the error constants 1 to 3 are its failure codes.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/** 给用户发餐回应 **/
public class SendTakeoutOrderResponse extends Response {
	/**
	 * 点的餐已经过期
	 */
	public final static int ERROR_ORDER_EXPIRED = 1;
	/**
	 * 员工错误
	 */
	public final static int ERROR_STAFF_ERROR = 2;
	
	public final static int ERROR_ORDER_NOT_PREPARE = 3;
	public long finishTime;
	/** 订单对象 **/
	public TakeoutOrderBean order = new TakeoutOrderBean();

	public SendTakeoutOrderResponse() {
		super();
	}

	public SendTakeoutOrderResponse(int msgId, int code, long finishTime, TakeoutOrderBean order) {
		super();
		this.msgType = ProtocalNo.SOCIAL_SEND_TAKEOUT_ORDER;
		this.msgId = msgId;
		this.code = code;
		this.finishTime = finishTime;
		// A null order keeps the empty TakeoutOrderBean from the initializer, so order is non-null
		// after this constructor.
		if (order != null) {
			this.order = order;
		}
	}

}
