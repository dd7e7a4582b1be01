/*
 * Result-code-only reply to a sell request, tagged with ProtocalNo.SOCIAL_ES_SELL and echoing the
 * request's msgId.
 */
package com.brivavan.moegirlcafe.cmd.market.extend;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ESSellResponse extends Response{

	public ESSellResponse(){}

	public ESSellResponse(int msgId,int code){

		this.msgType = ProtocalNo.SOCIAL_ES_SELL;
		this.msgId = msgId;
		this.code = code;

	}

}
