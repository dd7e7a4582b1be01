/*
 * Reply to a restaurant level-up that reports granted items in four typed lists: rewards, staff,
 * costumes and furniture.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class RestaurantLevelUpResponse extends Response {
	public ArrayList<RewardBean> rewards;
	public ArrayList<UserStaff> staffs;
	public ArrayList<StorageCostume> costumes;
	public ArrayList<StorageFurniture> furnitures;

	/**
	 * Each list is created empty here, so a level-up that grants only some kinds still leaves the
	 * others as empty lists rather than null; msgType is USER_RESTAURANT_LVUP.
	 */
	public RestaurantLevelUpResponse() {
		super();
		this.msgType = ProtocalNo.USER_RESTAURANT_LVUP;
		rewards = new ArrayList<RewardBean>();
		staffs = new ArrayList<UserStaff>();
		costumes = new ArrayList<StorageCostume>();
		furnitures = new ArrayList<StorageFurniture>();
	}
}
