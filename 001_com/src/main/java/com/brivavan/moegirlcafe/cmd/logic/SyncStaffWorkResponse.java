/*
 * Reply to the staff work sync with two lists, staffUids and workTypes, both created empty so
 * neither is null at construction; msgType is STAFF_SYNC_WORK.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class SyncStaffWorkResponse extends Response {
	public ArrayList<Long> staffUids;
	public ArrayList<Integer> workTypes;

	public SyncStaffWorkResponse() {
		super();
		this.msgType = ProtocalNo.STAFF_SYNC_WORK;
		staffUids = new ArrayList<Long>();
		workTypes = new ArrayList<Integer>();
	}
}
