/*
 * Reply holding a list of UserInfo for the invite-users message; userList starts empty, so a reply
 * with no users still has a non-null list.
 */
package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetInviteUsersResponse extends Response {
	public ArrayList<UserInfo> userList = new ArrayList<UserInfo>();

	/**
	 * Message type 380, the reply to GetInviteUsersRequest.
	 */
	public GetInviteUsersResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_INVITE_USERS;
	}
}
