package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class SearchAccountInfosResponse extends Response {
	public String nickName = "";
	public String cafeName = "";
	public int level;

	/**
	 * Message type 666, the reply to SearchAccountInfosRequest.
	 */
	public SearchAccountInfosResponse() {
		super();
		this.msgType = 666;
	}
}
