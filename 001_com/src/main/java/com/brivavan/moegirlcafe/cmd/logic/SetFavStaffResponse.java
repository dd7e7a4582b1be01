package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

public class SetFavStaffResponse extends Response {

	public SetFavStaffResponse() {
		super();
		this.msgType = 821;
	}
}
