/*
 * Response for EXPLORE_IS_COMPLETE returning one long timeDifference, 0 until a sender sets it.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ExploreIsCompleteResponse extends Response {
	public long timeDifference;

	public ExploreIsCompleteResponse() {
		super();
		this.msgType = ProtocalNo.EXPLORE_IS_COMPLETE;
	}
}
