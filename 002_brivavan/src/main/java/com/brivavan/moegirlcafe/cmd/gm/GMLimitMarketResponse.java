/*
 * Reply to the market limit request, tagged GM_LIMIT_MARKET, with the echoed msgId and a result
 * code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMLimitMarketResponse extends Response {

	public GMLimitMarketResponse() {

	}

	public GMLimitMarketResponse(int msgId, int code) {
		msgType = ProtocalNo.GM_LIMIT_MARKET;
		this.msgId = msgId;
		this.code = code;
	}

}
