package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.StaffPieceBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;

public class ExchangeStaffResponse extends Response {
	public UserStaff staff;
	public StaffPieceBean piece;
	public int pieceCatSum;

	public ExchangeStaffResponse() {
		super();
		this.msgType = 1011;
	}
}
