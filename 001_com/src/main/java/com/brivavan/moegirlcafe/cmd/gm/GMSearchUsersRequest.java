/*
 * GM user-search request typed GM_SEARCH_USERS. searchType picks one of the five TYPE_ constants,
 * and the remaining fields hold the id, account, name, phone or ranged conditions to search on.
 * The full constructor sets every field in a single call.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMSearchUsersRequest extends Request {

	public static final int TYPE_ID = 0;
	public static final int TYPE_ACCOUNT = 1;
	public static final int TYPE_NAME = 2;
	public static final int TYPE_CONDITIONS = 3;
	public static final int TYPE_PHONE = 4;
	
	public String account = "";
	public String password = "";
	/**
	 * Nothing here checks that the value is one of 0–4.
	 */
	public int searchType;
	public int searchUserId;
	public String userAccount = "";
	public String userName = "";
	public String phone = "";
	/**
	 * Each Low/High pair bounds one value (level, coins, reward crystals, bought crystals, VIP
	 * exp), and this class does not check that Low is at most High.
	 */
	public int levelLow;
	public int levelHigh;
	public int coinLow;
	public int coinHigh;
	public int rewardCrystalsLow;
	public int rewardCrystalsHigh;
	public int boughtCrystalsLow;
	public int boughtCrystalsHigh;
	public int vipExpLow;
	public int vipExpHigh;
	/**
	 * Both times are stored as longs, and this class sets no unit for them.
	 */
	public long lastLoginTime;
	public long registerTime;
	
	public GMSearchUsersRequest() {
	}

	public GMSearchUsersRequest(int msgId, int userId, String account, String password, int searchType,
			int searchUserId, String userAccount, String userName, String phone,
			int levelLow, int levelHigh, int coinLow, int coinHigh,
			int rewardCrystalsLow, int rewardCrystalsHigh, int boughtCrystalsLow, int boughtCrystalsHigh,
			int vipExpLow, int vipExpHigh, long lastLoginTime, long registerTime) {
		this.msgType = ProtocalNo.GM_SEARCH_USERS;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.searchType = searchType;
		this.searchUserId = searchUserId;
		this.userAccount = userAccount;
		this.userName = userName;
		this.phone = phone;
		this.levelLow = levelLow;
		this.levelHigh = levelHigh;
		this.coinLow = coinLow;
		this.coinHigh = coinHigh;
		this.rewardCrystalsLow = rewardCrystalsLow;
		this.rewardCrystalsHigh = rewardCrystalsHigh;
		this.boughtCrystalsLow = boughtCrystalsLow;
		this.boughtCrystalsHigh = boughtCrystalsHigh;
		this.vipExpLow = vipExpLow;
		this.vipExpHigh = vipExpHigh;
		this.lastLoginTime = lastLoginTime;
		this.registerTime = registerTime;
	}
	
}
