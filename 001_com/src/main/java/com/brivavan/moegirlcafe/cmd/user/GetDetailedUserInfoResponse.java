package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.DetailedUserInfo;
import com.brivavan.moegirlcafe.cmd.Response;

public class GetDetailedUserInfoResponse extends Response {
	public DetailedUserInfo info;

	/**
	 * Message type 328, the reply to GetDetailedUserInfoRequest.
	 */
	public GetDetailedUserInfoResponse() {
		super();
		this.msgType = 328;
	}
}
