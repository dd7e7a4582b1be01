package com.brivavan.restaurant.user;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.moegirlcafe.bean.QQGroupBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageFurnitureSet;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.WorkRecord;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.bean.archive.UserMessageBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Explore;
import com.brivavan.moegirlcafe.cache.cfg.loader.Explore_AreaLv;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import com.brivavan.restaurant.event.DisposableEvent;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.business.BusinessManager;
import com.brivavan.restaurant.map.business.CustomerCreator;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.MailBean;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.StorageCostumeSet;
import com.brivavan.restaurant.userdata.StorageDishBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

/**
 * Holds one player's loaded state: storage, staff, dishes, social lists, mail, maps and the
 * business queues. Teardown is one-shot through clear() or clearAll().
 */
public class UserBean {

	/**
	 * Shared by clear() and clearAll(), so after either one has run, both later calls return at
	 * once.
	 */
	private boolean cleared;

	public GameData gameData;

	public ArrayList<StorageFurnitureSet> kitchens = new ArrayList<StorageFurnitureSet>();
	public ArrayList<StorageFurnitureSet> containers = new ArrayList<StorageFurnitureSet>();
	public ArrayList<StorageFurnitureSet> tables = new ArrayList<StorageFurnitureSet>();
	public ArrayList<StorageFurnitureSet> chairs = new ArrayList<StorageFurnitureSet>();
	public ArrayList<StorageFurnitureSet> vendings = new ArrayList<StorageFurnitureSet>();
	public ArrayList<StorageFurnitureSet> shelfs = new ArrayList<StorageFurnitureSet>();
	public ArrayList<StorageFurnitureSet> floors = new ArrayList<StorageFurnitureSet>();
	public ArrayList<StorageFurnitureSet> walls = new ArrayList<StorageFurnitureSet>();
	public ArrayList<StorageFurnitureSet> wallDecos = new ArrayList<StorageFurnitureSet>();
	public ArrayList<StorageFurnitureSet> decos = new ArrayList<StorageFurnitureSet>();

	public ArrayList<StorageFurnitureSet> monthcards = new ArrayList<StorageFurnitureSet>();
	
	//workplace
	public ArrayList<StorageFurnitureSet> rIndoor = new ArrayList<StorageFurnitureSet>();
	public ArrayList<StorageFurnitureSet> rOutdoor = new ArrayList<StorageFurnitureSet>();

	public ArrayList<StorageCostumeSet> cloth = new ArrayList<StorageCostumeSet>();
	public ArrayList<StorageCostumeSet> headwear = new ArrayList<StorageCostumeSet>();
	public ArrayList<StorageCostumeSet> facewear = new ArrayList<StorageCostumeSet>();

	public ArrayList<StaffBean> staffList = new ArrayList<StaffBean>();
	public ArrayList<DishBean> dishesList = new ArrayList<DishBean>();
	public ArrayList<DishBean> dishesListJapan = new ArrayList<DishBean>();
	public ArrayList<DishBean> dishesListEuro = new ArrayList<DishBean>();
	public ArrayList<DishBean> dishesListChina = new ArrayList<DishBean>();
	public ArrayList<DishBean> dishesListDessert = new ArrayList<DishBean>();
	public ArrayList<DishBean> dishesListDrink = new ArrayList<DishBean>();
	public ArrayList<StorageDishBean> storageDishList = new ArrayList<StorageDishBean>();

	//拜访列表
	public ArrayList<Integer> visit = new ArrayList<Integer>();
	public Avatar[] visitAvatar = new Avatar[8];

	//自己的形象
	public Avatar[] avatarList = new Avatar[7];

	//社交关系系统
	public ArrayList<UserInfoBean> follow = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> fans = new ArrayList<UserInfoBean>();
	//系统推荐
	public ArrayList<UserInfoBean> recommandUsers = new ArrayList<UserInfoBean>();
	//附近用户
	public ArrayList<UserInfoBean> nearbyUsers = new ArrayList<UserInfoBean>();
	//搜索用户
	public ArrayList<UserInfoBean> searchUsers = new ArrayList<UserInfoBean>();
	//邀请
	public ArrayList<UserInfoBean> inviteUsers = new ArrayList<UserInfoBean>();
	//黑名单
	public ArrayList<UserInfoBean> blockedUsers = new ArrayList<UserInfoBean>();
	//侦探信息
	public ArrayList<UserInfoBean> detectiveUsers = new ArrayList<UserInfoBean>();
	//全部角色数据统计
	public ArrayList<UserInfoBean> totalUsers = new ArrayList<UserInfoBean>();

	//系统邮件
	public ArrayList<MailBean> systemMails = new ArrayList<MailBean>();
	//借贷/助力邮件
	public ArrayList<MailBean> borrowAndRequestMails = new ArrayList<MailBean>();
	//用户邮件
	public ArrayList<MailBean> userMails = new ArrayList<MailBean>();

