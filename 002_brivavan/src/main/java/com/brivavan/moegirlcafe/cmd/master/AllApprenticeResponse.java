/*
 * Reply listing a user's apprentices together with a separate count, tagged with
 * ProtocalNo.USER_ALL_APPRENTICE.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class AllApprenticeResponse extends Response {

	public ArrayList<UserInfo> apprenticeList = new ArrayList<UserInfo>();
	/**
	 * Passed in separately from the list, so it can differ from apprenticeList.size().
	 */
	public int apprenticeCount;
	
	public AllApprenticeResponse() {
	}

	public AllApprenticeResponse(int msgId, int code,
			ArrayList<UserInfo> list, int apprenticeCount) {
		this.msgType = ProtocalNo.USER_ALL_APPRENTICE;
		this.msgId = msgId;
		this.code = code;
		// A null list keeps the empty default, so readers never get null; a non-null list is
		// stored by reference, not copied.
		if(list != null) {
			this.apprenticeList = list;
		}
		this.apprenticeCount = apprenticeCount;
	}
}
