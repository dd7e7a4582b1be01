/*
 * Request for a list of block records, chosen by listType, with fromTime and searchUser as
 * criteria, tagged GM_GET_BLOCK_LIST.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMGetBlockListRequest extends Request {

	/**
	 * listType takes LIST_TIME (0) or LIST_USER (1); the constructor stores its type argument
	 * unchecked and sets both fromTime and searchUser whatever the type.
	 */
	public static final int LIST_TIME = 0;
	public static final int LIST_USER = 1;
	
	public String account = "";
	public String password = "";

	public int listType;
	public long fromTime;
	public int searchUser;
	
	public GMGetBlockListRequest() {

	}

	public GMGetBlockListRequest(int msgId,int userId,String account,String password,int type,long fromTime,int searchUser) {
		msgType = ProtocalNo.GM_GET_BLOCK_LIST;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.listType = type;
		this.fromTime = fromTime;
		this.searchUser = searchUser;
	}

}
