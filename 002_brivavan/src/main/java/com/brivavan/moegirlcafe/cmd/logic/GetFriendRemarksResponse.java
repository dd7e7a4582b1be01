/*
 * Replies with a list of FriendRemark entries and a result code, under the get-friend-remarks
 * protocol number.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.FriendRemark;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetFriendRemarksResponse extends Response {

	public ArrayList<FriendRemark> remarks = new ArrayList<>();

	public GetFriendRemarksResponse() {
		super();
	}

	public GetFriendRemarksResponse(int msgId, int code, ArrayList<FriendRemark> remarks) {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_FRIEND_REMARKS;
		this.msgId = msgId;
		this.code = code;
		// A null list keeps the empty default, so remarks is a list, possibly empty, right after
		// construction.
		if (remarks != null)
			this.remarks = remarks;
	}

}
