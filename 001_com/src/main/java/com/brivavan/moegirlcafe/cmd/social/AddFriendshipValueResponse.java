/*
 * Reply with no fields; the constructor only assigns SOCIAL_ADD_FREINDSHIP_VALUE to msgType.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AddFriendshipValueResponse extends Response {
	public AddFriendshipValueResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_ADD_FREINDSHIP_VALUE;
	}
}
