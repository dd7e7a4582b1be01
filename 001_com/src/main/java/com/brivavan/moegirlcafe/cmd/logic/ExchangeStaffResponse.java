/*
 * Response for STORAGE_EXCHANGE_STAFF with a UserStaff, a StaffPieceBean and an int pieceCatSum.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.StaffPieceBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ExchangeStaffResponse extends Response {
	/**
	 * Neither object is created by the constructor, so both stay null until assigned.
	 */
	public UserStaff staff;
	public StaffPieceBean piece;
	public int pieceCatSum;

	public ExchangeStaffResponse() {
		super();
		this.msgType = ProtocalNo.STORAGE_EXCHANGE_STAFF;
	}
}
