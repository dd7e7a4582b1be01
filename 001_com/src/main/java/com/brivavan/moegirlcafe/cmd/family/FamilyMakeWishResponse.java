/*
 * Answer with four lists, furnitures, costumes, staffs and rewards, laid out like
 * FamilyBuyItemResponse and FamilyGetFacilityRewardResponse.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilyMakeWishResponse extends Response {
	public ArrayList<StorageFurniture> furnitures = new ArrayList<StorageFurniture>();
	public ArrayList<StorageCostume> costumes = new ArrayList<StorageCostume>();
	public ArrayList<UserStaff> staffs = new ArrayList<UserStaff>();
	public ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();

	/**
	 * Sets only msgType; the four lists are already empty from their field initialisers.
	 */
	public FamilyMakeWishResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_MAKE_WISH;
	}
}
