/*
 * Holds one player's saved game state as public lists of staff, menus, stored costumes and
 * furniture, gifts, staff pieces, explore maps, special customers and activities, plus cached and
 * contest fields. Config tables reached through static `datas` collections turn stored IDs into
 * definition beans, which the scoring methods read for prices, GP and thresholds.
 * `getRestaurantScore` combines staff, worn costumes, unlocked dishes, furniture, master level and
 * theme collection into one total, scaled by VIP level. GP is computed once and cached until
 * `updateGpLimit` is called. The small list helpers search linearly by ID, and several of them
 * merge a new entry into an existing one with the same ID.
 */
package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.ActivityBean;
import com.brivavan.moegirlcafe.bean.ContestInfoBean;
import com.brivavan.moegirlcafe.bean.ContestScoreBean;
import com.brivavan.moegirlcafe.bean.ExploreMap;
import com.brivavan.moegirlcafe.bean.GiftBean;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.StaffPieceBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserData;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.UserStatus;
import com.brivavan.moegirlcafe.bean.logger.MGC2UserLogger;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Explore_AreaLv;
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
import com.brivavan.moegirlcafe.cache.cfg.loader.P_MonthCardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_IndoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Theme;
import com.brivavan.moegirlcafe.cache.cfg.loader.VIP;
import com.brivavan.restaurant.Statics;
import java.util.ArrayList;

public class GameData extends SerializableBean implements MGC2UserLogger{
	
	public UserData userData=new UserData();
	public ArrayList<UserStaff> staffList=new ArrayList<UserStaff>();
	
	public ArrayList<Menu> menuList=new ArrayList<Menu>();
	public ArrayList<StorageCostume> storageCostumeList=new ArrayList<StorageCostume>();
	public ArrayList<StorageFurniture> storageFurnitureList=new ArrayList<StorageFurniture>();
	public ArrayList<GiftBean> gifts=new ArrayList<GiftBean>();
	public ArrayList<StaffPieceBean> pieces=new ArrayList<StaffPieceBean>();
	public ArrayList<ExploreMap> exploreMapExp=new ArrayList<ExploreMap>();
	public ArrayList<SpCustomerRecord> foundSpCustomers=new ArrayList<SpCustomerRecord>();
	public ArrayList<ActivityBean> activities=new ArrayList<ActivityBean>();
	
	/**
	 * Cached result of `_getGpLimit`; -1 means nothing is cached yet.
	 */
	private int tempGPLimit=-1;
	/**
	 * Base score per staff star count, indexed by star minus one, so stars must be 1 to 7.
	 */
	private int[] staffStarScore=new int[]{10, 20, 30, 90, 150, 300, 500};
	/**
	 * Scratch flags indexed by staff ID, cleared on each score run; special-avatar staff IDs must
	 * be below 300.
	 */
	private boolean[] collected=new boolean[300];
	
