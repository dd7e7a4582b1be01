/*
 * Reply with no payload to a delete-fans request; its constructor sets only the message type.
 */
package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DeleteFansResponse extends Response {
	/**
	 * Message type 325, the reply to DeleteFansRequest.
	 */
	public DeleteFansResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_DELETE_FANS;
	}
}
