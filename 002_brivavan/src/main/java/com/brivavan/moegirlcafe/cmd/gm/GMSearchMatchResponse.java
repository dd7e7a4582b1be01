/*
 * Reply to a match search, holding a list of ContestInfoBean records and currentContestId along
 * with msgId and a result code, under GM_SEARCH_MATCH.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.bean.ContestInfoBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GMSearchMatchResponse extends Response {

	public ArrayList<ContestInfoBean> beans = new ArrayList<ContestInfoBean>();
	public int currentContestId;
	
	public GMSearchMatchResponse() {
	}

	public GMSearchMatchResponse(int msgId, int errorCode, ArrayList<ContestInfoBean> beans, int currentContestId) {
		msgType = ProtocalNo.GM_SEARCH_MATCH;
		this.msgId = msgId;
		this.code = errorCode;
		// A null list leaves the empty default in place, so this constructor never leaves beans
		// null; a non-null list is kept by reference, not copied.
		if (beans != null) {
			this.beans = beans;
		}
		this.currentContestId = currentContestId;
	}
	
}
