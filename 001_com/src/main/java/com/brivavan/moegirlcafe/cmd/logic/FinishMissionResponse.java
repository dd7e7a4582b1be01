/*
 * Fieldless response; its constructor only stamps USER_FINISH_MISSION after super().
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FinishMissionResponse extends Response {

	public FinishMissionResponse() {
		super();
		this.msgType = ProtocalNo.USER_FINISH_MISSION;
	}
}
