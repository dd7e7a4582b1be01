/*
 * Holds one player's saved game state and the queries and updates the game runs against it. That
 * state covers user data, staff, storage, missions, snapshots, wishes, chat partners, revenue and
 * advertising. Storage and staff lists are public ArrayLists scanned linearly. Furniture sets sit
 * in thirteen private lists that getFurnitureSetList picks by numeric type code. Several methods
 * index definition tables such as MissionDef, AdsDef and the P_*Def tables by id, so those tables
 * must be loaded before acceptMission, getItemSum or isAdsOn run. Wishes round-trip between the
 * list and a string, and the chat methods keep partners most-recent-first, trimmed to 25.
 */
package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.ManagerSettings;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.bean.Revenue;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StaffCollectionInfo;
import com.brivavan.moegirlcafe.bean.StaffSnapshotBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageFurnitureSet;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.UserData;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.WishBean;
import com.brivavan.moegirlcafe.bean.logger.MGC2UserLogger;
import com.brivavan.moegirlcafe.cache.cfg.loader.AdsDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_CardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_ExpBookDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FortuneCatDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_GiftPackageDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PackDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PotionDef;
import java.util.ArrayList;

public class GameData extends SerializableBean implements MGC2UserLogger {

	public UserData userData = new UserData();

	public ArrayList<UserStaff> staffList = new ArrayList<UserStaff>();
	public ArrayList<StaffCollectionInfo> collectionList = new ArrayList<StaffCollectionInfo>();
	public ArrayList<StorageCostume> storageCostumeList = new ArrayList<StorageCostume>();
	public ArrayList<StorageFurniture> storageFurnitureList = new ArrayList<StorageFurniture>();
	public ArrayList<StorageItem> storageItemList = new ArrayList<StorageItem>();
	public ArrayList<MissionBean> missions = new ArrayList<MissionBean>();
	public ArrayList<StaffSnapshotBean> snapshots = new ArrayList<StaffSnapshotBean>();
	/**
	 * Fixed at ten slots; isLevelRewardGetted treats any level at or beyond the array length as
	 * already claimed.
	 */
	public boolean[] levelRewardGetted = new boolean[10];
	/**
	 * oneTimeRecord and sysMailRecord act as key sets: their add methods check contains first, so
	 * each string appears at most once when added through them.
	 */
	public ArrayList<String> oneTimeRecord = new ArrayList<String>();
	public ArrayList<String> sysMailRecord = new ArrayList<String>();
	public ArrayList<WishBean> myWish = new ArrayList<WishBean>();
	public ManagerSettings managerSettings = new ManagerSettings();
	/**
	 * Holds chat partner user ids with index 0 as the most recent; addPrivateChatSession and
	 * chatToTop maintain that order.
	 */
	public ArrayList<Integer> chatList = new ArrayList<Integer>();

	public int followCount;

	public int vendingSum;

	/**
	 * The furniture set lists are reached only through getFurnitureSetList, by type code, or
	 * counted in getFurnitureSetSum.
	 */
	private ArrayList<StorageFurnitureSet> kitchens = new ArrayList<StorageFurnitureSet>();

	private ArrayList<StorageFurnitureSet> containers = new ArrayList<StorageFurnitureSet>();

	private ArrayList<StorageFurnitureSet> tables = new ArrayList<StorageFurnitureSet>();

	private ArrayList<StorageFurnitureSet> chairs = new ArrayList<StorageFurnitureSet>();

	private ArrayList<StorageFurnitureSet> vendings = new ArrayList<StorageFurnitureSet>();

	private ArrayList<StorageFurnitureSet> shelfs = new ArrayList<StorageFurnitureSet>();

	private ArrayList<StorageFurnitureSet> floors = new ArrayList<StorageFurnitureSet>();

	private ArrayList<StorageFurnitureSet> walls = new ArrayList<StorageFurnitureSet>();

	private ArrayList<StorageFurnitureSet> wallDecos = new ArrayList<StorageFurnitureSet>();

	private ArrayList<StorageFurnitureSet> decos = new ArrayList<StorageFurnitureSet>();

	private ArrayList<StorageFurnitureSet> monthcards = new ArrayList<StorageFurnitureSet>();

	private ArrayList<StorageFurnitureSet> rIndoor = new ArrayList<StorageFurnitureSet>();

