/*
 * Reply holding a list of UserInfo for the recent-visit message; userList starts empty, so a reply
 * with no visitors still has a non-null list.
 */
package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetRecentVisitResponse extends Response {
	public ArrayList<UserInfo> userList = new ArrayList<UserInfo>();

	/**
	 * Message type 323, the reply to GetRecentVisitRequest.
	 */
	public GetRecentVisitResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_RECENT_VISIT;
	}
}
