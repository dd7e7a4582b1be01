/*
 * Holds the server's reply to a check-in: the furniture, costumes, staff and rewards it grants,
 * plus a status string.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class CheckInResponse extends Response {
	/**
	 * All four lists start empty rather than null, so readers can iterate them even when the reply
	 * grants nothing.
	 */
	public ArrayList<StorageFurniture> furnitures = new ArrayList<StorageFurniture>();
	public ArrayList<StorageCostume> costumes = new ArrayList<StorageCostume>();
	public ArrayList<UserStaff> staffs = new ArrayList<UserStaff>();
	public ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();
	/**
	 * Starts as an empty string, not null, until the reply sets it.
	 */
	public String checkinStatus = "";

	/**
	 * Message type 617, the reply to CheckInRequest.
	 */
	public CheckInResponse() {
		super();
		this.msgType = ProtocalNo.USER_CHECKIN;
	}
}
