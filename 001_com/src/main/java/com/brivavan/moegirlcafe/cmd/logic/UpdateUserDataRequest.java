package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class UpdateUserDataRequest extends Request {
	/**
	 * Amounts indexed by type, the same values as RewardAnim's coinsPt, gpPt and expPt, so a synced
	 * reward adds what the animation showed.
	 */
	public static final int[] coinsPt = {1, 2, 2, 10, 2, 4, 8, 16, 32, 3, 1, 1, 10, 20, 100, 500, 5, 1, 0, 0, 1, 1,
			0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 0, 10000, 1, 1, -1, 0, 0, 0, 0, 0, 0, 0};
	public static final int[] gpPt = {1, 2, 2, 10, 2, 4, 8, 16, 32, 3, 1, 1, 10, 20, 100, 500, 5, 1, 0, 0, 1, 1, 0, 0,
			0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 0, 10000, 1, 1, -1, -2, -3, -4, -5, -6, -7, -8};
	public static final int[] expPt = {1, 2, 2, 10, 2, 4, 8, 16, 32, 3, 1, 1, 10, 20, 100, 500, 5, 1, 0, 0, 1, 1, 0, 0,
			0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 0, 10000, 1, 1, -1, 0, 0, 0, 0, 0, 0, 0};
	public int type;

	public UpdateUserDataRequest() {
		super();
	}

	/**
	 * Pairs with UpdateUserDataResponse, which uses the same msgType 603.
	 */
	public UpdateUserDataRequest(int msgId, int userId, int type) {
		super();
		this.msgType = ProtocalNo.USER_UPATE_USER_DATA;
		this.msgId = msgId;
		this.userId = userId;
		this.type = type;
	}
}
