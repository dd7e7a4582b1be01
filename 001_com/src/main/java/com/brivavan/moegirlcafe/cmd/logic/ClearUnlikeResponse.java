/*
 * Payload-free response; the constructor only stamps the SOCIAL_CLEAR_UNLIKE type after the base
 * constructor runs.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ClearUnlikeResponse extends Response {

	public ClearUnlikeResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_CLEAR_UNLIKE;
	}
}
