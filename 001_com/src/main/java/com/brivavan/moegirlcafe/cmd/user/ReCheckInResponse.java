/*
 * Carries the reply to a repeat check-in: two amounts subCatSum and subCrystals, lists of granted
 * furniture, costumes, staff and rewards, and a status string.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class ReCheckInResponse extends Response {
	public int subCatSum;
	public int subCrystals;
	/**
	 * The lists start empty and checkinStatus starts as an empty string, so none of them is null
	 * on a fresh response.
	 */
	public ArrayList<StorageFurniture> furnitures = new ArrayList<StorageFurniture>();
	public ArrayList<StorageCostume> costumes = new ArrayList<StorageCostume>();
	public ArrayList<UserStaff> staffs = new ArrayList<UserStaff>();
	public ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();
	public String checkinStatus = "";

	/**
	 * Message type 618, the reply to ReCheckInRequest.
	 */
	public ReCheckInResponse() {
		super();
		this.msgType = ProtocalNo.USER_RE_CHECKIN;
	}
}
