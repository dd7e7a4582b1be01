/*
 * Ranking reply: the list of ranked users, the caller's own rank, per-category scores and
 * like/dislike totals.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class RankResponse extends Response {

	public ArrayList<UserInfo> rankData = new ArrayList<UserInfo>();
	public int myRank;

	/**
	 * These score fields and the like/dislike sums are not set by the constructor and stay 0
	 * unless assigned later.
	 */
	public int social_score;
	public int cafe_score;
	public int rate_score;
	public int flower_score;
	public int master_exp;
	
	public int like_sum;
	public int dislike_sum;

	public RankResponse() {
	}

	public RankResponse(int msgId, int code, ArrayList<UserInfo> rankData, int myRank) {
		super();
		this.msgType = ProtocalNo.SOCIAL_RANK;
		this.msgId = msgId;
		this.code = code;
		// A null list keeps the empty default list.
		if (rankData != null) {
			this.rankData = rankData;
		}
		this.myRank = myRank;

	}
}
