/*
 * Holds one player's saved game state as public lists and counters, plus the queries and updates
 * that run over them. Furniture cooldowns are kept in furnitureCds by furniture uid.
 * couldUseFurniture only checks a cooldown, while useFurniture also restarts it and applies the
 * furniture's effect to a staff member. trim drops stored entries whose ids fall outside the
 * currently loaded config tables. The remaining methods compute summary values for missions,
 * staff, menus, special customers and takeout parking, or pass the logger fields through to
 * userData.
 */
package com.brivavan.moegirlcafe.bean.archive;
import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.ExchangeRecBean;
import com.brivavan.moegirlcafe.bean.FurnitureCDBean;
import com.brivavan.moegirlcafe.bean.GiftBean;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.StaffCollectionInfo;
import com.brivavan.moegirlcafe.bean.StaffPieceBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.moegirlcafe.bean.UserData;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.logger.MGC2UserLogger;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FaceShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairColorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Explore;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ChairDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ContainerDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_DecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_FloorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_KitchenDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ShelfDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_TableDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_VendingDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.GiftDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_AuxiIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_CardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_ExpBookDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FortuneCatDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_GiftPackageDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_MonthCardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PackDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PotionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_IndoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.sequence.CookingSequence;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import com.brivavan.restaurant.Statics;
import java.util.ArrayList;

public class GameData extends SerializableBean implements MGC2UserLogger {
	/**
	 * Only touched by the logger getter and setter at the end of the class; unlike language and
	 * country code, it lives on GameData itself rather than in userData.
	 */
	private long lastSaveGpExpCoinsTime;
	
	public UserData userData = new UserData();

	public ArrayList<UserStaff> staffList = new ArrayList<UserStaff>();

	public ArrayList<Menu> menuList = new ArrayList<Menu>();

	public ArrayList<StaffCollectionInfo> collectionList = new ArrayList<StaffCollectionInfo>();

	public ArrayList<StorageDish> storageDishList = new ArrayList<StorageDish>();

	public ArrayList<StorageCostume> storageCostumeList = new ArrayList<StorageCostume>();
	
	public ArrayList<StorageCostume> managerDress = new ArrayList<StorageCostume>();

	public ArrayList<StorageFurniture> storageFurnitureList = new ArrayList<StorageFurniture>();

	public ArrayList<StorageItem> storageItemList = new ArrayList<StorageItem>();

	public ArrayList<GiftBean> gifts = new ArrayList<GiftBean>();

	public ArrayList<StaffPieceBean> pieces = new ArrayList<StaffPieceBean>();
	
	public ArrayList<CookingSequence> cookSequenceList = new ArrayList<CookingSequence>();
	
	public ArrayList<DishUpgradeSequence> dishUpgradeSequenceList = new ArrayList<DishUpgradeSequence>();
	
	public ArrayList<ExploreSequence> exploreSequenceList = new ArrayList<ExploreSequence>();

	public ArrayList<SpCustomerRecord> foundSpCustomers = new ArrayList<SpCustomerRecord>();

	
	public ArrayList<FurnitureCDBean> furnitureCds = new ArrayList<FurnitureCDBean>();
	
	public ArrayList<MissionBean> missions = new ArrayList<MissionBean>();

	public ArrayList<TakeoutOrderVehicle> vehicles = new ArrayList<TakeoutOrderVehicle>();
	
	/**
	 * Ten slots; true marks a slot as unlocked. getUnusedParkingPlace indexes this array with
	 * vehicle placeIds and loops up to Statics.MAX_TAKEOUT_PLACE, so both must stay within this
	 * length.
	 */
	public boolean[] parkingPlace = new boolean[10];
	
	
	/** 外卖订单刷新的次数（每次花费 5 + 5*次数，最多 50） */
	public int dailyCrystalRefreshOrderTime = 0;

	
	// *******************************************************
	// 其他 //
	
	public ArrayList<ExchangeRecBean> exchangeRec = new ArrayList<ExchangeRecBean>();
	// *******************************************************
	
	public int restaurantXTileSum;
	public int restaurantYTileSum;
	

