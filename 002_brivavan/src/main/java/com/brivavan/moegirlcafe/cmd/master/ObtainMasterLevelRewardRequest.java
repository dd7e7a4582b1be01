/*
 * Asks to claim the master reward for one level, tagged with
 * ProtocalNo.USER_OBTAIN_MASTER_LEVEL_REWARD.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ObtainMasterLevelRewardRequest extends Request {

	/**
	 * Java serialization compares this value when it reads back a stored instance of this class.
	 */
	private static final long serialVersionUID = -915847389;

	public int level;
	
	public ObtainMasterLevelRewardRequest() {
	}

	public ObtainMasterLevelRewardRequest(int msgId, int userId, int level) {
		this.msgType = ProtocalNo.USER_OBTAIN_MASTER_LEVEL_REWARD;
		this.msgId = msgId;
		this.userId = userId;
		this.level = level;
	}
}
