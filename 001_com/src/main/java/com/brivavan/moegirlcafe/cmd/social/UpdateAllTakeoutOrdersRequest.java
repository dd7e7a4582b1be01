/*
 * Request to refresh all takeout orders, carrying a list of user ids in fans.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class UpdateAllTakeoutOrdersRequest extends Request {
	public ArrayList<Integer> fans = new ArrayList<Integer>();

	public UpdateAllTakeoutOrdersRequest() {
		super();
	}

	/**
	 * Pairs with UpdateAllTakeoutOrdersResponse, which uses the same msgType 360.
	 */
	public UpdateAllTakeoutOrdersRequest(int msgId, int userId, ArrayList<Integer> fans) {
		super();
		this.msgType = ProtocalNo.SOCIAL_UPDATE_ALL_TAKEOUT_ORDER;
		this.msgId = msgId;
		this.userId = userId;
		// A null list leaves the empty default. A non-null one is kept by reference, so later
		// edits by the caller show up here.
		if (fans != null) {
			this.fans = fans;
		}
	}
}
