package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.FriendRemark;
import com.brivavan.moegirlcafe.cmd.Response;

import java.util.ArrayList;

public class GetFriendRemarksResponse extends Response {

	public ArrayList<FriendRemark> remarks = new ArrayList<>();

	public GetFriendRemarksResponse() {
		super();
	}

	/**
	 * Same type 3013 as the request. A null remarks list keeps the empty default.
	 */
	public GetFriendRemarksResponse(int msgId, int code, ArrayList<FriendRemark> remarks) {
		super();
		this.msgType = 3013;
		this.msgId = msgId;
		this.code = code;
		if (remarks != null)
			this.remarks = remarks;
	}

}
