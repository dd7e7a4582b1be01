/*
 * Reply with no payload to a delete-blacklist request; the constructor sets only the message type,
 * so it needs no other setup.
 */
package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class DeleteBlackListResponse extends Response {
	/**
	 * Message type 379, the reply to DeleteBlackListRequest.
	 */
	public DeleteBlackListResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_DELETE_BLACKLIST;
	}
}
