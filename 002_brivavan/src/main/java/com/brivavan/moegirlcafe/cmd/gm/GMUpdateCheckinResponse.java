/*
 * Reply to the check-in update under GM_UPDATE_CHECKIN, with the echoed msgId and a result code.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMUpdateCheckinResponse extends Response {

	public GMUpdateCheckinResponse() {
	}

	public GMUpdateCheckinResponse(int msgId, int errorCode) {
		msgType = ProtocalNo.GM_UPDATE_CHECKIN;
		this.msgId = msgId;
		this.code = errorCode;
	}

}
