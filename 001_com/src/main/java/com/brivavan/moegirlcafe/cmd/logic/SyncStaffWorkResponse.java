package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;

import java.util.ArrayList;

public class SyncStaffWorkResponse extends Response {
	public ArrayList<Long> staffUids;
	public ArrayList<Integer> workTypes;

	public SyncStaffWorkResponse() {
		super();
		this.msgType = 819;
		staffUids = new ArrayList<Long>();
		workTypes = new ArrayList<Integer>();
	}
}
