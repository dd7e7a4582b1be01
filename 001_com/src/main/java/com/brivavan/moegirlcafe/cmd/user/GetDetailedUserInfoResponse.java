/*
 * Returns one DetailedUserInfo in info, which has no initial value and stays null until the reply
 * fills it.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.DetailedUserInfo;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetDetailedUserInfoResponse extends Response {
	public DetailedUserInfo info;

	/**
	 * Message type 328, the reply to GetDetailedUserInfoRequest.
	 */
	public GetDetailedUserInfoResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_DETAILED_USER_INFO;
	}
}
