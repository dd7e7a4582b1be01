/*
 * Keeps the player's in-memory state around a GameData record and holds per-category views of it.
 * Items added to storage go into GameData's lists and also into sorted set lists held here, with
 * numeric type or scheme codes choosing the list. The lookup methods map those same codes back to
 * the same lists. Staff beans wrap GameData's staff records and are added to and removed from both
 * lists together; filtered copies are built by work type and energy. Currency and profile
 * accessors read and write GameData's user data, and several of those changes notify callMonitor
 * with a code and an amount or new total.
 */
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
	/**
	 * Almost every method dereferences this record, so it must be set before they are called.
	 */
	public GameData	gameData;
	public StaffFlowerBean	bean;

	//storage
	public 	ArrayList<StorageFurnitureSet>	kitchens	=	new	ArrayList<StorageFurnitureSet>();
	/**
	 * Restaurant furniture grouped into sets by type code. addFurnitures fills these lists and
	 * getFurnitureSetList returns them, both using the same codes, so code 9 always means
	 * containers.
	 */
	public 	ArrayList<StorageFurnitureSet>	containers	=	new	ArrayList<StorageFurnitureSet>();
	public 	ArrayList<StorageFurnitureSet>	tables		=	new	ArrayList<StorageFurnitureSet>();
	public 	ArrayList<StorageFurnitureSet>	chairs		=	new	ArrayList<StorageFurnitureSet>();
	public 	ArrayList<StorageFurnitureSet>	vendings	=	new	ArrayList<StorageFurnitureSet>();
	public 	ArrayList<StorageFurnitureSet>	shelfs		=	new	ArrayList<StorageFurnitureSet>();
	public 	ArrayList<StorageFurnitureSet>	floors		=	new	ArrayList<StorageFurnitureSet>();
	public 	ArrayList<StorageFurnitureSet>	walls		=	new	ArrayList<StorageFurnitureSet>();
	public 	ArrayList<StorageFurnitureSet>	wallDecos	=	new	ArrayList<StorageFurnitureSet>();
	public 	ArrayList<StorageFurnitureSet>	decos		=	new	ArrayList<StorageFurnitureSet>();
	public 	ArrayList<StorageFurnitureSet>	monthcards		=	new	ArrayList<StorageFurnitureSet>();
	
	/**
	 * Filled and returned under codes 15 and 16.
	 */
	public 	ArrayList<StorageFurnitureSet>	rIndoor		=	new	ArrayList<StorageFurnitureSet>();
	public 	ArrayList<StorageFurnitureSet>	rOutdoor		=	new	ArrayList<StorageFurnitureSet>();
	
	/**
	 * addDressToStorage fills these three lists for costume types 33, 34 and 35.
	 */
	public 	ArrayList<StorageCostumeSet>	cloth		=	new	ArrayList<StorageCostumeSet>();
	public 	ArrayList<StorageCostumeSet>	headwear		=	new	ArrayList<StorageCostumeSet>();
	public 	ArrayList<StorageCostumeSet>	facewear		=	new	ArrayList<StorageCostumeSet>();

	/**
	 * Kept in step with gameData.staffList, since addStaff and removeStaff change both lists.
	 */
	public 	ArrayList<StaffBean>			staffList			=	new	ArrayList<StaffBean>();
	/**
	 * Searched by getDish. The category lists below are separate lists that getDishesList returns
	 * by code 1 to 7.
	 */
	public 	ArrayList<DishBean>				dishesList			=	new	ArrayList<DishBean>();
	
	public 	ArrayList<DishBean>				dishesListJapan		=	new	ArrayList<DishBean>();
	public 	ArrayList<DishBean>				dishesListEuro		=	new	ArrayList<DishBean>();
	public 	ArrayList<DishBean>				dishesListChina		=	new	ArrayList<DishBean>();
	public 	ArrayList<DishBean>				dishesListDessert	=	new	ArrayList<DishBean>();
	public 	ArrayList<DishBean>				dishesListDrink		=	new	ArrayList<DishBean>();
	public 	ArrayList<DishBean>				dishesListPrivate	=	new	ArrayList<DishBean>();
	public 	ArrayList<DishBean>				dishesListFamily	=	new	ArrayList<DishBean>();
	
	/**
	 * A lazy cache with one slot per index 0 to 6, which getAvatar(int) fills.
	 */
	public Avatar[]		avatarList	= new Avatar[7];
	
	/**
	 * In the code here, only getBorrowedStaffList reads this list.
	 */
	public ArrayList<StaffBean>				borrowedStaffList	=	new ArrayList<StaffBean>();

	/**
	 * changeClothes looks up the staff sprite on both maps, so both must be non-null before it is
	 * called.
	 */
	public Map SRMap;

	public Map map;
	
	public StorageCostume addDressToStorage(int type, int id, long uid) {
		// A staffUid of -1 marks the costume as unworn. It is the same value changeClothes writes
		// when it releases an item.
		StorageCostume dress = new StorageCostume(id, uid, type, -1);
		gameData.storageCostumeList.add(dress);
		// A type other than 33 to 35 is still added to storageCostumeList but goes into no set.
		if (type == 33) {
			fillCostumeSet(cloth, dress);
		} else if (type == 34) {
			fillCostumeSet(headwear, dress);
		} else if (type == 35) {
			fillCostumeSet(facewear, dress);
		}

		return dress;
	}

	public void changeClothes(StaffBean staff, StorageCostume dress) {
		// A null staff only clears the wearer of the dress, and no sprite is refreshed.
		if (staff == null) {
			dress.staffUid = -1;
			return;
		}
		Staff staff2;
		
		switch (dress.type) {
			case 33 :
				// Clears the wearer on the item currently in this slot, so that once it is
				// replaced it reads as unworn in storage.
				if (staff.getClothesUid() != -1) {
					staff.clothes.staffUid = -1;
				}
				staff.setClothes(dress);
				break;
			case 34 :
				if (staff.getHeadwearUid() != -1) {
					staff.headwear.staffUid = -1;
				}
				staff.setHeadWear(dress);
				break;
			case 35 :
				if (staff.getFacewearUid() != -1) {
					staff.facewear.staffUid = -1;
				}				
				staff.setFaceWear(dress);
			break;
		}

		// The same staff uid can have a sprite on each map, and each sprite that exists re-syncs.
		// Dress types outside 33 to 35 change nothing but still reach these calls.
		staff2 = map.spriteManager.getStaff(staff.getUid());
		if (staff2 != null) {
			staff2.syncClothes();
		}
		
		staff2 = SRMap.spriteManager.getStaff(staff.getUid());
		if (staff2 != null) {
			staff2.syncClothes();
		}
		
		
	}

	/**
	 * Linear search of stored costumes by uid. Returns null when there is no match.
	 */
	private StorageCostume getCostume(long dressUid) {
		for (int i = 0; i < gameData.storageCostumeList.size(); i++) {
			StorageCostume c = gameData.storageCostumeList.get(i);
			if (c.uid == dressUid) {
				return c;
			}
		}
		return null;
	}
	
	public boolean isFurnitureUnlocked(FurnitureDefBean def){
		int id = def.Id;
		
		// The comparison includes equality, so level 5 against UnlockLv 5 gives true and level 4
		// gives false.
		if (getRestaurantLevel() >= def.UnlockLv) {
			return true;
		}
		return false;
	}

	/**
	 * list.get(i) unboxes to int before the comparison, so values are matched and object identity
	 * does not matter.
	 */
	private boolean contains(ArrayList<Integer> list, int id) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == id) {
				return true;
			}
		}
		return false;
	}

	public int getFurnitureSum(boolean isFamilyFurniture, int type, int id) {
		StorageFurnitureSet fSet = getFurnitureSet(isFamilyFurniture, type,
				id);
		// Returns 0 when no set exists for that type and id, so callers never see null.
		return fSet == null ? 0 : fSet.getAvailableSum();
	}

	public int getCostumeSum(int type, int id) {

		// Returns 0 both when the scheme has no list and when the list has no set with this id.
		StorageCostumeSet cSet = getCostumeSet(type, id);
		return cSet == null ? 0 : cSet.getAvailableSum();
	}

	public StorageCostumeSet getCostumeSet(int schemeId, int dressId) {
		// Scans the list returned by getCostumeSetList for the first set whose id matches. Returns
		// null if there is no list or no match.
		ArrayList<StorageCostumeSet> set = getCostumeSetList(schemeId);
		if (set != null) {
			for (int i = 0; i < set.size(); i++) {
				if (set.get(i).getId() == dressId) {
					return set.get(i);
				}
			}
			return null;
		} else {
			return null;
		}

	}

	public static DressDefBean getCostumeDefBySchemeType(int schemeType,
			int dressId) {
		// Scheme types 3, 4, 5, 8 and 9 each select their own definition table, keyed by dressId.
		// Any other scheme type returns null.
		if (schemeType == 3) {
			return C_DressDef.datas.get(dressId);
		} else if (schemeType == 5) {
			return C_FacewearDef.datas.get(dressId);
		} else if (schemeType == 4) {
			return C_HeadwearDef.datas.get(dressId);
		}else if (schemeType == 9) {
			return C_FaceShapeDef.datas.get(dressId);
		}else if (schemeType == 8) {
			return C_HairShapeDef.datas.get(dressId);
		}else{
			return null;
		}
	}

	public void addFurnitures(boolean isFamilyFurniture,ArrayList<StorageFurniture> list) {
		
		if(isFamilyFurniture){
			// Skips an item whose uid is already in family storage, so adding the same list twice
			// does not duplicate entries.
			FamilyGameData fg = gameData.getFamilyData();
			for (int i = 0; i < list.size(); i++) {
				StorageFurniture furniture = list.get(i);
				if (fg.getFurniture(furniture.uid) == null) {
					fg.storageFurnitureList.add(furniture);
					// Only types 11 to 14 go into family sets. Other types are stored in the
					// family list but placed in no set.
					switch (furniture.type) {
					case 11 :
						fillFurnitureSet(fg.getFloors(), furniture);
						break;
					case 12 :
						fillFurnitureSet(fg.getWalls(), furniture);
						break;
					case 13 :
						fillFurnitureSet(fg.getDecos(), furniture);
						break;
					case 14 :
						fillFurnitureSet(fg.getWallDecos(), furniture);
						break;
					}
				}
			}
			// Sorting runs once after every item has been added, not once per insertion.
			sortFurnitureSet(fg.getDecos());
			sortFurnitureSet(fg.getFloors());
			sortFurnitureSet(fg.getWalls());
			sortFurnitureSet(fg.getWallDecos());
			return;
		}
		
		for (int i = 0; i < list.size(); i++) {
			StorageFurniture furniture = list.get(i);
			// Skips an item whose uid is already stored. New items are appended to storage and
			// then sorted into the set list for their type code.
			if (gameData.getFurniture(furniture.uid) == null) {
				gameData.storageFurnitureList.add(furniture);
				switch (furniture.type) {
					case 8 :
						fillFurnitureSet(kitchens, furniture);
						break;
					case 9 :
						fillFurnitureSet(containers, furniture);
						break;
					case 10 :
						fillFurnitureSet(vendings, furniture);
						break;
					case 6 :
						fillFurnitureSet(tables, furniture);
						break;
					case 7 :
						fillFurnitureSet(chairs, furniture);
						break;
					case 13 :
						fillFurnitureSet(decos, furniture);
						break;
					case 11 :
						fillFurnitureSet(floors, furniture);
						break;
					case 12 :
						fillFurnitureSet(walls, furniture);
						break;
					case 15 :
						fillFurnitureSet(rIndoor, furniture);
						break;
					case 16 :
						fillFurnitureSet(rOutdoor, furniture);
						break;
					case 17 :
						fillFurnitureSet(shelfs, furniture);
						break;
					case 14 :
						fillFurnitureSet(wallDecos, furniture);
						break;
					case 18 :
						fillFurnitureSet(monthcards, furniture);
						break;
				}
			}
		}
		// Every set list that can have received items is re-sorted except monthcards.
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

	public ArrayList<StorageFurnitureSet> getFurnitureSetList(boolean isFamilyFurniture,int schemeId) {
		// Family lookups cover only codes 11 to 14. Any other code falls through to the final
		// null, as does an unknown code in the non-family branch.
		if(isFamilyFurniture){
			FamilyGameData fg = gameData.getFamilyData();
			switch (schemeId) {
			case 11:
				return fg.getFloors();
			case 12:
				return fg.getWalls();
			case 13:
				return fg.getDecos();
			case 14:
				return fg.getWallDecos();
			}
		}else{
			switch (schemeId) {
			case 6 :
				return tables;
			case 7 :
				return chairs;
			case 8 :
				return kitchens;
			case 9 :
				return containers;
			case 10 :
				return vendings;
			case 11 :
				return floors;
			case 12 :
				return walls;
			case 13 :
				return decos;
			case 14 :
				return wallDecos;
			case 15 :
				return rIndoor;
			case 16 :
				return rOutdoor;
			case 17 :
				return shelfs;
			case 18 :
				return monthcards;
			}
		}
		return null;
	}

	public int getToday() {
		// 86,400,000 milliseconds in one day.
		long dayTime = 60 * 60 * 24 * 1000;

		// Integer division gives whole days, so 172,800,000 becomes 2 and 172,799,999 becomes 1.
		long today = getCurrTimeMM() / dayTime;
		return (int) today;
	}

	public ArrayList<MissionBean> getMissions() {
		return gameData.missions;
	}

	public ArrayList<StaffBean> getStaffList() {
		return staffList;
	}
	
	/**
	 * Code 104 returns every staff and any other code filters by work type. Either way the result
	 * is a new list, so a caller changing it leaves staffList untouched.
	 */
	public ArrayList<StaffBean> getStaffList(int onshowType) {
		ArrayList<StaffBean> oldStaffList = staffList;
		ArrayList<StaffBean> newStaffList = new ArrayList<StaffBean>();
		if(onshowType==104){
			for(int i = 0; i < oldStaffList.size(); i++){
				newStaffList.add(oldStaffList.get(i));
			}
			return newStaffList;
		}
		for(int i = 0; i < oldStaffList.size(); i++){
			if(oldStaffList.get(i).getWorkTypeOnShow()==onshowType){
				newStaffList.add(oldStaffList.get(i));
			}
		}
		return newStaffList;
	}
	
	/**
	 * The energy bound includes equality: with minEnergy 10, a staff with energy 10 is kept and
	 * one with 9 is dropped.
	 */
	public ArrayList<StaffBean> getStaffList(int onshowType, int minEnergy) {
		ArrayList<StaffBean> oldStaffList = staffList;
		ArrayList<StaffBean> newStaffList = new ArrayList<StaffBean>();
		if(onshowType==104){
			for(int i = 0; i < oldStaffList.size(); i++){
				StaffBean staff = oldStaffList.get(i);
				if(staff.getEnergy()>=minEnergy){
					newStaffList.add(staff);
				}
			}
			return newStaffList;
		}
		for(int i = 0; i < oldStaffList.size(); i++){
			StaffBean staff = oldStaffList.get(i);
			if(staff.getWorkTypeOnShow()==onshowType && staff.getEnergy()>=minEnergy){
				newStaffList.add(staff);
			}
		}
		return newStaffList;
	}
	
	/**
	 * Builds the result one type at a time, so staff are grouped in the order of onshowType. Code
	 * 104 is rejected with IllegalArgumentException instead of being treated as every staff.
	 */
	public ArrayList<StaffBean> getStaffList(int[] onshowType, int minEnergy) {
		ArrayList<StaffBean> oldStaffList = staffList;
		ArrayList<StaffBean> newStaffList = new ArrayList<StaffBean>();
		for(int j = 0; j < onshowType.length; j++){
			if(onshowType[j]==104){
				throw new IllegalArgumentException("无法使用“所有店员”的过滤器");
			}
			for(int i = 0; i < oldStaffList.size(); i++){
				StaffBean staff = oldStaffList.get(i);
				if(staff.getWorkTypeOnShow()==onshowType[j] && staff.getEnergy()>=minEnergy){
					newStaffList.add(staff);
				}
			}
		}
		return newStaffList;
	}
	
	/**
	 * Uses the same filtering as the two-argument getStaffList, but over borrowedStaffList, and
	 * prints the total count of borrowed staff first.
	 */
	public ArrayList<StaffBean> getBorrowedStaffList(int onshowType, int minEnergy){
		ArrayList<StaffBean> oldStaffList = borrowedStaffList;
		System.out.println("所有借用店员数量="+oldStaffList.size());
		ArrayList<StaffBean> newStaffList = new ArrayList<StaffBean>();
		if(onshowType==104){
			for(int i = 0; i < oldStaffList.size(); i++){
				StaffBean staff = oldStaffList.get(i);
				if(staff.getEnergy()>=minEnergy){
					newStaffList.add(staff);
				}
			}
			return newStaffList;
		}
		for(int i = 0; i < oldStaffList.size(); i++){
			StaffBean staff = oldStaffList.get(i);
			if(staff.getWorkTypeOnShow()==onshowType && staff.getEnergy()>=minEnergy){
				newStaffList.add(staff);
			}
		}
		return newStaffList;
	}
	
	/**
	 * workType must hold at least one element, because index 0 is read first. Code 104 counts all
	 * staff only when it comes first.
	 */
	public int getStaffSum(int... workType) {
		ArrayList<StaffBean> oldStaffList = staffList;
		if(workType[0]==104){
			return staffList.size();
		}
		int sum = 0;
		for(int i = 0; i < oldStaffList.size(); i++){
			for(int j = 0; j < workType.length; j++){
				if(oldStaffList.get(i).getWorkTypeOnShow()==workType[j]){
					// The break counts a staff once, even when its type appears in workType more
					// than once.
					sum ++;
					break;
				}
			}
		}
		return sum;
	}
	

	/**
	 * Replaces the list reference without touching gameData.staffList, so the two lists can go out
	 * of step.
	 */
	@Deprecated
	public void setStaffList(ArrayList<StaffBean> staffList) {
		this.staffList = staffList;
	}

	/**
	 * A null record returns null and adds nothing. Otherwise the record goes into gameData and a
	 * wrapping bean goes into staffList, and that bean is returned.
	 */
	public StaffBean addStaff(UserStaff us, boolean rolled) {
		StaffBean staffBean = null;
		if (us != null) {
			gameData.staffList.add(us);
			StaffBean sb = new StaffBean();
			sb.setUserStaff(us);
			if (rolled) {
				sb.setNewRolled(true);
			}
			staffList.add(sb);
			staffBean = sb;
		}

		return staffBean;
	}
	
	public void addStaffs(ArrayList<UserStaff> userStaffs, boolean rolled) {
		for (int i = 0; i < userStaffs.size(); i++) {
			UserStaff userStaff = userStaffs.get(i);
			// A known uid refreshes the existing record in place through load and creates no new
			// bean. An unknown uid goes through addStaff.
			UserStaff originStaff = gameData.getStaff(userStaff.getUid());
			if (originStaff == null) {
				addStaff(userStaff, rolled);
			}else {
				originStaff.load(userStaff);
			}
		}
		
		
		
	}

	public void removeStaff(StaffBean staff) {
		// Removes the exact UserStaff object that the bean wraps from gameData and the bean itself
		// from staffList.
		gameData.staffList.remove(staff.getUserStaff());
		staffList.remove(staff);
	}

	public void removeStaff(long staffUid) {
		gameData.removeStaff(staffUid);
		// Stops after the first bean whose uid matches.
		for (int i = 0; i < staffList.size(); i++) {
			StaffBean p = staffList.get(i);
			if (p.getUid() == staffUid) {
				staffList.remove(i);
				break;
			}
		}
	}

	/**
	 * Wraps around: with three staff, the first one's previous is the third. Returns null if the
	 * bean is not in the list.
	 */
	public StaffBean getPrevStaff(StaffBean bean) {

		for (int i = 0; i < staffList.size(); i++) {
			if (staffList.get(i).equals(bean)) {
				return i == 0 ? staffList.get(staffList.size() - 1) : staffList
						.get(i - 1);
			}
		}
		return null;
	}

	/**
	 * Wraps around: the last staff's next is the first.
	 */
	public StaffBean getNextStaff(StaffBean bean) {

		for (int i = 0; i < staffList.size(); i++) {
			if (staffList.get(i).equals(bean)) {
				return i == staffList.size() - 1 ? staffList.get(0) : staffList
						.get(i + 1);
			}
		}
		return null;
	}

	/**
	 * Codes 1 to 7 each return a fixed category list. Any other code returns null.
	 */
	public ArrayList<DishBean> getDishesList(int types) {
		if(types==1){
			return dishesListJapan;
		}
		if(types==3){
			return dishesListEuro;
		}
		if(types==4){
			return dishesListDessert;
		}
		if(types==2){
			return dishesListDrink;
		}
		if(types==5){
			return dishesListChina;
		}
		if(types==6){
			return dishesListPrivate;
		}
		if(types==7){
			return dishesListFamily;
		}
		return null;
	}

	/**
	 * Returns the first dish with this id, or null.
	 */
	public DishBean getDish(int dishesId) {
		for (int i = 0; i < dishesList.size(); i++) {
			DishBean dish = dishesList.get(i);
			if (dish.getId() == dishesId) {
				return dish;
			}
		}
		return null;
	}

	public int getUserId() {
		return gameData.userData.userId;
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

	/**
	 * Reads the long counter coins2. The int counter coins is updated alongside it by the setter
	 * and the add and subtract methods.
	 */
	public long getCoins() {
		return gameData.userData.coins2.getValue();
	}

	public void setCoins(long coins) {
		// coins receives the value cast to int, while coins2 keeps the full long.
		gameData.userData.coins.setValue((int)coins);
		gameData.userData.coins2.setValue(coins);
	}

	public void subCoins(int coins) {
		gameData.userData.coins.subValue(coins);
		gameData.userData.coins2.subValue(coins);
		// Reports the amount subtracted. addCoins instead reports the new total read back through
		// getCoins.
		callMonitor(12, -1, coins);
	}

	public void addCoins(int coins) {
		gameData.userData.coins.addValue(coins);
		gameData.userData.coins2.addValue(coins);
		callMonitorL(70, -1, getCoins());
	}

	public int getFriendshipValue() {
		return gameData.userData.friendship.getValue();
	}

	public void setFriendshipValue(int value) {
		gameData.userData.friendship.setValue(value);
	}

	public void subFriendshipValue(int value) {
		gameData.userData.friendship.subValue(value);
	}

	public void addFriendshipValue(int value) {
		// Reports the added amount under one code and the new total, with the current time, under
		// another.
		gameData.addFriendshipValue(value);
		callMonitor(71, -1, value);
		callMonitor(151, -1, gameData.getFriendshipValue(),getCurrTimeMM());
	}

	public int getCrystals() {
		return gameData.getTotalCrystals();
	}

	public void subCrystals(int value) {
		// Reward crystals are spent first, and any remainder comes out of bought crystals.
		// Example: reward 5, bought 20, value 8 gives bought 17 and reward 0; reward 10, value 4
		// gives reward 6 with bought unchanged.
		int reward = gameData.getRewardCrystals();
		int bought = gameData.getBoughtCrystals();
		if (reward - value < 0) {
			bought += reward - value;
			reward = 0;
			gameData.setRewardCrystals(reward);
			gameData.setBoughtCrystals(bought);
		} else {
			reward -= value;
			gameData.setRewardCrystals(reward);
		}
		
		// Fires the same two monitor codes with the same value as subBoughtCrystals.
		callMonitor(14, -1, value);
		callMonitor(2, -1, value);
	}

	/**
	 * 只减少从商城中购买的水晶
	 * @param value
	 */
	public void subBoughtCrystals(int value) {
		subBoughtCrystals(value, true);
	}

	/**
	 * 只减少从商城中购买的水晶
	 * @param value
	 * @param activeMonitor 是否触发监听
	 */
	public void subBoughtCrystals(int value, boolean activeMonitor) {
		// Reward crystals are never touched here, and the result is not checked against zero.
		gameData.setBoughtCrystals(gameData.getBoughtCrystals() - value);
		if(activeMonitor){
			callMonitor(14, -1, value);
			callMonitor(2, -1, value);
		}
	}

	public int getFlowerSum() {
		return gameData.userData.flower.getValue();
	}
	
	public int getWeekFlowerSum(){
		return gameData.userData.flower_week;
	}

	public void setFlower(int flower) {
		gameData.userData.flower.setValue(flower);
	}

	public int getAvatar() {
		return gameData.userData.avatar;
	}

	public void setAvatar(int avatar) {
		gameData.userData.avatar = avatar;
	}

	public Avatar getAvatar(int w) {
		// The first call for slot w builds the avatar from the user id and
		// last_modify_avatar_time. Later calls return that cached object.
		if (avatarList[w] == null) {
			avatarList[w] = Avatar.getAvatar(getUserId(), 0, getUserData().last_modify_avatar_time, w,1,true);
		}
		return avatarList[w];
	}

	public int getGp() {
		return gameData.getGp();
	}

	public void setGp(int gp) {
		gameData.setGp(gp);
	}

	public void addGp(int gp) {
		// Reports the new total, not the amount added.
		gameData.setGp(gameData.getGp() + gp);
		callMonitor(72, -1, gameData.getGp());
	}
	
	
	
}
