/*
 * Response for EXPLORE_START returning one long uid, which stays 0 until assigned.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ExploreResponse extends Response {
	public long uid;

	public ExploreResponse() {
		super();
		this.msgType = ProtocalNo.EXPLORE_START;
	}
}
