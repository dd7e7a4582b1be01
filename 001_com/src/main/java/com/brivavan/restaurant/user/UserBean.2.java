package com.brivavan.restaurant.user;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageFurnitureSet;
import com.brivavan.moegirlcafe.bean.UserData;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.archive.FamilyGameData;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FaceShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.StorageCostumeSet;

import java.util.ArrayList;

public class UserBean {
	public GameData gameData;

	public Map map, SRMap;
	public StaffFlowerBean bean;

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
	
	public ArrayList<StorageFurnitureSet> rIndoor = new ArrayList<StorageFurnitureSet>();
	public ArrayList<StorageFurnitureSet> rOutdoor = new ArrayList<StorageFurnitureSet>();

	// 衣服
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

	public ArrayList<DishBean> dishesListPrivate = new ArrayList<DishBean>();
	public ArrayList<DishBean> dishesListFamily = new ArrayList<DishBean>();

	public Avatar[] avatarList = new Avatar[7];

	// 借用的店员
	public ArrayList<StaffBean> borrowedStaffList = new ArrayList<StaffBean>();

	public int getUserId() {
		return gameData.userData.userId;
	}

	public StorageCostume addDressToStorage(int type, int id, long staffUid) {
		StorageCostume dress = new StorageCostume(id, staffUid, type, -1L);
		gameData.storageCostumeList.add(dress);

		// Costumes of other types go only into storageCostumeList and get no set entry.
		if (type == 33) {
			fillCostumeSet(cloth, dress);
		} else if (type == 34) {
			fillCostumeSet(headwear, dress);
		} else if (type == 35) {
			fillCostumeSet(facewear, dress);
		}

		return dress;

	}

	/**
	 * 将穿戴设置为身上衣服
	 * 
	 * @param staffBean
	 * @param dress
	 */
	public void changeClothes(StaffBean staffBean, StorageCostume dress) {
		// With no staff, the costume just loses its wearer and no sprite is resynced.
		if (staffBean == null) {
			dress.staffUid = -1L;
			return;
		}

		// The piece already worn in the same slot loses its wearer before the new one is set, so
		// one piece never counts as worn by two staff. Types other than 33, 34 and 35 change
		// nothing but still resync.
		switch (dress.type) {
		case 35:
			// 将之前的衣服去穿者化
			if (staffBean.getFacewearUid() != -1L) {
				staffBean.facewear.staffUid = -1L;
			}
			staffBean.setFaceWear(dress);
			break;
		case 33:
			if (staffBean.getClothesUid() != -1L) {
				staffBean.clothes.staffUid = -1L;
			}
			staffBean.setClothes(dress);
			break;
		case 34:
			if (staffBean.getHeadwearUid() != -1L) {
				staffBean.headwear.staffUid = -1L;
			}
			staffBean.setHeadWear(dress);
			break;

		}
		// 通知人物更新衣服的表现
		Staff staff = map.spriteManager.getStaff(staffBean.getUid());
		if (staff != null) {
			staff.syncClothes();
		}
		Staff SRStaff = SRMap.spriteManager.getStaff(staffBean.getUid());
		if (SRStaff != null) {
			SRStaff.syncClothes();
		}

	}

	private StorageCostume getCostume(long uid) {
		for (int i = 0; i < gameData.storageCostumeList.size(); i++) {
			StorageCostume dress = gameData.storageCostumeList.get(i);
			if (dress.uid == uid)
				return dress;
		}
		return null;
	}

	public boolean isFurnitureUnlocked(FurnitureDefBean def) {
		int mid = def.Id;
		// Only the restaurant level is compared. Reaching UnlockLv exactly counts as unlocked.
		return getRestaurantLevel() >= def.UnlockLv;
	}

	private boolean contains(ArrayList<Integer> l, int mid) {
		for (int i = 0; i < l.size(); i++) {
			int unDefId = l.get(i);
			if (unDefId == mid)
				return true;
		}
		return false;
	}

	/**
	 * 用户可用的mid模板数量
	 * 
	 * @param mid
	 * @return
	 */
	public int getFurnitureSum(boolean isFamilyFurniture, int type, int mid) {
		StorageFurnitureSet set = getFurnitureSet(isFamilyFurniture, type, mid);
		// No set for this mid counts as zero available.
		if (set == null)
			return 0;
		return set.getAvailableSum();
	}

	public int getCostumeSum(int schemeType, int typeValue) {
		StorageCostumeSet set = getCostumeSet(schemeType, typeValue);
		if (set == null)
			return 0;
		return set.getAvailableSum();
	}

