/*
 * Holds one player's loaded state: furniture, costume, staff, dish, social and mail lists,
 * avatars, maps, business managers and events, plus a GameData record that the explore and crystal
 * helpers read and write. There are two teardown paths. clear() releases avatars, maps, business
 * queues and events but keeps the lists and field references. clearAll() also empties every list
 * and sets the fields to null. Both share one cleared flag, so only the first call does any work.
 * The explore helpers combine GameData progress with the Explore and Explore_AreaLv config tables
 * to get times, unlock thresholds, level percentages and staff-scaled reward odds.
 */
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

public class UserBean {

	public GameData gameData;

	public ArrayList<StorageFurnitureSet> kitchens = new ArrayList<>();
	public ArrayList<StorageFurnitureSet> containers = new ArrayList<>();

	public ArrayList<StorageFurnitureSet> tables = new ArrayList<>();
	public ArrayList<StorageFurnitureSet> chairs = new ArrayList<>();
	public ArrayList<StorageFurnitureSet> vendings = new ArrayList<>();

	public ArrayList<StorageFurnitureSet> shelfs = new ArrayList<>();
	public ArrayList<StorageFurnitureSet> floors = new ArrayList<>();
	public ArrayList<StorageFurnitureSet> walls = new ArrayList<>();

	public ArrayList<StorageFurnitureSet> wallDecos = new ArrayList<>();
	public ArrayList<StorageFurnitureSet> decos = new ArrayList<>();

	public ArrayList<StorageFurnitureSet> monthcards = new ArrayList<>();

	public ArrayList<StorageFurnitureSet> rIndoor = new ArrayList<>();
	public ArrayList<StorageFurnitureSet> rOutdoor = new ArrayList<>();

	public ArrayList<StorageCostumeSet> cloth = new ArrayList<>();
	public ArrayList<StorageCostumeSet> headwear = new ArrayList<>();
	public ArrayList<StorageCostumeSet> facewear = new ArrayList<>();

	public ArrayList<StaffBean> staffList = new ArrayList<>();
	public ArrayList<DishBean> dishesList = new ArrayList<>();
	public ArrayList<DishBean> dishesListJapan = new ArrayList<>();
	public ArrayList<DishBean> dishesListEuro = new ArrayList<>();
	public ArrayList<DishBean> dishesListChina = new ArrayList<>();
	public ArrayList<DishBean> dishesListDessert = new ArrayList<>();
	public ArrayList<DishBean> dishesListDrink = new ArrayList<>();

	public ArrayList<StorageDishBean> storageDishList = new ArrayList<>();

	public ArrayList<Integer> visit = new ArrayList<>();
	/**
	 * Fixed-length slots; the teardown loops walk the full length and skip empty entries.
	 */
	public Avatar[] visitAvatar = new Avatar[8];
	public Avatar[] avatarList = new Avatar[7];

	public ArrayList<UserInfoBean> follow = new ArrayList<>();
	public ArrayList<UserInfoBean> fans = new ArrayList<>();

	public ArrayList<UserInfoBean> recommandUsers = new ArrayList<>();
	public ArrayList<UserInfoBean> nearbyUsers = new ArrayList<>();
	public ArrayList<UserInfoBean> searchUsers = new ArrayList<>();
	public ArrayList<UserInfoBean> inviteUsers = new ArrayList<>();
	public ArrayList<UserInfoBean> blockedUsers = new ArrayList<>();
	public ArrayList<UserInfoBean> detectiveUsers = new ArrayList<>();
	public ArrayList<UserInfoBean> totalUsers = new ArrayList<>();

	public ArrayList<MailBean> systemMails = new ArrayList<>();
	public ArrayList<MailBean> borrowAndRequestMails = new ArrayList<>();
	public ArrayList<MailBean> userMails = new ArrayList<>();

	public UserMessageBean messageBean = new UserMessageBean();

	public Map map;
	public Map SRMap;

	public BusinessManager businessManager;
	public BusinessManager SRBusinessManager;
	public BusinessManager FABusinessManager;

	public CustomerCreator customerCreator;
	
	public ArrayList<DisposableEvent> events = new ArrayList<>();
	public ArrayList<DisposableEvent> globalEvents = new ArrayList<>();

	public ArrayList<WorkRecord> workRecord = new ArrayList<>();
	
	public Image signBoard;
	
	/**
	 * Set by whichever of clear() or clearAll() runs first and never reset, so the other call then
	 * returns at once.
	 */
	private boolean cleared;
	
	public ArrayList<QQGroupBean> groups = new ArrayList<>();
	
	public ArrayList<Integer> newFansIds = new ArrayList<>();
	public ArrayList<UserInfoBean> newFans = new ArrayList<>();
	
	public Avatar[] foodTruckAvatar = new Avatar[5];

