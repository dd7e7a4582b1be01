/*
 * GM request naming one user, refreshUserId, and seven separate boolean flags saying which daily
 * events to refresh, refreshAll among them, stamped GM_REFRESH_DAILY_EVENT.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMRefreshDailyEventRequest extends Request {

	public String account = "";
	public String password = "";

	/**
	 * The user whose events are refreshed, kept apart from the inherited userId that the
	 * constructor also sets.
	 */
	public int refreshUserId;
	public boolean refreshRoll;
	public boolean refreshRequest;
	public boolean refreshBorrow;
	public boolean refreshActive;
	public boolean refreshWater;
	public boolean refreshAll;
	public boolean refreshContract;

	public GMRefreshDailyEventRequest() {

	}

	/**
	 * Each flag is stored as given; nothing here makes refreshAll set or clear the others, so how
	 * they combine is decided wherever the request is read.
	 */
	public GMRefreshDailyEventRequest(int msgId, int userId, String account, String password,
			int refreshUserId, boolean refreshRoll, boolean refreshRequest, boolean refreshBorrow, 
			boolean refreshActive, boolean refreshWater, boolean refreshAll, boolean refreshContract) {
		msgType = ProtocalNo.GM_REFRESH_DAILY_EVENT;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;

		this.refreshUserId = refreshUserId;
		this.refreshRoll = refreshRoll;
		this.refreshRequest = refreshRequest;
		this.refreshBorrow = refreshBorrow;
		this.refreshActive = refreshActive;
		this.refreshWater = refreshWater;
		this.refreshAll = refreshAll;
		this.refreshContract = refreshContract;
	}

}
