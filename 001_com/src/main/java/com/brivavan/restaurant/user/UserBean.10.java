package com.brivavan.restaurant.user;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.ActivityPromoteBean;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.bean.QQGroupBean;
import com.brivavan.moegirlcafe.bean.StaffCollectionInfo;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StaffSnapshotBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderRequestBean;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.bean.archive.UserMessageBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StarChance;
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
	// 访客ID列表
	public ArrayList<Integer> visit = new ArrayList<Integer>();
	// 关注列表
	public ArrayList<UserInfoBean> follow = new ArrayList<UserInfoBean>();
	// 粉丝列表
	public ArrayList<UserInfoBean> fans = new ArrayList<UserInfoBean>();
	// 推荐用户列表
	public ArrayList<UserInfoBean> recommandUsers = new ArrayList<UserInfoBean>();
	// 搜索用户列表
	public ArrayList<UserInfoBean> searchUsers = new ArrayList<UserInfoBean>();
	// 邀请用户列表
	public ArrayList<UserInfoBean> inviteUsers = new ArrayList<UserInfoBean>();
	// 黑名单用户
	public ArrayList<UserInfoBean> blockedUsers = new ArrayList<UserInfoBean>();
	// 探店用户列表
	public ArrayList<UserInfoBean> detectiveUsers = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> totalUsers = new ArrayList<UserInfoBean>();
	// 消息记录
	public UserMessageBean messageBean = new UserMessageBean();
	// 事件列表
	public ArrayList<DisposableEvent> events = new ArrayList<DisposableEvent>();
	// 群信息
	public ArrayList<QQGroupBean> groups = new ArrayList<QQGroupBean>();
	// 新粉记忆
	public ArrayList<Integer> newFansIds = new ArrayList<Integer>();
	// 黑名单id
	public ArrayList<Integer> blockList = new ArrayList<Integer>();
	// 附近的人列表
	public ArrayList<UserInfoBean> nearbyUsers = new ArrayList<UserInfoBean>();
	// 家族成员列表
	public ArrayList<Integer> familyUserIdList = new ArrayList<Integer>();
	public GameData gameData;// 游戏存档数据
	// 外卖请求记录
	public ArrayList<TakeoutOrderRequestBean> requests;
	//活动打折
	public ArrayList<ActivityPromoteBean> promote = new ArrayList<ActivityPromoteBean>();

	/** 更新群信息 */
	public void setQQGroupInfo(ArrayList<QQGroupBean> groups) {
		// The caller's list is kept by reference, so later changes to it show here.
		this.groups = groups;
	}

	/** 返回该员工触发的、尚未接取的任务ID, 没有则返回-1 */
	public int missionTriggerd(int type) {
		// Only Type 1 definitions for this staff are considered. The first one in table order that
		// has no MissionBean yet is returned.
		for (int i = 0; i < MissionDef.datas.size(); i++) {
			MissionDef.MissionDefBean m = MissionDef.datas.get(i);
			if (m.Type == 1) {
				if (m.StaffId != type) {
					continue;
				}
				MissionBean mission = gameData.getMission(m.Id);
				if (mission == null) {
					return m.Id;
				}

			}
		}
		return -1;
	}

	/**
	 * 检测菜谱是否解锁
	 */
	public boolean isMenuUnlocked(int type) {
		return gameData.isMenuUnlocked(type);
	}

	/**
	 * 获取金币抽奖下一次免费抽的时间
	 */
	public long getNextCoinRollTime() {
		// Price of StarChance entry 10 is taken as minutes. Example: Price 30 with the last free
		// roll 10 minutes ago gives 1,800,000 - 600,000 = 1,200,000 ms. The result goes negative
		// once the wait is over.
		return StarChance.datas.get(10).Price * 60000L
				- (getCurrTimeMM() - getUserData().userExtraInfo.last_free_coin_roll);
	}

	/**
	 * 获取功德抽奖下一次免费抽的时间
	 */
	public long getNextCrystalRollTime() {
		// Same rule using StarChance entry 11 and the last free crystal roll.
		return StarChance.datas.get(11).Price * 60000L
				- (getCurrTimeMM() - getUserData().userExtraInfo.last_free_crystal_roll);
	}

	/** 获取探险完成时间 */
	public long getExploreFinishTime() {
		if(Statics.ENABLE_PUSH_NOTIFICATION && gameData.pushExploreOn){
			long time = 0;
			try {
				for (int i = 0; i < map.user.events.size(); i++) {
					DisposableEvent event = map.user.events.get(i);
					if (event instanceof ExploreTask) {
						ExploreTask task = (ExploreTask) event;
						// Adds one minute past each explore task's finish and keeps the latest.
						// Tasks already past give a negative value, which the max with the running
						// value drops.
						time = Math.max(task.finishTime - getCurrTimeMM() + 60 * 1000, time);
					}
				}
				// With no pending task the result is 30 days. The L suffix keeps 2,592,000,000 ms
				// from overflowing int.
				if (time == 0) {
					return 30 * 24 * 60 * 60 * 1000L;
				} else {
					// Results below MIN_ALARM_INTEVAL are raised to it, so an alarm is never set
					// sooner than that.
					if (time < Statics.MIN_ALARM_INTEVAL) {
						return Statics.MIN_ALARM_INTEVAL;
					}
					return time;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return time;
			}	
		}else{
			return 30 * 24 * 60 * 60 * 1000L;
		}
	}

	/** 完全卖完时间 */
	public long getDishSoldoutTime() {
		if(Statics.ENABLE_PUSH_NOTIFICATION && gameData.pushSellOutOn){
			long time = 0;
			try {
				// Only 80% of the dishes on containers count, truncated. Example: 100 dishes give
				// 80.
				int sum = (int) ((int) (getStorageDishOnContainerSum() * 0.8f));
				System.out.println("可卖菜品总数=" + sum);
				// Ready time in seconds is ((sum - 10) / min(waiter ratio, customers per second))
				// raised to 1.2, truncated, then turned into ms. Example: sum 80 and a rate of 2
				// give 35^1.2 ≈ 71.2, so 71000 ms. With a positive rate, a sum of 10 or less gives
				// 0 or NaN, which the int cast turns into 0, so the 30-day default is returned.
				time = (int) (Math.pow(((int) (sum) - 10) / Math.min(getWatierRatio(), getCustomerPerSecond()), 1.2f)) * 1000L;
				if (time == 0) {
					return 30 * 24 * 60 * 60 * 1000L;
				} else {
					if (time < Statics.MIN_ALARM_INTEVAL) {
						return Statics.MIN_ALARM_INTEVAL;
					}
					return time;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return time;
			}
		}else{
			return 30 * 24 * 60 * 60 * 1000L;
		}
	}

	/** 获取休息员工能量恢复满的时间 */
	public long getEnergyFullTime() {
		if(Statics.ENABLE_PUSH_NOTIFICATION && gameData.pushAPOn){
			long time = 0;
			try {
				for (int i = 0; i < SRMap.spriteManager.restStaffList.size(); i++) {
					Rester staff = SRMap.spriteManager.restStaffList.get(i);
					// Each missing energy point counts as half a minute. Example: limit 100 and
					// energy 40 give 60 * 60000 / 2 = 1,800,000 ms. This reads the resting staff
					// of SRMap, not map.
					long t = (long) ((staff.staffBean.getEnergyLimit() - staff.staffBean.getEnergy()) * (60 * 1000.0f)) / 2;
					if (t > time) {
						time = t;
					}
				}
				if (time == 0) {
					return 30 * 24 * 60 * 60 * 1000L;
				} else {
					if (time < Statics.MIN_ALARM_INTEVAL) {
						return Statics.MIN_ALARM_INTEVAL;
					}
					return time;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return time;
			}	
		}else{
			return 30 * 24 * 60 * 60 * 1000L;
		}
	}

	/** 完成制作时间 */
	public long getCookdoneTime() {
		if(Statics.ENABLE_PUSH_NOTIFICATION && gameData.pushCookOn){
			long time = 0;
			try {
				for (int i = 0; i < map.user.events.size(); i++) {
					DisposableEvent event = map.user.events.get(i);
					if (event instanceof CookingTask) {
						CookingTask task = (CookingTask) event;
						// Unlike the explore time, no extra minute is added here.
						time = Math.max(task.finishTime - getCurrTimeMM(), time);
					}
				}
				if (time == 0) {
					return 30 * 24 * 60 * 60 * 1000L;
				} else {
					if (time < Statics.MIN_ALARM_INTEVAL) {
						return Statics.MIN_ALARM_INTEVAL;
					}
					return time;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return time;
			}	
		}else{
			return 30 * 24 * 60 * 60 * 1000L;
		}
	}

	public void insertStaffPicture(StaffSnapshotBean bean) {
		bean.x = Tool.getRandomIn(80, 420);
		bean.y = Tool.getRandomIn(60, 580);
	}

	public boolean isScriptFinished(String script) {
		for (int i = 0; i < gameData.finishedTut.size(); i++) {
			if (gameData.finishedTut.get(i).equals(script)) {
				return true;
			}
		}
		return false;
	}

	/** 更新好友权限状态 */
	public void updateFriendsListStatus(int userId, boolean handleStaff, boolean handleKitchen, boolean borrowStaff,
										boolean requestWorkForBean) {
		// A user may be in both follow and fans, so both lists are updated. Each loop stops at its
		// first match.
		for (int i = 0; i < follow.size(); i++) {
			UserInfoBean f = follow.get(i);
			if (f.getUserId() == userId) {
				f.couldHandleStaff = handleStaff;
				f.couldHandleKitchen = handleKitchen;
				f.couldBorrowStaff = borrowStaff;
				f.couldRequestWork = requestWorkForBean;
				break;
			}
		}
		for (int i = 0; i < fans.size(); i++) {
			UserInfoBean f = fans.get(i);
			if (f.getUserId() == userId) {
				f.couldHandleStaff = handleStaff;
				f.couldHandleKitchen = handleKitchen;
				f.couldBorrowStaff = borrowStaff;
				f.couldRequestWork = requestWorkForBean;
				break;
			}
		}
	}

	public MGC2MapManager mm;
	public CustomerCreator customerCreator;

	public void initCustomerCreator(boolean online) {
		// The creator is also added to events, so it sits beside the timed tasks scanned above.
		customerCreator = new CustomerCreator(mm, this, online);
		events.add(customerCreator);
	}

	public Map map;
	public Map SRMap;

	/** 消费货币 */
	public boolean consumeCurrency(int rewardType, int sum) {
		// A negative sum is refused before anything is deducted.
		if (sum < 0) {
			return false;
		}
		// Types 1 to 3 deduct from coins, crystals or friendship value. Only type 4 returns true,
		// and it deducts nothing.
		switch (rewardType) {
			case 1:
				subCoins(sum);
				return false;
			case 2:
				subCrystals(sum);
				return false;
			case 3:
				subFriendshipValue(sum);
				return false;
			case 4:
				return true;

			default:
				break;
		}
		return false;
	}

	/** 获取列表里的好友名称 */
	public String tryGetNickname(int userId) {
		// Lists are searched in a fixed order: follow, fans, recommended, nearby, search, invite,
		// blocked, detective. The first match wins. With no match, the id itself is returned as
		// text.
		for (int i = 0; i < follow.size(); i++) {
			if (follow.get(i).getUserId() != userId) {
				continue;
			}
			return follow.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < fans.size(); i++) {
			if (fans.get(i).getUserId() != userId) {
				continue;
			}
			return fans.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < recommandUsers.size(); i++) {
			if (recommandUsers.get(i).getUserId() != userId) {
				continue;
			}
			return recommandUsers.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < nearbyUsers.size(); i++) {
			if (nearbyUsers.get(i).getUserId() != userId) {
				continue;
			}
			return nearbyUsers.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < searchUsers.size(); i++) {
			if (searchUsers.get(i).getUserId() != userId) {
				continue;
			}
			return searchUsers.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < inviteUsers.size(); i++) {
			if (inviteUsers.get(i).getUserId() != userId) {
				continue;
			}
			return inviteUsers.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < blockedUsers.size(); i++) {
			if (blockedUsers.get(i).getUserId() != userId) {
				continue;
			}
			return blockedUsers.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < detectiveUsers.size(); i++) {
			if (detectiveUsers.get(i).getUserId() != userId) {
				continue;
			}
			return detectiveUsers.get(i).getUserInfo().nick_name;
		}

		return "" + userId;
	}

	public int getTotalCrystalsSum() {
		return gameData.getTotalCrystals();
	}

	public boolean isLevelRewardGetted(int index) {
		return gameData.isLevelRewardGetted(index);
	}

	public void setLevelRewardGetted(int index) {
		gameData.setLevelRewardGetted(index);
	}

	public boolean allLevelRewardGetted() {
		for (int i = 0; i < gameData.levelRewardGetted.length; i++) {
			// Only the first 5 entries are checked. An empty or shorter array checks what is
			// there, and an empty one returns true.
			if (i < 5)// 只检查前5个星级奖励
				if (!gameData.levelRewardGetted[i]) {
					return false;
				}
		}

		return true;
	}

	public int getDishSum(int id) {
		int sum = 0;
		// Sums what remains of this dish across every container. Empty containers are skipped.
		for (int i = 0; i < map.furnitureManager.containers.size(); i++) {
			DishContainer dc = map.furnitureManager.containers.get(i);
			if (dc.storageDishBean != null) {
				if (dc.storageDishBean.dishBean.getId() == id) {
					sum += dc.getRemainDishSum();
				}
			}
		}
		return sum;
	}

	public void setNewFansRec(ArrayList<Integer> ids) {
		this.newFansIds = ids;
	}

	public ArrayList<UserInfoBean> getFriendList() {
		ArrayList<UserInfoBean> frdlist = new ArrayList<>();
		for (int i = 0; i < follow.size(); i++) {
			UserInfoBean bean = follow.get(i);
			if (bean.isFriend()) {
				frdlist.add(bean);
			}
		}
		return frdlist;
	}

	/**
	 * 在好友列表增加好友度
	 */
	public void addFriendship(int friendUserId, int addFrdshp) {
		// There is no break, so every follow entry with this id gets the friendship added.
		for (int i = 0; i < follow.size(); i++) {
			if (follow.get(i).getUserId() == friendUserId) {
				follow.get(i).getUserInfo().addFriendship(addFrdshp);
			}
		}
	}

	public UserInfoBean getUserInfoBean(int userId) {
		// Only totalUsers is searched. Returns null when the id is absent.
		for (int i = 0; i < totalUsers.size(); i++) {
			if (totalUsers.get(i).getUserId() == userId) {
				return totalUsers.get(i);
			}
		}
		return null;
	}

	public StaffFlowerBean bean;

	public void setTakeoutRequest(ArrayList<TakeoutOrderRequestBean> requests) {
		this.requests = requests;
	}

	public UserInfo getMyUserInfo() {
		UserInfo i = new UserInfo();
		i.userId = getUserId();
		i.nick_name = getNickName();
		i.cafe_name = getUserData().cafe_name;
		i.gender = getGender();
		i.vipExp = getUserData().vip_exp.getValue();
		i.vending_sum = getUserData().vending_sum;
		i.flower_score = getUserData().flower.getValue();
		i.like_sum = getUserData().like_sum;
		i.dislike_sum = getUserData().dislike_sum;
		i.social_score = getUserData().socialPt.getValue();
		i.cafe_score = getUserData().cafeScore.getValue();
		i.masterExp = getUserData().masterExp;
		// These counts come from the local list sizes.
		i.followSum = follow.size();
		i.fansSum = fans.size();
		i.visitorSum = visit.size();

		return i;
	}

	public int getAllDishSum() {
		int sum = 0;
		for (int i = 0; i < gameData.storageDishList.size(); i++) {
			sum += gameData.storageDishList.get(i).getSum();
		}
		return sum;
	}

	public boolean isMissionFinished(int id) {
		MissionBean mb = gameData.getMission(id);
		if (mb != null && mb.isFinished()) {
			return true;
		}
		return false;
	}

	public boolean pked(int id) {
		for (int i = 0; i < gameData.pkRec.size(); i++) {
			if (gameData.pkRec.get(i) == id) {
				return true;
			}
		}
		return false;
	}

	public ArrayList<String> getCurrMsgUUIDs() {
		ArrayList<String> uuids = new ArrayList<>();
		for (int i = 0; i < messageBean.messageList.size(); i++) {
			uuids.add(messageBean.messageList.get(i).uuid);
		}
		return uuids;
	}

	public void setBlockList(ArrayList<Integer> blockList) {
		this.blockList = blockList;
	}

	public void setFamilyUserIdList(ArrayList<Integer> idlist) {
		familyUserIdList = idlist;
	}

	public void setActivityPromote(ArrayList<ActivityPromoteBean>promotes){
		this.promote = promotes;
	}

	public int getTimeZone(){
		return this.gameData.getTimeZone();
	}

	/** 在各用户列表里查找头像修改时间 */
	public long tryGetModifyAvatarTime(int userId) {
		// Same search order as tryGetNickname. When nothing matches and forceRefreshAvatar is set,
		// a fixed large time is returned instead of 0.
		for (int i = 0; i < follow.size(); i++) {
			if (follow.get(i).getUserId() != userId) {
				continue;
			}
			return follow.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < fans.size(); i++) {
			if (fans.get(i).getUserId() != userId) {
				continue;
			}
			return fans.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < recommandUsers.size(); i++) {
			if (recommandUsers.get(i).getUserId() != userId) {
				continue;
			}
			return recommandUsers.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < nearbyUsers.size(); i++) {
			if (nearbyUsers.get(i).getUserId() != userId) {
				continue;
			}
			return nearbyUsers.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < searchUsers.size(); i++) {
			if (searchUsers.get(i).getUserId() != userId) {
				continue;
			}
			return searchUsers.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < inviteUsers.size(); i++) {
			if (inviteUsers.get(i).getUserId() != userId) {
				continue;
			}
			return inviteUsers.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < blockedUsers.size(); i++) {
			if (blockedUsers.get(i).getUserId() != userId) {
				continue;
			}
			return blockedUsers.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < detectiveUsers.size(); i++) {
			if (detectiveUsers.get(i).getUserId() != userId) {
				continue;
			}
			return detectiveUsers.get(i).getUserInfo().last_modify_avatar_time;
		}
		if (MGC2Client.forceRefreshAvatar) {
			return 4102415999000l;
		}
		return 0;
	}

	public int getAssistantId() {
		// An assistant id of -1 is reported as 0.
		if (gameData.assisatntId == -1) {
			return 0;
		} else {
			return gameData.assisatntId;
		}

	}

	// 上报员工相关的监控数据
	public void updateStaffMonitor(int level,ArrayList<UserStaff> list,ArrayList<StaffCollectionInfo> collectionList,long time) {
		// Only 4- and 5-star staff of the passed list are reported one by one. A null
		// collectionList skips its count.
		for(int i = 0;i<list.size();i++){
			UserStaff staff = list.get(i);
			if(staff.getStar()==4){
				callMonitor(192, staff.getId(), 1, time);
			}else if(staff.getStar()==5){
				callMonitor(193, staff.getId(), 1, time);
			}
		}
		if(collectionList!=null){
			callMonitor(195,-1,collectionList.size(), time);
		}
		
		for(int i = 0 ; i<gameData.staffList.size();i++){
			UserStaff staff = gameData.staffList.get(i);
			callMonitor(115,staff.getId(),staff.getLevel(), time);//等级
			callMonitor(116,staff.getId(),staff.getCharm(), time);//魅力
			callMonitor(117,staff.getId(),staff.getCook(), time);//烹饪
			callMonitor(118,staff.getId(),staff.getSpeed(), time);//速度
		}
		callMonitor(124,-1,gameData.staffList.size(), time);
		callMonitor(93,-1,gameData.collectionList.size(), time);//collection
		callMonitor(4, -1, 1, time);
		// Levels 10, 11 and any value not listed report nothing from this switch.
		switch (level) {
			case 0:
				callMonitor(5,-1,1, time);
				break;
			case 1:
				callMonitor(5,-1,11, time);
				callMonitor(9,-1,1, time);
				break;
			case 2:
				callMonitor(6,-1,1, time);
				break;
			case 3:
				callMonitor(6,-1,11, time);
				callMonitor(10,-1,1, time);
				break;
			case 4:
				callMonitor(6,-1,1, time);
				callMonitor(7,-1,1, time);
				break;
			case 5:
				callMonitor(6,-1,11, time);
				callMonitor(10,-1,1, time);
				callMonitor(7,-1,11, time);
				callMonitor(11,-1,1, time);
				break;
			case 6:
				callMonitor(8,-1,1, time);
				break;
			case 7:
				callMonitor(200,-1,1, time);				
				break;
			case 8:
				callMonitor(201,-1,1, time);	
				break;
			case 9:
				callMonitor(202,-1,1, time);	
				break;
			case 12:
				callMonitor(8,-1,1, time);	
				break;
			case 13:
				callMonitor(6,-1,1, time);	
				callMonitor(7,-1,1, time);
				break;
		}
		// xingxing[j] counts staff with more than j stars. Example: staff with 3 and 5 stars give
		// [2,2,2,1,1]. Any star count above 5 still counts in every slot.
		int xingxing[] = new int[5];
		for(int i = 0 ; i<gameData.staffList.size();i++){
			UserStaff staff = gameData.staffList.get(i);
			for(int j = 0 ;j<5;j++){
				if(staff.getStar()>j){
					xingxing[j]++;
				}
			}
		}
		callMonitor(156,-1,xingxing[4], time);
		callMonitor(155,-1,xingxing[3], time);
		callMonitor(154,-1,xingxing[2], time);
		callMonitor(153,-1,xingxing[1], time);
		callMonitor(152,-1,xingxing[0], time);

	}

	/** 根据ID判断是否为系统账号 */
	public static boolean isSystemAccouunt(int userId) {
		return userId == Statics.DEVELOPER_USER_ID || userId == Statics.THEME_CHINA_USER_ID
				|| userId == Statics.THEME_JAPAN_USER_ID || userId == Statics.THEME_EURO_USER_ID
				|| userId == Statics.THEME_SCHOOL_USER_ID || userId == Statics.THEME_SAKURA_USER_ID
				|| userId == Statics.THEME_EVA_USER_ID || userId == Statics.THEME_CAT_USER_ID
				|| userId == Statics.THEME_SUMMER_USER_ID;
	}

}
