/*
 * Reply to a user search carrying two lists, one of UserData and one of UserInfo records, plus
 * msgId and a result code, under GM_SEARCH_USERS.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.bean.UserData;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GMSearchUsersResponse extends Response {
	
	public ArrayList<UserData> userDatas = new ArrayList<UserData>();
	public ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
	
	public GMSearchUsersResponse() {
	}

	public GMSearchUsersResponse(int msgId, int errorCode, ArrayList<UserData> userDatas, ArrayList<UserInfo> userInfos) {
		msgType = ProtocalNo.GM_SEARCH_USERS;
		this.msgId = msgId;
		this.code = errorCode;
		// Each null argument falls back to its own empty list independently, so one list can stay
		// empty while the other is filled; non-null lists are stored by reference.
		if (userDatas != null) {
			this.userDatas = userDatas;
		}
		if (userInfos != null) {
			this.userInfos = userInfos;
		}
	}

}
