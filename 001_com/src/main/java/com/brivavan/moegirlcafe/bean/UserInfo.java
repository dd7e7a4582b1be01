/*
 * Holds a read-only summary of a user as a serializable bean, filled by UserData.getUserInfo with
 * identity, experience and social counters. Experience is kept twice, as int exp and long exp2;
 * setExp writes both, while getExp and getRestaurantLevel read exp2. Private fields carry per-view
 * state, such as distance, title level, borrow flags and family rewards, through their accessors.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant;

import java.util.ArrayList;

public class UserInfo extends SerializableBean {

	public int userId;
	public int source;
	public String nick_name = "";
	public String cafe_name = "";
	public String account = "";
	public String password = "";
	public String reg_email = "";
	public String imei = "";
	public String reg_phone_num = "";
	public long reg_time;
	/**
	 * exp2 is authoritative, and exp holds the same value cast to int by setExp.
	 */
	public long exp2;
	public int exp;
	public int masterExp;
	public int vipExp;
	public int familyId;
	public String familyName = "";
	public long join_family_time;
	public int team;
	public boolean online;
	public long last_login_time;
	public int gender;
	public int sub_acc;
	public long vending_available_time;
	public long last_modify_avatar_time;
	public int vending_sum;
	public int followSum;
	public int fansSum;
	public int dislike_sum, like_sum, visitorSum, contri_max;
	public int flower_score;
	public int rate_score;
	public int social_score;
	public int flower_week, contri_week, social_week, like_week;
	public int cafe_score;

	public int rank;
	public boolean isFriend;
	public boolean blocked;
	public int contribution;
	public boolean singled;

	public String wishesStr = "";
	public String managerStr = "";
	public String favStaffStr = "";
	public String social_type = "";
	public String social_id = "";
	/**
	 * Four slots, matching UserData.monthCardExpireTime.
	 */
	public boolean[] monthCardAvailable = new boolean[4];
	public int lan = 1;

	public UserInfo() {

	}

	public String checkin_status = "", checkin_2month = "";

	private int titleLevel;
	private int distance;

	private boolean requestedByOthers = false;
	private boolean allBorrowed = false;
	private int blockedInt;

	private ArrayList<RewardBean> familyReward = new ArrayList<RewardBean>();

	public void setRequestedByOthers(boolean requestedByOthers) {
		this.requestedByOthers = requestedByOthers;
	}

	public boolean isRequestedByOthers() {
		return requestedByOthers;
	}

	public void setAllBorrowed(boolean allBorrowed) {
		this.allBorrowed = allBorrowed;
	}

	public boolean isAllBorrowed() {
		return allBorrowed;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDistance() {
		return distance;
	}

	/**
	 * Uses the same rule as UserData.getRestaurantLevel, applied to exp2, so both give the same
	 * level once getUserInfo has copied experience.
	 */
	public int getRestaurantLevel() {
		for (int i = 0; i < Restaurant.datas.size(); i++) {
			if (Restaurant.datas.get(i).Exp > exp2)
				return i;
		}
		return Restaurant.datas.size();
	}

	public void setWishesStr(String str) {
		wishesStr = str;
	}

	public int getFriendship() {
		return friendship;
	}

	public void setFriendship(int friendship) {
		this.friendship = friendship;
	}

	/**
	 * No bounds are applied; negative additions can make the total negative.
	 */
	public void addFriendship(int add) {
		friendship += add;
	}

	public int friendship;

	public boolean isOnline() {
		return online;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getRank() {
		return rank;
	}

	public int getTitleLevel() {
		return titleLevel;
	}

	public void setTitleLevel(int titleLevel) {
		this.titleLevel = titleLevel;
	}

	public long getExp() {
		return exp2;
	}

	/**
	 * A value outside the int range wraps in exp but is kept whole in exp2.
	 */
	public void setExp(long exp) {
		this.exp = (int) exp;
		this.exp2 = exp;
	}

	public void setBlockedInt(int blockedInt) {
		this.blockedInt = blockedInt;
	}

	public int getBlockedInt() {
		return blockedInt;
	}

	public void addFamilyReward(RewardBean bean) {
		familyReward.add(bean);
	}

	/**
	 * Returns the live list, so a caller's changes alter this object's rewards.
	 */
	public ArrayList<RewardBean> getFamilyReward() {
		return familyReward;
	}
}
