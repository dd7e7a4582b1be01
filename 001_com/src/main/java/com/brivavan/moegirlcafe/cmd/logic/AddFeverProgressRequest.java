package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AddFeverProgressRequest extends Request {
	/**
	 * Fever points indexed by type, the same values as RewardAnim.partyPt, so a synced reward adds
	 * what the animation showed.
	 */
	public static final int[] partyPt = {1, 2, 2, 10, 2, 4, 8, 16, 32, 3, 1, 1, 10, 20, 100, 500, 5, 1, 0, 0, 1, 1, 0,
			0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 0, 10000, 1, 1, -1, 0, 0, 0, 0, 0, 0, 0};
	public int type;

	public AddFeverProgressRequest() {
		super();
	}

	/**
	 * Pairs with AddFeverProgressResponse, which uses the same msgType 613.
	 */
	public AddFeverProgressRequest(int msgId, int userId, int type) {
		super();
		this.msgType = ProtocalNo.USER_ADD_FEVER_PROGRESS;
		this.msgId = msgId;
		this.userId = userId;
		this.type = type;
	}
}
