/*
 * Response for STAFF_GET_BORROWED carrying one UserBorrowedStaffs object, which the constructor
 * does not create and so is null until assigned.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.archive.UserBorrowedStaffs;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GetBorrowedStaffResponse extends Response {
	public UserBorrowedStaffs bean;

	public GetBorrowedStaffResponse() {
		super();
		this.msgType = ProtocalNo.STAFF_GET_BORROWED;
	}
}