	/**
	 * 用于检查装饰品是否在用户的拥有列表里。
	 * 
	 * @param type
	 * @param typeValue
	 * @return 用户已有的List中有，则返回用户的装饰品，否则返回Null
	 */
	public StorageCostumeSet getCostumeSet(int type, int typeValue) {
		ArrayList<StorageCostumeSet> l = getCostumeSetList(type);
		// A null set list and an id not found both give null.
		if (l == null) {
			return null;
		}
		for (int i = 0; i < l.size(); i++) {
			StorageCostumeSet e = l.get(i);
			if (e.getId() == typeValue) {
				return l.get(i);
			}
		}
		return null;
	}

	public static DressDefBean getCostumeDefBySchemeType(int schemeType, int typeValue) {
		// Scheme types here (3, 4, 5, 8, 9) are a different numbering from the costume types 33 to
		// 35. Unmapped values give null.
		switch (schemeType) {
		case 3:
			return C_DressDef.datas.get(typeValue);
		case 8:
			return C_HairShapeDef.datas.get(typeValue);
		case 4:
			return C_HeadwearDef.datas.get(typeValue);
		case 5:
			return C_FacewearDef.datas.get(typeValue);
		case 9:
			return C_FaceShapeDef.datas.get(typeValue);
		}
		return null;
	}

	/**
	 * 将新得家具加入仓库，仓库中已有的跳过
	 * 
	 * @param isFamilyFurniture
	 * @param furnitrueList
	 */
	public void addFurnitures(boolean isFamilyFurniture, ArrayList<StorageFurniture> furnitrueList) {
		if (isFamilyFurniture) {
			FamilyGameData fd = gameData.getFamilyData();
			for (int i = 0; i < furnitrueList.size(); i++) {
				StorageFurniture furniture = furnitrueList.get(i);
				StorageFurniture old = fd.getFurniture(furniture.uid);
				// A uid already in storage is skipped, so a repeated list adds nothing twice. A
				// type without a case is stored but put in no set.
				if (old == null) {// 旧家具如果没有，添加到仓库
					fd.storageFurnitureList.add(furniture);
					switch (furniture.type) {
					case 11:
						fillFurnitureSet(fd.getFloors(), furniture);
						break;
					case 12:
						fillFurnitureSet(fd.getWalls(), furniture);
						break;
					case 13:
						fillFurnitureSet(fd.getDecos(), furniture);
						break;
					case 14:
						fillFurnitureSet(fd.getWallDecos(), furniture);
						break;
					}
				}
			}
			// Sorting runs once after all additions, not after each one.
			sortFurnitureSet(fd.getDecos());
			sortFurnitureSet(fd.getFloors());
			sortFurnitureSet(fd.getWalls());
			sortFurnitureSet(fd.getWallDecos());
		} else {

			for (int i = 0; i < furnitrueList.size(); i++) {
				StorageFurniture furniture = furnitrueList.get(i);
				StorageFurniture old = gameData.getFurniture(furniture.uid);
				if (old == null) {// 旧家具如果没有，添加到仓库
					gameData.storageFurnitureList.add(furniture);
					switch (furniture.type) {
					case 9:
						fillFurnitureSet(containers, furniture);
						break;
					case 8:
						fillFurnitureSet(kitchens, furniture);
						break;
					case 7:
						fillFurnitureSet(chairs, furniture);
						break;
					case 6:
						fillFurnitureSet(tables, furniture);
						break;
					case 10:
						fillFurnitureSet(vendings, furniture);
						break;
					case 11:
						fillFurnitureSet(floors, furniture);
						break;
					case 12:
						fillFurnitureSet(walls, furniture);
						break;
					case 13:
						fillFurnitureSet(decos, furniture);
						break;
					case 14:
						fillFurnitureSet(wallDecos, furniture);
						break;
					case 15:
						fillFurnitureSet(rIndoor, furniture);
						break;
					case 16:
						fillFurnitureSet(rOutdoor, furniture);
						break;
					case 17:
						fillFurnitureSet(shelfs, furniture);
						break;
					case 18:
						fillFurnitureSet(monthcards, furniture);
						break;
					}
				}
			}
			// monthcards is filled above but not sorted here, so it keeps insertion order.
			sortFurnitureSet(chairs);
			sortFurnitureSet(containers);
			sortFurnitureSet(decos);
			sortFurnitureSet(floors);
			sortFurnitureSet(kitchens);
			sortFurnitureSet(tables);
			sortFurnitureSet(vendings);
			sortFurnitureSet(shelfs);
			sortFurnitureSet(walls);
			sortFurnitureSet(wallDecos);
			sortFurnitureSet(rIndoor);
			sortFurnitureSet(rOutdoor);
		}
	}