	private ArrayList<StorageFurnitureSet> rOutdoor = new ArrayList<StorageFurnitureSet>();

	public RevenueRecBean revenueRec = new RevenueRecBean();

	/**
	 * Returns true only when the stored value actually changes; passing the current sum again
	 * returns false and leaves state as it was.
	 */
	public boolean setVendingSum(int sum) {
		boolean setFlag = false;
		if (vendingSum != sum) {
			this.vendingSum = sum;
			setFlag = true;
		}
		return setFlag;
	}

	/**
	 * Returns true when the record was new and appended, false when an equal string was already
	 * stored; matching uses String.equals through contains.
	 */
	public boolean addOneTimeRecord(String record) {
		boolean rc = false;
		boolean exist = oneTimeRecord.contains(record);
		if (exist) {
		} else {
			oneTimeRecord.add(record);
			rc = true;

		}
		return rc;
	}

	public boolean addSysMailRecord(String record) {
		boolean rc = false;
		boolean exist = sysMailRecord.contains(record);
		if (exist) {
		} else {
			sysMailRecord.add(record);
			rc = true;

		}
		return rc;
	}

	/**
	 * Removes only the first equal entry; an absent record is ignored.
	 */
	public void removeOneTimeRecord(String record) {
		oneTimeRecord.remove(record);
	}

	/**
	 * missionId must be a key in MissionDef.datas, because def is dereferenced without a null
	 * check. Only definitions of Type 1 are accepted, and a mission already in the list is not
	 * added twice. A new mission gets one zero value and one zero status per child id, so three
	 * child ids give [0,0,0] in both lists.
	 */
	public boolean acceptMission(int missionId, long currTime, boolean serverTime) {
		boolean rc = false;
		MissionDef.MissionDefBean def = MissionDef.datas.get(missionId);
		switch (def.Type) {
		case 1:
			MissionBean task = getMission(def.Id);
			if (task == null) {
				task = new MissionBean();
				task.id = def.Id;
				for (int i = 0; i < def.ChildMissionID.size(); i++) {
					task.childMissionValue.add(0);
					task.childMissionStatus.add(0);
				}
				task.setNewOpened(true);
				missions.add(task);
				rc = true;
			}
			break;

		default:
			break;
		}
		// Monitors are refreshed only after a mission was really added; a duplicate or a
		// non-type-1 mission returns false without touching them.
		if (rc) {
			refreshTotalMonitors(currTime, serverTime);
		}
		return rc;
	}

	/**
	 * Computes storage usage. Types with a definition table count Size × quantity, so a potion
	 * with Size 2 held 3 times adds 6. Types 32, 37, 42, 43 and 57 add nothing. Any other type
	 * adds its plain quantity.
	 */
	public int getItemSum() {
		int sum = 0;
		for (int i = 0; i < storageItemList.size(); i++) {
			StorageItem item = storageItemList.get(i);
			// item types not counted toward storage
			if (item.type == 32) {
				continue;
			}
			if (item.type == 37) {
				continue;
			}
			if (item.type == 42) {
				continue;
			}
			if (item.type == 43) {
				continue;
			}
			if (item.type == 40) {
				sum = sum + P_PotionDef.datas.get(item.id).Size * item.sum;
			} else if (item.type == 28) {
				sum = sum + P_CardDef.datas.get(item.id).Size * item.sum;
			} else if (item.type == 39) {
				sum = sum + P_PackDef.datas.get(item.id).Size * item.sum;
			} else if (item.type == 29) {
				sum = sum + P_GiftPackageDef.datas.get(item.id).Size * item.sum;
			} else if (item.type == 31) {
				sum = sum + P_ExpBookDef.datas.get(item.id).Size * item.sum;
			} else if (item.type == 38) {
				sum = sum + P_FortuneCatDef.datas.get(item.id).Size * item.sum;
			} else if (item.type == 57) {
				continue;
			} else {
				sum += item.sum;
				System.out.println("type=" + item.type + " id=" + item.id + " sum=" + item.sum);
			}
		}
		return sum;
	}

	/**
	 * A menu id with no Menu object returns true, so unknown ids count as unlocked.
	 */
	public boolean isMenuUnlocked(int menuId) {
		Menu m = getMenu(menuId);
		if (m != null) {
			return m.isUnlocked();
		}
		return true;
	}

