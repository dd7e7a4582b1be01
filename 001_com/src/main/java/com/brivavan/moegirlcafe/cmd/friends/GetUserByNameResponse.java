/*
 * Reply holding the users found by a name lookup; users starts empty, so a reply with no matches
 * still has a non-null list.
 */
package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetUserByNameResponse extends Response {
	public ArrayList<UserInfo> users = new ArrayList<UserInfo>();

	/**
	 * Message type 337, the reply to GetUserByNameRequest.
	 */
	public GetUserByNameResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_USER_BY_NAME;
	}
}
