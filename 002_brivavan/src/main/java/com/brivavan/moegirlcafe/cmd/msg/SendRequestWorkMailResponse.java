package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.cmd.Response;

public class SendRequestWorkMailResponse extends Response {
	public int socialPt;

	/**
	 * Message type 330, the reply to SendRequestWorkMailRequest.
	 */
	public SendRequestWorkMailResponse() {
		super();
		this.msgType = 330;
	}
}
