/*
 * Fieldless reply set to SOCIAL_CHANGE_FOLLOW_GROUP, the same constant ChangeGroupRequest uses.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeGroupResponse extends Response {
	public ChangeGroupResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_CHANGE_FOLLOW_GROUP;
	}
}
