package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cmd.Response;

import java.util.ArrayList;

public class FamilyHandleRequestResponse extends Response {
	public ArrayList<UserInfo> newUsers = new ArrayList<UserInfo>();

	public FamilyHandleRequestResponse() {
		super();
		this.msgType = 413;
	}
}
