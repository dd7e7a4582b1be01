/*
 * Reply with no payload to a cancel-follow request; its constructor sets only the message type.
 */
package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class CancelFollowResponse extends Response {
	/**
	 * Message type 314, the reply to CancelFollowRequest.
	 */
	public CancelFollowResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_CANCEL_FOLLOW;
	}
}