	public ArrayList<StorageFurnitureSet> getFurnitureSetList(boolean isFamilyFurniture, int type) {
		if (isFamilyFurniture) {
			FamilyGameData fd = gameData.getFamilyData();
			// Family storage has only floor, wall, deco and wall-deco sets (11 to 14). Any other
			// type, or any unmapped type, falls through to null.
			switch (type) {
			case 11:
				return fd.getFloors();
			case 12:
				return fd.getWalls();
			case 13:
				return fd.getDecos();
			case 14:
				return fd.getWallDecos();
			}
		} else {
			switch (type) {
			case 9:
				return containers;
			case 8:
				return kitchens;
			case 7:
				return chairs;
			case 6:
				return tables;
			case 10:
				return vendings;
			case 11:
				return floors;
			case 12:
				return walls;
			case 13:
				return decos;
			case 14:
				return wallDecos;
			case 15:
				return rIndoor;
			case 16:
				return rOutdoor;
			case 17:
				return shelfs;
			case 18:
				return monthcards;
			}
		}
		return null;
	}

	/**
	 * 获取今天是第几天（按毫秒时间整除一天）
	 * 
	 * @return
	 */
	public int getToday() {
		// Whole days since the epoch, counted in UTC because the milliseconds are divided
		// directly. Example: 172800000 ms gives day 2.
		return (int) (UserBean.getCurrTimeMM() / 86400000L);
	}

	public ArrayList<MissionBean> getMissions() {
		return this.gameData.missions;
	}

	public ArrayList<StaffBean> getStaffList() {
		return staffList;
	}

	/**
	 * 获取本地店员列表
	 * 
	 * @param groupId
	 * @return
	 */
	public ArrayList<StaffBean> getStaffList(int groupId) {
		ArrayList<StaffBean> allStaffList = staffList;
		ArrayList<StaffBean> list = new ArrayList<StaffBean>();
		// 104 means all staff. A new list is returned in every case, so changing it leaves
		// staffList untouched.
		if (groupId == 104) {
			for (int i = 0; i < allStaffList.size(); i++) {
				list.add(allStaffList.get(i));
			}
		} else {
			for (int i = 0; i < allStaffList.size(); i++) {
				StaffBean bean = allStaffList.get(i);
				if (bean.getWorkTypeOnShow() == groupId) {
					list.add(bean);
				}
			}
		}
		return list;
	}

	/**
	 * 按照组号和能量值筛选本地员工店员列表
	 * 
	 * @param groupId
	 * @param typeValue 能量，体力值的下限
	 * @return
	 */
	public ArrayList<StaffBean> getStaffList(int groupId, int typeValue) {
		ArrayList<StaffBean> allStaffList = staffList;
		ArrayList<StaffBean> list = new ArrayList<StaffBean>();
		if (groupId == 104) {
			for (int i = 0; i < allStaffList.size(); i++) {
				StaffBean bean = allStaffList.get(i);
				// The energy bound is inclusive: energy equal to typeValue passes.
				if (bean.getEnergy() >= typeValue) {
					list.add(bean);
				}
			}
		} else {
			for (int i = 0; i < allStaffList.size(); i++) {
				StaffBean bean = allStaffList.get(i);
				if (bean.getWorkTypeOnShow() == groupId && bean.getEnergy() >= typeValue) {
					list.add(bean);
				}
			}
		}
		return list;
	}

	/**
	 * 按照组号和能量值筛选本地员工店员列表
	 * 
	 * @param groupIds 多个组
	 * @param typeValue 能量，体力值的下限
	 * @return
	 */
	public ArrayList<StaffBean> getStaffList(int[] groupIds, int typeValue) {
		ArrayList<StaffBean> allStaffList = staffList;
		ArrayList<StaffBean> list = new ArrayList<StaffBean>();
		// Results are grouped in the order of groupIds, and a repeated id adds the same staff
		// twice. 104 (all staff) is rejected here; use the single-id overload for it.
		for (int j = 0; j < groupIds.length; j++) {
			int groupId = groupIds[j];
			if (groupId == 104) {
				throw new IllegalArgumentException("无法使用“所有店员”的过滤器");
			} else {
				for (int i = 0; i < allStaffList.size(); i++) {
					StaffBean bean = allStaffList.get(i);
					if (bean.getWorkTypeOnShow() == groupId && bean.getEnergy() >= typeValue) {
						list.add(bean);
					}
				}
			}
		}
		return list;
	}

