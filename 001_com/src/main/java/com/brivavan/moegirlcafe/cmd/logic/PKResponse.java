/*
 * Reply to the PK message with no payload of its own; msgType is SOCIAL_PK.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class PKResponse extends Response {

	public PKResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_PK;
	}
}
