package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class GetSignBoardResponse extends Response {
	public byte[] data;

	/**
	 * Message type 616, the reply to GetSignBoardRequest.
	 */
	public GetSignBoardResponse() {
		super();
		this.msgType = 616;
	}
}
