/*
 * Returns a list of UserInfo.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetUserInfosResponse extends Response {
	/**
	 * Starts empty, never null, so an empty reply can be iterated directly.
	 */
	public ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();

	/**
	 * Message type 308, the reply to GetUserInfosRequest.
	 */
	public GetUserInfosResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_USER_INFO;
	}
}
