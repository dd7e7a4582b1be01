package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.archive.UserBorrowedStaffs;
import com.brivavan.moegirlcafe.cmd.Response;

public class GetBorrowedStaffResponse extends Response {
	public UserBorrowedStaffs bean;

	public GetBorrowedStaffResponse() {
		super();
		this.msgType = 810;
	}
}
