/*
 * Holds the signed-in player's client state: the maps, saved game data, message inbox, pending
 * events and several lists of other users for the social screens, with lookups over them. Four
 * getters turn pending cooking and exploring tasks, resting staff energy and dish stock into
 * millisecond delays for push alarms. On their normal path each returns 2592000000 when its alert
 * is off or its delay works out to zero, and raises any smaller positive delay to
 * Statics.MIN_ALARM_INTEVAL. updateStaffMonitor reports recruiting results and staff stats through
 * callMonitor. Most methods dereference gameData, so it must be assigned before they are called.
 */
package com.brivavan.restaurant.user;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.ActivityPromoteBean;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.bean.StaffCollectionInfo;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StaffSnapshotBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderRequestBean;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.archive.FamilyGameData;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.bean.archive.UserMessageBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.DisposableEvent;
import com.brivavan.restaurant.event.task.CookingTask;
import com.brivavan.restaurant.event.task.ExploreTask;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.business.CustomerCreator;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.map.obj.person.Rester;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class UserBean {

	public Map SRMap;
	public MGC2MapManager mm;
	public StaffFlowerBean bean;
	public CustomerCreator customerCreator;
	public GameData gameData;
	public UserMessageBean messageBean = new UserMessageBean();
	/**
	 * Pending timed events; initCustomerCreator adds to it, while the alarm getters scan
	 * map.user.events, which need not be this same list.
	 */
	public ArrayList<DisposableEvent> events = new ArrayList<DisposableEvent>();
	public ArrayList<TakeoutOrderRequestBean> requests;
	
    public Map map;
	/**
	 * Only its size is read here, as the visitor count in getMyUserInfo.
	 */
	public ArrayList<Integer> visit = new ArrayList<Integer>();
	public ArrayList<UserInfoBean> follow = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> fans = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> recommandUsers = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> nearbyUsers = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> searchUsers = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> inviteUsers = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> blockedUsers = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> detectiveUsers = new ArrayList<UserInfoBean>();
	/**
	 * The only list getUserInfoBean searches; tryGetNickname and tryGetModifyAvatarTime search the
	 * other lists instead.
	 */
	public ArrayList<UserInfoBean> totalUsers = new ArrayList<UserInfoBean>();
	public ArrayList<Integer> newFansIds = new ArrayList<Integer>();
	public ArrayList<UserInfoBean> newFans = new ArrayList<UserInfoBean>();
	public ArrayList<Integer> blockList = new ArrayList<Integer>();
	public ArrayList<Integer> familyUserIdList = new ArrayList<Integer>();
	public ArrayList<ActivityPromoteBean> promote = new ArrayList<ActivityPromoteBean>();

	public void setBlockList(ArrayList<Integer> blockList) {
		this.blockList = blockList;
	}

	public void setFamilyUserIdList(ArrayList<Integer> familyIdList) {
		this.familyUserIdList = familyIdList;
	}

	public void setActivityPromote(ArrayList<ActivityPromoteBean> promote) {
		this.promote = promote;
	}

	public int getTimeZone() {
		return gameData.getTimeZone();
	}
	
	/**
	 * Returns milliseconds until the latest ExploreTask ends, plus one minute. Tasks already past
	 * their finishTime give a negative value that Math.max drops, so if every task is finished the
	 * result falls back to 30 days. If an exception occurs, the value reached so far is returned
	 * unclamped.
	 */
	public long getExploreFinishTime() {
		// 2592000000毫秒 = 30天
		long reVal = 2592000000L;
		if (!Statics.ENABLE_PUSH_NOTIFICATION)
			return reVal;
		if(!gameData.pushExploreOn)
			return reVal;
		reVal = 0;
		try {
			for (int i = 0; i < map.user.events.size(); i++) {
				DisposableEvent e = map.user.events.get(i);
				if (e instanceof ExploreTask) {
					ExploreTask t = (ExploreTask) e;
					// The extra 60000 ms puts the alarm one minute after the latest task's finish
					// time.
					reVal = Math.max(t.finishTime - getCurrTimeMM()+60000, reVal);
				}
			}
			if(reVal==0) return 2592000000L;
			if(reVal<Statics.MIN_ALARM_INTEVAL) reVal = Statics.MIN_ALARM_INTEVAL;
			return reVal;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reVal;
	}
	
	/**
	 * Estimates seconds until the stock sells out. It takes 80% of the dishes on containers,
	 * subtracts 10 and divides by the slower of the waiter and customer rates. The result is
	 * raised to the power 1.2 and scaled to ms. Example: 135 dishes gives 108, minus 10 gives 98;
	 * with rates 2.0 and 0.5 that is 98 / 0.5 = 196, and 196^1.2 ≈ 563.4, truncated to 563 s, or
	 * 563000 ms.
	 */
	public long getDishSoldoutTime() {
		long reVal = 2592000000L;
		if (!Statics.ENABLE_PUSH_NOTIFICATION)
			return reVal;
		if(!gameData.pushSellOutOn)
			return reVal;
		reVal = 0;
		try {
			int dishSum = (int) (getStorageDishOnContainerSum()* 0.8f);
			System.out.println("可卖菜总数="+dishSum);
			float watierRatio = getWatierRatio();
			float customaSpeed = getCustomerPerSecond();
			// If dishSum is below 10, the base is negative, Math.pow with 1.2 yields NaN and the
			// int cast gives 0, so the 30-day default is used.
			int timeSS = (int) Math.pow( (dishSum-10)/Math.min(watierRatio, customaSpeed), 1.2f) ;
			reVal = (timeSS ) * 1000L;
			if(reVal==0) reVal = 2592000000L;
			else if(reVal<Statics.MIN_ALARM_INTEVAL) reVal = Statics.MIN_ALARM_INTEVAL;
			return reVal;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reVal;	
	}

	/**
	 * Scans resting staff on SRMap, not map. Each missing energy point counts as half a minute.
	 * Example: limit 100, energy 70 gives 30 * 60000 = 1800000, halved to 900000 ms. The largest
	 * gap across staff wins.
	 */
	public long getEnergyFullTime() {
		long reVal = 2592000000L;
		if (!Statics.ENABLE_PUSH_NOTIFICATION)
			return reVal;
		if(!gameData.pushAPOn)
			return reVal;
		reVal = 0;
		try {
			for (int i = 0; i < SRMap.spriteManager.restStaffList.size(); i++) {
				Rester staff = SRMap.spriteManager.restStaffList.get(i);
				// The float product is cast to long before the integer division by 2, so an odd
				// value rounds down.
				long timeInterval = (long) ((staff.staffBean.getEnergyLimit() - staff.staffBean.getEnergy())*60000f) / 2; 
				if(timeInterval > reVal) reVal = timeInterval;
			}
			if(reVal==0) return 2592000000L;
			if(reVal<Statics.MIN_ALARM_INTEVAL) reVal = Statics.MIN_ALARM_INTEVAL;
			return reVal;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reVal;
	}

	/**
	 * Same scan as getExploreFinishTime but over CookingTask entries and with no one-minute
	 * margin.
	 */
	public long getCookdoneTime() {
		long reVal = 2592000000L;
		if (!Statics.ENABLE_PUSH_NOTIFICATION)
			return reVal;
		if(!gameData.pushCookOn)
			return reVal;
		reVal = 0;
		try {
			for (int i = 0; i < map.user.events.size(); i++) {
				DisposableEvent e = map.user.events.get(i);
				if (e instanceof CookingTask) {
					CookingTask t = (CookingTask) e;
					reVal = Math.max(t.finishTime - getCurrTimeMM(), reVal);
				}
			}
			if(reVal==0) return 2592000000L;
			if(reVal<Statics.MIN_ALARM_INTEVAL) reVal = Statics.MIN_ALARM_INTEVAL;
			return reVal;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reVal;
	}
		
	/**
	 * Only assigns a random position to the snapshot; it adds the bean to no list.
	 */
	public void insertStaffPicture(StaffSnapshotBean bean) {
	    bean.x = Tool.getRandomIn(80, 420);
	    bean.y = Tool.getRandomIn(60, 580);
	}
	
	/**
	 * Linear search of finished tutorial names by equals, so a null filename returns false.
	 */
	public boolean isScriptFinished(String filename) {
		for (int i = 0; i < gameData.finishedTut.size(); i++) {
			if (gameData.finishedTut.get(i).equals(filename))
				return true;
		}
		return false;
	}
		
	public boolean couldLoadGif() {
		return true;
	}
	

	public boolean isMobileNetwork() {
		return false;
	}
		
	/**
	 * Updates the first matching entry in follow and the first in fans, so a user present in both
	 * lists is changed in both.
	 */
	public void updateFriendsListStatus(int userId,boolean couldHandleStaff, boolean couldHandleKitchen, boolean couldBorrowStaff, boolean couldRequestWork) {
		for(int i=0; i<follow.size(); i++){
			UserInfoBean find = follow.get(i);
			if(find.getUserId()==userId){
				find.couldHandleStaff = couldHandleStaff;
				find.couldHandleKitchen = couldHandleKitchen;
				find.couldBorrowStaff = couldBorrowStaff;
				find.couldRequestWork = couldRequestWork;
				break;
			}
		}
		for(int i=0; i<fans.size(); i++){
			UserInfoBean find = fans.get(i);
			if(find.getUserId()==userId){
				find.couldHandleStaff = couldHandleStaff;
				find.couldHandleKitchen = couldHandleKitchen;
				find.couldBorrowStaff = couldBorrowStaff;
				find.couldRequestWork = couldRequestWork;
				break;
			}
		}
	}
	
	/**
	 * Each call creates a new creator and appends it to events, so calling it twice leaves two
	 * creators in the list.
	 */
	public void initCustomerCreator(boolean posAfter) {
		this.customerCreator = new CustomerCreator(mm,this,posAfter);
		this.events.add(customerCreator);
	}
		

	/**
	 * Returns true only for type 4, which deducts nothing. Types 1 to 3 deduct through the sub*
	 * calls and still return false. A negative value or any other type deducts nothing and returns
	 * false.
	 */
	public boolean consumeCurrency(int currencyType, int value){
		if(value<0) return false;
		boolean consume = false;
		switch (currencyType) {
		case 1:
			subCoins(value);
			break;
		case 2:
			subCrystals(value);
			break;
		case 3:
			subFriendshipValue(value);
			break;
		case 4:
			consume = true;
			break;
		}
		return consume;
	}
	
	/**
	 * Searches follow, fans, recommended, nearby, search, invite, blocked and detective lists in
	 * that order, and the first match wins. An unknown id falls back to its decimal text, e.g.
	 * 1234 gives "1234".
	 */
	public String tryGetNickname(int userId) {
		for (int i = 0; i < follow.size(); i++) {
			if (follow.get(i).getUserId() == userId)
				return follow.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < fans.size(); i++) {
			if (fans.get(i).getUserId() == userId)
				return fans.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < recommandUsers.size(); i++) {
			if (recommandUsers.get(i).getUserId() == userId)
				return recommandUsers.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < nearbyUsers.size(); i++) {
			if (nearbyUsers.get(i).getUserId() == userId)
				return nearbyUsers.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < searchUsers.size(); i++) {
			if (searchUsers.get(i).getUserId() == userId)
				return searchUsers.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < inviteUsers.size(); i++) {
			if (inviteUsers.get(i).getUserId() == userId)
				return inviteUsers.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < blockedUsers.size(); i++) {
			if (blockedUsers.get(i).getUserId() == userId)
				return blockedUsers.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < detectiveUsers.size(); i++) {
			if (detectiveUsers.get(i).getUserId() == userId)
				return detectiveUsers.get(i).getUserInfo().nick_name;
		}
		return "" + userId;
	}
	
	public int getTotalCrystalsSum() {
		return gameData.getTotalCrystals();
	}
	
	public boolean isLevelRewardGetted(int level) {
		return gameData.isLevelRewardGetted(level);
	}
	public void setLevelRewardGetted(int level) {
		gameData.setLevelRewardGetted(level);
	}

	/**
	 * Checks at most the first five slots. It is true when the array is empty or all checked slots
	 * are set, so later levels never affect the result.
	 */
	public boolean allLevelRewardGetted() {
		boolean reVal = true;
		for (int i = 0; i < gameData.levelRewardGetted.length; i++) {
			if (i >= 5)
				break;
			if (!gameData.levelRewardGetted[i]) {
				reVal = false;
				break;
			}
		}
		return reVal;
	}

	/**
	 * Containers with no stored dish are skipped, and each matching container adds its remaining
	 * count.
	 */
	public int getDishSum(int dishId) {
		int sum = 0;
		for (int i = 0; i < map.furnitureManager.containers.size(); i++) {
			DishContainer fur = map.furnitureManager.containers.get(i);
			if (fur.storageDishBean != null
					&& fur.storageDishBean.dishBean.getId() == dishId) {
				sum += fur.getRemainDishSum();
			}
		}
		return sum;
	}

	public void setNewFansRec(ArrayList<Integer> newFans) {
		this.newFansIds = newFans;
	}

	/**
	 * Builds a new list each call from follow entries marked as friends; fans are not included.
	 */
	public ArrayList<UserInfoBean> getFriendList() {
		ArrayList<UserInfoBean> re = new ArrayList<UserInfoBean>();
		
		for(int i=0; i<follow.size(); i++){
			UserInfoBean bean = follow.get(i);
			if(bean.isFriend()){
				re.add(bean);
			}
		}
		return re;
	}
	
	/**
	 * Has no break, so every follow entry with this id receives the friendship value.
	 */
	public void addFriendship(int userId, int val) {

		for (int i = 0; i < follow.size(); i++) {
			if(follow.get(i).getUserId() == userId){
				follow.get(i).getUserInfo().addFriendship(val);
			}
		}
	}

	/**
	 * Returns null when the id is not in totalUsers.
	 */
	public UserInfoBean getUserInfoBean(int userId){
		for(int i=0; i<totalUsers.size(); i++){
			if(totalUsers.get(i).getUserId() == userId) return totalUsers.get(i);
		}
		return null;
	}
	
	public void setTakeoutRequest(ArrayList<TakeoutOrderRequestBean> requests) {
		this.requests = requests;
	}

	
	/**
	 * Builds a fresh UserInfo snapshot; the follow, fan and visitor counts are the current sizes
	 * of the corresponding lists.
	 */
	public UserInfo getMyUserInfo() {
		UserInfo info = new UserInfo();
		info.userId = getUserId();
		info.nick_name = getNickName();
		info.cafe_name = getUserData().cafe_name;
		info.gender = getGender();
		info.vipExp = getUserData().vip_exp.getValue();
		info.vending_sum = getUserData().vending_sum;
		info.flower_score = getUserData().flower.getValue();
		info.like_sum = getUserData().like_sum;
		info.dislike_sum = getUserData().dislike_sum;
		info.social_score = getUserData().socialPt.getValue();
		info.cafe_score = getUserData().cafeScore.getValue();
		info.masterExp = getUserData().masterExp;
		info.followSum = follow.size();
		info.fansSum = fans.size();
		info.visitorSum = visit.size();
		return info;
	}

	/**
	 * Sums the stored dish totals in gameData, unlike getDishSum, which counts what is on the map
	 * containers.
	 */
	public int getAllDishSum() {
		int sum = 0;
		for (int i = 0; i < gameData.storageDishList.size(); i++) {
			sum += gameData.storageDishList.get(i).getSum();
		}
		return sum;
	}

	/**
	 * An unknown mission id counts as unfinished.
	 */
	public boolean isMissionFinished(int id) {
		MissionBean m = gameData.getMission(id);
		if (m != null)
			return m.isFinished();
		return false;
	}

	public boolean pked(int userId) {
		for (int i = 0; i < gameData.pkRec.size(); i++) {
			if (gameData.pkRec.get(i) == userId)
				return true;
		}
		return false;
	}

	public ArrayList<String> getCurrMsgUUIDs() {
		ArrayList<String> uuids = new ArrayList<String>();
		for (int i = 0; i < messageBean.messageList.size(); i++)
			uuids.add(messageBean.messageList.get(i).uuid);
		return uuids;
	}

	/**
	 * Uses the same search order as tryGetNickname.
	 */
	public long tryGetModifyAvatarTime(int userId) {
		for (int i = 0; i < follow.size(); i++) {
			if (follow.get(i).getUserId() == userId)
				return follow.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < fans.size(); i++) {
			if (fans.get(i).getUserId() == userId)
				return fans.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < recommandUsers.size(); i++) {
			if (recommandUsers.get(i).getUserId() == userId)
				return recommandUsers.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < nearbyUsers.size(); i++) {
			if (nearbyUsers.get(i).getUserId() == userId)
				return nearbyUsers.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < searchUsers.size(); i++) {
			if (searchUsers.get(i).getUserId() == userId)
				return searchUsers.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < inviteUsers.size(); i++) {
			if (inviteUsers.get(i).getUserId() == userId)
				return inviteUsers.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < blockedUsers.size(); i++) {
			if (blockedUsers.get(i).getUserId() == userId)
				return blockedUsers.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < detectiveUsers.size(); i++) {
			if (detectiveUsers.get(i).getUserId() == userId)
				return detectiveUsers.get(i).getUserInfo().last_modify_avatar_time;
		}
		// 强制刷新头像时返回一个很远的未来时间
		return MGC2Client.forceRefreshAvatar ? 4102415999000L : 0L;
	}

	/**
	 * An assistant id of -1 is reported as 0.
	 */
	public int getAssistantId() {
		return (gameData.assisatntId==-1)?0:gameData.assisatntId;
	}
	



	/**
	 * Reports metrics through callMonitor in the form (id, target id or -1, value, time). Each
	 * newly recruited 4-star or 5-star staff member gets its own entry. Level, charm, cook and
	 * speed are then sent for every owned staff member, followed by staff and collection counts
	 * and the per-recruit-type counters.
	 */
	public void updateStaffMonitor(int recruitType,ArrayList<UserStaff> newStaffList, ArrayList<StaffCollectionInfo> newAddInfos, long time) {
		for(int i=0; i<newStaffList.size(); i++){
			UserStaff staff = newStaffList.get(i);
			if(staff.getStar()==4) 
				callMonitor(192, staff.getId(), 1, time);
			else if(staff.getStar()==5) 
				callMonitor(193, staff.getId(), 1, time);
		}
		// A null list sends no collection-added count; an empty list sends 0.
		if(newAddInfos != null){
			callMonitor(195, -1, newAddInfos.size(), time);
		}
		for(int i=0; i<gameData.staffList.size(); i++){
			UserStaff staff = gameData.staffList.get(i);
			callMonitor(115, staff.getId(), staff.getLevel(), time);
			callMonitor(116, staff.getId(), staff.getCharm(), time);
			callMonitor(117, staff.getId(), staff.getCook(), time);
			callMonitor(118, staff.getId(), staff.getSpeed(), time);
		}
		callMonitor(124, -1, gameData.staffList.size(), time);
		callMonitor(93, -1, gameData.collectionList.size(), time);
		
		// 抽卡
		callMonitor(4, -1, 1, time);
		// Cases 6 and 12 send the same counter, and cases 4 and 13 send the same pair. Any type
		// not listed sends only the base counter 4.
		switch(recruitType){
		case 0: callMonitor(5, -1, 1, time);break;// 招聘一次
		case 1: 
			callMonitor(5, -1, 11, time);
			callMonitor(9, -1, 1, time);
			break;// 连续招聘十一次
		case 2: callMonitor(6, -1, 1, time);break;// 招聘一次
		case 3: 
			callMonitor(6, -1, 11, time);
			callMonitor(10, -1, 1, time);
			break;// 连续招聘十一次
		case 4:
			callMonitor(6, -1, 1, time);
			callMonitor(7, -1, 1, time);
			break;
		case 5: 
			callMonitor(6, -1, 11, time);
			callMonitor(10, -1, 1, time);
			callMonitor(7, -1, 11, time);
			callMonitor(11, -1, 1, time);
			break;
		case 12:
			callMonitor(8, -1, 1, time);
			break;
		case 6: 
			callMonitor(8, -1, 1, time);break;
		case 13: 
			callMonitor(6, -1, 1, time);
			callMonitor(7, -1, 1, time);
			break;
		case 7: callMonitor(200, -1, 1, time);break;
		case 8: callMonitor(201, -1, 1, time);break;
		case 9: callMonitor(202, -1, 1, time);break;
		}
		
		// 不同星级
		int[] starSum = new int[5];
		// starSum[j] counts staff with more than j stars, so each slot is cumulative. Example:
		// stars {2, 5} give {2, 2, 1, 1, 1}. Counter 152 receives the count with at least one star
		// and 156 the count with at least five.
		for(int i=0; i<gameData.staffList.size(); i++){
			UserStaff staff = gameData.staffList.get(i);
			for(int j=0; j<5; j++){
				if(staff.getStar()>j) starSum[j]++;
			}
		}
		callMonitor(156, -1, starSum[4], time);
		callMonitor(155, -1, starSum[3], time);
		callMonitor(154, -1, starSum[2], time);
		callMonitor(153, -1, starSum[1], time);
		callMonitor(152, -1, starSum[0], time);
		
	}
	

	/**
	 * Matches the developer id plus the same eight theme ids that isThemeAccount checks.
	 */
	static public boolean isSystemAccouunt(int userId) {
		return userId == Statics.DEVELOPER_USER_ID
				|| userId == Statics.THEME_CHINA_USER_ID
				|| userId == Statics.THEME_JAPAN_USER_ID
				|| userId == Statics.THEME_EURO_USER_ID
				|| userId == Statics.THEME_SCHOOL_USER_ID
				|| userId == Statics.THEME_SAKURA_USER_ID
				|| userId == Statics.THEME_EVA_USER_ID
				|| userId == Statics.THEME_CAT_USER_ID
				|| userId == Statics.THEME_SUMMER_USER_ID;

	}

	/**
	 * Covers the theme ids only; the developer id is excluded.
	 */
	static public boolean isThemeAccount(int userId) {
		return userId == Statics.THEME_CHINA_USER_ID
				|| userId == Statics.THEME_JAPAN_USER_ID
				|| userId == Statics.THEME_EURO_USER_ID
				|| userId == Statics.THEME_SCHOOL_USER_ID
				|| userId == Statics.THEME_SAKURA_USER_ID
				|| userId == Statics.THEME_EVA_USER_ID
				|| userId == Statics.THEME_CAT_USER_ID
				|| userId == Statics.THEME_SUMMER_USER_ID;
	}

	public int getFamilyId() {
		return gameData.userData.familyId;
	}
	/**
	 * Reports 0 coins when the player has no family data.
	 */
	public int getFamilyCoins() {
		FamilyGameData fd = gameData.getFamilyData();
		return fd!=null?fd.getCoins():0;
	}

}
