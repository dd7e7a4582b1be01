/*
 * GM query for contest records, where type picks one of the two constants below and start and end
 * give the bounds, stamped GM_SEARCH_MATCH.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMSearchMatchRequest extends Request {
	public static final int TYPE_ID_START_END = 0;
	public static final int TYPE_LAST_10_IDS = 1;
	
	public String account = "";
	public String password = "";
	/*
	 * 查询方式：比赛Id区间，或者最新的十条
	 */
	public int start, end;
	public int type;

	public GMSearchMatchRequest() {

	}

	/**
	 * Nothing checks that start is at most end or that type is 0 or 1; with TYPE_LAST_10_IDS the
	 * start and end values are still stored.
	 */
	public GMSearchMatchRequest(int msgId, int userId, String account, String password, int start, int end, int type) {
		msgType = ProtocalNo.GM_SEARCH_MATCH;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		
		this.start = start;
		this.end = end;
		this.type = type;
	}

}
