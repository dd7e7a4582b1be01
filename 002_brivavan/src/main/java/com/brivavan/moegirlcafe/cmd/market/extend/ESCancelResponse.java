/*
 * Result-code-only reply to a cancel request, tagged with ProtocalNo.SOCIAL_ES_CANCEL and echoing
 * the request's msgId.
 */
package com.brivavan.moegirlcafe.cmd.market.extend;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ESCancelResponse extends Response{

	public ESCancelResponse(){}

	public ESCancelResponse(int msgId,int code){

		this.msgType = ProtocalNo.SOCIAL_ES_CANCEL;
		this.msgId = msgId;
		this.code = code;

	}

}
