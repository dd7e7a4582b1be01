package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;

public class HarvestFlowerResponse extends Response {
	public UserStaff staff = new UserStaff();

	public HarvestFlowerResponse() {
		super();
		this.msgType = 385;
	}
}
