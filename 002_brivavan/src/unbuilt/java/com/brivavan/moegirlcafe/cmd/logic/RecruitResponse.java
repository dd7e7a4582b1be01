/*
 * Reply to staff recruitment carrying the recruited UserStaff list, coin, crystal, friendship and
 * experience values, and a result code. Its msgType is set to the literal 801, not a ProtocalNo
 * constant.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;

import java.util.ArrayList;

public class RecruitResponse extends Response {

	public ArrayList<UserStaff> userStaff = new ArrayList<UserStaff>();
	/**
	 * Starts at -1 and changes only through setCoins2, which the constructor does not call, unlike
	 * the int coins field it sets.
	 */
	public long coins2 = -1;
	public int coins;
	public int boughtCrystals;
	public int rewardCrystals;
	public int friendship;
	public int exp;

	public RecruitResponse() {
	}

	public RecruitResponse(int msgId, int code, ArrayList<UserStaff> userStaff, int coins,
			int boughtCrystals, int rewardCrystals, int friendship, int exp) {
		this.msgType = 801;
		this.msgId = msgId;
		this.code = code;
		if (userStaff != null) {
			this.userStaff = userStaff;
		}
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