	/**
	 * Read-only check that mirrors the cooldown test in useFurniture without changing any record.
	 * If any record with the furniture's uid has ended its cooldown, the result is true. A missing
	 * definition makes a record count as not usable. If no record exists, the furniture has never
	 * been used and is usable.
	 */
	public boolean couldUseFurniture(StorageFurniture furniture, UserStaff staff, long time) {
		boolean couldUse = false;
		boolean recExists = false;
		
		for (int i = 0; i < furnitureCds.size(); i++) {
			FurnitureCDBean bean = furnitureCds.get(i);
			if(bean.uid == furniture.uid) {
				recExists = true;
				FurnitureDefBean def = getFurnitureDef(furniture.type, furniture.id);
				// CD is scaled by 1000 against millisecond times. For example, a use at 10000 with
				// CD 30 becomes usable again once time reaches 40000.
				if(def!=null && bean.time+def.CD*1000 <= time){
					couldUse = true;
					break;
				}
			}
		}
		
		if(!recExists) { // 默认就可以使用
			couldUse = true;
		}
		
		return couldUse;
	}
	/**
	 * 使用家具
	 */
	public boolean useFurniture(StorageFurniture furniture, UserStaff staff, long time, boolean fromClient) {
		// Unlike couldUseFurniture, a passing record has its time set to the new time, which
		// restarts the cooldown. If fromClient is set, the elapsed-time test is skipped, but a
		// definition must still be found.
		boolean couldUse = false;
		boolean recExists = false;
		for (int i = 0; i < furnitureCds.size(); i++) {
			FurnitureCDBean bean = furnitureCds.get(i);
			if(bean.uid == furniture.uid) {
				recExists = true;
				FurnitureDefBean def = getFurnitureDef(furniture.type, furniture.id);
				if(def!=null && (bean.time+def.CD*1000 <= time || fromClient)){
					bean.time = time;
					couldUse = true;
					break;
				}
			}
		}
		
		// First use: a new record starts the cooldown from now, and the use is allowed at once.
		if (!recExists) {
			FurnitureCDBean cd = new FurnitureCDBean();
			cd.uid = furniture.uid;
			cd.time = time;
			furnitureCds.add(cd);
			couldUse = true;
		}
		
		// The definition is looked up again because the loop's local is out of scope. EffectType 1
		// adds EffectSum energy, 2 adds EffectSum favorability, and any other type gives no
		// effect.
		if(couldUse) { // 才处理
			FurnitureDefBean def = getFurnitureDef(furniture.type, furniture.id);
			if(def.EffectType == 1) {
				staff.addEnergy(def.EffectSum);
			}else if(def.EffectType == 2) {
				staff.addFavorabilityPoint(def.EffectSum);
			}
		}
		
		return couldUse;
	}
	
