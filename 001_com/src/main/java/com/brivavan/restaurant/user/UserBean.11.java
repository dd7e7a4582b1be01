package com.brivavan.restaurant.user;

import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.CafeTheme;
import com.brivavan.moegirlcafe.bean.ContestInfoBean;
import com.brivavan.moegirlcafe.bean.ContestScoreBean;
import com.brivavan.moegirlcafe.bean.FacilityRecordBean;
import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.moegirlcafe.bean.FamilyMenu;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.LotteryRecordBean;
import com.brivavan.moegirlcafe.bean.MarketPriceBean;
import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.moegirlcafe.bean.Message;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.archive.FamilyGameData;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.Theme;
import com.brivavan.restaurant.IDNumberVerify;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.task.FacilityTask;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.userdata.StorageDishBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;
import java.util.Date;

public class UserBean {

	public ArrayList<StorageDishBean> storageDishList = new ArrayList<StorageDishBean>();

	public ArrayList<FamilyMenu> familyMenu = new ArrayList<FamilyMenu>();
	
	public ArrayList<Integer> familyUserIdList = new ArrayList<Integer>();
	
	public int staffId;
	public int lotteryId;
	public int lotteryStatus;
	public int soldSum;
	public long statusFinishTime;

	/**
	 * The list is kept by reference. Each record gets a FacilityTask carrying its own start and
	 * finish time, and the finish callback here does nothing.
	 */
	public void setFacilityRecord(ArrayList<FacilityRecordBean> facilityRecords) {
		this.facilityRecords = facilityRecords;
		for(int i=0;i<facilityRecords.size();i++){
			FacilityRecordBean bean = facilityRecords.get(i);
			FacilityTask task = new FacilityTask();
			task.bean = bean;
			task.startTime = bean.startTime;
			task.finishTime = bean.finishTime;
			task.setFinishCallback(new Callback() {
				public void callback(int userId) {
				}
			});
			addEvent(task, false);
		}
	}

	public FacilityRecordBean getFamilyFacilityRecord(int facilityType, int facilityId) {
		for(int i=0;i<facilityRecords.size();i++){
			FacilityRecordBean bean = facilityRecords.get(i);
			if(bean.facilityType == facilityType && bean.facilityId == facilityId){
				return bean;
			}
		}
		return null;
	}

	public void setFamilyRankListData(ArrayList<FamilyInfoBean> list) {
		familyBeans = list;
	}

	/**
	 * familyBeans starts null, so setFamilyRankListData must be called first. Only families whose
	 * id is not yet listed are appended, and existing entries keep their order.
	 */
	public void addFamilyRankListData(ArrayList<FamilyInfoBean> list) {
		for (int i = 0; i < list.size(); i++) {
			boolean found = false;
			for (int j = 0; j < familyBeans.size(); j++) {
				if (familyBeans.get(j).familyId == list.get(i).familyId) {
					found = true;
					break;
				}
			}
			if (!found) {
				familyBeans.add(list.get(i));
			}
		}
	}

	public void setRequesting(int familyId) {
		for (int i = 0; i < familyBeans.size(); i++) {
			if (familyBeans.get(i).familyId == familyId) {
				familyBeans.get(i).isapply = true;
			}
		}
	}

	public FamilyInfoBean getFamilyInfoBean(int familyId) {
		for (int i = 0; i < familyBeans.size(); i++) {
			if (familyBeans.get(i).familyId == familyId) {
				return familyBeans.get(i);
			}
		}
		return null;
	}

	/**
	 * Steps to the family after id, wrapping from last to first. An unknown id gives the first
	 * entry and an empty list gives id back. When isNext is set, the user's own family is skipped
	 * once; the recursive call passes false, so at most one more step is taken.
	 */
	public int getFamilyNextTo(int id, boolean isNext) {
		if (familyBeans.size() == 0) {
			return id;
		}
		int newId = familyBeans.get(0).familyId;
		for (int i = 0; i < familyBeans.size(); i++) {
			if (familyBeans.get(i).familyId == id) {
				if (i < familyBeans.size() - 1) {
					newId = familyBeans.get(i + 1).familyId;
				} else {
					newId = familyBeans.get(0).familyId;
				}
				break;
			}
		}
		if (getFamilyId() == newId && isNext) {
			return getFamilyNextTo(newId, false);
		}
		return newId;
	}


