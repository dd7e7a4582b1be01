/*
 * Holds one player's in-memory restaurant state: dish and display-stock lists, the follow, fans
 * and family lists, borrowed staff, events, and three maps, each with its own business manager.
 * Friend actions recorded through addAction clear the matching permission flag on friend entries,
 * and setHandled marks the affected kitchen or staff member on the main map. The mm field must be
 * set before initMaps, which builds the map and manager fields that step, stepStaffRoom,
 * stepFamilyRoom and the offline calculation read. calcOfflineBusinessRevnue estimates sales from
 * waiter and customer rates, takes stock off type-9 furniture one unit at a time, and reports the
 * sold counts through the client.
 */
package com.brivavan.restaurant.user;

import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.HandleAction;
import com.brivavan.moegirlcafe.bean.HandleActionSet;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.UserStatus;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffGrads;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DisposableEvent;
import com.brivavan.restaurant.event.task.ExploreTask;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.business.BusinessManager;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Promoter;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.map.obj.person.Waiter;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.StorageDishBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class UserBean {
	public ArrayList<DishBean> dishesList = new ArrayList<DishBean>();
	public ArrayList<StorageDishBean> storageDishList = new ArrayList<StorageDishBean>();

	public ArrayList<UserInfoBean> follow = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> fans = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> familyUsers = new ArrayList<UserInfoBean>();

	public ArrayList<StaffBean> borrowedStaffList = new ArrayList<StaffBean>();
	public ArrayList<DisposableEvent> events = new ArrayList<DisposableEvent>();
	public ArrayList<DisposableEvent> globalEvents = new ArrayList<DisposableEvent>();


	////////////////////////////////////////////////////////////////////////


	public void setFriendsStaffBorrowed(int userId) { // 刷新好友是否可以借员工
		// Each matching entry in follow and in familyUsers loses the flag, so a user listed in
		// both lists, or listed twice, is cleared everywhere; fans are not scanned.
		for (int i = 0; i < follow.size(); i++) {
			UserInfoBean bean = follow.get(i);
			if (userId == bean.getUserId()) {
				bean.couldBorrowStaff = false;
			}
		}
		for (int i = 0; i < familyUsers.size(); i++) {
			UserInfoBean bean = familyUsers.get(i);
			if (userId == bean.getUserId()) {
				bean.couldBorrowStaff = false;
			}
		}
	}

	public void setFriendsWorkRequested(int userId) { // 刷新好友是否可以请求上班
		for (int i = 0; i < follow.size(); i++) {
			UserInfoBean bean = follow.get(i);
			if (userId == bean.getUserId()) {
				bean.couldRequestWork = false;
			}
		}
		for (int i = 0; i < familyUsers.size(); i++) {
			UserInfoBean bean = familyUsers.get(i);
			if (userId == bean.getUserId()) {
				bean.couldRequestWork = false;
			}
		}
	}

	public void setFriendsKitchenHandled(int userId) { // 刷新好友是否可以灶台
		// Same two-list pattern as the borrow flag above, here for the kitchen permission.
		for (int i = 0; i < follow.size(); i++) {
			UserInfoBean bean = follow.get(i);
			if (userId == bean.getUserId()) {
				bean.couldHandleKitchen = false;
			}
		}
		for (int i = 0; i < familyUsers.size(); i++) {
			UserInfoBean bean = familyUsers.get(i);
			if (userId == bean.getUserId()) {
				bean.couldHandleKitchen = false;
			}
		}
	}


	public void setFriendsStaffHandled(int userId) { // 刷新好友是否可以捣蛋和改名
		for (int i = 0; i < follow.size(); i++) {
			UserInfoBean bean = follow.get(i);
			if (userId == bean.getUserId()) {
				bean.couldHandleStaff = false;
			}
		}
		for (int i = 0; i < familyUsers.size(); i++) {
			UserInfoBean bean = familyUsers.get(i);
			if (userId == bean.getUserId()) {
				bean.couldHandleStaff = false;
			}
		}
	}

	public void setFriendVendingSum(int userId, int vending_sum) {
		// Unlike the permission setters, this also scans fans and writes the new sum into the user
		// info of every entry with that id.
		for (int i = 0; i < fans.size(); i++) {
			UserInfoBean bean = fans.get(i);
			if (userId == bean.getUserId()) {
				bean.getUserInfo().vending_sum = vending_sum;
			}
		}
		for (int i = 0; i < follow.size(); i++) {
			UserInfoBean bean = follow.get(i);
			if (userId == bean.getUserId()) {
				bean.getUserInfo().vending_sum = vending_sum;
			}
		}
		for (int i = 0; i < familyUsers.size(); i++) {
			UserInfoBean bean = familyUsers.get(i);
			if (userId == bean.getUserId()) {
				bean.getUserInfo().vending_sum = vending_sum;
			}
		}
	}

	/**
	 * Linear scan that returns the first fan with the id, or null when none matches.
	 */
	private UserInfoBean getFans(int userId) {
		for (int i = 0; i < fans.size(); i++) {
			UserInfoBean temp = fans.get(i);
			if (fans.get(i).getUserId() == userId) {
				return temp;
			}
		}
		return null;
	}

	private boolean isMyFollow;

	/**
	 * Stops at the first entry whose id equals this bean's own user id; an empty list leaves the
	 * flag false.
	 */
	public void checkIsMyFollow(ArrayList<UserInfoBean> follow) {
		isMyFollow = false;
		for (int i = 0; i < follow.size(); i++) {
			UserInfoBean el = follow.get(i);
			if (el.getUserId() == getUserId()) {
				isMyFollow = true;
				break;
			} else {
				isMyFollow = false;
			}
		}
	}

	/**
	 * Both counters only grow here; the could* checks pass while a counter is 0, 1 or 2.
	 */
	private int handledKitchen = 0;
	private int fuckedStaff = 0;
	public HandleActionSet actions = new HandleActionSet();
	public HandleActionSet beHandleActions = new HandleActionSet();
	public ArrayList<HandleAction> tempActions = new ArrayList<HandleAction>();

	public void handleKitchen() {
		handledKitchen++;
	}

	public boolean couldHandleKitchen() {
		// Trace: after three handleKitchen calls the count is 3 and this returns false.
		return handledKitchen < 3;
	}

	public void fuckStaff() {
		fuckedStaff++;
	}

	public boolean couldHandleStaff() {
		return fuckedStaff < 3;
	}

	public void dontAllowHandleKitchen() {
		// 999 sits far above the limit of 3, so later increments keep the check failing.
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
	 * The record is stored and the set is trimmed by current time and time zone before any flag
	 * changes. Type then selects the friend flag to clear: 2 borrow, 0 and 4 kitchen, 3 work
	 * request, 1 staff; any other type is only stored.
	 */
	public void addAction(HandleAction rec) {
		tempActions.add(rec);
		actions.addRec(rec);
		actions.cutRec(getCurrTimeMM(), getTimeZone());

		if (rec.type == 2) {// 借用员工
			setFriendsStaffBorrowed(rec.beHandledUserId);
		} else if (rec.type == 0) {// 灶台捣蛋
			setFriendsKitchenHandled(rec.beHandledUserId);
		} else if (rec.type == 4) {// 灶台借料
			setFriendsKitchenHandled(rec.beHandledUserId);
		} else if (rec.type == 3) {// 上班
			setFriendsWorkRequested(rec.beHandledUserId);
		} else if (rec.type == 1) {// 员工捣蛋
			setFriendsStaffHandled(rec.beHandledUserId);
		}
	}


	/**
	 * Counts every kitchen record against visitId, duplicates included; 0 when there are none.
	 */
	public int kitchenHandledTime(int visitId) {
		int time = 0;
		for (int i = 0; i < actions.kitchenActions.size(); i++) {
			HandleAction rec = actions.kitchenActions.get(i);
			if (rec.beHandledUserId == visitId) {
				time++;
			}
		}

		return time;

	}

	public int staffHandledTime(int visitId) {
		int time = 0;
		for (int i = 0; i < actions.staffActions.size(); i++) {
			HandleAction rec = actions.staffActions.get(i);
			if (rec.beHandledUserId == visitId) {
				time++;
			}
		}

		return time;

	}

	public void setHandled(HandleAction rec) {
		MGC2MapManager mm = MGC2MapManager.instance;
		// Types 0 and 4 search kitchens on the main map by record uid; type 1 searches people.
		// Both attach an avatar of the acting user and load its image at once. Needs initMaps to
		// have run.
		if (rec.type == 0 || rec.type == 4) {
			for (int i = 0; i < map.furnitureManager.kitchens.size(); i++) {
				Kitchen k = map.furnitureManager.kitchens.get(i);
				if (k.getUid() == rec.uid) {
					k.handled = true;
					k.avatar = Avatar.getAvatar(rec.actionUserId, 0, tryGetModifyAvatarTime(rec.actionUserId), 0, 2,
							true);
					k.avatar.getImage();
					System.out.println("设置一个灶台被操作的标记");
				}
			}
		} else if (rec.type == 1) {
			for (int i = 0; i < map.spriteManager.personList.size(); i++) {
				CPerson p = map.spriteManager.personList.get(i);
				// Only person types 102, 103 and 104 are cast to Staff, so the cast is never
				// attempted on other person types.
				if (p.type == 102 || p.type == 104 || p.type == 103) {
					Staff s = (Staff) p;

					if (s.staffBean.getUid() == rec.uid) {
						p.handled = true;
						p.avatar = Avatar.getAvatar(rec.actionUserId, 0, tryGetModifyAvatarTime(rec.actionUserId), 0, 2, true);
						p.avatar.getImage();
						System.out.println("设置一个店员被操作的标记");
					}
				}
			}
		}
	}

	public MGC2MapManager mm;

	public Map map, SRMap, FAMap;
	public StaffFlowerBean bean;

	/**
	 * Throws NullPointerException if gameData has not been assigned.
	 */
	public UserStatus getUserStatus() {
		return gameData.getUserStatus();
	}


	public int danMuStyle, danMuColor;

	/**
	 * Values above 2 are reset to 1 and stored back; negative values pass through. Example: 5
	 * reads as 1.
	 */
	public int getDanMuStyle() {
		int style = danMuStyle;
		if (style > 2) {
			style = 1;
			danMuStyle = style;
		}

		return style;
	}

	/**
	 * Values above 7 are reset to 0 and stored back, so the usable range is 0 to 7.
	 */
	public int getDanMuColor() {
		int color = danMuColor;
		if (color > 7) {
			color = 0;
			danMuColor = color;
		}

		return color;
	}

	/**
	 * Stores the values without checks; the getters correct out-of-range values on the next read.
	 */
	public void setDanMuSettings(int danMuStyle, int danmuColor) {
		this.danMuStyle = danMuStyle;
		this.danMuColor = danmuColor;
	}


	/**
	 * Only ever sets flags to false, so the caller must start from true values. An exhausted daily
	 * sum clears the flag for every friend, and any recorded action against this friend clears the
	 * matching flag.
	 */
	public void checkAllHandleStatus(UserInfoBean userInfo) {
		// 判断是否可以进行操作
		int friendUserId = userInfo.getUserId();
		if (getUserStatus().handle_staff_available_sum <= 0) {
			userInfo.couldHandleStaff = false;
		}
		for (int i = 0; i < actions.staffActions.size(); i++) {
			HandleAction rec = actions.staffActions.get(i);
			if (rec.beHandledUserId == friendUserId) {
				userInfo.couldHandleStaff = false;
				break;
			}
		}
		for (int i = 0; i < actions.kitchenActions.size(); i++) {
			HandleAction rec = actions.kitchenActions.get(i);
			if (rec.beHandledUserId == friendUserId) {
				userInfo.couldHandleKitchen = false;
				break;
			}
		}

		if (getUserStatus().borrow_staff_available_sum <= 0) {
			userInfo.couldBorrowStaff = false;
		}
		if (getUserStatus().request_work_available_sum <= 0) {
			userInfo.couldRequestWork = false;
		}
		for (int i = 0; i < actions.borrowActions.size(); i++) {
			HandleAction rec = actions.borrowActions.get(i);
			if (rec.beHandledUserId == friendUserId) {
				userInfo.couldBorrowStaff = false;
				break;
			}
		}
		for (int i = 0; i < actions.requestActions.size(); i++) {
			HandleAction rec = actions.requestActions.get(i);
			if (rec.beHandledUserId == friendUserId) {
				userInfo.setCouldRequestWork(false);
				break;
			}
		}

	}

	/**
	 * Business logic steps before furniture and sprites on the main map; map and businessManager
	 * must exist first.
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
	////////////////////////////////////////////////////////////////////////

	public BusinessManager SRBusinessManager, FABusinessManager;
	public GameData gameData;


	public BusinessManager businessManager;

	/**
	 * Map ids 1, 2 and 3 get square bottoms of 17, 13 and 22; each map has its own
	 * BusinessManager, all sharing mm and this bean.
	 */
	public void initMaps() {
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

	/**
	 * A null argument is ignored; ArrayList.remove drops only the first equal occurrence.
	 */
	public void removeEvent(DisposableEvent e) {
		if (e != null) {
			events.remove(e);
		}
	}

	public void removeGlobalEvent(DisposableEvent e) {
		if (e != null) {
			globalEvents.remove(e);
		}
	}

	public void addFeverProgress(int value) {
		// Clamped to 0..500. Example: 480 plus 50 stores 500; 10 minus 30 stores 0.
		gameData.feverProgress += value;
		if (gameData.feverProgress < 0) {
			gameData.feverProgress = 0;
		} else if (gameData.feverProgress > 500) {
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
		// 20 minus the rated users; goes negative if more than 20 are recorded.
		return 20 - gameData.rateRecord.users.size();
	}

	public int getPKRemain() {
		// 5 minus the PK records.
		return 5 - gameData.pkRec.size();
	}

	public boolean rated(int userId) {
		return gameData.rateRecord.rated(userId);
	}

	public void clearTimeoutBorrowStaff() {
		for (int i = 0; i < borrowedStaffList.size(); i++) {
			StaffBean bean = borrowedStaffList.get(i);
			// 24 * 60 * 60 * 1000 is 86,400,000 ms, so staff borrowed a day or more ago are
			// dropped; i-- keeps the element that shifts into slot i from being skipped.
			if (bean.getUserStaff().getBorrowTime() + 24 * 60 * 60 * 1000 - getCurrTimeMM() <= 0) {

				borrowedStaffList.remove(i);
				i--;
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

	public void addEvent(DisposableEvent e, boolean isRuning) {
		// Running mode is set before the event joins the list; a null event throws here.
		e.setRunningModeOnly(isRuning);
		events.add(e);
	}

	public void addGlobalEvent(DisposableEvent e, boolean isRuning) {
		e.setRunningModeOnly(isRuning);
		globalEvents.add(e);
	}

	public int getRandomAvailableDish() {
		ArrayList<DishBean> availableList = new ArrayList<DishBean>();
		for (int i = 0; i < dishesList.size(); i++) {
			DishBean bean = dishesList.get(i);
			// Keeps dishes whose unlock level is at or below the restaurant level; with none, get
			// on the empty list throws IndexOutOfBoundsException.
			if (bean.getUnlockLv() <= getRestaurantLevel()) {
				availableList.add(bean);
			}
		}
		return availableList.get(Tool.getRandom(availableList.size())).getDishId();
	}


	public ExploreTask getExploreTask(ExploreSequence sq) {
		// Searches events only, not globalEvents, and returns the first explore task with the same
		// sequence uid, or null.
		for (int i = 0; i < events.size(); i++) {
			DisposableEvent e = events.get(i);
			if (e instanceof ExploreTask) {
				ExploreTask t = (ExploreTask) e;
				if (t.sequence.uid == sq.uid) {
					return t;
				}
			}
		}
		return null;
	}

	public int offlineTotalSellDishSum;// 离线总售出菜品
	public int offlineTotalEarnedMoney;// 离线获得金豆

	/**
	 * 出售这段时间内的所有菜品(展柜上的)
	 */
	public void calcOfflineBusinessRevnue(long offTimeMM, long nowMM) {
		// Elapsed seconds are capped at 86,400, so at most one day of business is credited.
		int timeSS = (int) ((nowMM - offTimeMM) / 1000);
		if (timeSS > 24 * 60 * 60) {
			timeSS = 24 * 60 * 60;
		}
		System.out.println("==============================================离线经营时间：" + Tool.mmToTimeHHMMSS(timeSS * 1000, false));
        //所有在经营区域的菜品
		int availableDishSum = (int) (getStorageDishOnContainerSum() * 0.8f);
        // 和服务员服务速度有关，和客人到来速度有关
		float waiterPerSecond = getWatierRatio();
		if (waiterPerSecond > 1) {
			waiterPerSecond = 1;
		}
		// 0.8 of display stock bounds the sale count, and waiter throughput above one per second
		// is capped at 1.
		float customerPerSec = getCustomerPerSecond();

		// The exponent is 50/60, about 0.833. Example: timeSS 3600 at rate 0.5 gives 0.5 * 919.6 +
		// 10, so 469. With no waiters the rate is 0 and the result is 10.
		int serviceCustomerSum = (int) (Math.min(waiterPerSecond, customerPerSec) * Math.pow(timeSS, 1 / (double) 60 * 50) + 10);


		// Capped at 9999 and at both estimates; 200 units on display bound it at 160.
		int maxSellSum = Math.min(9999, Math.min(availableDishSum, serviceCustomerSum));

		// Starting sums are kept by list index so the later pass can work out how many units each
		// entry sold.
		ArrayList<Integer> orgSums = new ArrayList<Integer>();

		for (int i = 0; i < storageDishList.size(); i++) {
			StorageDish bean = storageDishList.get(i).storageBean;
			map.furnitureManager.getFurniture(bean.furnitureUid);
			int sum = (int) storageDishList.get(i).storageBean.getSum();
			orgSums.add(sum);
		}

		int moneyEarned = 0;
		offlineTotalSellDishSum = maxSellSum;
		// Each pass sells one unit from every entry still holding stock on type-9 furniture.
		// Example: stocks 3 and 1 with a budget of 3 sell from both, then once more from the
		// first. The loop also ends when no entry kept stock after a pass.
		while (maxSellSum > 0) {
			boolean allEmpty = true;
			for (int i = 0; i < storageDishList.size(); i++) {
				StorageDish bean = storageDishList.get(i).storageBean;
                Furniture f = map.furnitureManager.getFurniture(bean.furnitureUid);
				if (bean.getSum() > 0 && f != null && f.type == 9) {
					int addMoney = storageDishList.get(i).dishBean.getPrice();
					bean.sub(1);
					moneyEarned += addMoney;
					maxSellSum--;
					if (maxSellSum <= 0) {
						break;
					}
					if (bean.getSum() > 0) {
						allEmpty = false;
					}
				}
			}
			if (allEmpty) {// 如果所有库存都为0
				break;
			}
		}

		//更新一下菜品数量
		for (int i = 0; i < storageDishList.size(); i++) {
			StorageDish bean = storageDishList.get(i).storageBean;
			Furniture f = map.furnitureManager.getFurniture(bean.furnitureUid);
			// Type-8 and missing furniture are skipped; only entries whose stock dropped are
			// reported, with the sold count orgSum minus currSum. Every container holding the same
			// storage uid then gets the new sum.
			if (f != null && f.type != 8) {
				int currSum = bean.getSum();
				int orgSum = orgSums.get(i);
				if (currSum >= 0 && currSum < orgSum) {
					if (f.type == 9) {
						DishContainer dishContainer = (DishContainer) map.furnitureManager.getFurniture(bean.furnitureUid);
						// 更新操作
						mm.client.sellDish(bean.id, orgSum - currSum, false, true);
						mm.client.subDish(dishContainer, bean, orgSum - currSum, 4);
						for (int j = 0; j < map.furnitureManager.containers.size(); j++) {
							// 对展示柜里的dish list的值进行更新
							DishContainer container = map.furnitureManager.containers.get(j);
							if (container.storageDishBean != null && container.storageDishBean.getUid() == bean.uid) {

								container.storageDishBean.setSum(currSum);
							}
						}
					}
				}
			}
		}

		offlineTotalEarnedMoney = moneyEarned;
	}

    /**
     * 所有在经营区域的菜品
     * @return int
     */
	private int getStorageDishOnContainerSum() {
		// Adds stock on type-9 furniture only; entries whose furniture is not found add nothing.
		int totalDishSum = 0;
		for (int i = 0; i < storageDishList.size(); i++) {
			StorageDish dish = storageDishList.get(i).storageBean;
			Furniture f = map.furnitureManager.getFurniture(dish.furnitureUid);
			if (f != null) {
				if (f.type == 9) {
					int sum = (int) dish.getSum();
					totalDishSum += sum;
				}
			}
		}
		return totalDishSum;
	}

    /**
     * 和服务员服务速度有关
     * @return float
     */
	private float getWatierRatio() {
		// A speed attribute of 555 scales base speed by 1 + 0.15 + 0.35, so 1.5. Each waiter adds
		// perMin/60 customers per second; no waiters yields 0.
		float waiterTotalRatio = 0;
		for (int i = 0; i < map.spriteManager.waiterList.size(); i++) {
			Waiter w = map.spriteManager.waiterList.get(i);
			// The StaffGrads row is picked by star minus 1, so stars start at 1.
			float baseSpeed = StaffGrads.datas.get(w.staffBean.getStar() - 1).BaseSpeed;
			int waiterAttr = w.staffBean.getSpeed();
			float waiterSpeed = baseSpeed * (1 + 0.15f * waiterAttr / 555 + waiterAttr / (float) (waiterAttr + 555) * 0.35f * 2);

			float clearTableTime = w.getClearTableTimeSS();

			float waiterPerMin = 60 / (1340 / waiterSpeed / 30 + 3 + clearTableTime);
			float ratio = waiterPerMin / 60;
			waiterTotalRatio += ratio;
		}
		return waiterTotalRatio;
	}

    /**
     * 和客人到来速度有关
     * @return float
     */
	public float getCustomerPerSecond() {
		// Interval is 6 minus (0.00024*gp + 5.6*gp/(gp+5000)), floored at 2. At gp 0 it is 6
		// seconds; at gp 5000 it is 6 - (1.2 + 2.8), so 2.
		float refreshInteval = 6 - (0.00024f * getGp() + 2.8f * getGp() / (getGp() + 5000) * 2);
		if (refreshInteval < 2) {// 最快每2秒有个客人出现
			refreshInteval = 2;
		}
		float refreshRatio = 1 / refreshInteval;
        // Gives 0, 0.5 or 1 for zero, one, or two or more promoters.
        float promotePerSecond = Math.min(map.spriteManager.promoterList.size(), 2) / (float) 2;
		float averageProbAdd = 0;

		for (int i = 0; i < map.spriteManager.promoterList.size(); i++) {
			Promoter p = map.spriteManager.promoterList.get(i);
			int charm = p.staffBean.getCharm();

			StaffGrads.StaffGradsBean bean = StaffGrads.datas.get(p.getStar() - 1);
            float charmPower = 615;
            float promoterBaseProb = bean.BaseIn;
			// Charm 615 adds 0.09 + 0.21 to the base, so base plus 0.30.
			float probAdd = promoterBaseProb + charm * 0.09f / charmPower + charm / (float) (charm + charmPower) * 0.21f * 2;
			averageProbAdd += probAdd;
		}

		if (map.spriteManager.promoterList.size() > 0) {
			averageProbAdd /= map.spriteManager.promoterList.size();
		}

		// The promoter average is scaled by that factor, so a single promoter counts at half.
		float promoterProbAdd = averageProbAdd * Math.min(1, promotePerSecond);

		float baseProbability = 0.3f;// 基础概率为0.3
		float enterProb = baseProbability + promoterProbAdd;
		// With gp 0 and no promoters: 1/6 * 0.3, so 0.05 customers per second.
		float customerPerSecond = refreshRatio * enterProb;

		return customerPerSecond;

	}
}
