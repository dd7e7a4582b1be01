/*
 * Wraps one other player's UserInfo for display and social checks, and derives data from it on
 * demand. setUserInfo must run first: it builds the avatar and the wish list, and most other
 * methods read userInfo without a null check. Relationship checks compare this user's id with the
 * current player's follow and fans lists and cache the answer until resetStatus. The manager
 * settings and the favourite staff are parsed lazily from strings in UserInfo and kept once built.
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

	public static final int FRIEND_TYPE_NORMAL = 0;
	public static final int FRIEND_TYPE_FACEBOOK = 1;

	public int friendType;

	private boolean isNewUnlocked;

	private UserInfo userInfo;
	private Avatar avatar;

	/**
	 * Each relationship flag is only meaningful once its matching Checked flag is true; the
	 * Checked flags make each lookup run at most once until resetStatus.
	 */
	private boolean isMyFriend;
	private boolean isMyFriendChecked;
	private boolean isMyFollow;
	private boolean isMyFollowChecked;
	private boolean isMyFans;
	private boolean isMyFansChecked;

	private boolean isFacebookFriend;

	private String remark = "";

	public ManagerSettings managerSettings;

	private boolean refreshingWishes;

	private ArrayList<RewardBean> wishes;

	/**
	 * These permission flags start true and are exposed through the could... methods;
	 * couldRequestWork adds further conditions on top of its flag.
	 */
	public boolean couldBorrowStaff = true;

	public boolean couldRequestWork = true;

	public boolean couldHandleStaff = true;
	public boolean couldHandleKitchen = true;

	public UserStaff favStaff;

	public UserInfoBean() {
		wishes = new ArrayList<RewardBean>();
		isNewUnlocked = false;
	}

	public void setFriendType(int t) {
		this.friendType = t;
	}

	public int getFriendType() {
		return friendType;
	}

	public void setWishes(ArrayList<RewardBean> wishes_) {
		wishes = wishes_;
	}

	public ArrayList<RewardBean> getWishes() {
		return wishes;
	}
	
	public boolean couldRequestWork(){
		// Needs the flag, at least one vending, and four hours (14,400,000 ms) past
		// vending_available_time; e.g. available at T, a request is allowed only once the current
		// time exceeds T + 14,400,000.
		return couldRequestWork && userInfo.vending_sum>0 && (userInfo.vending_available_time+4L*3600*1000) < UserBean.getCurrTimeMM();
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

	/**
	 * After clear, userInfo is null, so setUserInfo must be called again before any method that
	 * reads it.
	 */
	public void clear() {
		userInfo = null;
		if (avatar != null) {
			avatar.clear();
			avatar = null;
		}
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		// The avatar is keyed on the user id and the last avatar change time.
		this.avatar = Avatar.getAvatar(userInfo.userId, 0, userInfo.last_modify_avatar_time, 0, 1, true);

		ArrayList<RewardBean> wishes_ = new ArrayList<RewardBean>();
		// wishesStr holds entries split by "|" or spaces, each "type_id_finalSum"; e.g.
		// "1_20_3|2_5_1" gives two beans, the first with type 1, id 20, finalSum 3. A malformed
		// entry throws out of this method.
		if (!userInfo.wishesStr.equals("")) {
			String[] wishes = userInfo.wishesStr.replace("|", " ").split(" ");
			for (int i = 0; i < wishes.length; i++) {
				RewardBean bean = new RewardBean();

				String[] attr = wishes[i].split("_");
				bean.type = Integer.parseInt(attr[0]);
				bean.id = Integer.parseInt(attr[1]);
				bean.finalSum = Integer.parseInt(attr[2]);

				wishes_.add(bean);
			}
		}
		// Replaces any earlier wish list; an empty wishesStr leaves an empty list.
		setWishes(wishes_);
	}

	public String getNickname() {
		// A non-empty remark set locally takes precedence over the server nickname.
		if (remark == null || remark.equals("")) {
			return userInfo.nick_name;
		} else {
			return remark;
		}
	}
	
	public boolean isRefreshingWishes() {
		return false;
	}

	public ManagerSettings initManagerSettings() {
		// Built once; later changes to managerStr are not re-read while managerSettings is
		// non-null.
		if (managerSettings == null) {
			managerSettings = new ManagerSettings();
			if (!userInfo.managerStr.equals("")) {
				managerSettings.parse(userInfo.managerStr);
			}
		}
		return managerSettings;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public boolean isFriend() {
		// The server's isFriend flag wins; otherwise a friend is someone who is in both the
		// current player's follow list and fans list. The locals below shadow the fields, so this
		// does not fill the follow or fans caches.
		if (!isMyFriendChecked) {
			if (userInfo.isFriend) {
				isMyFriend = true;
				isMyFriendChecked = true;
			} else {
				UserBean myInfo = MGC2MapManager.instance.user;
				boolean isMyFollow = false;
				boolean isMyFans = false;
				for (int i = 0; i < myInfo.follow.size(); i++) {
					if (myInfo.follow.get(i).userInfo.userId == userInfo.userId) {
						isMyFollow = true;
						break;
					}
				}
				for (int i = 0; i < myInfo.fans.size(); i++) {
					if (myInfo.fans.get(i).userInfo.userId == userInfo.userId) {
						isMyFans = true;
						break;
					}
				}
				if (isMyFollow && isMyFans) {
					isMyFriend = true;
				} else {
					isMyFriend = false;
				}
				isMyFriendChecked = true;
			}
		}

		return isMyFriend;
	}

	public boolean isMyFollow() {
		// Linear scan of the current player's follow list by user id; the result is cached.
		if (!isMyFollowChecked) {
			UserBean myInfo = MGC2MapManager.instance.user;
			isMyFollow = false;
			for (int i = 0; i < myInfo.follow.size(); i++) {
				if (myInfo.follow.get(i).userInfo.userId == userInfo.userId) {
					isMyFollow = true;
					break;
				}
			}
			isMyFollowChecked = true;
		}
		return isMyFollow;
	}

	/**
	 * Call after the current player's follow or fans lists change so the next checks rescan them.
	 */
	public void resetStatus() {
		isMyFriendChecked = false;
		isMyFollowChecked = false;
		isMyFansChecked = false;
	}

	public boolean isMyFans() {
		if (!isMyFansChecked) {
			UserBean myInfo = MGC2MapManager.instance.user;
			isMyFans = false;
			for (int i = 0; i < myInfo.fans.size(); i++) {
				if (myInfo.fans.get(i).userInfo.userId == userInfo.userId) {
					isMyFans = true;
					break;
				}
			}
			isMyFansChecked = true;
		}
		return isMyFans;
	}

	public int getUserId() {
		// Returns 0 when no UserInfo has been set yet.
		return userInfo != null ? userInfo.userId : 0;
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

	public void setRefreshingWishes(boolean refresh) {
		this.refreshingWishes = refresh;
	}

	public int getGender() {
		return getUserInfo().gender;
	}

	public int getVipLevel() {
		// Caps the level from vipExp at Statics.MAX_VIP_LEVEL.
		int level = GameData.getVipLevel(userInfo.vipExp);
		if (level > Statics.MAX_VIP_LEVEL) {
			return Statics.MAX_VIP_LEVEL;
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
		// Parses "key=value" fields split by ";" and needs exactly 8 of them, otherwise or on any
		// parse error the result is null and is parsed again on the next call. Star is clamped to
		// 1..5 and quality to 0..4, e.g. "s=7" gives star 5; unknown keys and fields without one
		// "=" are skipped.
		if (favStaff == null && !userInfo.favStaffStr.equals("")) {
			favStaff = new UserStaff();
			try {
				String[] attr = userInfo.favStaffStr.split(";");
				if(attr.length != 8){
					//错误的喜爱职员数据。
					favStaff = null;
				}else{
					for (int i = 0; i < attr.length; i++) {
						String[] pairs = attr[i].split("=");
						if (pairs.length != 2) {
							continue;
						}
						if (pairs[0].equals("id")) {
							favStaff.setId(Integer.parseInt(pairs[1]));
						} else if (pairs[0].equals("sp")) {
							favStaff.setSpecialAvatar(Integer.parseInt(pairs[1]) != 0);
						} else if (pairs[0].equals("d")) {
							favStaff.setDressId(Integer.parseInt(pairs[1]));
						} else if (pairs[0].equals("f")) {
							favStaff.setFacewearId(Integer.parseInt(pairs[1]));
						} else if (pairs[0].equals("h")) {
							favStaff.setHeadwearId(Integer.parseInt(pairs[1]));
						} else if (pairs[0].equals("s")) {
							int star = Integer.parseInt(pairs[1]);
							if (star < 1) {
								star = 1;
							} else if (star > 5) {
								star = 5;
							}
							favStaff.setStar(star);
						} else if (pairs[0].equals("q")) {
							int q = Integer.parseInt(pairs[1]);
							if (q < 0) {
								q = 0;
							} else if (q > 4) {
								q = 4;
							}
							favStaff.setQuality(q);
						} else if (pairs[0].equals("n")) {
							favStaff.setName(pairs[1]);
						}
					}
				}
			} catch (Exception e) {
				favStaff = null;
			}
		}
		return favStaff;
	}

	/**
	 * Same parsing without the field-count rule and with an extra "uid" key; an empty string
	 * yields a default UserStaff, and any parse error returns null.
	 */
	public static UserStaff getFavUserStaff(String favStaffStr) {
		UserStaff favStaff = new UserStaff();
		try {
			String[] attr = favStaffStr.split(";");
			for (int i = 0; i < attr.length; i++) {
				String[] pairs = attr[i].split("=");
				if (pairs.length != 2) {
					continue;
				}
				if (pairs[0].equals("id")) {
					favStaff.setId(Integer.parseInt(pairs[1]));
				} else if (pairs[0].equals("uid")) {
					favStaff.setUid(Long.parseLong(pairs[1]));
				} else if (pairs[0].equals("sp")) {
					favStaff.setSpecialAvatar(Integer.parseInt(pairs[1]) != 0);
				} else if (pairs[0].equals("d")) {
					favStaff.setDressId(Integer.parseInt(pairs[1]));
				} else if (pairs[0].equals("f")) {
					favStaff.setFacewearId(Integer.parseInt(pairs[1]));
				} else if (pairs[0].equals("h")) {
					favStaff.setHeadwearId(Integer.parseInt(pairs[1]));
				} else if (pairs[0].equals("s")) {
					int star = Integer.parseInt(pairs[1]);
					if (star < 1) {
						star = 1;
					} else if (star > 5) {
						star = 5;
					}
					favStaff.setStar(star);
				} else if (pairs[0].equals("q")) {
					int q = Integer.parseInt(pairs[1]);
					if (q < 0) {
						q = 0;
					} else if (q > 4) {
						q = 4;
					}
					favStaff.setQuality(q);
				} else if (pairs[0].equals("n")) {
					favStaff.setName(pairs[1]);
				}
			}

		} catch (Exception e) {
			return null;
		}
		return favStaff;
	}

	public boolean isFacebookLogin() {
		// Reads the login type from social_type; "FB" marks a Facebook login.
		return userInfo.social_type.equals("FB");
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
