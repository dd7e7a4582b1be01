/*
 * Replies to a box combination under the same protocol number as BoxCombineRequest. It carries a
 * reward list, lists of furniture, costumes and staff, and the remainTime and exp values.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class BoxCombineResponse extends Response {

	/**
	 * This is a value for the inherited code field, used when the submitted combination does not
	 * match a formula.
	 */
	public static final int ERROR_WRONG_FORMULA = 1;

	public ArrayList<RewardBean> rewards = new ArrayList<>();
	public ArrayList<StorageFurniture> furnitures = new ArrayList<>();
	public ArrayList<StorageCostume> costumes = new ArrayList<>();
	public ArrayList<UserStaff> staffs = new ArrayList<>();
	public int remainTime;
	public int exp;

	public BoxCombineResponse() {
		super();
	}

	public BoxCombineResponse(int msgId, int code, ArrayList<RewardBean> rewards, ArrayList<StorageFurniture> furnitures,
			ArrayList<StorageCostume> costumes, ArrayList<UserStaff> staffs, int remainTime, int exp) {
		super();
		this.msgType = ProtocalNo.USER_BOX_COMBINE_ITEM;
		this.msgId = msgId;
		this.code = code;
		// Each null list argument keeps its own empty default, so all four lists are non-null
		// right after this constructor. The two int fields are copied as given.
		if (rewards != null)
			this.rewards = rewards;
		if (furnitures != null)
			this.furnitures = furnitures;
		if (costumes != null)
			this.costumes = costumes;
		if (staffs != null)
			this.staffs = staffs;
		this.remainTime = remainTime;
		this.exp = exp;
	}
}
