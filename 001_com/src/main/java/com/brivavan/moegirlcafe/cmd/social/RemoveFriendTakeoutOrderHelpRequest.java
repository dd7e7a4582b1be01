package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;

public class RemoveFriendTakeoutOrderHelpRequest extends Request {
	public int id;

	public RemoveFriendTakeoutOrderHelpRequest() {
		super();
	}

	/**
	 * Pairs with RemoveFriendTakeoutOrderHelpResponse, which uses the same msgType 358.
	 */
	public RemoveFriendTakeoutOrderHelpRequest(int msgId, int userId, int id) {
		super();
		this.msgType = 358;
		this.msgId = msgId;
		this.userId = userId;
		this.id = id;
	}
}
