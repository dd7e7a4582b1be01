/*
 * Reply to finishing a master mission, tagged with ProtocalNo.USER_FINISH_MASTER_MISSION. Besides
 * the result code it carries four lists: reward entries plus the furniture, costumes and staff
 * granted. A list left null by the caller falls back to an empty one, so readers can iterate over
 * all four without null checks.
 */
package com.brivavan.moegirlcafe.cmd.master;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FinishMasterMissionResponse extends Response {

	private static final long serialVersionUID = 1726435885;
	
	/**
	 * Each list starts empty and is swapped for the caller's list only when that list is non-null.
	 */
	public ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();
	public ArrayList<StorageFurniture> furnitures = new ArrayList<StorageFurniture>();
	public ArrayList<StorageCostume> costumes = new ArrayList<StorageCostume>();
	public ArrayList<UserStaff> staffs = new ArrayList<UserStaff>();
	
	/**
	 * Values for code on failure: 2 to 4 mean a storage or staff limit would be exceeded, 11 that
	 * the mission is not finished, and 12 that it was already rewarded.
	 */
	public final static int ERROR_FURNITURE_OUT_OF_LIMIT = 2;
	public final static int ERROR_ITEM_OUT_OF_LIMIT = 3;
	public final static int ERROR_STAFF_OUT_OF_LIMIT = 4;
	public final static int ERROR_NOT_FINISH = 11;
	public final static int ERROR_REWARDED = 12;
	
	public FinishMasterMissionResponse() {
	}

	public FinishMasterMissionResponse(int msgId, int code,
			ArrayList<RewardBean> rewards, ArrayList<StorageFurniture> furnitures,
			ArrayList<StorageCostume> costumes, ArrayList<UserStaff> staffs) {
		this.msgType = ProtocalNo.USER_FINISH_MASTER_MISSION;
		this.msgId = msgId;
		this.code = code;
		// Each list is checked on its own, so a null costumes list with non-null rewards still
		// stores the rewards and keeps costumes empty.
		if(rewards != null) {
			this.rewards = rewards;
		}
		if(furnitures != null) {
			this.furnitures = furnitures;
		}
		if(costumes != null) {
			this.costumes = costumes;
		}
		if(staffs != null) {
			this.staffs = staffs;
		}
	}

}