	/**
	 * 借用店员列表
	 * 
	 * @param groupId
	 *            组号
	 * @param typeValue
	 *            限制值
	 * @return
	 */
	public ArrayList<StaffBean> getBorrowedStaffList(int groupId, int typeValue) {
		ArrayList<StaffBean> allStaffList = borrowedStaffList;
		// Logs the size of the whole borrowed list before filtering.
		System.out.println("所有借用店员数量=" + allStaffList.size());
		ArrayList<StaffBean> list = new ArrayList<StaffBean>();

		if (groupId == 104) {
			for (int i = 0; i < allStaffList.size(); i++) {
				StaffBean bean = allStaffList.get(i);
				if (bean.getEnergy() >= typeValue) {
					list.add(bean);
				}
			}
		} else {
			for (int i = 0; i < allStaffList.size(); i++) {
				StaffBean bean = allStaffList.get(i);
				if (bean.getWorkTypeOnShow() == groupId && bean.getEnergy() >= typeValue) {
					list.add(bean);
				}
			}
		}
		return list;
	}

	public int getStaffSum(int... groupIds) {
		ArrayList<StaffBean> allStaffList = staffList;
		// Needs at least one id. Only the first one is checked for 104.
		if (groupIds[0] == 104) {
			return allStaffList.size();
		} else {
			int sum = 0;
			for (int i = 0; i < allStaffList.size(); i++) {
				for (int j = 0; j < groupIds.length; j++) {
					if (allStaffList.get(i).getWorkTypeOnShow() == groupIds[j]) {
						sum++;
						// Stops at the first matching id, so a staff is counted once even if ids
						// repeat.
						break;
					}
				}
			}
			return sum;
		}
	}

	@Deprecated
	public void setStaffList(ArrayList<StaffBean> staffList2) {
		// Replaces the list reference, so earlier references no longer see changes.
		this.staffList = staffList2;

	}

	public StaffBean addStaff(UserStaff staff, boolean genPlant) {
		// A null staff adds nothing and returns null. Otherwise gameData.staffList and staffList
		// grow together.
		if (staff != null) {
			gameData.staffList.add(staff);
			StaffBean staffBean = new StaffBean();
			staffBean.setUserStaff(staff);

			if (genPlant) {// 标记为新获得的店员
				staffBean.setNewRolled(true);
			}
			staffList.add(staffBean);
			return staffBean;
		}
		return null;
	}

	public void addStaffs(ArrayList<UserStaff> list, boolean genPlant) {
		for (int i = 0; i < list.size(); i++) {
			UserStaff staff = list.get(i);
			UserStaff old = gameData.getStaff(staff.getUid());
			// A known uid updates the existing UserStaff in place. No new StaffBean is made, and
			// genPlant does not apply to it.
			if (old == null) {// 之前没有的店员
				addStaff(staff, genPlant);
			} else {// 之前有的店员，但是变化了
				old.load(staff);
			}

		}
	}

	public void removeStaff(StaffBean bean) {
		// Both lists are updated so they stay in step.
		gameData.staffList.remove(bean.getUserStaff());
		staffList.remove(bean);

	}

	public void removeStaff(long staff_uid) {
		gameData.removeStaff(staff_uid);
		// Only the first StaffBean with this uid is removed.
		for (int i = 0; i < staffList.size(); i++) {
			if (staffList.get(i).getUid() == staff_uid) {
				staffList.remove(i);
				return;
			}
		}
	}

	/**
	 * Wraps around: the first staff's previous is the last. Returns null when the staff is not in
	 * the list.
	 */
	public StaffBean getPrevStaff(StaffBean staff) {
		for (int i = 0; i < staffList.size(); i++) {
			if (staffList.get(i).equals(staff)) {
				if (i == 0) {
					return staffList.get(staffList.size() - 1);
				}
				return staffList.get(i - 1);
			}
		}
		return null;
	}

	public StaffBean getNextStaff(StaffBean staff) {
		for (int i = 0; i < staffList.size(); i++) {
			if (staffList.get(i).equals(staff)) {
				// Wraps around: the last staff's next is the first.
				if (i == staffList.size() - 1) {
					return staffList.get(0);
				}
				return staffList.get(i + 1);
			}
		}
		return null;
	}

	public ArrayList<DishBean> getDishesList(int type) {
		// Type numbers do not follow field order: 2 is drink, 4 dessert, 5 China. Unknown types
		// give null.
		if (type == 1) {
			return dishesListJapan;
		} else if (type == 3) {
			return dishesListEuro;
		} else if (type == 4) {
			return dishesListDessert;
		} else if (type == 2) {
			return dishesListDrink;
		} else if (type == 5) {
			return dishesListChina;
		} else if (type == 6) {
			return dishesListPrivate;
		} else if (type == 7) {
			return dishesListFamily;
		}
		return null;
	}

