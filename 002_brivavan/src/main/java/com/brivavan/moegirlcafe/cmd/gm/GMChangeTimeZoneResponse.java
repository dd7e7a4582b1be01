/*
 * Reply to the time zone change, tagged GM_CHANGE_TIMEZONE, with the echoed msgId and a result
 * code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMChangeTimeZoneResponse extends Response {

	public GMChangeTimeZoneResponse() {

	}

	public GMChangeTimeZoneResponse(int msgId, int code) {
		msgType = ProtocalNo.GM_CHANGE_TIMEZONE;
		this.msgId = msgId;
		this.code = code;
	}
}
