/*
 * Reply to an event record; it adds no fields beyond those of Response.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RecordEventResponse extends Response {
	/**
	 * Message type 205, the reply to RecordEventRequest.
	 */
	public RecordEventResponse() {
		super();
		this.msgType = ProtocalNo.COMMON_REC_EVENT;
	}
}
