package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cmd.Response;

import java.util.ArrayList;

public class GetNearbyUsersResponse extends Response {
	public ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
	public ArrayList<Long> distances = new ArrayList<Long>();

	public GetNearbyUsersResponse() {
		super();
		this.msgType = 334;
	}
}
