/*
 * Answer holding newUsers, a list of UserInfo that starts empty; the constructor sets only
 * msgType.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilyHandleRequestResponse extends Response {
	public ArrayList<UserInfo> newUsers = new ArrayList<UserInfo>();

	public FamilyHandleRequestResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_HANDLE_USER_REQUEST;
	}
}
