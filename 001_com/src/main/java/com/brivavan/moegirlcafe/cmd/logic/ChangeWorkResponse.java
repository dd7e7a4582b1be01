package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;

import java.util.ArrayList;

public class ChangeWorkResponse extends Response {
	public ArrayList<UserStaff> changedStaffs;

	public ChangeWorkResponse() {
		super();
		this.msgType = 808;
		changedStaffs = new ArrayList<UserStaff>();
	}
}