	/**
	 * Maps furniture type codes 6 to 18 to their config table and looks up `furID` there. Any
	 * other type returns null, and an exception during lookup is printed and also returns null.
	 */
	public FurnitureDefBean getFurnitureDefBean(int type, int furID){
		try{
			switch(type){
			case 6:
				return F_TableDef.datas.get(furID);
			case 7:
				return F_ChairDef.datas.get(furID);
			case 8:
				return F_KitchenDef.datas.get(furID);
			case 9:
				return F_ContainerDef.datas.get(furID);
			case 10:
				return F_VendingDef.datas.get(furID);
			case 11:
				return F_FloorDef.datas.get(furID);
			case 12:
				return F_WallDef.datas.get(furID);
			case 13:
				return F_DecoDef.datas.get(furID);
			case 14:
				return F_WallDecoDef.datas.get(furID);
			case 15:
				return R_IndoorDef.datas.get(furID);
			case 16:
				 return R_OutdoorDef.datas.get(furID);
			case 17:
				return F_ShelfDef.datas.get(furID);
			case 18:
				return P_MonthCardDef.datas.get(furID);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Computes GP once, then keeps returning the cached value even if furniture or VIP changes,
	 * until `updateGpLimit` runs.
	 */
	public int getGpLimit(){
		if(tempGPLimit!=-1)
			return tempGPLimit;
		else{
			tempGPLimit=_getGpLimit();
			return tempGPLimit;
		}
	}
	
	public void updateGpLimit(){
		tempGPLimit=_getGpLimit();
	}
	
	/**
	 * Adds up GP of placed furniture, then adds the VIP table's Popular bonus, taken from row
	 * vipLevel-1 for any VIP level above zero.
	 */
	private int _getGpLimit(){
		int gp=0;
		for(int i=0;i<this.storageFurnitureList.size();i++){
			StorageFurniture f=this.storageFurnitureList.get(i);
			// only furniture that is placed counts
			if(f.useType==1){
				FurnitureDefBean bean=getFurnitureDefBean(f);
				gp+=bean.GP;
			}
		}
		
		if(this.getVipLevel()>0){
			VIP.VIPBean vb=VIP.datas.get(this.getVipLevel()-1);
			gp+=vb.Popular;
		}
		
		return gp;
	}
	
	public int getRestaurantScore(){
		// Copies the list so the sort below does not reorder the field, though `setStaffScore`
		// still writes into the shared staff objects.
		ArrayList<UserStaff> staffList=new ArrayList<UserStaff>();
		staffList.addAll(this.staffList);
	
		int staffScores=0;
		for(int i=0;i<collected.length;i++){
			collected[i]=false;
		}
		int urSum=0;
		for(int i=0;i<staffList.size();i++){
			UserStaff staff=staffList.get(i);
			// Score is (starBase*(quality+1+hearts)+level)*10; e.g. star 2, quality 1, 3 hearts,
			// level 10 gives (20*5+10)*10 = 1100.
			int staffScore0=(staffStarScore[staff.getStar()-1]*((staff.getQuality()+1+staff.getFavorabilityHeartSum()))+staff.getLevel())*10;
			staff.setStaffScore(staffScore0);
			if(staff.isSpecialAvatar()){
				// `urSum` counts every special-avatar staff, while `collected` counts each
				// distinct ID only once.
				urSum++;
				collected[staff.getId()]=true;
			}
		}
		int collectSum=0;
		for(int i=0;i<collected.length;i++){
			if(collected[i]){
				collectSum++;
			}
		}
		int collectScore=0;
		// A collection count at or past the end of `Statics.collectPts` uses its last entry.
		if(collectSum>=Statics.collectPts.length)
			collectScore=Statics.collectPts[Statics.collectPts.length-1];
		else
			collectScore=Statics.collectPts[collectSum];
		
		// sort staff by score, highest first
		for(int i=0;i<staffList.size();i++){
			// Exchange sort that swaps whenever a later staff outscores position i; it takes O(n²)
			// time on the copied list.
			for(int j=i+1;j<staffList.size();j++){
				UserStaff staff0=staffList.get(i);
				UserStaff staff1=staffList.get(j);
				if(staff0.getStaffScore()<staff1.getStaffScore()){
					staffList.set(i, staff1);
					staffList.set(j, staff0);
				}
			}
		}
		
		// only the best 50 staff count
		for(int i=0;i<staffList.size()&&i<50;i++){
			UserStaff staff=staffList.get(i);
			staffScores+=staff.getStaffScore();
		}
		// Special avatars add 3500 each and the collection bonus counts double, on top of the
		// top-50 sum.
		staffScores=urSum*3500+staffScores+collectScore*2;
		
		int costumeScore=0;
		ArrayList<StorageCostume> storageCostumeList=new ArrayList<StorageCostume>();
		for(int i=0;i<this.storageCostumeList.size();i++)
			storageCostumeList.add(this.storageCostumeList.get(i));
		// sort costumes by price score, highest first
		for(int i=0;i<storageCostumeList.size();i++){
			// Costumes are ranked by price score: Price/1000 for currency 1, Price for currency 2,
			// and 0 for any other currency.
			for(int j=i+1;j<storageCostumeList.size();j++){
				StorageCostume c0=storageCostumeList.get(i);
				StorageCostume c1=storageCostumeList.get(j);
				
				DressDefBean def0=getCostumeDef(c0.type, c0.id);
				DressDefBean def1=getCostumeDef(c1.type, c1.id);
				int score0=0,score1=0;
				if(def0.CurrencyType==1)
					score0=def0.Price/1000;
				else if(def0.CurrencyType==2)
					score0=def0.Price;
				if(def1.CurrencyType==1)
					score1=def1.Price/1000;
				else if(def1.CurrencyType==2)
					score1=def1.Price;
				if(score0<score1){
					storageCostumeList.set(i, c1);
					storageCostumeList.set(j, c0);
				}
			}
		}
		// The top 50 slots are taken from all owned costumes, but only those worn by a staff
		// member (`staffUid` not -1) add score, so unworn costumes still take slots.
		for(int i=0;i<storageCostumeList.size()&&i<50;i++){
			StorageCostume c=storageCostumeList.get(i);
			if(c.staffUid!=-1){
				DressDefBean def=getCostumeDef(c.type, c.id);
				if(def.CurrencyType==1)
					costumeScore+=def.Price/1000;
				else if(def.CurrencyType==2)
					costumeScore+=def.Price;
			}
		}
		
		int dishScore=0;
		for(int i=0;i<this.menuList.size();i++){
			Menu menu=menuList.get(i);
			// Each unlocked dish gives star*800+1000, e.g. 3 stars gives 3400.
			if(menu.isUnlocked())
				dishScore+=menu.star*800+1000;
		}
		
		int furnitureScores=0;
		for(int i=0;i<this.storageFurnitureList.size();i++){
			StorageFurniture f=this.storageFurnitureList.get(i);
			// Unlike GP, any nonzero `useType` counts here, not only 1.
			if(f.useType!=0){
				if(f.type!=18){
				FurnitureDefBean bean=getFurnitureDefBean(f);
				if(bean.CurrencyType==2)
					furnitureScores+=bean.Price*2;
				else if(bean.CurrencyType==1)
					furnitureScores+=bean.Price/1000;
				}else{
					FurnitureDefBean bean=getFurnitureDefBean(f);
					// Type 18 uses its rounded `MonthCardPrice` times 120 instead of the currency
					// rules.
					furnitureScores+=Math.round(bean.MonthCardPrice)*60*2;
				}
			}
		}
		int masterLv=getMasterLevel()+1;
		// With `getMasterLevel()` returning 4, masterLv is 5 and the score is 4*5*10000 = 200000.
		int masterScore=(masterLv-1)*masterLv*10000;
		
		int themeScore=Theme.getThemeCollectionSum(this)*15000;
		
		// Each VIP level adds 20%; e.g. VIP 2 gives 1.4, and with 0.55 below each part is
		// multiplied by 0.77.
		float vipEff=1+(float)(getVipLevel())/5f;
		
		// Each part is truncated to int separately, so the total can be a few points below
		// truncating the sum once.
		int staffScoresInt=(int)(staffScores*vipEff*0.55f);
		int costumeScoreInt=(int)(costumeScore*vipEff*0.55f);
		int dishScoreInt=(int)(dishScore*vipEff*0.55f);
		int furnitureScoresInt=(int)(furnitureScores*vipEff*0.55f);
		int masterScoreInt=(int)(masterScore*vipEff*0.55f);
		int themeScoreInt=(int)(themeScore*vipEff*0.55f);
		
		int totalScore=staffScoresInt+costumeScoreInt+dishScoreInt+furnitureScoresInt+masterScoreInt+themeScoreInt;

		return totalScore;
	}
	
	/**
	 * Returns the first costume with this uid, or null; `addCostume` does not check for duplicate
	 * uids.
	 */
	public StorageCostume getCostume(long clothesUid){
		for(int i=0;i<this.storageCostumeList.size();i++){
			StorageCostume costume=this.storageCostumeList.get(i);
			if(costume.uid==clothesUid)
				return costume;
		}
		
		return null;
	}
	
	public void addCostume(StorageCostume costume){
		this.storageCostumeList.add(costume);
	}
	
	public void addCostumes(ArrayList<StorageCostume> costumes){
		this.storageCostumeList.addAll(costumes);
	}
	
	public void setUserStats(UserStatus userStatus){
		this.userData.userStatus=userStatus;
	}
	
	/**
	 * Unlike `getExploreMapExp`, a miss here appends a new map with 0 exp, so lookups grow the
	 * list.
	 */
	public ExploreMap getExploreMap(int id){
		for(int i=0;i<exploreMapExp.size();i++){
			ExploreMap map=exploreMapExp.get(i);
			if(map.mapId==id)
				return map;
		}
		ExploreMap map=new ExploreMap(id, 0);
		exploreMapExp.add(map);
		return map;
	}
	
	public int getExploreMapLevel(int mapId){
		int exp=getExploreMapExp(mapId);
		return this.getExploreMapLevelFromExp(mapId, exp);
	}
	
	public int getExploreMapExp(int mapId){
		for(int i=0;i<exploreMapExp.size();i++){
			ExploreMap map=exploreMapExp.get(i);
			if(map.mapId==mapId)
				return map.mapExp;
		}
		return 0;
	}
	
	/**
	 * Returns the first level whose threshold for this map exceeds exp; with thresholds 100, 300,
	 * 600 and exp 250 it returns 1. Exp at or past every threshold returns the last index, and
	 * `mapId` must be a valid index into `AreaEXP`.
	 */
	public int getExploreMapLevelFromExp(int mapId, int exp){
		for(int i=0;i<Explore_AreaLv.datas.size();i++){
			if(exp<Explore_AreaLv.datas.get(i).AreaEXP[mapId])
				return i;
		}
		return Explore_AreaLv.datas.size()-1;
	}
	
	public ArrayList<SpCustomerRecord> getUnlockedSpCustomer(int placeId){
		ArrayList<SpCustomerRecord> records=new ArrayList<SpCustomerRecord>();
		for(int i=0;i<foundSpCustomers.size();i++){
			if(foundSpCustomers.get(i).placeId==placeId&&foundSpCustomers.get(i).isUnlocked())
				records.add(foundSpCustomers.get(i));
		}
		return records;
	}
	
	public void addNewUnlockedSpCustomer(SpCustomerRecord record){
		this.foundSpCustomers.add(record);
	}
	
	public ArrayList<SpCustomerRecord> getUnlockedSpCustomers(){
		ArrayList<SpCustomerRecord> records=new ArrayList<SpCustomerRecord>();
		for(int i=0;i<foundSpCustomers.size();i++){
			SpCustomerRecord temp=foundSpCustomers.get(i);
			// Customer IDs 86 to 89 are left out even when unlocked.
			if(temp.isUnlocked()&&temp.customerId!=86
					&&temp.customerId!=87
					&&temp.customerId!=88
					&&temp.customerId!=89)
				records.add(temp);
		}
		return records;
	}
	
	/**
	 * Matches `customerId`, not a list position; returns the first match or null.
	 */
	public SpCustomerRecord getSpCustomerRecord(int index){
		for(int i=0;i<foundSpCustomers.size();i++){
			if(foundSpCustomers.get(i).customerId==index)
				return foundSpCustomers.get(i);
		}
		return null;
	}
	
	public SpCustomerRecord getSpCustomerRecordByAnim(int animIndex){
		for(int i=0;i<foundSpCustomers.size();i++){
			// Uses `customerId` as an index into `StaffDef.datas`, so each recorded ID must exist
			// there; the first record whose animation index matches wins.
			StaffDef.StaffDefBean def=StaffDef.datas.get(foundSpCustomers.get(i).customerId);
			if(def.SPAnimIndex==animIndex){
				return foundSpCustomers.get(i);
			}
		}
		return null;
	}
	
	public GiftBean getGift(int giftId){
		for(int i=0;i<gifts.size();i++){
			GiftBean bean=gifts.get(i);
			if(bean.id==giftId)
				return bean;
		}
		return null;
	}
	
	/**
	 * Adds the count into an existing gift with the same ID; otherwise it stores a new bean that
	 * copies ID and sum, not the passed object.
	 */
	public void addGift(GiftBean gift){
		boolean added=false;
		for(int i=0;i<gifts.size();i++){
			GiftBean bean=gifts.get(i);
			if(bean.id==gift.id){
				bean.sum+=gift.sum;
				added=true;
				break;
			}
		}
		if(!added){
			GiftBean bean=new GiftBean();
			bean.id=gift.id;
			bean.sum=gift.sum;
			gifts.add(bean);
		}
	}
	
	public void addGift(int giftId){
		boolean added=false;
		for(int i=0;i<gifts.size();i++){
			GiftBean bean=gifts.get(i);
			if(bean.id==giftId){
				bean.sum++;
				added=true;
				break;
			}
		}
		
		if(!added){
			GiftBean bean=new GiftBean();
			bean.id=giftId;
			bean.sum=1;
			gifts.add(bean);
		}
	}
	
	/**
	 * Takes one from the first matching gift that has a positive count and removes the entry when
	 * it reaches zero; returns false when no such gift exists.
	 */
	public boolean subGift(int id){
		for(int i=0;i<gifts.size();i++){
			GiftBean bean=gifts.get(i);
			if(bean.id==id){
				if(bean.sum>0){
					bean.sum--;
					if(bean.sum<=0)
						gifts.remove(i);
					return true;
				}
			}
		}
		return false;
	}
	
	public void addStaffPiece(int id, int sum){
		// IDs at or above the staff table size are dropped silently.
		if(id<StaffDef.datas.size()){
			boolean added=false;
			for(int i=0;i<this.pieces.size();i++){
				StaffPieceBean bean=this.pieces.get(i);
				if(bean.id==id){
					bean.sum+=sum;
					added=true;
					break;
				}
			}
			if(!added){
				this.pieces.add(new StaffPieceBean(id, sum));
			}
		}
	}
	
	public StaffPieceBean getStaffPiece(int id){
		for(int i=0;i<pieces.size();i++){
			StaffPieceBean bean=pieces.get(i);
			if(bean.id==id)
				return bean;
		}
		return null;
	}
	
	public int getCheckInDaySum(){
		int checkInSum=0;
		// Counts '1' characters in the check-in string, one character per day.
		for(int i=0;i<this.userData.checkin_status.length();i++){
			if(this.userData.checkin_status.charAt(i)=='1'){
				checkInSum++;
			}
		}
		return checkInSum;
	}
	
	public ActivityBean getActivity(int id){
		for(int i=0;i<activities.size();i++){
			if(activities.get(i).id==id){
				return activities.get(i);
			}
		}
		return null;
	}
	
	/**
	 * A duplicate activity ID is rejected with a message on standard error, and the list is left
	 * unchanged.
	 */
	public void addActivity(ActivityBean actBean){
		for(int i=0;i<activities.size();i++){
			if(activities.get(i).id==actBean.id){
				System.err.println("此活动已经领取了！！不可重复领取！！");
				return;
			}
		}
		activities.add(actBean);
	}
	
	/**
	 * Both stay -1 until `setMyContestInfo` is called.
	 */
	private int group=-1,team=-1;
	private ContestInfoBean contestInfoBean;
	private ContestScoreBean scoreBean;
	
	private int exchangeTriggerId;
	private int exchangeTriggerSum;
	
	public int getExchangeTriggerId(){
		return this.exchangeTriggerId;
	}
	
	public int getExchangeTriggerSum(){
		return this.exchangeTriggerSum;
	}
	
	public void setMyContestInfo(ContestInfoBean contestInfoBean, int group, int team){
		this.contestInfoBean=contestInfoBean;
		this.group=group;
		this.team=team;
	}
	
	public int getContestGroup(){
		return this.group;
	}
	
	public int getContestTeam(){
		return this.team;
	}
	
	public ContestInfoBean getContestInfoBean(){
		return contestInfoBean;
	}	
	
	public void setMyContestScoreBean(ContestScoreBean scoreBean){
		this.scoreBean=scoreBean;
	}	
	
	public ContestScoreBean getContestScoreBean(){
		return scoreBean;
	}

	public long callMonitorL(int type, int id, int value, long time){
		return callMonitorL(type, id, value, time, false);
	}
	
	public long callMonitor(int type, int id, int value, long time){
		return callMonitor(type, id, value, time, false);
	}
	
	/**
	 * Narrows value to int with a cast, so longs outside int range wrap around.
	 */
	public long callMonitorL(int type, int id, long value, long time, boolean fromServer){
		return callMonitor(type, id, (int) value, time, fromServer);
	}
	
	/**
	 * Every shorter overload ends here, forwarding with -1 as the first argument and `fromServer`
	 * false unless given.
	 */
	public long callMonitor(int type, int id, int value, long time, boolean fromServer){
		return callMonitor(-1, type, id, value, time, fromServer);
	}
}
