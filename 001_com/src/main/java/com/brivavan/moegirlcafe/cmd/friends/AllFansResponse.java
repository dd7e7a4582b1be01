/*
 * Reply holding a list of fans as UserInfo and a separate fansCount. fansList starts empty and
 * fansCount starts at 0; the count is set on its own and is not tied to the list's size.
 */
package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class AllFansResponse extends Response {
	public ArrayList<UserInfo> fansList = new ArrayList<UserInfo>();
	public int fansCount;

	/**
	 * Message type 312, the reply to AllFansRequest.
	 */
	public AllFansResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_USER_ALLFANS;
	}
}