	/**
	 * Returns the live private list, so callers that add or remove change this object's state; a
	 * type code with no case returns null.
	 */
	public ArrayList<StorageFurnitureSet> getFurnitureSetList(int type) {
		ArrayList<StorageFurnitureSet> set = null;

		switch (type) {

		case 8:
			set = kitchens;
			break;

		case 9:
			set = containers;
			break;

		case 6:
			set = tables;
			break;

		case 7:
			set = chairs;
			break;

		case 10:
			set = vendings;
			break;

		case 11:
			set = floors;
			break;

		case 12:
			set = walls;
			break;

		case 13:
			set = decos;
			break;

		case 14:
			set = wallDecos;
			break;

		case 17:
			set = shelfs;
			break;

		case 18:
			set = monthcards;
			break;

		case 15:
			set = rIndoor;
			break;

		case 16:
			set = rOutdoor;
			break;

		default:
			break;
		}
		return set;
	}

	/**
	 * Counts sets with at least one available piece across eleven lists; shelfs and monthcards are
	 * not counted, and in floors and walls a set with id 0 is skipped.
	 */
	public int getFurnitureSetSum() {
		int ret = 0;
		for (int i = 0; i < tables.size(); i++) {
			StorageFurnitureSet set = tables.get(i);
			if (set.getAvailableSum() > 0) {
				ret++;
			}
		}
		for (int i = 0; i < chairs.size(); i++) {
			StorageFurnitureSet set = chairs.get(i);
			if (set.getAvailableSum() > 0) {
				ret++;
			}
		}
		for (int i = 0; i < containers.size(); i++) {
			StorageFurnitureSet set = containers.get(i);
			if (set.getAvailableSum() > 0) {
				ret++;
			}
		}
		for (int i = 0; i < decos.size(); i++) {
			StorageFurnitureSet set = decos.get(i);
			if (set.getAvailableSum() > 0) {
				ret++;
			}
		}
		for (int i = 0; i < floors.size(); i++) {
			StorageFurnitureSet set = floors.get(i);
			if (set.getId() == 0) {
				continue;
			}
			if (set.getAvailableSum() > 0) {
				ret++;
			}
		}
		for (int i = 0; i < kitchens.size(); i++) {
			StorageFurnitureSet set = kitchens.get(i);
			if (set.getAvailableSum() > 0) {
				ret++;
			}
		}
		for (int i = 0; i < vendings.size(); i++) {
			StorageFurnitureSet set = vendings.get(i);
			if (set.getAvailableSum() > 0) {
				ret++;
			}
		}
		for (int i = 0; i < walls.size(); i++) {
			StorageFurnitureSet set = walls.get(i);
			if (set.getId() == 0) {
				continue;
			}
			if (set.getAvailableSum() > 0) {
				ret++;
			}
		}
		for (int i = 0; i < wallDecos.size(); i++) {
			StorageFurnitureSet set = wallDecos.get(i);
			if (set.getAvailableSum() > 0) {
				ret++;
			}
		}
		for (int i = 0; i < rIndoor.size(); i++) {
			StorageFurnitureSet set = rIndoor.get(i);
			if (set.getAvailableSum() > 0) {
				ret++;
			}
		}
		for (int i = 0; i < rOutdoor.size(); i++) {
			StorageFurnitureSet set = rOutdoor.get(i);
			if (set.getAvailableSum() > 0) {
				ret++;
			}
		}
		return ret;
	}

	/**
	 * Sets bean.layer to one more than the highest layer among that staff's snapshots. With layers
	 * 1 and 3 present the new bean gets 4; the first snapshot gets 1.
	 */
	public void addSnapshot(StaffSnapshotBean bean) {
		int maxLayer = 0;
		for (int i = 0; i < snapshots.size(); i++) {
			if (snapshots.get(i).staffId == bean.staffId) {
				maxLayer = Math.max(snapshots.get(i).layer, maxLayer);
			}
		}
		bean.layer = maxLayer + 1;
		snapshots.add(bean);
	}

