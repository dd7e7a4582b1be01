/*
 * Returns the nick name, cafe name and level of the found account; the strings start empty and the
 * level starts at zero.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SearchAccountInfosResponse extends Response {
	public String nickName = "";
	public String cafeName = "";
	public int level;

	/**
	 * Message type 666, the reply to SearchAccountInfosRequest.
	 */
	public SearchAccountInfosResponse() {
		super();
		this.msgType = ProtocalNo.USER_SEARCH_ACCOUNT_INFOS;
	}
}