	public boolean isMyFamilyMember(int userId) {
		for (int i = 0; i < familyUserIdList.size(); i++) {
			if (familyUserIdList.get(i).intValue()==(userId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 0 means no family, so it never matches, even when userData.familyId is also 0.
	 */
	public boolean isInFamily(int family_id) {
		if (family_id == 0) {
			return false;
		}
		return gameData.userData.familyId == family_id;
	}

	public void removeFamilyUser(int uid) {
		// Integer.valueOf is needed so that remove(Object) is called; a bare int would remove by
		// index instead.
		familyUserIdList.remove(Integer.valueOf(uid));
		for (int i = 0; i < familyUsers.size(); i++) {
			if (familyUsers.get(i).getUserId() == uid) {
				familyUsers.remove(i);
				break;
			}
		}
	}

	public FamilyInfoBean getVisitFamilyInfo() {
		return familyInfo;
	}

	public void setFriendFamilyInfo(FamilyInfoBean familyInfo) {
		this.familyInfo = familyInfo;
	}

	public StorageDishBean getStorageDishBean(long dishId) {
		for (int i = 0; i < storageDishList.size(); i++) {
			if (storageDishList.get(i).getUid() == dishId) {
				return storageDishList.get(i);
			}
		}
		return null;
	}

	public ArrayList<Message> messageList = new ArrayList<Message>();

	public void setMessasgeList(ArrayList<Message> list) {
		messageList = list;
	}

	/**
	 * Returns the sender after uid, wrapping around. If that sender is the current user, the
	 * search goes on to later entries with the same uid. If nothing is found, the first sender is
	 * returned.
	 */
	public int getNextMessageListUserId(int uid) {
		if (messageList.size() == 0) {
			return uid;
		}
		for (int i = 0; i < messageList.size(); i++) {
			if (messageList.get(i).fromUserId == uid) {
				if (messageList.get((i + 1) % messageList.size()).fromUserId != getUserId()) {
					return messageList.get((i + 1) % messageList.size()).fromUserId;
				}
			}
		}
		return messageList.get(0).fromUserId;
	}

	public void updateGpLimit() {
		gameData.updateGpLimit();
	}

	public int getFriendshipPt(int uid) {
		for (int i = 0; i < follow.size(); i++) {
			if (follow.get(i).getUserId() == uid) {
				return follow.get(i).getUserInfo().friendship;
			}
		}
		return 0;
	}

	public int getFriendshipLevel(int uid) {
		int friendshipPt = getFriendshipPt(uid);
		// Returns the highest index whose threshold is not above the points. A uid not found in
		// follow has 0 points.
		for (int i = Statics.FRIENDSHIP_LEVELS.length - 1; i > -1 ; i--) {
			if (friendshipPt >= Statics.FRIENDSHIP_LEVELS[i]) {
				return i;
			}
		}
		return 0;
	}

	public int getFriendshipLevelPercent(int uid) {
		int friendshipPt = getFriendshipPt(uid);
		for (int i = Statics.FRIENDSHIP_LEVELS.length - 1; i > -1 ; i--) {
			if (friendshipPt >= Statics.FRIENDSHIP_LEVELS[i]) {
				if (i == Statics.FRIENDSHIP_LEVELS.length - 1) {
					return 100;
				}else{
					// FRIENDSHIP_LEVELS must be ascending. The percent is progress from the
					// reached threshold to the next one, using integer division. With thresholds
					// {0, 100, 300} and 150 points, the level is 1 and the percent is
					// (150-100)*100/(300-100) = 25. At the top level it is always 100.
					return (friendshipPt - Statics.FRIENDSHIP_LEVELS[i]) * 100 / (Statics.FRIENDSHIP_LEVELS[i + 1] - Statics.FRIENDSHIP_LEVELS[i]);
				}
			}
		}
		return 0;
	}

	public StaffFlowerBean bean;

	public void setCurrVisitFlowerBean(StaffFlowerBean bean) {
		this.bean = bean;
	}

	/**
	 * Cycles through wFriendIds after userId, wrapping, and skips the current user one step. If
	 * userId is not in the list, or no other id can be chosen, userId is returned unchanged.
	 */
	public int getNextWaterUserId(int userId) {
		for (int i = 0; i < bean.wFriendIds.size(); i++) {
			if (bean.wFriendIds.get(i).intValue()==(userId)) {
				if (i < bean.wFriendIds.size() - 1) {
					int uid = bean.wFriendIds.get(i + 1);
					if (uid == getUserId()) {
						if (i < bean.wFriendIds.size() - 2) {
							return bean.wFriendIds.get(i + 2);
						} else {
							return bean.wFriendIds.get(0);
						}
					} else {
						return uid;
					}
				} else {
					int uid = bean.wFriendIds.get(0);
					if (uid == getUserId()) {
						if (bean.wFriendIds.size() > 1) {
							return bean.wFriendIds.get(1);
						}
					} else {
						return uid;
					}
				}
			}
		}
		return userId;
	}

	/**
	 * Same stepping rule as getNextWaterUserId, over mFriendsIds.
	 */
	public int getNextManureUserId(int userId) {
		for (int i = 0; i < bean.mFriendsIds.size(); i++) {
			if (bean.mFriendsIds.get(i).intValue()==(userId)) {
				if (i < bean.mFriendsIds.size() - 1) {
					int uid = bean.mFriendsIds.get(i + 1);
					if (uid == getUserId()) {
						if (i < bean.mFriendsIds.size() - 2) {
							return bean.mFriendsIds.get(i + 2);
						} else {
							return bean.mFriendsIds.get(0);
						}
					} else {
						return uid;
					}
				} else {
					int uid = bean.mFriendsIds.get(0);
					if (uid == getUserId()) {
						if (bean.mFriendsIds.size() > 1) {
							return bean.mFriendsIds.get(1);
						}
					} else {
						return uid;
					}
				}
			}
		}
		return userId;
	}

	public ArrayList<ContestScoreBean> contestUserList = new ArrayList<ContestScoreBean>();

	public void setContestUserList(ArrayList<ContestScoreBean> contestUserList) {
		this.contestUserList = contestUserList;
	}

	/**
	 * Same stepping rule as getNextWaterUserId, over contestUserList.
	 */
	public int getNextContestUserId(int userId) {
		for (int i = 0; i < contestUserList.size(); i++) {
			if (contestUserList.get(i).user_id == userId) {
				if (i < contestUserList.size() - 1) {
					int uid = contestUserList.get(i + 1).user_id;
					if (uid == getUserId()) {
						if (i < contestUserList.size() - 2) {
							return contestUserList.get(i + 2).user_id;
						} else {
							return contestUserList.get(0).user_id;
						}
					} else {
						return uid;
					}
				} else {
					int uid = contestUserList.get(0).user_id;
					if (uid == getUserId()) {
						if (contestUserList.size() > 1) {
							return contestUserList.get(1).user_id;
						}
					} else {
						return uid;
					}
				}
			}
		}
		return userId;
	}

	public int getNextThemeUserId(int uid) {
		// Walks backwards and so matches the last occurrence of uid. It returns the entry before
		// it, wrapping to the end of the list.
		for (int i = Theme.datas.size() - 1; i > -1; i--) {
			if (Theme.datas.get(i).UserId == uid) {
				if (i > 0) {
					return Theme.datas.get(i - 1).UserId;
				} else {
					return Theme.datas.get(Theme.datas.size() - 1).UserId;
				}
			}
		}
		return uid;
	}

	public boolean isAutoFeedback() {
		return gameData.userData.userStatus.auto_water;
	}


	/**
	 * Team values 1 to 4 add the follower to the matching list if it is not there already. It is
	 * not taken out of any other team list, and other values join no list. The matching totalUsers
	 * entry gets the same team.
	 */
	public void setFollowerTeam(int friendId, int team) {
		for (int i = 0; i < follow.size(); i++) {
			UserInfoBean bean = follow.get(i);
			if (bean.getUserId() == friendId) {
				bean.getUserInfo().team = team;
				if (bean.getUserInfo().team == 1) {
					if (!followT1.contains(bean)) {
						followT1.add(bean);
					}
				} else if (bean.getUserInfo().team == 2) {
					if (!followT2.contains(bean)) {
						followT2.add(bean);
					}
				} else if (bean.getUserInfo().team == 3) {
					if (!followT3.contains(bean)) {
						followT3.add(bean);
					}
				} else if (bean.getUserInfo().team == 4) {
					if (!followT4.contains(bean)) {
						followT4.add(bean);
					}
				}
				break;
			}
		}
		for (int i = 0; i < totalUsers.size(); i++) {
			UserInfoBean bean = totalUsers.get(i);
			if (bean.getUserId() == friendId) {
				bean.getUserInfo().team = team;
				break;
			}
		}
	}

	public ArrayList<MarketPriceBean> priceBeans = new ArrayList<MarketPriceBean>();

	public void setPriceBeans(ArrayList<MarketPriceBean> list) {
		this.priceBeans = list;
	}

	public MarketPriceBean getPriceBean(int id) {
		for (int i = 0; i < priceBeans.size(); i++) {
			if (priceBeans.get(i).id == id) {
				return priceBeans.get(i);
			}
		}
		return null;
	}

	public void setMyContestInfo(ContestInfoBean bean, int group, int team) {
		gameData.setMyContestInfo(bean, group, team);
	}

	public void setMyContestScoreBean(ContestScoreBean coin) {
		gameData.setMyContestScoreBean(coin);
	}

	public int getContestGroup() {
		return gameData.getContestGroup();
	}

	public int getContestTeam() {
		return gameData.getContestTeam();
	}

	public ContestInfoBean getContestInfoBean() {
		return gameData.getContestInfoBean();
	}

	public ContestScoreBean getContestScoreBean() {
		return gameData.getContestScoreBean();
	}

	public MarryStatusBean getMarryStatusBean() {
		return gameData.marryStatus;
	}

	public FoodTruck[] friendsFoodTrucks = new FoodTruck[5];

	public CafeTheme[] themes = new CafeTheme[Statics.THEME_GRID_UNLOCK_VIP.length];

	public void setFriendsFoodTrucks(FoodTruck foodTruck, int day) {
		// day indexes a 5-slot array, so it must be 0 to 4.
		friendsFoodTrucks[day] = foodTruck;
	}

	public int getContractType() {
		// The stored type counts only while its number equals the server's current contract_no
		// (default 0). Otherwise the result is 0.
		if (getCurrContractNo() == gameData.contract.no) {
			return gameData.contract.type;
		}
		return 0;
	}
	

	public int getCurrContractNo() {
		return MGC2Client.serverValues.getIntValue("contract_no", 0);
	}

	// the stored price is only valid within the same half of the day it was refreshed in
	public int getCurrentAvailableTurnipPrice() {
		Date now = new Date();
		Date refreshTime = new Date(getUserData().turnip_refresh_time);
		// getDay() is the day of the week and getHours() the local hour, so the stored price
		// counts only when both times fall on the same weekday and on the same side of noon.
		// Refreshed at 09:00 and read at 11:59 gives the price; read at 12:00 gives 0.
		if (now.getDay() == refreshTime.getDay()
				&& (now.getHours() < 12 && refreshTime.getHours() < 12 || now.getHours() >= 12 && refreshTime.getHours() >= 12)) {
			return gameData.userData.turnip_price;
		}
		return 0;
	}

	// top-up limits for minors, by age from the verified ID number
	public boolean topupExceedLimit(double rmb) {
		// The age limits below apply only to users whose source is 29; any other source is never
		// limited here.
		if (gameData.getUserSource() == 29) {
			double cMonthTopup = gameData.cMonthTopup;
			int age = IDNumberVerify.getIdNumberAge(gameData.userData.userExtraInfo.idNumber);
			// Under 8 every top-up is refused. From 8 to 15 a single top-up may be at most 50 and
			// the month total at most 200; from 16 to 17 it is 100 and 400. At 18 or over nothing
			// is limited. For example, age 12 with 180 already this month and 30 requested gives
			// 210 > 200, so it is refused.
			if (age < 8)
				return true;
			else if (age < 16) {
				if (rmb > 50)
					return true;
				if (cMonthTopup + rmb > 200)
					return true;
			} else if (age < 18) {
				if (rmb > 100)
					return true;
				if (cMonthTopup + rmb > 400)
					return true;
			}
		}
		return false;
	}
	public int getMasterId() {
		return gameData.masterBean.myInfo.masterId;
	}

	public void setTheme(int index, CafeTheme theme) {
		// Indexes past the array are ignored; a negative index throws.
		if (index < themes.length) {
			themes[index] = theme;
		}
	}


public int getContributionValue() {
	return gameData.userData.contribution;
}

public void subContriValue(int value) {
	gameData.userData.contribution -= value;
}

private ArrayList<LotteryRecordBean> lotteryRecordBeans = new ArrayList<LotteryRecordBean>();

public void setLotteryWinnerRecords(ArrayList<LotteryRecordBean> list) {
	// The old list is emptied before the reference is replaced, so any other holder of it sees it
	// empty. The new list is kept as given.
	if (lotteryRecordBeans != null) {
		lotteryRecordBeans.clear();
		lotteryRecordBeans = null;
	}
	lotteryRecordBeans = list;
}

public void setLotteryStatus(int lotteryId, int soldSum, int staffId, int status, long finishTime) {
	this.lotteryId = lotteryId;
	this.soldSum = soldSum;
	this.staffId = staffId;
	this.lotteryStatus = status;
	this.statusFinishTime = finishTime;
}

public int getNextLotteryWinnerUserId(int userId) {
	if (lotteryRecordBeans.size() == 0) {
		return userId;
	}
	// Only entries before the last one are matched. A next entry that is the current user or
	// userId again is passed over, and the search falls back to the first winner.
	for (int i = 0; i < lotteryRecordBeans.size() - 1; i++) {
		if (lotteryRecordBeans.get(i).getUserId() == userId) {
			if (lotteryRecordBeans.get((i + 1) % lotteryRecordBeans.size()).getUserId() == getUserId() ||
					lotteryRecordBeans.get((i + 1) % lotteryRecordBeans.size()).getUserId() == userId) {
				continue;
			} else {
				return lotteryRecordBeans.get((i + 1) % lotteryRecordBeans.size()).getUserId();
			}
		}
	}
	return lotteryRecordBeans.get(0).getUserId();
}

public ArrayList<FacilityRecordBean> facilityRecords = new ArrayList<FacilityRecordBean>();

public ArrayList<UserInfoBean> follow = new ArrayList<UserInfoBean>();
public ArrayList<UserInfoBean> followT1 = new ArrayList<UserInfoBean>();
public ArrayList<UserInfoBean> followT2 = new ArrayList<UserInfoBean>();
public ArrayList<UserInfoBean> followT3 = new ArrayList<UserInfoBean>();
public ArrayList<UserInfoBean> followT4 = new ArrayList<UserInfoBean>();
public ArrayList<UserInfoBean> familyUsers = new ArrayList<UserInfoBean>();
public ArrayList<UserInfoBean> totalUsers = new ArrayList<UserInfoBean>();
public GameData gameData;
private FamilyInfoBean familyInfo;
public ArrayList<FamilyInfoBean> familyBeans;
public boolean couldLoadGif() {
	return true;
}



public boolean exploreMapAvailable(int mapId) {
	// Only map ids below 2 are available.
	return mapId < 2;
}

	public int getFamilyId() {
		return gameData.userData.familyId;
	}


	public long getFamilyCoins() {
		FamilyGameData familyGameData = gameData.getFamilyData();
		if (familyGameData != null) {
			return familyGameData.getCoins();
		} else {
			return 0;
		}
	}

	public int getFamilyCrystals() {
		FamilyGameData familyGameData = gameData.getFamilyData();
		if (familyGameData != null) {
			return familyGameData.getCrystals();
		} else {
			return 0;
		}
	}



	public FamilyGameData getFamilyData() {
		FamilyGameData familyGameData = gameData.getFamilyData();
		if (familyGameData != null) {
			return familyGameData;
		} else {
			return null;
		}
	}

	public boolean isFamilyVice() {
		FamilyGameData familyData = gameData.getFamilyData();
		if (familyData == null) {
			return false;
		}
		return familyData.familyInfoBean.isVice(getUserId());
	}


	public boolean isFamilyOwner() {
		FamilyGameData familyData = gameData.getFamilyData();
		if (familyData == null) {
			return false;
		}
		return familyData.familyInfoBean.isOwner(getUserId());
	}


	public boolean isInFamily() {
		return gameData.isInFamily();
	}
	
	
	public int getContractPrice(int type, int day) {
		// The price is 100 per day whatever the type, so 7 days costs 700.
		int price = day * 100;
		return price;
	}


	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	public boolean isMobileNetwork() {
		return false;
	}

	public static boolean isThemeAccount(int userId) {
		return userId == Statics.THEME_CHINA_USER_ID || 
				userId == Statics.THEME_JAPAN_USER_ID || 
				userId == Statics.THEME_EURO_USER_ID ||
				userId == Statics.THEME_SCHOOL_USER_ID ||
				userId == Statics.THEME_SAKURA_USER_ID ||
				userId == Statics.THEME_EVA_USER_ID ||
				userId == Statics.THEME_CAT_USER_ID ||
				userId == Statics.THEME_SUMMER_USER_ID;
	}

	public FamilyMenu getFamilyMenuFromMenuId(int menuId) {
		for (int i = 0; i < familyMenu.size(); i++) {
			FamilyMenu menu = familyMenu.get(i);
			if (menu.menuId == menuId) {
				return menu;
			}
		}
		return null;
	}
	
	public static boolean isInShopWork(int type){
		return type == 1 || type == 5 || type == 2 || type == 3; 
	}
}
