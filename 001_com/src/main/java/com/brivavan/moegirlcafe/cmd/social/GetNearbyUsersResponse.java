/*
 * Reply message for the nearby-users query. The constructor stamps SOCIAL_GET_NEARBY_USERS as
 * msgType, and both lists start empty so a filler can append without null checks.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetNearbyUsersResponse extends Response {
	public ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
	public ArrayList<Long> distances = new ArrayList<Long>();

	public GetNearbyUsersResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_NEARBY_USERS;
	}
}
