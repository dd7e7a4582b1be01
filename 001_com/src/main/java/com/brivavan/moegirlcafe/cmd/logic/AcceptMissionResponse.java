/*
 * Reply with no payload to an accept-mission request; its constructor sets only the message type.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AcceptMissionResponse extends Response {

	public AcceptMissionResponse() {
		super();
		this.msgType = ProtocalNo.USER_ACCEPT_MISSION;
	}
}
