package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class ExploreIsCompleteResponse extends Response {
	public long timeDifference;

	public ExploreIsCompleteResponse() {
		super();
		this.msgType = 502;
	}
}