	/**
	 * Builds a new list holding only records whose customerId is 86 to 89, in stored order. The
	 * elements are the same objects as in foundSpCustomers.
	 */
	public ArrayList<SpCustomerRecord> getUnlockedSpecialCustomers(){
		ArrayList<SpCustomerRecord> rec = new ArrayList<SpCustomerRecord>();
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			SpCustomerRecord temp = foundSpCustomers.get(i);
			if(temp.customerId == 86 || temp.customerId == 87|| temp.customerId == 88 || temp.customerId == 89) {
				rec.add(temp);
			}
		}
		return rec;
	}
	
	/**
	 * Acts as an upsert keyed by customerId. A matching record copies its state from rec through
	 * loadFrom. Otherwise rec itself is appended, so the caller's object becomes part of this
	 * state.
	 */
	public void addSpCustomerRec(SpCustomerRecord rec) {
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			SpCustomerRecord temp = foundSpCustomers.get(i);
			if (temp.customerId == rec.customerId) {
				temp.loadFrom(rec);
				return;
			}
		}

		foundSpCustomers.add(rec);
	}
	
	/**
	 * Linear scan that returns the first record with this id, or null if there is none.
	 */
	public ExchangeRecBean getExchangeRecord(int exchangeId) {
		for (int i = 0; i < exchangeRec.size(); i++) {
			if(exchangeRec.get(i).id == exchangeId)
				return exchangeRec.get(i);
		}
		
		return null;
	}
	
	/**
	 * Appends without checking for an existing id. Adding the same id twice leaves two records,
	 * and getExchangeRecord will only ever return the earlier one.
	 */
	public ExchangeRecBean addExchangeRecord(int exchangeId) {
		ExchangeRecBean rec = new ExchangeRecBean();
		rec.id = exchangeId;
		
		exchangeRec.add(rec);
		
		return rec;
	}
	
	
	public int getRefreshTakeoutCost() {
		return Math.min(50, dailyCrystalRefreshOrderTime*5+5);
	}
	
	
	/**
	 * 移除id超出配置表范围的数据
	 */
	public void trim() {
		// Each list is walked from the end so that remove(i) does not shift an unvisited element
		// into the current index. Ids act as indexes into config tables, so the valid range is 0
		// to size minus 1. With 50 staff definitions, id 50 and above are removed.
		for (int i = staffList.size()-1; i > -1; i--) {
			if(staffList.get(i).getId()>= StaffDef.datas.size()) {
				staffList.remove(i);
			}
		}
		
		for (int i = collectionList.size()-1; i > -1; i--) {
			if(collectionList.get(i).getId()>= StaffDef.datas.size()) {
				collectionList.remove(i);
			}
		}
		
		for (int i = pieces.size()-1; i > -1; i--) {
			if(pieces.get(i).id>= StaffDef.datas.size()) {
				pieces.remove(i);
			}
		}
		
		// Special customer ids are checked against the staff table's size, not a separate customer
		// table.
		for (int i = foundSpCustomers.size()-1; i > -1; i--) {
			if(foundSpCustomers.get(i).customerId>= StaffDef.datas.size()) {
				foundSpCustomers.remove(i);
			}
		}
		
		
		for (int i = menuList.size()-1; i > -1; i--) {
			if(menuList.get(i).id>= MenuDef.datas.size()) {
				menuList.remove(i);
			}
		}
		
		for (int i = cookSequenceList.size()-1; i > -1; i--) {
			if(cookSequenceList.get(i).dishId>= MenuDef.datas.size()) {
				cookSequenceList.remove(i);
			}
		}
		
		for (int i = dishUpgradeSequenceList.size()-1; i > -1; i--) {
			if(dishUpgradeSequenceList.get(i).dishId>= MenuDef.datas.size()) {
				dishUpgradeSequenceList.remove(i);
			}
		}
		
		for (int i = exploreSequenceList.size()-1; i > -1; i--) {
			// Explore sequences are bounded by Explore.datasByList, unlike the other lists, which
			// use each table's datas.
			if(exploreSequenceList.get(i).placeId>= Explore.datasByList.size()) {
				exploreSequenceList.remove(i);
			}
		}
		
		
		for (int i = storageDishList.size()-1; i > -1; i--) {
			if(storageDishList.get(i).id>= MenuDef.datas.size()) {
				storageDishList.remove(i);
			}
		}

		
		// Only dress, headwear and facewear types (33, 34, 35) are range-checked here. Items of
		// any other type are always kept.
		for (int i = storageCostumeList.size()-1; i > -1; i--) {
			StorageCostume c = storageCostumeList.get(i);
			if(c.type ==33 && c.id>=C_DressDef.datas.size()){
				storageCostumeList.remove(i);
			}
			else if(c.type ==34 && c.id>=C_HeadwearDef.datas.size()) {
				storageCostumeList.remove(i);
			}else if(c.type ==35 && c.id>=C_FacewearDef.datas.size()) {
				storageCostumeList.remove(i);
			}
		}
		
		// Manager dress also checks face shape (47), hair shape (46) and hair colour (48) against
		// their own tables.
		for (int i = managerDress.size()-1; i > -1; i--) {
			StorageCostume c = managerDress.get(i);
			if(c.type ==33 && c.id>=C_DressDef.datas.size()){
				managerDress.remove(i);
			}
			else if(c.type ==34 && c.id>=C_HeadwearDef.datas.size()) {
				managerDress.remove(i);
			}else if(c.type ==35 && c.id>=C_FacewearDef.datas.size()) {
				managerDress.remove(i);
			}else if(c.type ==47 && c.id>=C_FaceShapeDef.datas.size()) {
				managerDress.remove(i);
			}else if(c.type ==46 && c.id>=C_HairShapeDef.datas.size()) {
				managerDress.remove(i);
			}else if(c.type ==48 && c.id>=C_HairColorDef.datas.size()) {
				managerDress.remove(i);
			}
		}
		
		// Each furniture type number maps to its own definition table. Type 18 is checked against
		// the month card table, matching getMonthCardFurniture. Types not listed are kept.
		for (int i = storageFurnitureList.size()-1; i > -1; i--) {
			StorageFurniture f = storageFurnitureList.get(i);
			
			if(f.type==7 && f.id>= F_ChairDef.datas.size()){
				storageFurnitureList.remove(i);
			}
			else if(f.type==6 && f.id>= F_TableDef.datas.size()) {
				storageFurnitureList.remove(i);
			}
			else if(f.type==9 && f.id>= F_ContainerDef.datas.size()) {
				storageFurnitureList.remove(i);
			}
			else if(f.type==8 && f.id>= F_KitchenDef.datas.size()) {
				storageFurnitureList.remove(i);
			}
			else if(f.type==10 && f.id>= F_VendingDef.datas.size()) {
				storageFurnitureList.remove(i);
			}
			else if(f.type==15 && f.id>= R_IndoorDef.datas.size()) {
				storageFurnitureList.remove(i);
			}
			else if(f.type==16 && f.id>= R_OutdoorDef.datas.size()) {
				storageFurnitureList.remove(i);
			}
			else if(f.type==17 && f.id>= F_ShelfDef.datas.size()) {
				storageFurnitureList.remove(i);
			}
			else if(f.type==11 && f.id>= F_FloorDef.datas.size()) {
				storageFurnitureList.remove(i);
			}
			else if(f.type==12 && f.id>= F_WallDef.datas.size()) {
				storageFurnitureList.remove(i);
			}
			else if(f.type==14 && f.id>= F_WallDecoDef.datas.size()) {
				storageFurnitureList.remove(i);
			}
			else if(f.type==13 && f.id>= F_DecoDef.datas.size()) {
				storageFurnitureList.remove(i);
			}
			else if(f.type==18 && f.id>= P_MonthCardDef.datas.size()) {
				storageFurnitureList.remove(i);
			}
		}
		
		// Unlike the lists above, this loop and the gift loop remove by object through
		// remove(Object), which drops the first element equal to t rather than the element at
		// index i.
		for (int i = storageItemList.size()-1; i > -1; i--) {
			StorageItem t = storageItemList.get(i);
			// 需要删除的
			if(t.type==32 && t.id>= GiftDef.datas.size()){
				storageItemList.remove(t);
			}
			else if(t.type==37 && t.id>= StaffDef.datas.size()) {
				storageItemList.remove(t);
			}
			else if(t.type==42 && t.id>= M_MainIngreDef.datas.size()) {
				storageItemList.remove(t);
			}
			else if(t.type==43 && t.id>= M_AuxiIngreDef.datas.size()) {
				storageItemList.remove(t);
			}
			else if(t.type==40 && t.id>= P_PotionDef.datas.size()) {
				storageItemList.remove(t);
			}
			else if(t.type==28 && t.id>= P_CardDef.datas.size()) {
				storageItemList.remove(t);
			}
			else if(t.type==39 && t.id>= P_PackDef.datas.size()) {
				storageItemList.remove(t);
			}
			else if(t.type==29 && t.id>= P_GiftPackageDef.datas.size()) {
				storageItemList.remove(t);
			}
			else if(t.type==31 && t.id>= P_ExpBookDef.datas.size()) {
				storageItemList.remove(t);
			}
			else if(t.type==38 && t.id>= P_FortuneCatDef.datas.size()) {
				storageItemList.remove(t);
			}
			
		}
		
		
		for (int i = gifts.size()-1; i > -1; i--) {
			GiftBean t = gifts.get(i);
			if(t.id>= GiftDef.datas.size()){
				gifts.remove(t);
			}
		}
	}

	/**
	 * Counts expansions beyond the 7 by 7 start. For example, sums of 9 and 8 give 9 + 8 - 14 = 3.
	 */
	public int getExpandTimes() {
		return restaurantXTileSum+restaurantYTileSum-7-7;
	}

	/**
	 * Returns the id of the first unfinished mission, in list order, whose definition has Type 0.
	 * Returns 0 if there is none. Definitions are fetched with the mission id used as an index
	 * into MissionDef.datas.
	 */
	public int getCurrentMainMissionId() {
		for (int i = 0; i < missions.size(); i++) {
			MissionBean m = missions.get(i);
			MissionDef.MissionDefBean def = MissionDef.datas.get(m.id);
			if(def.Type==0 && !m.isFinished()) {
				return missions.get(i).id;
			}
		}
		
		return 0;
	}

	/**
	 * Counts finished missions whose definition has Type 1. The lookup is the same as in
	 * getCurrentMainMissionId.
	 */
	public int getFinishedSpMissionSum() {
		int sum=0;
		for (int i = 0; i < missions.size(); i++) {
			MissionBean m = missions.get(i);
			MissionDef.MissionDefBean def = MissionDef.datas.get(m.id);
			if(def.Type == 1 && m.isFinished()) {
				sum++;
			}
		}
		return sum;
	}
	
	
	/**
	 * Highest staff level, or 0 when the staff list is empty. The quality and favorability maxima
	 * below follow the same pattern.
	 */
	public int getStffTopLevel() {
		int topLevel = 0;
		for (int i = 0; i < staffList.size(); i++) {
			UserStaff staff = staffList.get(i);
			topLevel = Math.max(staff.getLevel(), topLevel);
		}
		return topLevel;
	}
	
	public int getStaffTopQuality() {
		int topQuality = 0;
		for (int i = 0; i < staffList.size(); i++) {
			UserStaff staff = staffList.get(i);
			topQuality = Math.max(staff.getQuality(), topQuality);
		}
		return topQuality;
	}
	
	/**
	 * Counts customers that have at least one unlocked star. The break makes each customer count
	 * once, however many stars are set.
	 */
	public int getExchangeSpCustomerSum() {
		int sum=0;
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			SpCustomerRecord rec = foundSpCustomers.get(i);
			for (int j = 0; j < rec.unlockStar.length; j++) {
				if(rec.unlockStar[j]) {
					sum++;
					break;
				}
			}
		}
		return sum;
	}
	
	/**
	 * Scales progress by 5 and truncates, so a progress of 0.75 gives 3.75 and then 3. Returns 0
	 * when no special customers are recorded.
	 */
	public int getSpTopFav() {
		int fav = 0;
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			fav = Math.max(fav, (int) (foundSpCustomers.get(i).getFavProgress()*5));
		}
		
		return fav;
	}
	
	public int getTopMenuStar() {
		int star = 0;
		for (int i = 0; i < menuList.size(); i++) {
			Menu m = menuList.get(i);
			star = Math.max(m.star, star);
		}
		
		return star;
	}
	
	public int getStaffTopFav() {
		int fav = 0;
		for (int i = 0; i < staffList.size(); i++) {
			UserStaff staff = staffList.get(i);
			fav = Math.max(fav, staff.getFavorabilityHeartSum());
		}
		
		return fav;
	}
	
	/**
	 * Returns the first stored furniture of type 18 whose id equals the month card type, or null
	 * if there is none.
	 */
	public StorageFurniture getMonthCardFurniture(int monthCardType) {
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture f = storageFurnitureList.get(i);
			if(f.type ==18 && f.id==monthCardType) {
				return f;
			}
		}
		
		return null;
	}
	
	public int getUnlockedParkingPlaceSum() {
		int sum = 0;
		for (int i = 0; i < parkingPlace.length; i++) {
			if(parkingPlace[i]) 
				sum++;
		}
		
		return sum;
	}
	
	/**
	 * First marks the slots taken by vehicles that have a placeId other than -1. It then returns
	 * the lowest slot that is unlocked and not taken, or -1 if none is free. For example, with
	 * slots 0 to 2 unlocked and a vehicle in slot 0, it returns 1.
	 */
	public int getUnusedParkingPlace() {
		boolean[] used = new boolean[parkingPlace.length];
		
		for (int i = 0; i < vehicles.size(); i++) {
			TakeoutOrderVehicle v = vehicles.get(i);
			if(v.placeId!=-1) {
				used[v.placeId] = true;
			}
		}
		
		int unused = -1;
		for (int i = 0; i < Statics.MAX_TAKEOUT_PLACE; i++) {
			if(parkingPlace[i] && !used[i]) {
				unused = i;
				break;
			}
		}
		
		return unused;
	}

	/**
	 * The card counts as expired at the exact expiry instant, since the comparison is strict. id
	 * indexes userData.monthCardExpireTime directly.
	 */
	public boolean isMonthcardAvailable(int id, long now) {
		return now < userData.monthCardExpireTime[id];
	}

	@Override
	public void setLastSaveGpCoinsExpTime(long lastSaveGpTime) {
		lastSaveGpExpCoinsTime = lastSaveGpTime;
	}

	@Override
	public long getLastSaveGpCoinsExpTime() {
		return lastSaveGpExpCoinsTime;
	}

	/**
	 * Language and country code are stored in userData, so these accessors read and write that
	 * object's fields in place.
	 */
	@Override
	public int getLan() {
		return userData.lan;
	}

	@Override
	public void setLan(int lan) {
		userData.lan = lan;
	}

	@Override
	public String getCountryCode() {
		return userData.countryCode;
	}

	@Override
	public void setCountryCode(String countryCode) {
		userData.countryCode = countryCode;
	}
	
	
	
}
