/*
 * Reply to a change-work request holding a list of UserStaff for the staff whose work was changed.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class ChangeWorkResponse extends Response {
	public ArrayList<UserStaff> changedStaffs;

	public ChangeWorkResponse() {
		super();
		this.msgType = ProtocalNo.STAFF_CHANGEWORK;
		// Created in the constructor after msgType is set, so changedStaffs starts empty and
		// non-null on every new reply.
		changedStaffs = new ArrayList<UserStaff>();
	}
}