	/**
	 * Light teardown: each non-null avatar is cleared and its slot emptied, the maps are cleared,
	 * the business queues and event lists are emptied, but the field references and all other
	 * lists stay in place. An exception stops the remaining steps and only prints its stack trace.
	 */
	public void clear() {
		if (cleared)
			return;
		// The flag is set before the work, so a failure partway still leaves the bean marked as
		// cleared.
		cleared = true;
		try {
			for (int i = 0; i < avatarList.length; i++) {
				if (avatarList[i] !=null){
					avatarList[i].clear();
					avatarList[i] = null;
				}
			}
			for (int i = 0; i < visitAvatar.length; i++) {
				if (visitAvatar[i] !=null){
					visitAvatar[i].clear();
					visitAvatar[i] = null;
				}
			}
			for (int i = 0; i < foodTruckAvatar.length; i++) {
				if (foodTruckAvatar[i] !=null){
					foodTruckAvatar[i].clear();
					foodTruckAvatar[i] = null;
				}
			}
			// Only the map contents are released; the Map objects themselves stay referenced.
			if (map != null)
				map.clearAll();
			if (SRMap != null)
				SRMap.clearAll();
			// Only the queue is emptied; the manager objects stay referenced.
			if (businessManager != null)
				businessManager.businessQueue.clear();
			if (SRBusinessManager != null)
				SRBusinessManager.businessQueue.clear();
			if (FABusinessManager != null)
				FABusinessManager.businessQueue.clear();
			events.clear();
			globalEvents.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Full teardown: each resource is released, and each list is emptied and then set to null. Any
	 * later access to these fields, including the explore helpers that read gameData, meets null.
	 * If clear() ran first, this returns without doing anything and the lists stay populated.
	 */
	public void clearAll() {
		if (cleared)
			return;
		cleared = true;
		// Any exception here ends the remaining steps and is discarded with no output.
		try {
			int i;
			// The null checks matter because the lists and arrays are public fields that callers
			// can reassign.
			if (avatarList != null) {
				for (i = 0; i < avatarList.length; i++) {
					if (avatarList[i] != null) {
						avatarList[i].clear();
						avatarList[i] = null;
					}
				}
			}
			if (visitAvatar != null) {
				for (i = 0; i < visitAvatar.length; i++) {
					if (visitAvatar[i] != null) {
						visitAvatar[i].clear();
						visitAvatar[i] = null;
					}
				}
			}
			if (foodTruckAvatar != null) {
				for (i = 0; i < foodTruckAvatar.length; i++) {
					if (foodTruckAvatar[i] != null) {
						foodTruckAvatar[i].clear();
						foodTruckAvatar[i] = null;
					}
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
			// relations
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
			// The sign board image is recycled before the reference is dropped, releasing its
			// pixel data.
			if (signBoard != null) {
				signBoard.recycle();
				signBoard = null;
			}
			
			// These two are only dereferenced, not cleared.
			messageBean = null;
			customerCreator = null;
			
			if (workRecord != null){
				workRecord.clear();
				workRecord = null;
			}
			
			if (groups != null) {
				groups.clear();
				groups = null;
			}
			
			if (newFansIds != null) {
				newFansIds.clear();
				newFansIds = null;
			}
			
			if (newFans != null) {
				newFans.clear();
				newFans = null;
			}
			
			
			// GameData is cleared last, after every structure above has been released.
			if (gameData != null) {
				gameData.clear();
				gameData = null;
			}
		} catch (Exception e) {

		}
	}


	public boolean isCleared() {
		return cleared;
	}

	/**
	 * Linear scan over the saved explore sequences that returns the first one whose placeId
	 * matches, or null when none matches.
	 */
	public ExploreSequence getExploreSequence(int placeId) {
		ExploreSequence sq = null;
		ExploreSequence tmp;
		for (int i = 0; i < gameData.exploreSequenceList.size(); i++) {
			tmp = gameData.exploreSequenceList.get(i);
			if (tmp.placeId == placeId) {
				sq = tmp;
				break;
			}
		}
		return sq;
	}

	public int getExploreMapLevel(int mapId) {
		return gameData.getExploreMapLevel(mapId);
	}

	public int getExploreMapLevelFromExp(int mapId, int exp) {
		return gameData.getExploreMapLevelFromExp(mapId, exp);
	}
	
	/**
	 * Progress within the current level as an integer 0–100. Example: level 2 with AreaEXP[mapId]
	 * 300 at index 1 and 700 at index 2, and exp 500, gives (500 - 300) * 100 / (700 - 300) = 50.
	 * Integer division truncates.
	 */
	public int getExploreMapPercent(int mapId ){		
		int exp = getExploreMapExp(mapId);
		int level = getExploreMapLevel(mapId);
		
		int percent;
		// A level at or past the table size is the top level, so it reports 100 instead of
		// indexing past the end.
		if (level >= Explore_AreaLv.datas.size()) {
			percent = 100;
		} else { 
			int lastLvEXP;
			// Level 0 has no previous row, so its lower bound is 0 experience.
			if (level < 1) {
				lastLvEXP = 0;
			} else {
				lastLvEXP = Explore_AreaLv.datas.get(level - 1).AreaEXP[mapId];
			}
			
			percent = (exp - lastLvEXP) * 100 / (Explore_AreaLv.datas.get(level).AreaEXP[mapId] - lastLvEXP);
		}
		return percent;
	}

	public int getExploreMapExp(int mapId) {
		return gameData.getExploreMapExp(mapId);
	}

	/**
	 * Map id is placeId / 5, so places 10–14 share map 2. Slot1 is a 1-based level: Slot1 3 reads
	 * Explore_AreaLv row 2 at that map's index, and Slot1 0 gives -1, which means no requirement,
	 * so 0 is returned.
	 */
	public int getArea1UnlockExp(int placeId) {
		int mapId = placeId / 5;
		int levelLimit = Explore.datasByList.get(placeId).Slot1 - 1;
		if (levelLimit < 0)
			return 0;
		else
			return Explore_AreaLv.datas.get(levelLimit).AreaEXP[mapId];
	}

	/**
	 * Same rule as the first area but using Slot2.
	 */
	public int getArea2UnlockExp(int placeId) {
		int mapId = placeId / 5;
		int levelLimit = Explore.datasByList.get(placeId).Slot2 - 1;
		if (levelLimit < 0)
			return 0;
		else
			return Explore_AreaLv.datas.get(levelLimit).AreaEXP[placeId / 5];
	}

	/**
	 * Same rule as the first area but using Slot3.
	 */
	public int getArea3UnlockExp(int placeId) {
		int mapId = placeId / 5;
		int levelLimit = Explore.datasByList.get(placeId).Slot3 - 1;
		if (levelLimit < 0) {
			return 0;
		} else {
			return Explore_AreaLv.datas.get(levelLimit).AreaEXP[placeId / 5];
		}
	}

	/**
	 * Finished only once the start time plus the configured duration is strictly earlier than
	 * getCurrTimeMM(); at exactly the end moment it still counts as running.
	 */
	public boolean isExploreFinished(ExploreSequence sq) {
		long time = getExploreTime(sq.placeId);
		if (sq.startTime + time < getCurrTimeMM())
			return true;
		else
			return false;
	}

	// configured time is in minutes
	public long getExploreTime(int placeId) {
		// The long literal makes the multiply happen in long arithmetic; 30 minutes gives
		// 1,800,000 ms.
		return Explore.datasByList.get(placeId).Time * 60000L;
	}

	/**
	 * Only work types 0, 1, 2, 3 and 7 allow reassignment; every other value returns false.
	 */
	public boolean couldChangeWork(StaffBean staff) {
		int work = staff.getWorkType();
		if (work == 1 || work == 2
				|| work == 3 || work == 7
				|| work == 0)
			return true;
		else
			return false;
	}

	/**
	 * Works on a copy of the configured reward list, so scaling baseProb leaves the config entries
	 * unchanged.
	 */
	public ArrayList<RewardBean> getExploreReward(
			Explore.ExploreBean bean, ArrayList<UserStaff> exploreStaffs) {
		ArrayList<RewardBean> vec = bean.getRewardListCopy();
		float ratio = getExploreRewardRatioWithStaff(exploreStaffs);
		for (int i = 0; i < vec.size(); i++) {
			// Rewards of type 22 keep their configured probability; every other type is scaled. An
			// empty staff list gives a ratio of 0, which sets those probabilities to 0.
			if (vec.get(i).type != 22) {
				vec.get(i).baseProb *= ratio;
			}
		}
		return vec;
	}

	/**
	 * Sum of one term per non-null staff: (0.8 + 5*star + (quality+1)*(star+2) + level/4) / 30.
	 * Example: star 2, level 10, quality 1 gives (0.8 + 10 + 8 + 2) / 30 ≈ 0.693. level/4 is
	 * integer division, so level 10 adds 2, not 2.5.
	 */
	public float getExploreRewardRatioWithStaff(ArrayList<UserStaff> exploreStaffs) {
		float ratio = 0.0f;
		for (int i = 0; i < exploreStaffs.size(); i++) {
			UserStaff s = exploreStaffs.get(i);
			// Null entries are skipped, so an empty team slot adds nothing.
			if (s == null) {
				continue;
			}
			int a = s.getStar();
			int b = s.getLevel();
			int c = s.getQuality() + 1;
			float R = (0.8f + 5 * a + (c) * (a + 2) + b / 4) / 30;
			ratio += R;
		}
		return ratio;
	}
	
	/**
	 * Read-modify-write on GameData; a negative sum lowers the total.
	 */
	public void addBoughtCrystals(int sum) {
		gameData.setBoughtCrystals(gameData.getBoughtCrystals() + sum);
	}
	
	public void addRewardCrystals(int sum) {
		gameData.setRewardCrystals(gameData.getRewardCrystals() + sum);
	}
	
	/**
	 * Shorthand for the four-argument form with both extra flags false.
	 */
	public void addRewards(RewardBean reward, boolean showNotify) {
		addRewards(reward, showNotify, false, false);
	}
}
