/*
 * Carries a user's full follow list back to the client, together with remark entries and the
 * friend grouping, under the SOCIAL_USER_ALL_FOLLOW message type. The full constructor echoes the
 * request's msgId and a result code, both inherited from Response, and replaces a default field
 * only when its argument is non-null. A null argument therefore keeps the empty list or the fresh
 * FriendGroup.
 */
package com.brivavan.moegirlcafe.cmd.friends;

import com.brivavan.moegirlcafe.bean.FriendGroup;
import com.brivavan.moegirlcafe.bean.FriendRemark;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class AllFollowResponse extends Response {

	public ArrayList<UserInfo> followList = new ArrayList<UserInfo>();// 好友
	public ArrayList<FriendRemark> remarks = new ArrayList<FriendRemark>();// 备注
	public FriendGroup fg = new FriendGroup();// 分组

	public AllFollowResponse() {

	}

	/**
	 * For example, passing null for remarks leaves remarks as an empty ArrayList, so size()
	 * returns 0 and callers can iterate it without a null check.
	 */
	public AllFollowResponse(int msgId, int code, ArrayList<UserInfo> followList, ArrayList<FriendRemark> remarks, FriendGroup fg) {
		msgType = ProtocalNo.SOCIAL_USER_ALL_FOLLOW;
		this.msgId = msgId;
		this.code = code;
		if (followList != null)
			this.followList = followList;
		if (remarks != null)
			this.remarks = remarks;
		if (fg != null)
			this.fg = fg;
	}

}