	/**
	 * Builds a new list of the staff's snapshots and exchange-sorts it ascending by layer; the
	 * list is new but the beans are the stored ones.
	 */
	public ArrayList<StaffSnapshotBean> getSnapshots(int staffId) {
		ArrayList<StaffSnapshotBean> beans = new ArrayList<StaffSnapshotBean>();
		for (int i = 0; i < snapshots.size(); i++) {
			StaffSnapshotBean temp = snapshots.get(i);
			if (temp.staffId == staffId) {
				beans.add(temp);
			}
		}
		for (int i = 0; i < beans.size(); i++) {
			for (int j = (i + 1); j < beans.size(); j++) {
				StaffSnapshotBean b0 = beans.get(i);
				StaffSnapshotBean b1 = beans.get(j);
				if (b0.layer > b1.layer) {
					beans.set(i, b1);
					beans.set(j, b0);
				}
			}
		}
		return beans;
	}

	public int getSnapshotsSum(int staffId) {
		int sum = 0;
		for (int i = 0; i < snapshots.size(); i++) {
			StaffSnapshotBean temp = snapshots.get(i);
			if (temp.staffId == staffId) {
				sum++;
			}
		}
		return sum;
	}

	/**
	 * Returns the entry with the largest id strictly below staffId, or null. With ids 2, 5 and 9
	 * and staffId 7 the result is 5.
	 */
	public StaffCollectionInfo getPrevCollection(int staffId) {
		StaffCollectionInfo prev = null;
		for (int i = 0; i < collectionList.size(); i++) {
			StaffCollectionInfo info = collectionList.get(i);
			if (info.id < staffId) {
				if (prev == null) {
					prev = info;
				} else {
					if (prev.id < info.id) {
						prev = info;
					}
				}
			}
		}
		return prev;
	}

	/**
	 * Mirror of getPrevCollection: returns the smallest id strictly above staffId. With ids 2, 5
	 * and 9, staffId 7 gives 9, and staffId 9 gives null.
	 */
	public StaffCollectionInfo getNextCollection(int staffId) {
		StaffCollectionInfo next = null;
		for (int i = 0; i < collectionList.size(); i++) {
			StaffCollectionInfo info = collectionList.get(i);
			if (info.id > staffId) {
				if (next == null) {
					next = info;
				} else {
					if (next.id > info.id) {
						next = info;
					}
				}
			}
		}
		return next;
	}

	/**
	 * Matches by staffId and name rather than identity and removes only the first match. Remaining
	 * layers are not renumbered, so addSnapshot keeps counting from the highest layer left.
	 */
	public void removeSnapshot(StaffSnapshotBean bean) {
		for (int i = 0; i < snapshots.size(); i++) {
			StaffSnapshotBean temp = snapshots.get(i);
			if (temp.staffId == bean.staffId && temp.name.equals(bean.name)) {
				snapshots.remove(temp);
				break;
			}
		}
	}

	/**
	 * Counts stack entries of the given type, not the quantities held in item.sum.
	 */
	public int getItemTypeSum(int type) {
		int sum = 0;
		for (int i = 0; i < storageItemList.size(); i++) {
			StorageItem item = storageItemList.get(i);
			if (item.type == type) {
				sum++;
			}
		}
		return sum;
	}

	public UserStaff getStaffById(int id) {
		UserStaff staff = null;
		for (int i = 0; i < staffList.size(); i++) {
			staff = staffList.get(i);
			if (staff.getId() == id) {
				return staff;
			}
		}
		return null;
	}

