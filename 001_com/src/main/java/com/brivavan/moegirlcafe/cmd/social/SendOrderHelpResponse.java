package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class SendOrderHelpResponse extends Response {
	public SendOrderHelpResponse() {
		super();
		this.msgType = 352;
	}
}
