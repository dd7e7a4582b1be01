/*
 * Wraps a server UserInfo record for one player and derives what screens need from it: a shared
 * avatar entry, a wish list parsed from wishesStr, manager settings, the favourite staff member
 * and relationship flags toward the current user. setUserInfo must run first, because most getters
 * dereference userInfo. Relationship flags are computed lazily by scanning the current user's
 * follow and fans lists and cached until resetStatus. clear releases the avatar holder count taken
 * in setUserInfo.
 */
package com.brivavan.restaurant.userdata;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.ManagerSettings;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class UserInfoBean extends SerializableBean {
	public static final int FRIEND_TYPE_NORMAL = 0, FRIEND_TYPE_FACEBOOK=1;
	private UserInfo userInfo;
	private Avatar avatar;
	
	private boolean isMyFollow,isMyFriend,isMyFans,isFacebookFriend;
	private boolean isMyFollowChecked,isMyFriendChecked,isMyFansChecked;
	
	public ManagerSettings managerSettings;
	private String remark="";
	
	public int friendType;
	
	/**
	 * Permission flags start true and are only changed from outside.
	 */
	public boolean couldBorrowStaff = true;
	public boolean couldRequestWork = true;
	public boolean couldHandleStaff = true;
	public boolean couldHandleKitchen = true;
	
	private ArrayList<RewardBean> wishes = new ArrayList<RewardBean>();
	
	private boolean isNewUnlocked = false;
	
	private boolean refreshingWishes;
	
	public UserStaff favStaff;
	
	public UserInfoBean() {
		
	}
	
	public void setFriendType(int friendType) {
		this.friendType = friendType;
	}
	
	public int getFriendType() {
		return this.friendType;
	}
	
	public void setWishes(ArrayList<RewardBean> wishes) {
		this.wishes = wishes;
	}
	
	public ArrayList<RewardBean> getWishes() {
		return this.wishes;
	}
	
	public boolean couldRequestWork(){
		// Allowed only when the flag is set, vending_sum is positive and four hours (14,400,000
		// ms) have passed since vending_available_time; if that time is T, the request opens once
		// now exceeds T + 14,400,000.
		return this.couldRequestWork&&this.userInfo.vending_sum>0&&this.userInfo.vending_available_time+4*60*60*1000<UserBean.getCurrTimeMM();
	}
	
	public void setCouldRequestWork(boolean couldRequestWork) {
		this.couldRequestWork = couldRequestWork;
	}
	
	public boolean couldBorrowStaff() {
		return couldBorrowStaff;
	}
	
	public boolean couldHandleStaff() {
		return couldHandleStaff;
	}
	
	public boolean couldHandleKitchen() {
		return couldHandleKitchen;
	}
	
	public void clear(){
		this.userInfo = null;
		// Setting the field to null after clear stops a second call from giving back the avatar
		// count twice.
		if (this.avatar!=null) {
			this.avatar.clear();
			this.avatar = null;
		}
		
	}
	
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		// Each call takes one holder count on the shared medium avatar at location 0, which clear
		// later returns.
		this.avatar = Avatar.getAvatar(userInfo.userId, Avatar.TYPE_USER, userInfo.last_modify_avatar_time, 0, Avatar.SIZE_MEDIUM, true);
		ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();
		if (!userInfo.wishesStr.equals("")) {
			// Entries are split on '|' or space, and each one is type_id_sum; "1_20_3|2_5_1" gives
			// two rewards, the first of type 1, id 20, sum 3. A malformed entry throws out of this
			// method. An empty string leaves an empty list.
			String[] rewardStr = userInfo.wishesStr.replace("|", " ").split(" ");
			for (int j = 0; j < rewardStr.length; j++) {
				RewardBean r = new RewardBean();
				String[] ss = rewardStr[j].split("_");
				r.type=Integer.parseInt(ss[0]);
				r.id=Integer.parseInt(ss[1]);
				r.finalSum=Integer.parseInt(ss[2]);
				rewards.add(r);
			}
		}
		this.setWishes(rewards);
	}
	
	public String getNickname(){
		// A non-empty remark takes the place of the server nickname.
		return remark!=null && !remark.equals("")?remark:userInfo.nick_name;
	}
	
	public ManagerSettings initManagerSettings() {
		// Built once; later changes to managerStr are not re-parsed.
		if (managerSettings==null) {
			managerSettings = new ManagerSettings();
			if (!this.userInfo.managerStr.equals("")) {
				managerSettings.parse(this.userInfo.managerStr);
			}
		}
		return this.managerSettings;
	}
	
	public UserInfo getUserInfo() {
		return userInfo;
	}
	
	public boolean isFriend(){
		// A true server flag settles it; otherwise the player counts as a friend only if listed in
		// both the current user's follow and fans lists. The result is cached until resetStatus.
		if (!isMyFriendChecked) {
			if (!userInfo.isFriend) {
				UserBean user = MGC2MapManager.instance.user;
				boolean isMyFollow = false,isMyFans=false;
				for (int i = 0; i < user.follow.size(); i++) {
					if (user.follow.get(i).userInfo.userId==userInfo.userId) {
						isMyFollow = true;
						break;
					}
				}
				for (int i = 0; i < user.fans.size(); i++) {
					if (user.fans.get(i).userInfo.userId==userInfo.userId) {
						isMyFans = true;
						break;
					}
				}
				if (isMyFollow&&isMyFans) {
					isMyFriend = true;
				}else {
					isMyFriend = false;
				}
				isMyFriendChecked = true;
			}else {
				isMyFriend = true;
				isMyFriendChecked = true;
			}
		}
		return isMyFriend;
	}

	public boolean isMyFollow(){
		if (!isMyFollowChecked) {
			UserBean user = MGC2MapManager.instance.user;
			boolean isMyFollow = false;
			for (int i = 0; i < user.follow.size(); i++) {
				if (user.follow.get(i).userInfo.userId==userInfo.userId) {
					isMyFollow = true;
					break;
				}
			}
			if (isMyFollow) {
				this.isMyFollow = true;
			}else {
				this.isMyFollow = false;
			}
			isMyFollowChecked = true;
		}
		return isMyFollow;
	}
	
	public void resetStatus(){
		// Forces the next relationship query to rescan the current user's lists.
		isMyFriendChecked = false;
		isMyFollowChecked = false;
		isMyFansChecked = false;
	}
	
	public boolean isMyFans(){
		if (!isMyFansChecked) {
			UserBean user = MGC2MapManager.instance.user;
			boolean isMyFans = false;
			for (int i = 0; i < user.fans.size(); i++) {
				if (user.fans.get(i).userInfo.userId==userInfo.userId) {
					isMyFans = true;
					break;
				}
			}
			if (isMyFans) {
				this.isMyFans = true;
			}else {
				this.isMyFans = false;
			}
			isMyFansChecked = true;
		}
		return isMyFans;
	}
	
	public int getUserId() {
		if (userInfo!=null) {
			return userInfo.userId;
		}
		// Returns 0 when no UserInfo has been set.
		return 0;
	}
	
	public Avatar getAvatar() {
		return avatar;
	}

	public boolean isNewUnlocked() {
		return isNewUnlocked;
	}

	public void setNewUnlocked(boolean isNewUnlocked) {
		this.isNewUnlocked = isNewUnlocked;
	}
	
	public void setRefreshingWishes(boolean refreshingWishes) {
		this.refreshingWishes = refreshingWishes;
	}
	
	public boolean isRefreshingWishes() {
		return false;
	}
	public int getGender() {
		return getUserInfo().gender;
	}
	
	public int getVipLevel() {
		int level = GameData.getVipLevel(this.userInfo.vipExp);
		// The level from vipExp is capped at MAX_VIP_LEVEL.
		if (level>Statics.MAX_VIP_LEVEL) {
			level = Statics.MAX_VIP_LEVEL;
		}
		return level;
	}

	public boolean isFacebookFriend() {
		return isFacebookFriend;
	}

	public void setFacebookFriend(boolean isFacebookFriend) {
		this.isFacebookFriend = isFacebookFriend;
	}

	public UserStaff getFavUserStaff() {
		// Parses semicolon-separated key=value pairs and requires exactly 8 of them, otherwise
		// null. Star is clamped to 1..5 and quality to 0..4, so "s=7" gives star 5; any parse
		// error gives null. A null result is not cached, so a non-empty string is parsed again on
		// the next call.
		if (favStaff==null && !userInfo.favStaffStr.equals("")) {
			favStaff = new UserStaff();
			try {
				String[] settings = userInfo.favStaffStr.split(";");
				if (settings.length==8) {
					for (int i = 0; i < settings.length; i++) {
						String[] data = settings[i].split("=");
						if (data.length==2) {
							if (data[0].equals("id")) {
								favStaff.setId(Integer.parseInt(data[1]));
							}else if (data[0].equals("sp")){
								favStaff.setSpecialAvatar(Integer.parseInt(data[1])!=0);
							}else if (data[0].equals("d")){
								favStaff.setDressId(Integer.parseInt(data[1]));
							}else if (data[0].equals("f")){
								favStaff.setFacewearId(Integer.parseInt(data[1]));
							}else if (data[0].equals("h")){
								favStaff.setHeadwearId(Integer.parseInt(data[1]));
							}else if (data[0].equals("s")){
								int star = Integer.parseInt(data[1]);
								if (star<1) {
									star = 1;
								}else if (star>5) {
									star = 5;
								}
								favStaff.setStar(star);
							}else if (data[0].equals("q")){
								int quality = Integer.parseInt(data[1]);
								if (quality<0) {
									quality=0;
								}else if (quality>4) {
									quality=4;
								}
								favStaff.setQuality(quality);
							}else if (data[0].equals("n")){
								favStaff.setName(data[1]);
							}
						}
					}
				}else {
					favStaff = null;
				}
			} catch (Exception e) {
				favStaff=null;
			}
		}
		return favStaff;
	}
	
	/**
	 * Unlike the instance version, the pair count is not checked and a "uid" key is accepted.
	 * Unknown keys are ignored, and any parse error returns null.
	 */
	public static UserStaff getFavUserStaff(String favStaffStr) {
		UserStaff favStaff = new UserStaff();
		try {
			String[] settings = favStaffStr.split(";");
			for (int i = 0; i < settings.length; i++) {
				String[] data = settings[i].split("=");
				if (data.length==2) {
					if (data[0].equals("id")) {
						favStaff.setId(Integer.parseInt(data[1]));
					}else if (data[0].equals("uid")){
						favStaff.setUid(Long.parseLong(data[1]));
					}else if (data[0].equals("sp")){
						favStaff.setSpecialAvatar(Integer.parseInt(data[1])!=0);
					}else if (data[0].equals("d")){
						favStaff.setDressId(Integer.parseInt(data[1]));
					}else if (data[0].equals("f")){
						favStaff.setFacewearId(Integer.parseInt(data[1]));
					}else if (data[0].equals("h")){
						favStaff.setHeadwearId(Integer.parseInt(data[1]));
					}else if (data[0].equals("s")){
						int star = Integer.parseInt(data[1]);
						if (star<1) {
							star = 1;
						}else if (star>5) {
							star = 5;
						}
						favStaff.setStar(star);
					}else if (data[0].equals("q")){
						int quality = Integer.parseInt(data[1]);
						if (quality<0) {
							quality=0;
						}else if (quality>4) {
							quality=4;
						}
						favStaff.setQuality(quality);
					}else if (data[0].equals("n")){
						favStaff.setName(data[1]);
					}
				}
			}
		} catch (Exception e) {
			favStaff=null;
		}
		return favStaff;
	}
	
	public boolean isFacebookLogin() {
		// Facebook login is recognised only by a social_type of exactly "FB".
		return userInfo.social_type.equals("FB");
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