	/**
	 * Returns the first type 8 furniture with useType 1 that no staff with work type 1 or 5 points
	 * to through getFurnitureUid; returns null when every such piece is taken.
	 */
	public StorageFurniture getFreeKitchen() {
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture f = storageFurnitureList.get(i);
			if (f.type == 8) {
				if (f.useType == 1) {
					boolean used = false;
					for (int j = 0; j < staffList.size(); j++) {
						UserStaff s = staffList.get(j);
						if ((s.getWorkType() == 1
								|| s.getWorkType() == 5)
								&& s.getFurnitureUid() == f.uid) {
							used = true;
							break;
						}
					}
					if (!used) {
						return f;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same test as the no-argument overload, but staff whose uid is in uids are ignored, so their
	 * kitchens count as free. It returns every match in storage order. The local list shadows the
	 * private kitchens field, which is left untouched.
	 */
	public ArrayList<StorageFurniture> getFreeKitchen(ArrayList<Long> uids) {
		ArrayList<StorageFurniture> kitchens = new ArrayList<StorageFurniture>();
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture f = storageFurnitureList.get(i);
			if (f.type == 8) {
				if (f.useType == 1) {
					boolean used = false;
					for (int j = 0; j < staffList.size(); j++) {
						UserStaff s = staffList.get(j);
						boolean ce = true;
						for (int k = 0; k < uids.size(); k++) {
							if (s.getUid() == uids.get(k)) {
								ce = false;
								break;
							}
						}
						if (ce) {
							if ((s.getWorkType() == 1
									|| s.getWorkType() == 5)
									&& s.getFurnitureUid() == f.uid) {
								used = true;
								break;
							}
						}
					}
					if (!used) {
						kitchens.add(f);
					}
				}
			}
		}
		return kitchens;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	/**
	 * Active time accumulates in milliseconds inside userData's statistics, so both methods need
	 * getStatistics to return an object.
	 */
	public void addActiveTime(long ms) {
		userData.getStatistics().us_total_active_time += ms;
	}

	public long getActiveTime() {
		return userData.getStatistics().us_total_active_time;
	}

	public boolean isLevelRewardGetted(int level) {
		return levelRewardGetted.length > level ? levelRewardGetted[level] : true;
	}

	public void setLevelRewardGetted(int level) {
		levelRewardGetted[level] = true;
	}

	public void addWish(WishBean bean) {
		myWish.add(bean);
	}

	/**
	 * Removes only the first wish whose item is sameAs the given reward.
	 */
	public void removeMyWish(RewardBean item) {
		for (int i = 0; i < myWish.size(); i++) {
			if (myWish.get(i).item.sameAs(item)) {
				myWish.remove(i);
				break;
			}
		}
	}

	/**
	 * Joins each wish's getCode with '|' and no trailing separator; an empty list gives "".
	 */
	public String getMyWishStr() {
		String wish = "";
		for (int i = 0; i < myWish.size(); i++) {
			wish += myWish.get(i).getCode();
			if (i < myWish.size() - 1) {
				wish += "|";
			}
		}
		return wish;
	}

	/**
	 * Stores the passed list itself, so later changes to that list show up in myWish.
	 */
	public void setWishes(ArrayList<WishBean> wishList) {
		myWish = wishList;
	}

	/**
	 * Each token reads type_id_finalSum with an optional fourth send flag; any flag other than "0"
	 * sets send to true. For example "5_12_3|7_1_1_1" yields two wishes, the second with send
	 * true. A non-numeric field makes Integer.parseInt throw NumberFormatException. A non-empty
	 * string replaces the list object, while an empty one clears the current list in place.
	 */
	public void setWishes(String reward) {
		if (!reward.equals("")) {
			reward = reward.replace("|", " ");
			String[] rewardStr = reward.split(" ");
			ArrayList<WishBean> r = new ArrayList<WishBean>();

			for (int j = 0; j < rewardStr.length; j++) {
				RewardBean bean = new RewardBean();
				String[] attrs = rewardStr[j].split("_");
				bean.type = Integer.parseInt(attrs[0]);
				bean.id = Integer.parseInt(attrs[1]);
				bean.finalSum = Integer.parseInt(attrs[2]);
				WishBean wb = new WishBean();
				if (attrs.length > 3) {
					wb.send = !attrs[3].equals("0") ;
				}
				wb.item=bean;
				r.add(wb);
			}
			myWish = r;

		} else {
			myWish.clear();
		}

	}

	public ManagerSettings getManagerSettings() {
		return managerSettings;
	}

	/**
	 * parse must run first because the ownership checks read the parsed fields. Each of the six
	 * avatar slots whose current value is not owned is then added with a fresh uid from
	 * getNextUID. Each call to getNextUID happens only when a slot needs adding.
	 */
	public void setManager(String managerStr) {
		managerSettings.parse(managerStr);

		if (!managerSettings.isOwned(this, 46, managerSettings.hair)) {
			managerSettings.addAvatar(this, 46, managerSettings.hair, getNextUID());
		}
		if (!managerSettings.isOwned(this, 48, managerSettings.color)) {
			managerSettings.addAvatar(this, 48, managerSettings.color, getNextUID());
		}
		if (!managerSettings.isOwned(this, 47, managerSettings.face)) {
			managerSettings.addAvatar(this, 47, managerSettings.face, getNextUID());
		}
		if (!managerSettings.isOwned(this, 33, managerSettings.dress)) {
			managerSettings.addAvatar(this, 33, managerSettings.dress, getNextUID());
		}
		if (!managerSettings.isOwned(this, 35, managerSettings.facewear)) {
			managerSettings.addAvatar(this, 35, managerSettings.facewear, getNextUID());
		}
		if (!managerSettings.isOwned(this, 34, managerSettings.headwear)) {
			managerSettings.addAvatar(this, 34, managerSettings.headwear, getNextUID());
		}
	}

	/**
	 * When the id is new it is inserted at index 0. If that makes 26 entries, the oldest one at
	 * the end is dropped.
	 */
	public void addPrivateChatSession(int userId) {
		// 已经在列表中了就把他置顶
		for (int i = 0; i < chatList.size(); i++) {
			if (chatList.get(i) == userId) {
				chatToTop(userId);
				return;
			}
		}
		// 不在列表中就增加，超过25个就移除最后一个
		if (chatList.size() == 0) {
			chatList.add(userId);
		} else {
			chatList.add(0, userId);
		}
		while (chatList.size() > 25) {
			chatList.remove(chatList.size() - 1);
		}
	}

	/**
	 * Does nothing when userId is not in the list. The == compares an Integer with an int, so it
	 * unboxes and compares values, not references.
	 */
	public void chatToTop(int userId) {
		for (int i = 0; i < chatList.size(); i++) {
			if (chatList.get(i) == userId) {
				Integer top = chatList.remove(i);
				// 加到列表的第一个
				if (chatList.size() == 0) {
					chatList.add(top);
				} else {
					chatList.add(0, top);
				}
				// 超过25个就移除最后一个
				while (chatList.size() > 25) {
					chatList.remove(chatList.size() - 1);
				}
				break;
			}
		}
	}

	public RevenueRecBean getRevenueRec() {
		return revenueRec;
	}

	/**
	 * Passes the timestamp on to revenueRec together with the time zone from getTimeZone.
	 */
	public void addRevenue(long timeo, int type, int sum) {
		revenueRec.addRevenue(timeo, getTimeZone(), type, sum);
	}

	/**
	 * Returns one Revenue per day from fromDay to toDay inclusive, in day order, and returns an
	 * empty list when fromDay exceeds toDay. A day with no record gets an empty Revenue that is
	 * also appended to revenueRec.revenues, so later calls see that same object. For days 10 to 12
	 * with only day 11 recorded, entries for days 10 and 12 are created.
	 */
	public ArrayList<Revenue> getRevenues(int fromDay, int toDay) {
		ArrayList<Revenue> revenues = revenueRec.getRevenues(fromDay, toDay);
		ArrayList<Revenue> ret = new ArrayList<Revenue>();
		for (int i = fromDay; i <= toDay; i++) {
			boolean contains = false;
			for (int j = 0; j < revenues.size(); j++) {
				Revenue re = revenues.get(j);
				if (re.day == i) {
					ret.add(re);
					contains = true;
					break;
				}
			}
			if (!contains) {
				Revenue r = new Revenue();
				r.day = i;
				revenueRec.revenues.add(r);
				ret.add(r);
			}
		}
		return ret;
	}

	/**
	 * These three fields are set together by startAds; adsFinishTime must use the same time unit
	 * as the argument passed to isAdsOn.
	 */
	public int currAdsId;
	public int currAdsLevel;
	public long adsFinishTime;

	public void startAds(int id, int level, long time) {
		currAdsId = id;
		currAdsLevel = level;
		adsFinishTime = time;
	}

	/**
	 * Returns true while adsFinishTime lies after the given time. currAdsId must be a key in
	 * AdsDef.datas, because the lookup result is dereferenced.
	 */
	public boolean isAdsOn(long time) {
		AdsDef.AdsDefBean def = AdsDef.datas.get(currAdsId);

		long adsDurationTime = def.Time[currAdsLevel] * 60000L;
		return adsFinishTime > time;
	}

	/**
	 * Returns the first type 33 costume assigned to that staff uid, or null when there is none.
	 */
	public StorageCostume getDressFor(long staffUid) {
		for (int i = 0; i < storageCostumeList.size(); i++) {
			StorageCostume c = storageCostumeList.get(i);
			if (c.type == 33) {
				if (c.staffUid == staffUid) {
					return c;
				}
			}
		}
		return null;
	}
}
