package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.UserStaff;

import java.util.ArrayList;

/**
 * The staffs a user has borrowed from friends.
 */
public class UserBorrowedStaffs extends SerializableBean {
	public ArrayList<UserStaff> staffs = new ArrayList<UserStaff>();

	public UserBorrowedStaffs() {
		super();
	}
}
