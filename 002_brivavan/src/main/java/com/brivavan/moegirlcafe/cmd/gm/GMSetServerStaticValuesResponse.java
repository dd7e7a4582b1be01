/*
 * Reply to the set-static-values request, stamped GM_SET_STATIC_VALUES and carrying only the
 * echoed msgId and a result code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMSetServerStaticValuesResponse extends Response {

	public GMSetServerStaticValuesResponse() {
	}

	public GMSetServerStaticValuesResponse(int msgId, int errorCode) {
		msgType = ProtocalNo.GM_SET_STATIC_VALUES;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
