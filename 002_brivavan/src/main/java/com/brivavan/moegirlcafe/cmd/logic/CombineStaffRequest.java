/*
 * Asks to combine staff under the staff-combine protocol number. It sends a target UserStaff, a
 * list of expBooks storage items and a list of staff uids. It also sends a combineType, meant to
 * be TYPE_COINS or TYPE_CRYSTALS, and cx and cy.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class CombineStaffRequest extends Request {

	/** 使用金币合成 */
	public static final int TYPE_COINS = 0;
	/** 使用水晶合成 */
	public static final int TYPE_CRYSTALS = 1;

	public UserStaff staff = new UserStaff();
	public ArrayList<StorageItem> expBooks = new ArrayList<StorageItem>();
	public ArrayList<Long> staffUids = new ArrayList<Long>();

	public int combineType;
	public int cx;
	public int cy;

	public CombineStaffRequest() {
		super();
	}

	public CombineStaffRequest(int msgId, int userId, UserStaff staff, ArrayList<StorageItem> expBooks,
			ArrayList<Long> staffUids, int combineType, int cx, int cy) {
		super();
		this.msgType = ProtocalNo.STAFF_COMBINE_STAFF;
		this.msgId = msgId;
		this.userId = userId;
		// Unlike most messages here, the staff and both lists are assigned with no null check, so
		// a null argument replaces the default object with null.
		this.expBooks = expBooks;
		this.staff = staff;
		this.staffUids = staffUids;
		this.combineType = combineType;
		this.cx = cx;
		this.cy = cy;
	}

}
