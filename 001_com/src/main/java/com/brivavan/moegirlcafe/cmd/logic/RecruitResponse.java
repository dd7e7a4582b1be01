/*
 * Response tagged STAFF_RECRUIT_STAFF listing recruited UserStaff entries along with coin,
 * crystal, friendship and exp values; code may be ERROR_OUT_OF_DAILY_ROLL_LIMIT.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class RecruitResponse extends Response {
	public static final int ERROR_OUT_OF_DAILY_ROLL_LIMIT = 1;
	public ArrayList<UserStaff> userStaff;
	public int coins;
	/**
	 * Long coin value kept apart from the int coins; both constructors start it at -1 and it is
	 * not a constructor argument, so it changes only through setCoins2 or direct field access.
	 */
	public long coins2;
	public int boughtCrystals;
	public int rewardCrystals;
	public int friendship;
	public int exp;

	public RecruitResponse() {
		super();
		userStaff = new ArrayList<UserStaff>();
		coins2 = -1L;
	}

	public RecruitResponse(int msgId, int code, ArrayList<UserStaff> userStaff, int coins, int boughtCrystals,
			int rewardCrystals, int friendship, int exp) {
		super();
		this.userStaff = new ArrayList<UserStaff>();
		this.coins2 = -1L;
		this.msgType = ProtocalNo.STAFF_RECRUIT_STAFF;
		this.msgId = msgId;
		this.code = code;
		// A null list keeps the empty list made above, so userStaff is never null after
		// construction.
		if (userStaff != null)
			this.userStaff = userStaff;
		this.coins = coins;
		this.boughtCrystals = boughtCrystals;
		this.rewardCrystals = rewardCrystals;
		this.friendship = friendship;
		this.exp = exp;
	}

	public void setCoins2(long coins2) {
		this.coins2 = coins2;
	}
}
