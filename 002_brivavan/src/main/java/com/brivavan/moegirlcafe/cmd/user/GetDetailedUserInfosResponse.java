/*
 * Reply with a list of detailed user infos under the same social protocol number as the request.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.DetailedUserInfo;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetDetailedUserInfosResponse extends Response {
	 public ArrayList<DetailedUserInfo> userInfos = new ArrayList<DetailedUserInfo>(); //用户详细信息
				
	public GetDetailedUserInfosResponse() {
		
	}
		
	/**
	 * A null iUserInfos leaves an empty list, so a reply with no users sends zero entries rather
	 * than null.
	 */
	public GetDetailedUserInfosResponse(int iMsgId, int iCode, ArrayList<DetailedUserInfo> iUserInfos) {
		this.msgType = ProtocalNo.SOCIAL_GET_DETAILED_USER_INFOS;
		this.msgId = iMsgId;
		this.code = iCode;
		if (iUserInfos != null) {
			this.userInfos = iUserInfos;
		}
	}

}
