/*
 * Response for USER_GET_QUESTION_REWARD with a long time field ahead of the reward, staff, costume
 * and furniture lists.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetQuestionRewardResponse extends Response {
	/**
	 * Not set by the constructor, so it reads 0 until assigned.
	 */
	public long time;
	public ArrayList<RewardBean> rewards;
	public ArrayList<UserStaff> staffs;
	public ArrayList<StorageCostume> costumes;
	public ArrayList<StorageFurniture> furnitures;

	public GetQuestionRewardResponse() {
		super();
		this.msgType = ProtocalNo.USER_GET_QUESTION_REWARD;
		// All four lists start empty, not null.
		rewards = new ArrayList<RewardBean>();
		staffs = new ArrayList<UserStaff>();
		costumes = new ArrayList<StorageCostume>();
		furnitures = new ArrayList<StorageFurniture>();
	}
}
