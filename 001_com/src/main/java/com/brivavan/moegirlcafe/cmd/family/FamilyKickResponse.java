/*
 * Answer with no payload; its constructor sets only msgType.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyKickResponse extends Response {
	public FamilyKickResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_KICK_FAMILY;
	}
}
