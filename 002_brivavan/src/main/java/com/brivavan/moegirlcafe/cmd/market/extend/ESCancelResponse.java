package com.brivavan.moegirlcafe.cmd.market.extend;

import com.brivavan.moegirlcafe.cmd.Response;

public class ESCancelResponse extends Response{

	public ESCancelResponse(){}

	/**
	 * Uses message type 3007, the same as ESCancelRequest, so the reply pairs with its request.
	 */
	public ESCancelResponse(int msgId,int code){

		this.msgType = 3007;
		this.msgId = msgId;
		this.code = code;

	}

}
