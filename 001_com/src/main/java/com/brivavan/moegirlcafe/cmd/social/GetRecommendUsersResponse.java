/*
 * Reply for the recommended-users query. Its single list, named bean, starts empty and holds
 * UserInfo entries, and msgType is SOCIAL_GET_RECOMMEND_USERS.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetRecommendUsersResponse extends Response {
	public ArrayList<UserInfo> bean = new ArrayList<UserInfo>();

	public GetRecommendUsersResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_RECOMMEND_USERS;
	}
}
