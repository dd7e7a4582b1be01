/*
 * Reply with no payload for the GM maintain-server message; its constructor sets only the message
 * type.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMMaintainServerResponse extends Response {
	/**
	 * Message type 1205.
	 */
	public GMMaintainServerResponse() {
		super();
		this.msgType = ProtocalNo.GM_MAINTAIN_SERVER;
	}
}
