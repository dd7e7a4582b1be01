package com.brivavan.moegirlcafe.bean;

import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterLvDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.VIP;

/**
 * The profile shown in the user info dialogs: the public user info plus the profile fields the
 * user fills in, the sign and the master relation. masterId is -1 without a master;
 * apprenticeSum counts the apprentices not yet graduated.
 */
public class DetailedUserInfo extends UserInfo {
	public int age;
	public String phoneNumber = "";
	public String qq = "";
	public String email = "";
	public String visible = "";
	public String sign = "";
	public int signType;
	public int masterId = -1;
	public String masterName = "";
	public String masterSign = "";
	public int apprenticeSum;

	public DetailedUserInfo() {
		super();
	}

	public long getExp() {
		return exp2;
	}

	/**
	 * Same rule as GameData.couldAgreeMoreApprentice, from this user's own levels: restaurant
	 * level 50 or more and fewer apprentices than the master level and VIP bonus allow.
	 */
	public boolean couldAcceptMoreApprentices() {
		if (getRestaurantLevel() < 50) {
			return false;
		}
		int vipLevel = GameData.getVipLevel(vipExp);
		int max = MasterLvDef.datas.get(MasterBean.getMasterLevel(masterExp)).ApprenticeLimit;
		if (vipLevel > 0) {
			max += VIP.datas.get(vipLevel - 1).Message;
		}
		return apprenticeSum < max;
	}
}
