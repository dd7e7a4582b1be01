package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cmd.Response;

import java.util.ArrayList;

public class GetUserByNameResponse extends Response {
	public ArrayList<UserInfo> users = new ArrayList<UserInfo>();

	/**
	 * Message type 337, the reply to GetUserByNameRequest.
	 */
	public GetUserByNameResponse() {
		super();
		this.msgType = 337;
	}
}
