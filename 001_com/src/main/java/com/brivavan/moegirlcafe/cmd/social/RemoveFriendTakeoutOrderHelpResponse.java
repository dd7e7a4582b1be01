package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;

public class RemoveFriendTakeoutOrderHelpResponse extends Response {
	public RemoveFriendTakeoutOrderHelpResponse() {
		super();
		this.msgType = 358;
	}
}
