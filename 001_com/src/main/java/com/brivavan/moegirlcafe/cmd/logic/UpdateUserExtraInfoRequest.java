/*
 * Message sending a whole UserExtraInfo object; the three-argument constructor sets msgType
 * USER_UPDATE_EXTRA_INFO along with msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.UserExtraInfo;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UpdateUserExtraInfoRequest extends Request {
	/**
	 * Held by reference from the caller, so edits after construction change what this request
	 * carries; it is null after the empty constructor.
	 */
	public UserExtraInfo userExtraInfo;

	public UpdateUserExtraInfoRequest() {
		super();
	}

	/**
	 * Pairs with UpdateUserExtraInfoResponse, which uses the same msgType 627.
	 */
	public UpdateUserExtraInfoRequest(int msgId, int userId, UserExtraInfo userExtraInfo) {
		super();
		this.msgType = ProtocalNo.USER_UPDATE_EXTRA_INFO;
		this.msgId = msgId;
		this.userId = userId;
		this.userExtraInfo = userExtraInfo;
	}
}
