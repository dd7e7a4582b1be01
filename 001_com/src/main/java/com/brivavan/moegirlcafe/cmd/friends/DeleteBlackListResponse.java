package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.cmd.Response;

public class DeleteBlackListResponse extends Response {
	/**
	 * Message type 379, the reply to DeleteBlackListRequest.
	 */
	public DeleteBlackListResponse() {
		super();
		this.msgType = 379;
	}
}
