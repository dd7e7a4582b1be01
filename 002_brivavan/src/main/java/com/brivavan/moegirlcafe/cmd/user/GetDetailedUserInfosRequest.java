/*
 * Asks for detailed info on a list of user ids, with a cap on how many results come back and a
 * flag for including online status. It uses the SOCIAL_GET_DETAILED_USER_INFOS protocol number.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetDetailedUserInfosRequest extends Request {
	public ArrayList<Integer> userIds = new ArrayList<Integer>();
	public int maxResult; //最多返回的数量
	public boolean containsOnlineStatus; //是否包含在线状态
				
	public GetDetailedUserInfosRequest() {
		
	}
		
	/**
	 * A null id list keeps the empty default. A non-null list is stored by reference, not copied,
	 * and maxResult is copied without checks.
	 */
	public GetDetailedUserInfosRequest(int iMsgId, int iUserId, ArrayList<Integer> iUserIds, int iMaxResult, boolean iContainsOnlineStatus) {
		this.msgType = ProtocalNo.SOCIAL_GET_DETAILED_USER_INFOS;
		this.msgId = iMsgId;
		this.userId = iUserId;
		if (iUserIds != null) {
			this.userIds = iUserIds;
		}
		this.maxResult = iMaxResult;
		this.containsOnlineStatus = iContainsOnlineStatus;
	}

}
