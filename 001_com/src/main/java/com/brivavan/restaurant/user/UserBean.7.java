package com.brivavan.restaurant.user;

import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.HandleAction;
import com.brivavan.moegirlcafe.bean.HandleActionSet;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.UserStatus;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.DisposableEvent;
import com.brivavan.restaurant.event.task.ExploreTask;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.business.BusinessManager;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.StorageDishBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class UserBean {

	private boolean cleared;

	public StaffFlowerBean bean;

	public GameData gameData;
	
	// 玩家的主场景地图信息
	public Map map;
	public BusinessManager businessManager;

	// 玩家的员工宿舍场景地图信息
	public Map SRMap;
	public BusinessManager SRBusinessManager;
	
	//玩家的家族场景地图信息
	public Map FAMap;
	public BusinessManager FABusinessManager;
	
	public MGC2MapManager mm;

	// 弹幕外观
	public int danMuStyle;
	// 弹幕颜色
	public int danMuColor;
	
	public ArrayList<DishBean> dishesList =  new ArrayList<>();
	public ArrayList<StorageDishBean> storageDishList = new ArrayList<>();
	public ArrayList<UserInfoBean> follow = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> fans = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> recommandUsers = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> nearbyUsers = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> familyUsers = new ArrayList<>();
	// 借得的员工列表
	public ArrayList<StaffBean> borrowedStaffList = new ArrayList<StaffBean>();
	
	public ArrayList<DisposableEvent> events = new ArrayList<DisposableEvent>();
	public ArrayList<DisposableEvent> globalEvents = new ArrayList<DisposableEvent>();
	
	// 离线经营
	public int offlineTotalEarnedMoney;
	public int offlineTotalSellDishSum;
	
	
	public void setRecommandUsers(ArrayList<UserInfo> users) {
		// This edits the caller's list in place. The i-- rechecks the element that shifts down
		// after a removal.
		for(int i = 0; i < users.size(); i++) {
			if(users.get(i).userId == getUserId()) {
				users.remove(i);
				i--;
			}
		}
		// Users who are already fans are left out.
		for(int i = 0; i < users.size(); i++) {
			UserInfoBean fan = getFans(users.get(i).userId);
			if(fan != null) {
				users.remove(i);
				i--;
			}
		}
		for(int i = 0; i < users.size(); i++) {
			UserInfoBean bean = new UserInfoBean();
			if(bean.getUserId() == Statics.DEVELOPER_USER_ID) {
				continue;
			}
			// Users added here get no interaction rights.
			bean.couldBorrowStaff = false;
			bean.couldRequestWork = false;
			bean.couldHandleStaff = false;
			bean.couldHandleKitchen = false;
			bean.setUserInfo(users.get(i));
			recommandUsers.add(bean);
		}
		addToTotalUserInfos(recommandUsers);
	}
	
	public void setNearbyUsers(ArrayList<UserInfo> users) {
		for(int i = 0; i < users.size(); i++) {
			if(users.get(i).userId == getUserId()) {
				users.remove(i);
				i--;
			}
		}
		for(int i = 0; i < users.size(); i++) {
			UserInfoBean fan = getFans(users.get(i).userId);
			if(fan != null) {
				users.remove(i);
				i--;
			}
		}
		for(int i = 0; i < users.size(); i++) {
			// Users already listed are skipped, so repeated calls don't add duplicates.
			if(containsUser(nearbyUsers, users.get(i).userId)) {
				continue;
			}
			UserInfoBean bean = new UserInfoBean();
			if(bean.getUserId() == Statics.DEVELOPER_USER_ID) {
				continue;
			}
			bean.couldBorrowStaff = false;
			bean.couldRequestWork = false;
			bean.couldHandleStaff = false;
			bean.couldHandleKitchen = false;
			bean.setUserInfo(users.get(i));
			nearbyUsers.add(bean);
		}
		addToTotalUserInfos(nearbyUsers);
	}
	
	private boolean containsUser(ArrayList<UserInfoBean> users, int userId) {
		for(int i = 0; i < users.size(); i++) {
			if(users.get(i).getUserId() == userId) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Removes only the first match.
	 */
	public void removeNearbyUser(int userId) {
		for(int i = 0; i < nearbyUsers.size(); i++) {
			if(nearbyUsers.get(i).getUserId() == userId) {
				nearbyUsers.remove(i);
				return;
			}
		}
	}
	
	/**
	 * Clears the flag in both follow and familyUsers; fans is left as is.
	 */
	public void setFriendsStaffBorrowed(int userId) {
		for(int i = 0; i < follow.size(); i++) {
			UserInfoBean usr = follow.get(i);
			if(userId == usr.getUserId()) {
				usr.couldBorrowStaff = false;
			}
		}
		
		for(int i = 0; i < familyUsers.size(); i++) {
			UserInfoBean usr = familyUsers.get(i);
			if(userId == usr.getUserId()) {
				usr.couldBorrowStaff = false;
			}
		}
	}
	
	public void setFriendsWorkRequested(int userId) {
		for(int i = 0; i < follow.size(); i++) {
			UserInfoBean usr = follow.get(i);
			if(userId == usr.getUserId()) {
				usr.couldRequestWork = false;
			}
		}
		
		for(int i = 0; i < familyUsers.size(); i++) {
			UserInfoBean usr = familyUsers.get(i);
			if(userId == usr.getUserId()) {
				usr.couldRequestWork = false;
			}
		}
	}
	
	public void setFriendsKitchenHandled(int userId) {
		for(int i = 0; i < follow.size(); i++) {
			UserInfoBean usr = follow.get(i);
			if(userId == usr.getUserId()) {
				usr.couldHandleKitchen = false;
			}
		}
		
		for(int i = 0; i < familyUsers.size(); i++) {
			UserInfoBean usr = familyUsers.get(i);
			if(userId == usr.getUserId()) {
				usr.couldHandleKitchen = false;
			}
		}
	}
	
	public void setFriendsStaffHandled(int userId) {
		for(int i = 0; i < follow.size(); i++) {
			UserInfoBean usr = follow.get(i);
			if(userId == usr.getUserId()) {
				usr.couldHandleStaff = false;
			}
		}
		
		for(int i = 0; i < familyUsers.size(); i++) {
			UserInfoBean usr = familyUsers.get(i);
			if(userId == usr.getUserId()) {
				usr.couldHandleStaff = false;
			}
		}
	}
	
	/**
	 * Updates every copy of the user across fans, follow and familyUsers.
	 */
	public void setFriendVendingSum(int userId, int vending_sum) {
		for (int i = 0; i < fans.size(); i++) {
			UserInfoBean usr = fans.get(i);
			if (userId == usr.getUserId()) {
				usr.getUserInfo().vending_sum = vending_sum;
			}
		}
		for (int i = 0; i < follow.size(); i++) {
			UserInfoBean usr = follow.get(i);
			if (userId == usr.getUserId()) {
				usr.getUserInfo().vending_sum = vending_sum;
			}
		}
		for (int i = 0; i < familyUsers.size(); i++) {
			UserInfoBean usr = familyUsers.get(i);
			if (userId == usr.getUserId()) {
				usr.getUserInfo().vending_sum = vending_sum;
			}
		}
	}
	
	private UserInfoBean getFans(int userId) {
		for(int i = 0; i < fans.size(); i++) {
			if (userId == fans.get(i).getUserId()) {
				return fans.get(i);
			}
		}
		return null;
	}
	
	// 已操作灶台和员工的次数
	private int handledKitchen = 0;
	private int fuckedStaff = 0;
	
	public HandleActionSet actions = new HandleActionSet();
	public HandleActionSet beHandleActions = new HandleActionSet();
	
	public ArrayList<HandleAction> tempActions = new ArrayList<HandleAction>();
	
	private boolean isMyFollow;
	public void checkIsMyFollow(ArrayList<UserInfoBean> followList) {
		isMyFollow = false;
		for(int i = 0; i < followList.size(); i++) {
			if(followList.get(i).getUserId() == getUserId()) {
				isMyFollow = true;
				return;
			}
		}
	}
	
	public void handleKitchen() {
		handledKitchen ++;
	}
	
	public boolean couldHandleKitchen() {
		// At most 3 kitchen handlings while the counter stays below 3. Nothing in this class
		// resets it.
		return handledKitchen < 3;
	}
	
	public void fuckStaff() {
		fuckedStaff ++;
	}
	
	public boolean couldHandleStaff() {
		return fuckedStaff < 3;
	}
	
	public void dontAllowHandleKitchen() {
		// 999 stays far above the limit of 3, so couldHandleKitchen returns false until the field
		// is reset.
		handledKitchen = 999;
	}
	
	public void dontAllowHandleStaff() {
		fuckedStaff = 999;
	}
	
	public void setHandleAction(HandleActionSet actions) {
		this.actions = actions;
	}
	
	public void setBeHandleAction(HandleActionSet actions) {
		this.beHandleActions = actions;
	}
	
	/**
	 * The action is recorded and the record trimmed by the current time and time zone before
	 * friend flags change. Types 0 and 4 are kitchen, 1 staff, 2 borrow and 3 request work. Other
	 * types are only recorded.
	 */
	public void addAction(HandleAction action) {
		tempActions.add(action);
		actions.addRec(action);
		actions.cutRec(getCurrTimeMM(), getTimeZone());
		if(action.type == 2) {
			setFriendsStaffBorrowed(action.beHandledUserId);
		}else if(action.type == 0) {
			setFriendsKitchenHandled(action.beHandledUserId);
		}else if(action.type == 4) {
			setFriendsKitchenHandled(action.beHandledUserId);
		}else if(action.type == 3) {
			setFriendsWorkRequested(action.beHandledUserId);
		}else if(action.type == 1) {
			setFriendsStaffHandled(action.beHandledUserId);
		}
	}
	
	public int kitchenHandledTime(int uid) {
		int cnt = 0;
		for(int i = 0; i < actions.kitchenActions.size(); i++) {
			if(actions.kitchenActions.get(i).beHandledUserId == uid) {
				cnt ++;
			}
		}
		return cnt;
	}
	
	public int staffHandledTime(int uid) {
		int cnt = 0;
		for(int i = 0; i < actions.staffActions.size(); i++) {
			if(actions.staffActions.get(i).beHandledUserId == uid) {
				cnt ++;
			}
		}
		return cnt;
	}
	
public void setHandled(HandleAction action) {
		
		MGC2MapManager mapManager = MGC2MapManager.instance;
		// Marks only objects on the main map, matched by uid. The handler's avatar replaces the
		// current one.
		if(action.type == 0 || action.type == 4) {
			for(int i = 0; i < map.furnitureManager.kitchens.size(); i++) {
				Kitchen format = map.furnitureManager.kitchens.get(i);
				if(format.getUid() == action.uid) {
					format.handled = true;
					format.avatar = Avatar.getAvatar(action.actionUserId, 0, tryGetModifyAvatarTime(action.actionUserId), 0, 2, true);
					format.avatar.getImage();
					System.out.println("设置一个灶台被操作的标记");
				}
			}
		}else if(action.type == 1) {
			for(int i = 0; i < map.spriteManager.personList.size(); i++) {
				CPerson person = map.spriteManager.personList.get(i);
				// Only person types 102, 103 and 104 are cast to Staff. Any other type would fail
				// the cast, so it is skipped first.
				if(person.type != 102 && person.type != 104 && person.type != 103) {
					continue;
				}
				if(((Staff) person).staffBean.getUid() == action.uid) {
					person.handled = true;
					person.avatar = Avatar.getAvatar(action.actionUserId, 0, tryGetModifyAvatarTime(action.actionUserId), 0, 2, true);
					person.avatar.getImage();
					System.out.println("设置一个店员被操作的标记");
				}
			}
		}
	}
	
	public UserStatus getUserStatus() {
		return gameData.getUserStatus();
	}
	
	public int getDanMuStyle() {
		// Only the upper bound is checked. An out-of-range value is written back to the field as
		// the default.
		if(danMuStyle > 2) {
			danMuStyle = 1;
		}
		return danMuStyle;
	}
	
	public int getDanMuColor() {
		if(danMuColor > 7) {
			danMuColor = 0;
		}
		return danMuColor;
	}
	
	public void setDanMuSettings(int style, int color) {
		danMuStyle = style;
		danMuColor = color;
	}
	
	/** 检测目标玩家能否执行各种操作 */
	public void checkAllHandleStatus(UserInfoBean user) {
		int destUid = user.getUserId();
		
		if(getUserStatus().handle_staff_available_sum <= 0) {
			user.couldHandleStaff = false;
		}
		
		
		for(int i = 0; i < actions.staffActions.size(); i++) {
			if(actions.staffActions.get(i).beHandledUserId == destUid) {
				user.couldHandleStaff = false;
				break;
			}
		}
		
		for(int i = 0; i < actions.kitchenActions.size(); i++) {
			if(actions.kitchenActions.get(i).beHandledUserId == destUid) {
				user.couldHandleKitchen = false;
				break;
			}
		}
		
		if(getUserStatus().borrow_staff_available_sum <= 0) {
			user.couldBorrowStaff = false;
		}
		
		if(getUserStatus().request_work_available_sum <= 0) {
			user.couldRequestWork = false;
		}
		
		for(int i = 0; i < actions.borrowActions.size(); i++) {
			if(actions.borrowActions.get(i).beHandledUserId == destUid) {
				user.couldBorrowStaff = false;
				break;
			}
		}

		for(int i = 0; i < actions.requestActions.size(); i++) {
			if(actions.requestActions.get(i).beHandledUserId == destUid) {
				user.setCouldRequestWork(false);
				break;
			}
		}
	}
	
	
	
	/**
	 * Order per tick is business, then furniture, then sprites.
	 */
	public void step() {
		businessManager.step();
		map.furnitureManager.step();
		map.spriteManager.step();
	}
	
	public void stepStaffRoom() {
		SRBusinessManager.step();
		SRMap.furnitureManager.step();
		SRMap.spriteManager.step();
	}
	
	public void stepFamilyRoom() {
		FABusinessManager.step();
		FAMap.furnitureManager.step();
		FAMap.spriteManager.step();
	}
	
	public void initMaps() {
		// Map kinds are 1 main, 2 staff room and 3 family room, each with its own square bottom
		// size. Each map gets its own BusinessManager.
		map = new Map(mm, this, 1);
		map.setMapBottom(17, 17);
		
		SRMap = new Map(mm, this, 2);
		SRMap.setMapBottom(13, 13);
		
		FAMap = new Map(mm, this, 3);
		FAMap.setMapBottom(22, 22);
		
		businessManager = new BusinessManager(mm, this);
		SRBusinessManager = new BusinessManager(mm, this);
		FABusinessManager = new BusinessManager(mm, this);
	}
	
	public void removeEvent(DisposableEvent event) {
		if(event == null) {return;}
		events.remove(event);
	}

	public void removeGlobalEvent(DisposableEvent event) {
		if(event == null) {return;}
		globalEvents.remove(event);
	}
	
	public void addFeverProgress(int value) {
		// Progress stays within 0..500 whatever sign or size value has.
		gameData.feverProgress += value;
		if(gameData.feverProgress < 0) {
			gameData.feverProgress = 0;
		}else if(gameData.feverProgress > 500) {
			gameData.feverProgress = 500;
		}
	}
	
	public int getFeverProgress() {
		return gameData.feverProgress;
	}
	
	public void resetFeverProgress() {
		gameData.feverProgress = 0;
	}

	public int getRateRemain() {
		// 20 ratings are allowed per record. The result is negative if more users are recorded.
		int max = 20 - gameData.rateRecord.users.size();
		return max;
	}
	
	public int getPKRemain() {
		// 5 PK records are allowed. The result goes negative past that.
		int max = 5 - gameData.pkRec.size();
		return max;
	}

	public boolean rated(int uid) {
		if(gameData.rateRecord.rated(uid)) {
			return true;
		}
		return false;
	}
	
	// 去除过期的借用员工
	public void clearTimeoutBorrowStaff() {
		for(int i = 0; i < borrowedStaffList.size(); i++) {
			StaffBean bean = borrowedStaffList.get(i);
			// A borrowed staff member expires 24 hours (86,400,000 ms) after its borrow time. The
			// i-- keeps the element that shifts into slot i from being skipped.
			long overTime = bean.getUserStaff().getBorrowTime() + 86400000l - getCurrTimeMM();
			if(overTime <= 0l) {
				borrowedStaffList.remove(i);
				i --;
			}
		}
	}
	
	public int getLikeSum() {
		return getUserData().like_sum;
	}
	
	public int getDislikeSum() {
		return getUserData().dislike_sum;
	}
	
	public int getWeekLikeSum() {
		return getUserData().like_week;
	}
	
	public int getWeekDislikeSum() {
		return getUserData().dislike_week;
	}
	
	public int getCafeScore() {
		return getUserData().cafeScore.getValue();
	}

	public void addEvent(DisposableEvent e, boolean runningMode) {
		// Once cleared is set, new events are dropped.
		if(e == null || cleared || events == null) {
			return;
		}
		e.setRunningModeOnly(runningMode);
		events.add(e);
	}
	
	public void addGlobalEvent(DisposableEvent e, boolean runningMode) {
		if(e == null || cleared || globalEvents == null) {return;}
		e.setRunningModeOnly(runningMode);
		globalEvents.add(e);
	}
	
	/**
	 * At least one dish must be unlocked at the current restaurant level. Otherwise the list is
	 * empty and the get below has no element to return.
	 */
	public int getRandomAvailableDish() {
		ArrayList<DishBean> dishes = new ArrayList<>();
		for(int i = 0; i < dishesList.size(); i++) {
			DishBean dish = dishesList.get(i);
			
			if(dish.getUnlockLv() > getRestaurantLevel()) {
				continue;
			}
			dishes.add(dish);
		}
		int index = Tool.getRandom(dishes.size());
		DishBean dish = dishes.get(index);
		int dishConfigId = dish.getDishId();
		return dishConfigId;
	}
	
	public ExploreTask getExploreTask(ExploreSequence seq) {
		for(int i = 0; i < events.size(); i++) {
			DisposableEvent e = events.get(i);
			if(!(e instanceof ExploreTask)) {continue;}
			ExploreTask t = (ExploreTask) e;
			if(t.sequence.uid == seq.uid) {return t;}
		}
		return null;
	}

	
	// 根据台面上的饮品推算离线经营的销量和收入
	public void calcOfflineBusinessRevnue(long ts, long now) {
		// Offline time in whole seconds, capped at one day (86400 s), so a week away earns the
		// same as one day.
		int offlineTs = (int) ((now - ts) / 1000);
		if(offlineTs > 86400) {
			// 只经营一天
			offlineTs = 86400;
		}
		System.out.println("==============================================离线经营时间：" + Tool.mmToTimeHHMMSS(offlineTs * 1000, false));
		
		// No more than 80% of the dishes on containers can sell. For example, 25 dishes gives 20.
		int maxByDish = (int) (getStorageDishOnContainerSum() * 0.8F);
	
		float likeRatio = getWatierRatio();
		if(likeRatio > 1f) {likeRatio = 1f;}
		float likeMax = Math.min(likeRatio, getCustomerPerSecond());
		// Sales grow slower than time. For 3600 s with likeMax 0.5: 3600^(5/6) ≈ 919.5, times 0.5,
		// plus 10, gives 469. A full day at likeMax 1 gives about 13005, so the 9999 cap below
		// applies.
		int maxByLike = (int) (Math.pow(offlineTs, 5.0 / 6.0) * likeMax + 10);

		int sumLimit = Math.min(9999, Math.min(maxByDish, maxByLike));

		// 暂存一下原来的数量
		ArrayList<Integer> oldDishSum = new ArrayList<>();
		for(int i = 0; i < storageDishList.size(); i++) {
			StorageDish bean = storageDishList.get(i).storageBean;
			map.furnitureManager.getFurniture(bean.furnitureUid);
			oldDishSum.add(storageDishList.get(i).storageBean.getSum());
		}
		
		offlineTotalSellDishSum = sumLimit;
		int incomeMoney = 0;
		
		// Sells one dish per type-9 container per round, so sales spread evenly across containers.
		// It stops when the limit is reached or no type-9 container has stock left.
		while(sumLimit > 0) {
			boolean outFlag = true;
			for(int i = 0; i < storageDishList.size(); i++) {
				StorageDish bean = storageDishList.get(i).storageBean;
				Furniture furniture = map.furnitureManager.getFurniture(bean.furnitureUid);
				if(furniture == null) {continue;}
				if(bean.getSum() > 0 && furniture.type == 9) {
					int price = storageDishList.get(i).dishBean.getPrice();
					bean.sub(1);
					incomeMoney += price;
					sumLimit --;
					if(sumLimit <= 0) {
						break;
					}
					// outFlag stays true only when no container that sold this round still has
					// stock. That ends the outer loop.
					if(bean.getSum() > 0) {
						outFlag = false;
					}
				}
			}
			if(sumLimit <= 0 || outFlag) {
				break;
			}
		}
		
		for(int i = 0; i < storageDishList.size(); i++) {
			StorageDish bean = storageDishList.get(i).storageBean;
			Furniture furniture = map.furnitureManager.getFurniture(bean.furnitureUid);
			if(furniture == null) {continue;}
			if(furniture.type == 8) {continue;}
			int newSum = bean.getSum();
			int oldSum = oldDishSum.get(i);
			// Reports only real decreases. Unchanged stock, larger stock and negative sums are
			// skipped.
			if(newSum < 0 || newSum >= oldSum) {continue;}
			if(furniture.type == 9) {
				int sendToOffline = oldSum - newSum;
				DishContainer dishContainer = (DishContainer) map.furnitureManager.getFurniture(bean.furnitureUid);
				// The sale and the stock loss are sent to the client first. Then every container
				// whose own storage bean has this uid is set to the new sum.
				mm.client.sellDish(bean.id, sendToOffline, false, true);
				mm.client.subDish(dishContainer, bean, sendToOffline, 4);
				for(int j = 0; j < map.furnitureManager.containers.size(); j++) {
					DishContainer curDc = map.furnitureManager.containers.get(j);
					if(curDc.storageDishBean != null && curDc.storageDishBean.getUid() == bean.uid) {
						curDc.storageDishBean.setSum(newSum);
					}
				}
			}
		}
		offlineTotalEarnedMoney = incomeMoney;
	}
}
