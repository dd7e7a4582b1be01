/*
 * Request tagged SOCIAL_ES_SELL carrying an order_type and one ESGoodsBean; order_type takes one
 * of the TYPE_ constants, 0 for limit, 1 for market, 2 for cancel.
 */
package com.brivavan.moegirlcafe.cmd.market.extend;

import com.brivavan.moegirlcafe.bean.ESGoodsBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ESSellRequest extends Request {
	/** 限价单 */
	public static final int TYPE_LIMIT_ORDER = 0;
	/** 市价单 */
	public static final int TYPE_MARKET_ORDER = 1;
	/** 取消订单 */
	public static final int TYPE_CANCEL_ORDER = 2;
	public int order_type;
	public ESGoodsBean goods;

	public ESSellRequest() {
		this.goods = new ESGoodsBean();
	}

	/**
	 * userId is not a parameter and is not set here; a null goods argument keeps the fresh empty
	 * ESGoodsBean created first.
	 */
	public ESSellRequest(int msgId, int order_type, ESGoodsBean goods) {
		super();
		this.goods = new ESGoodsBean();
		this.msgType = ProtocalNo.SOCIAL_ES_SELL;
		this.msgId = msgId;
		this.order_type = order_type;
		if (goods != null)
			this.goods = goods;
	}
}
