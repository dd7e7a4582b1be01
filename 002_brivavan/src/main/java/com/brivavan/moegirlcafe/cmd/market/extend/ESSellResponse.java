package com.brivavan.moegirlcafe.cmd.market.extend;

import com.brivavan.moegirlcafe.cmd.Response;

public class ESSellResponse extends Response{

	public ESSellResponse(){}

	/**
	 * Message type 3006 sits between buy (3005) and cancel (3007).
	 */
	public ESSellResponse(int msgId,int code){

		this.msgType = 3006;
		this.msgId = msgId;
		this.code = code;

	}

}
