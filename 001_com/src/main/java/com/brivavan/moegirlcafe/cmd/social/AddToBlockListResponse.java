/*
 * Reply without fields; its constructor sets msgType to SOCIAL_ADD_TO_BLOCK_LIST.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AddToBlockListResponse extends Response {
	public AddToBlockListResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_ADD_TO_BLOCK_LIST;
	}
}
