/*
 * Answer that adds no fields to Response; its constructor sets msgType only.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilySetAvatarResponse extends Response {
	public FamilySetAvatarResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_SET_FAMILY_AVATAR;
	}
}
