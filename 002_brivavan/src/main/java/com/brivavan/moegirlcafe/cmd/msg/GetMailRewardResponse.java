/*
 * Reply for a single mail reward, shaped like the batch reward reply: four lists of furniture,
 * costumes, staff and reward beans.
 */
package com.brivavan.moegirlcafe.cmd.msg;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetMailRewardResponse extends Response {
	/**
	 * Each list starts empty, so a category nobody fills reads as an empty list rather than null.
	 */
	public ArrayList<StorageFurniture> furnitures = new ArrayList<StorageFurniture>();
	public ArrayList<StorageCostume> costumes = new ArrayList<StorageCostume>();
	public ArrayList<UserStaff> staffs = new ArrayList<UserStaff>();
	public ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();

	/**
	 * Message type 332, the reply to GetMailRewardRequest.
	 */
	public GetMailRewardResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_GET_MAIL_REWARD;
	}
}
