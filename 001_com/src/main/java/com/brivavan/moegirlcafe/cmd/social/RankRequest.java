/*
 * Request for a ranking of a given int type over a list of ids.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class RankRequest extends Request {
	public int type;
	public ArrayList<Integer> idList = new ArrayList<Integer>();

	public RankRequest() {
		super();
	}

	/**
	 * Pairs with RankResponse, which uses the same msgType 327.
	 */
	public RankRequest(int msgId, int userId, int type, ArrayList<Integer> idList) {
		super();
		this.msgType = ProtocalNo.SOCIAL_RANK;
		this.msgId = msgId;
		this.userId = userId;
		this.type = type;
		// With a null idList the empty default stays. Otherwise the caller's list object is held
		// directly, not copied.
		if (idList != null) {
			this.idList = idList;
		}
	}
}