	public DishBean getDish(int dishId) {
		for (int i = 0; i < dishesList.size(); i++) {
			DishBean b = dishesList.get(i);
			if (b.getId() == dishId) {
				return b;
			}
		}
		return null;
	}

	public UserData getUserData() {
		return gameData.userData;
	}

	public void setUserData(UserData userData) {
		gameData.userData = userData;
	}

	public String getNickName() {
		return gameData.userData.nick_name;
	}

	public void setNickName(String name) {
		gameData.userData.nick_name = name;
	}

	public int getGender() {
		return gameData.userData.gender;
	}

	public void setGender(int gender) {
		gameData.userData.gender = gender;
	}

	public long getCoins() {
		return gameData.userData.coins2.getValue();
	}

	/**
	 * Both counters are written so they stay in step. getCoins reads only coins2; coins gets the
	 * value cast to int, so only coins2 keeps a value beyond int range.
	 */
	public void setCoins(long value) {
		gameData.userData.coins.setValue((int) value);
		gameData.userData.coins2.setValue(value);
	}

	public void subCoins(int value) {
		gameData.userData.coins.subValue((int) value);
		gameData.userData.coins2.subValue(value);
		// Unlike addCoins, this monitor gets the amount spent, not the remaining balance.
		callMonitor(12, -1, value);

	}

	public void addCoins(int value) {
		gameData.userData.coins.addValue(value);
		gameData.userData.coins2.addValue(value);
		// The balance is added before the monitor fires, so the monitor gets the new total rather
		// than the amount added.
		callMonitorL(70, -1, getCoins());

	}

	/**
	 * 获取用户亲密度
	 * 
	 * @return
	 */
	public int getFriendshipValue() {
		return this.gameData.userData.friendship.getValue();
	}

	/**
	 * 设置用户亲密度
	 * 
	 * @param value
	 */
	public void setFriendshipValue(int value) {
		gameData.userData.friendship.setValue(value);
	}

	public void subFriendshipValue(int value) {
		gameData.userData.friendship.subValue(value);
	}

	public void addFriendshipValue(int value) {
		gameData.addFriendshipValue(value);
		callMonitor(71, -1, value);
		// Monitor 71 gets the amount added; monitor 151 gets the new total and the current time.
		callMonitor(151, -1, gameData.getFriendshipValue(), getCurrTimeMM());

	}

	public int getCrystals() {
		return gameData.getTotalCrystals();
	}

	/**
	 * Reward crystals are spent first and only the shortfall comes out of bought crystals.
	 * Example: reward 30, bought 100, spend 50 gives reward 0 and bought 80; spend 20 instead
	 * gives reward 10 and bought 100.
	 */
	public void subCrystals(int value) {
		int coin = gameData.getRewardCrystals();
		int boughtCoin = gameData.getBoughtCrystals();
		int subCoins = coin - value;
		if (subCoins < 0) {
			gameData.setRewardCrystals(0);
			gameData.setBoughtCrystals(boughtCoin + subCoins);
		} else {
			gameData.setRewardCrystals(subCoins);
		}

		callMonitor(14, -1, value);
		callMonitor(2, -1, value);

	}

	public void subBoughtCrystals(int sub) {
		subBoughtCrystals(sub, true);
	}

	/**
	 * 特殊处理，monitor为false时不触发monitor
	 * 
	 * @param value
	 * @param monitor
	 */
	public void subBoughtCrystals(int value, boolean monitor) {
		gameData.setBoughtCrystals(gameData.getBoughtCrystals() - value);
		// Only the amount is deducted when monitor is false. The crystals go down either way.
		if (monitor) {
			callMonitor(14, -1, value);
			callMonitor(2, -1, value);
		}
	}

	public int getFlowerSum() {
		return gameData.userData.flower.getValue();
	}

	public int getWeekFlowerSum() {
		return gameData.userData.flower_week;
	}

	public void setFlower(int value) {
		gameData.userData.flower.setValue(value);
	}

	public int getAvatar() {
		return gameData.userData.avatar;
	}

	public void setAvatar(int id) {
		gameData.userData.avatar = id;
	}

	public Avatar getAvatar(int index) {
		// Each of the seven slots (index 0 to 6) is built on first use and then reused. An index
		// outside that range throws.
		if (avatarList[index] == null) {
			avatarList[index] = Avatar.getAvatar(getUserId(), 0, getUserData().last_modify_avatar_time, index, 1, true);
		}
		return avatarList[index];
	}

	public int getGp() {
		return gameData.getGp();
	}
}
