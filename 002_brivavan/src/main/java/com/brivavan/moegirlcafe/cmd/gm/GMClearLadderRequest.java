/*
 * Request to clear ladder entries for the player blockUserId, with three flags choosing which of
 * the rate, flower and social ladders are affected. It is tagged GM_CLEAR_WEEK_LADDER.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMClearLadderRequest extends Request {

	public String account = "";
	public String password = "";
	public int blockUserId;
	public boolean rateLadder;
	public boolean flowerLadder;
	public boolean socialLadder;
	
	public GMClearLadderRequest() {

	}

	/**
	 * The parameters come as flowerLadder, rateLadder, socialLadder, while the fields are declared
	 * rate, flower, social. The assignments go by name, so callers must follow the parameter
	 * order.
	 */
	public GMClearLadderRequest(int msgId,int userId, String account, String password,int blockUserId,boolean flowerLadder
			,boolean rateLadder,boolean socialLadder) {
		msgType = ProtocalNo.GM_CLEAR_WEEK_LADDER;
		this.msgId = msgId;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.blockUserId = blockUserId;
		this.rateLadder = rateLadder;
		this.flowerLadder = flowerLadder;
		this.socialLadder = socialLadder;
	}

}
