/*
 * Reply for immediate exploration completion; the constructor sets its msgType to match the
 * request and leaves price at 0.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ImmediatelyCompleteExploreResponse extends Response {
	public int price;

	public ImmediatelyCompleteExploreResponse() {
		super();
		this.msgType = ProtocalNo.EXPLORE_IMMEDIATELY_COMPLETE;
	}
}
