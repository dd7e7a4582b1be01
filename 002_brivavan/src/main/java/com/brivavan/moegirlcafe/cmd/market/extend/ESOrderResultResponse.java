/*
 * Reply reporting an order result, with a result code and the goods concerned, which start as an
 * empty bean.
 */
package com.brivavan.moegirlcafe.cmd.market.extend;

import com.brivavan.moegirlcafe.bean.ESGoodsBean;
import com.brivavan.moegirlcafe.cmd.Response;

public class ESOrderResultResponse extends Response {

	public ESGoodsBean goods = new ESGoodsBean();
	public ESOrderResultResponse() {
	}

	public ESOrderResultResponse(int msgId, int code) {
		// The message type here is the literal 3005, not a ProtocalNo constant as in the other
		// messages.
		this.msgType = 3005;
		this.msgId = msgId;
		this.code = code;
	}

}