	//收件箱消息
	public UserMessageBean messageBean = new UserMessageBean();
	
	//业务处理器
	public BusinessManager businessManager, SRBusinessManager, FABusinessManager;
	
	//随机事件列表
	public ArrayList<DisposableEvent> events = new ArrayList<DisposableEvent>();
	public ArrayList<DisposableEvent> globalEvents = new ArrayList<DisposableEvent>();
	
	//主地图
	public Map map;
	//晨间地图
	public Map SRMap;

	//初始店名
	public Image signBoard;
	
	//打工经历信息
	public ArrayList<WorkRecord> workRecord = new ArrayList<WorkRecord>();
	
	//QQ群列表
	public ArrayList<QQGroupBean> groups = new ArrayList<QQGroupBean>();
	
	public CustomerCreator customerCreator;

	public ArrayList<Integer> newFansIds = new ArrayList<Integer>();
	public ArrayList<UserInfoBean> newFans = new ArrayList<UserInfoBean>();

	public Avatar[] foodTruckAvatar = new Avatar[5];
	
	
	/**
	 * Light teardown. It releases avatars, map contents, business queues and events, but keeps
	 * every list and field non-null, so reads after this call do not throw NullPointerException.
	 */
	public void clear() {
		if (cleared) {
			return;
		}

		// Set before any release work, so an exception partway through still marks the bean
		// cleared and nothing is retried.
		cleared = true;
		try {
			// Avatar slots are nulled but the arrays keep their fixed lengths of 7, 8 and 5.
			for (int a = 0; a < avatarList.length; a++) {
				if (avatarList[a] != null) {
					avatarList[a].clear();
					avatarList[a] = null;
				}
			}
			for (int a = 0; a < visitAvatar.length; a++) {
				if (visitAvatar[a] != null) {
					visitAvatar[a].clear();
					visitAvatar[a] = null;
				}
			}
			for (int a = 0; a < foodTruckAvatar.length; a++) {
				if (foodTruckAvatar[a] != null) {
					foodTruckAvatar[a].clear();
					foodTruckAvatar[a] = null;
				}
			}
			if (map != null) {
				map.clearAll();
			}
			if (SRMap != null) {
				SRMap.clearAll();
			}
			if (businessManager != null) {
				businessManager.businessQueue.clear();
			}
			if (SRBusinessManager != null) {
				SRBusinessManager.businessQueue.clear();
			}
			if (FABusinessManager != null) {
				FABusinessManager.businessQueue.clear();
			}

			events.clear();
			globalEvents.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Full teardown. It empties and nulls almost every collection and reference, so any later
	 * field access must expect null. Because it shares the flag, calling it after clear() does
	 * nothing.
	 */
	public void clearAll() {
		if (cleared) {
			return;
		}

		cleared = true;
		try {
			// The null checks let this run on a bean whose fields were already dropped.
			if (avatarList != null)
				for (int a = 0; a < avatarList.length; a++) {
					if (avatarList[a] != null) {
						avatarList[a].clear();
						avatarList[a] = null;
					}
				}
			if (visitAvatar != null)
				for (int a = 0; a < visitAvatar.length; a++) {
					if (visitAvatar[a] != null) {
						visitAvatar[a].clear();
						visitAvatar[a] = null;
					}
				}
			if (map != null) {
				map.clearAll();
				map = null;
			}
			if (SRMap != null) {
				SRMap.clearAll();
				SRMap = null;
			}
			if (businessManager != null) {
				businessManager.businessQueue.clear();
				businessManager = null;
			}
			if (SRBusinessManager != null) {
				SRBusinessManager.businessQueue.clear();
				SRBusinessManager = null;
			}
			if (FABusinessManager != null) {
				FABusinessManager.businessQueue.clear();
				FABusinessManager = null;
			}
			if (events != null) {
				events.clear();
				events = null;
			}
			if (globalEvents != null) {
				globalEvents.clear();
				globalEvents = null;
			}
			if (kitchens != null) {
				kitchens.clear();
				kitchens = null;
			}
			if (containers != null) {
				containers.clear();
				containers = null;
			}
			if (tables != null) {
				tables.clear();
				tables = null;
			}
			if (chairs != null) {
				chairs.clear();
				chairs = null;
			}
			if (vendings != null) {
				vendings.clear();
				vendings = null;
			}
			if (shelfs != null) {
				shelfs.clear();
				shelfs = null;
			}
			if (floors != null) {
				floors.clear();
				floors = null;
			}
			if (walls != null) {
				walls.clear();
				walls = null;
			}
			if (wallDecos != null) {
				wallDecos.clear();
				wallDecos = null;
			}
			if (decos != null) {
				decos.clear();
				decos = null;
			}
			if (monthcards != null) {
				monthcards.clear();
				monthcards = null;
			}
			if (rIndoor != null) {
				rIndoor.clear();
				rIndoor = null;
			}
			if (rOutdoor != null) {
				rOutdoor.clear();
				rOutdoor = null;
			}
			if (cloth != null) {
				cloth.clear();
				cloth = null;
			}
			if (headwear != null) {
				headwear.clear();
				headwear = null;
			}
			if (facewear != null) {
				facewear.clear();
				facewear = null;
			}
			if (staffList != null) {
				staffList.clear();
				staffList = null;
			}
			if (dishesList != null) {
				dishesList.clear();
				dishesList = null;
			}
			if (dishesListJapan != null) {
				dishesListJapan.clear();
				dishesListJapan = null;
			}
			if (dishesListEuro != null) {
				dishesListEuro.clear();
				dishesListEuro = null;
			}
			if (dishesListChina != null) {
				dishesListChina.clear();
				dishesListChina = null;
			}
			if (dishesListDessert != null) {
				dishesListDessert.clear();
				dishesListDessert = null;
			}
			if (dishesListDrink != null) {
				dishesListDrink.clear();
				dishesListDrink = null;
			}
			if (storageDishList != null) {
				storageDishList.clear();
				storageDishList = null;
			}
			if (visit != null) {
				visit.clear();
				visit = null;
			}
			if (follow != null) {
				follow.clear();
				follow = null;
			}
			if (fans != null) {
				fans.clear();
				fans = null;
			}
			if (recommandUsers != null) {
				recommandUsers.clear();
				recommandUsers = null;
			}
			if (nearbyUsers != null) {
				nearbyUsers.clear();
				nearbyUsers = null;
			}
			if (searchUsers != null) {
				searchUsers.clear();
				searchUsers = null;
			}
			if (inviteUsers != null) {
				inviteUsers.clear();
				inviteUsers = null;
			}
			if (blockedUsers != null) {
				blockedUsers.clear();
				blockedUsers = null;
			}
			if (detectiveUsers != null) {
				detectiveUsers.clear();
				detectiveUsers = null;
			}
			if (totalUsers != null) {
				totalUsers.clear();
				totalUsers = null;
			}
			if (systemMails != null) {
				systemMails.clear();
				systemMails = null;
			}
			if (borrowAndRequestMails != null) {
				borrowAndRequestMails.clear();
				borrowAndRequestMails = null;
			}
			if (userMails != null) {
				userMails.clear();
				userMails = null;
			}
			// The sign-board image is recycled, not only dereferenced, so it must not be drawn
			// again afterwards.
			if (signBoard != null) {
				signBoard.recycle();
				signBoard = null;
			}
			
			messageBean = null;
			customerCreator = null;
			
			if (workRecord != null) {
				workRecord.clear();
				workRecord = null;
			}
			
			if(groups!=null){
				groups.clear();
				groups=null;
			}
			
			if(newFansIds!=null){
				newFansIds.clear();
				newFansIds=null;
			}
			
			if(newFans!=null){
				newFans.clear();
				newFans=null;
			}
			
			if(gameData!=null){
				gameData.clear();
				gameData=null;
			}

		} catch (Exception e) {
		}
	}

	public boolean isCleared() {
		return cleared;
	}

	/**
	 * Linear search by placeId. It returns the first match, or null when no sequence exists. It
	 * needs gameData to be loaded.
	 */
	public ExploreSequence getExploreSequence(int placeId) {
		int index = 0;
		while (index < gameData.exploreSequenceList.size()) {
			ExploreSequence exploreSequence;
			exploreSequence = gameData.exploreSequenceList.get(index);
			if (exploreSequence.placeId == placeId) {
				return exploreSequence;
			}
			index++;
		}
		return null;
	}

	public int getExploreMapLevel(int placeId) {
		return gameData.getExploreMapLevel(placeId);
	}

	public int getExploreMapLevelFromExp(int placeId, int exp) {
		return gameData.getExploreMapLevelFromExp(placeId, exp);
	}

	/**
	 * Progress toward the next area level, as 0 to 100. Example: previous threshold 100, next 300,
	 * exp 200 gives (200-100)*100/(300-100) = 50.
	 */
	public int getExploreMapPercent(int placeId) {
		int exp = getExploreMapExp(placeId);
		int exploreMapLevel = getExploreMapLevel(placeId);
		// Level at or past the last table row counts as full, which also keeps the next-row lookup
		// below in range.
		if (exploreMapLevel >= Explore_AreaLv.datas.size()) {
			return 100;
		}
		int tempExp = 0;
		// At level 0 there is no previous row, so the lower bound is 0.
		if (exploreMapLevel < 1) {
			tempExp = 0;
		} else {
			tempExp = Explore_AreaLv.datas.get(exploreMapLevel - 1).AreaEXP[placeId];
		}
		int exp1Level = tempExp;
		int exp2Level = Explore_AreaLv.datas.get(exploreMapLevel).AreaEXP[placeId];
		return (int) (exp - exp1Level) * 100 / (exp2Level - exp1Level);
	}

	public int getExploreMapExp(int placeId) {
		return gameData.getExploreMapExp(placeId);
	}

	/**
	 * Slot values are 1-based rows of Explore_AreaLv, and 0 means no requirement. The area is
	 * placeId / 5, so placeId 7 reads column 1, and Slot1 = 3 reads row 2.
	 */
	public int getArea1UnlockExp(int placeId) {
		int area = placeId / 5;
		int slot = Explore.datasByList.get(placeId).Slot1 - 1;
		// Returning 0 means the slot is open from the start.
		if (slot < 0)
			return 0;
		return Explore_AreaLv.datas.get(slot).AreaEXP[area];
	}

	public int getArea2UnlockExp(int placeId) {
		int area = placeId / 5;
		int slot = Explore.datasByList.get(placeId).Slot2 - 1;
		if (slot < 0)
			return 0;
		return Explore_AreaLv.datas.get(slot).AreaEXP[area];
	}

	public int getArea3UnlockExp(int placeId) {
		int area = placeId / 5;
		int slot = Explore.datasByList.get(placeId).Slot3 - 1;
		if (slot < 0)
			return 0;
		return Explore_AreaLv.datas.get(slot).AreaEXP[area];
	}

	/**
	 * Strict comparison: at exactly startTime + duration the run is not yet finished.
	 */
	public boolean isExploreFinished(ExploreSequence sequence) {
		long time = getExploreTime(sequence.placeId);
		if (sequence.startTime + time < getCurrTimeMM()) {
			return true;
		}
		return false;
	}

	/**
	 * Converts the configured minutes to milliseconds, for example 30 becomes 1,800,000. The long
	 * literal keeps the product from overflowing int.
	 */
	public long getExploreTime(int placeId) {
		Explore.ExploreBean exploreBean;
		exploreBean = Explore.datasByList.get(placeId);
		return exploreBean.Time * 60000L;
	}

	/**
	 * Only work types 0, 1, 2, 3 and 7 may be changed. Every other value returns false.
	 */
	public boolean couldChangeWork(StaffBean staffBean) {
		int workType = staffBean.getWorkType();

		if (workType == 1 || workType == 2
				|| workType == 3 || workType == 7
				|| workType == 0) {
			return true;
		}

		return false;
	}

	/**
	 * Each reward's baseProb is multiplied by the combined staff ratio. An empty or all-null staff
	 * list gives a ratio of 0, which zeroes those probabilities.
	 */
	public ArrayList<RewardBean> getExploreReward(Explore.ExploreBean exploreBean, ArrayList<UserStaff> staffs) {
		ArrayList<RewardBean> rewards=exploreBean.getRewardListCopy();
		float ratio = getExploreRewardRatioWithStaff(staffs);
		for (int j = 0; j < rewards.size(); j++) {
			// Rewards of type 22 keep their configured probability whatever staff are sent.
			if (rewards.get(j).type != 22) {
				rewards.get(j).baseProb *= ratio;
			}
		}
		return rewards;
	}

	/**
	 * Per-staff ratios are summed, not averaged, so each added staff member raises the multiplier.
	 * Null entries are skipped.
	 */
	public float getExploreRewardRatioWithStaff(ArrayList<UserStaff> staffIds) {
		float ratio = 0;
		for (int z = 0; z < staffIds.size(); z++) {
			UserStaff staff = staffIds.get(z);
			if (staff == null) {
				continue;
			}
			float r;
			// Example: star 2, quality 1, level 8 gives (0.8 + 10 + 2*4 + 2) / 30 ≈ 0.69.
			r = (0.8f + staff.getStar() * 5 + (staff.getQuality() + 1)
					* (staff.getStar() + 2) + (staff.getLevel() / 4)) / 30f;
			ratio += r;
		}
		return ratio;
	}

	/**
	 * Adds to the stored total through the getter and setter, so a negative amount subtracts.
	 */
	public void addBoughtCrystals(int addCrystals) {
		gameData.setBoughtCrystals(gameData.getBoughtCrystals() + addCrystals);
	}

	public void addRewardCrystals(int addCrystals) {
		gameData.setRewardCrystals(gameData.getRewardCrystals() + addCrystals);
	}

	/**
	 * Short form that passes false for both extra flags of the four-argument overload.
	 */
	public void addRewards(RewardBean reward, boolean showTips) {

		addRewards(reward, showTips, false, false);
	}
}
