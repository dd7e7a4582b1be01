/*
 * Reply to a buy request, tagged with ProtocalNo.SOCIAL_ES_BUY and carrying the request's msgId, a
 * result code and the goods involved.
 */
package com.brivavan.moegirlcafe.cmd.market.extend;

import com.brivavan.moegirlcafe.bean.ESGoodsBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ESBuyResponse extends Response{

	/**
	 * Starts as an empty bean; neither constructor replaces it, so callers fill it in after
	 * construction.
	 */
	public ESGoodsBean goods = new ESGoodsBean();
	public ESBuyResponse(){}

	public ESBuyResponse(int msgId,int code){

		this.msgType = ProtocalNo.SOCIAL_ES_BUY;
		this.msgId = msgId;
		this.code = code;

	}

}
