/*
 * Asks for info on several users at once, with a result cap and a flag for detailed info.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetUserInfosRequest extends Request {
	/**
	 * Holds the caller's list itself, not a copy, so later changes to that list show in this
	 * request; it stays null after the no-argument constructor.
	 */
	public ArrayList<Integer> userIds;
	public int maxResult;
	public boolean isDetailed;

	public GetUserInfosRequest() {
		super();
	}

	/**
	 * Pairs with GetUserInfosResponse, which uses the same msgType 308.
	 */
	public GetUserInfosRequest(int msgId, int userId, ArrayList<Integer> userIds, int maxResult, boolean isDetailed) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_USER_INFO;
		this.msgId = msgId;
		this.userId = userId;
		this.userIds = userIds;
		this.maxResult = maxResult;
		this.isDetailed = isDetailed;
	}
}
