/*
 * Holds one family's saved state: the FamilyInfoBean balances and level, a flat list of placed
 * furniture, takeout orders, a log, a follow list and a time-stamped dislike list.
 * storageFurnitureList is the primary record. preLoad, fillFurnitures and addStorageFurnitures
 * group its pieces by type code into per-category lists of StorageFurnitureSet, one set per
 * furniture id, so the flat list must be filled (by init or by loading) before grouping runs. New
 * pieces take ids from getNextUID, which combines a running counter with the family id. Definition
 * lookups read the static FM_* config tables, and takeout orders are keyed by place id.
 */
package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.moegirlcafe.bean.MonthCardRecbean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageFurnitureSet;
import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_DecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_FloorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Lv;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_WallDecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_WallDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;

import java.util.ArrayList;

public class FamilyGameData extends SerializableBean {
	/**Log types used by addFamilyLog*/
	public final static int LOG_TYPE_CRYSTALS=0;
	public final static int LOG_TYPE_MANY_COINS=1;
	public final static int LOG_TYPE_STAFF=2;
	public final static int LOG_TYPE_INGREDIENT=3;


	public FamilyInfoBean familyInfoBean = new FamilyInfoBean();
	/**
	 * Last counter value handed out by getNextUID; the stored piece ids carry it plus the family
	 * offset.
	 */
	public long uid;
	public int takeoutOrderSum;
	public ArrayList<StorageFurniture> storageFurnitureList = new ArrayList<StorageFurniture>();
	public ArrayList<TakeoutOrderBean> orders = new ArrayList<TakeoutOrderBean>();
	
	/**
	 * Per-category groupings derived from storageFurnitureList; they are only appended to here,
	 * never cleared, so each grouping pass adds the pieces it sees again.
	 */
	private ArrayList<StorageFurnitureSet> kitchens = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> containers = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> tables = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> chairs = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> floors = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> walls = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> wallDecos = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> decos = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> monthcards = new ArrayList<StorageFurnitureSet>();

	private ArrayList<StorageFurnitureSet> rIndoor = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> rOutdoor = new ArrayList<StorageFurnitureSet>();
	private long lastSaveGpExpCoinsTime;

	private int exchangeTriggerId;

	private UserLogBean familyLog = new UserLogBean();

	public long lastUpdateTime;
	private UserIdListBean followList = new UserIdListBean();
	
	public MonthCardRecbean monthcardRec = new MonthCardRecbean();

	/**
	 * Parallel to dislikeTime: index i of both lists describes the same entry, and addMyDislike
	 * adds and removes them together.
	 */
	public ArrayList<Integer> dislikes = new ArrayList<Integer>();
	public ArrayList<Long> dislikeTime = new ArrayList<Long>();//此时间用mm作为单位

    /**
     * Room size in tiles, 10 by 10 unless the setters change it; init lays out its own fixed 10 by
     * 10 grid and does not read these.
     */
    public int familyRoomXTileSum=10;
    public int familyRoomYTileSum=10;
	
	public ArrayList<StorageFurnitureSet> getKitchens() {
		return kitchens;
	}
	
	public ArrayList<StorageFurnitureSet> getContainers() {
		return containers;
	}
	
	public ArrayList<StorageFurnitureSet> getTables() {
		return tables;
	}
	
	public ArrayList<StorageFurnitureSet> getChairs() {
		return chairs;
	}
	
	public ArrayList<StorageFurnitureSet> getMonthcards() {
		return monthcards;
	}
		
	public ArrayList<StorageFurnitureSet> getFloors() {
		return floors;
	}
	
	public ArrayList<StorageFurnitureSet> getWallDecos() {
		return wallDecos;
	}
	
	public ArrayList<StorageFurnitureSet> getWalls() {
		return walls;
	}
	
	public ArrayList<StorageFurnitureSet> getDecos() {
		return decos;
	}
	
	public MonthCardRecbean getMonthcardRec() {
		return monthcardRec;
	}
	
	public ArrayList<StorageFurnitureSet> getrIndoor() {
		return rIndoor;
	}

	public ArrayList<StorageFurnitureSet> getrOutdoor() {
		return rOutdoor;
	}

	/**Furniture uid: running counter offset by the family id*/
	public long getNextUID(){
		// Casting to long before multiplying keeps large family ids from overflowing int. Example:
		// family 7 with uid at 4 gives uid 5 and returns 7*10000000000+5 = 70000000005.
		uid++;
		long u=uid+ ((long)getFamilyId())*10000000000L;
		return u;
	}

	public int getFamilyId(){return familyInfoBean.getFamilyId();}

	/**Builds the default room layout*/
	public void init(){
		// Every piece below takes a fresh id from getNextUID, 146 in all, so uid ends 146 higher
		// than it started.
		takeoutOrderSum=1;
		int tileXSum=10;int tileYSum=10;
		// The room covers tiles 13 to 22 on each axis; the two loops below place one row of pieces
		// at y=12 and one column at x=12, using code 12, the code setFurnitures maps to walls.
		int startX=13;int startY=13;
		for (int i = 0; i < tileXSum; i++) {
			StorageFurniture f=new StorageFurniture(9
					,this.getNextUID()
					,(byte)12,(byte)3
					,(byte)(startX+i),(byte)12
					,(byte)2);
			storageFurnitureList.add(f);
		}
		for (int i = 0; i < tileYSum; i++) {
			StorageFurniture f=new StorageFurniture(9
					,this.getNextUID()
					,(byte)12,(byte)3
					,(byte)12,(byte)(startY+i)
					,(byte)1);
			storageFurnitureList.add(f);
		}


		// Fills all 100 floor tiles: the 6 by 6 corner where both x and y are 17 to 22 gets id 13
		// (36 tiles), the other 64 tiles get id 9.
		for (int i = startX; i < startX+tileXSum; i++) {
			for (int j = startY; j < startY+tileYSum; j++) {
				if(i>=17 && j>=17){
					StorageFurniture f=new StorageFurniture(13
							,this.getNextUID()
							,(byte)11,(byte)3
							,(byte)i,(byte)j
							,(byte)0);
					storageFurnitureList.add(f);
				}else {
					StorageFurniture f=new StorageFurniture(9
							,this.getNextUID()
							,(byte)11,(byte)3
							,(byte)i,(byte)j
							,(byte)0);
					storageFurnitureList.add(f);
				}
			}
		}
		StorageFurniture d0=new StorageFurniture(17,this.getNextUID(),(byte)13,(byte)3,(byte)22,(byte)13,(byte)0);storageFurnitureList.add(d0);
		// xx, yy and dd are read by the same index and must stay the same length: five pieces run
		// along y=16 from x=18 to 22 with 0 as the last argument, then six run along x=16 from
		// y=17 to 22 with 3.
		int[] xx={18
				,19
				,20
				,21
				,22
				,16
				,16
				,16
				,16
				,16
				,16
		};
		int[] yy={16
				,16
				,16
				,16
				,16
				,17
				,18
				,19
				,20
				,21
				,22
		};
		int[]dd={0
				,0
				,0
				,0
				,0
				,3
				,3
				,3
				,3
				,3
				,3
		};
		for (int i = 0; i < xx.length; i++) {
			StorageFurniture d1=new StorageFurniture(36,this.getNextUID(),(byte)13,(byte)3,(byte)xx[i],(byte)yy[i],(byte)dd[i]);storageFurnitureList.add(d1);
		}
		StorageFurniture d2=new StorageFurniture(31,this.getNextUID(),(byte)13,(byte)3,(byte)17,(byte)13,(byte)2);storageFurnitureList.add(d2);
		StorageFurniture d3=new StorageFurniture(19,this.getNextUID(),(byte)13,(byte)3,(byte)14,(byte)18,(byte)0);storageFurnitureList.add(d3);
		StorageFurniture d4=new StorageFurniture(27,this.getNextUID(),(byte)13,(byte)3,(byte)13,(byte)18,(byte)3);storageFurnitureList.add(d4);
		StorageFurniture d5=new StorageFurniture(27,this.getNextUID(),(byte)13,(byte)3,(byte)14,(byte)17,(byte)0);storageFurnitureList.add(d5);
		StorageFurniture d6=new StorageFurniture(12,this.getNextUID(),(byte)13,(byte)3,(byte)13,(byte)20,(byte)1);storageFurnitureList.add(d6);
		StorageFurniture d7=new StorageFurniture(18,this.getNextUID(),(byte)13,(byte)3,(byte)17,(byte)22,(byte)0);storageFurnitureList.add(d7);
		StorageFurniture d8=new StorageFurniture(4,this.getNextUID(),(byte)13,(byte)3,(byte)18,(byte)19,(byte)3);storageFurnitureList.add(d8);
		StorageFurniture d9=new StorageFurniture(0,this.getNextUID(),(byte)13,(byte)3,(byte)22,(byte)19,(byte)1);storageFurnitureList.add(d9);
		StorageFurniture d10=new StorageFurniture(8,this.getNextUID(),(byte)13,(byte)3,(byte)22,(byte)21,(byte)0);storageFurnitureList.add(d10);

		StorageFurniture d11=new StorageFurniture(10,this.getNextUID(),(byte)14,(byte)3,(byte)12,(byte)21,(byte)1);storageFurnitureList.add(d11);
		StorageFurniture d12=new StorageFurniture(8,this.getNextUID(),(byte)14,(byte)3,(byte)12,(byte)17,(byte)1);storageFurnitureList.add(d12);
		StorageFurniture d13=new StorageFurniture(7,this.getNextUID(),(byte)14,(byte)3,(byte)12,(byte)15,(byte)1);storageFurnitureList.add(d13);
		StorageFurniture d14=new StorageFurniture(2,this.getNextUID(),(byte)14,(byte)3,(byte)17,(byte)12,(byte)2);storageFurnitureList.add(d14);
		StorageFurniture d15=new StorageFurniture(11,this.getNextUID(),(byte)14,(byte)3,(byte)20,(byte)12,(byte)2);storageFurnitureList.add(d15);
	}
	
	/**
	 * Drops each entry getFurnitureDef cannot resolve, which covers ids missing from their table
	 * and every type outside 11 to 14, because that lookup returns null for them; the survivors
	 * are then grouped.
	 */
	public void preLoad(){
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture f=storageFurnitureList.get(i);
			FurnitureDefBean d=getFurnitureDef(f.type, f.id);
			if(d==null){
				// Stepping i back after the removal keeps the element that slid into slot i from
				// being skipped.
				storageFurnitureList.remove(i);
				i--;
			}
		}
		setFurnitures(storageFurnitureList);
	}
	
	/**
	 * Routes each piece to its category list by type code; unknown codes are ignored. The mapping
	 * must stay in step with getFurnitureSetList and fillFurnitures.
	 */
	private void setFurnitures(ArrayList<StorageFurniture> storageFurnitureList){
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture furniture=storageFurnitureList.get(i);
			switch (furniture.type) {
			case 8:
				fillFurnitureSet(kitchens, furniture);
				break;
			case 6:
				fillFurnitureSet(tables, furniture);
				break;
			case 7:
				fillFurnitureSet(chairs, furniture);
				break;
			case 9:
				fillFurnitureSet(containers, furniture);
				break;
			case 11:
				fillFurnitureSet(floors, furniture);
				break;
			case 12:
				fillFurnitureSet(walls, furniture);
				break;
			case 14:
				fillFurnitureSet(wallDecos, furniture);
				break;
			case 13:
				fillFurnitureSet(decos, furniture);
				break;
			case 18:
				fillFurnitureSet(monthcards, furniture);
				break;

			case 15:
				fillFurnitureSet(rIndoor, furniture);
				break;

			case 16:
				fillFurnitureSet(rOutdoor, furniture);
				break;

			default:
				break;
			}
		}
	}


	/**
	 * Linear search for the set with this furniture id: a match gets the piece appended, otherwise
	 * the piece starts a new set, so the first piece of each id decides the set's position.
	 */
	private void fillFurnitureSet(ArrayList<StorageFurnitureSet> set,StorageFurniture furniture){
		for (int i = 0; i < set.size(); i++) {
			if(set.get(i).getId()==furniture.id){
				set.get(i).furnitures.add(furniture);
				return;
			}
		}
		set.add(new StorageFurnitureSet(furniture));
	}
	
	public FamilyInfoBean getFamilyInfo() {
		return familyInfoBean;
	}
	
	public void setFamilyInfoBean(FamilyInfoBean familyInfoBean) {
		this.familyInfoBean = familyInfoBean;
	}
	
	public ArrayList<StorageFurniture> getStorageFurnitureList() {
		return storageFurnitureList;
	}
	
	/**
	 * Returns a new list on each call, empty when nothing matches, unlike getStorageFurniture
	 * below, which returns only the first match or null.
	 */
	public ArrayList<StorageFurniture> getStorageFurnitureList(int type,int id) {
		ArrayList<StorageFurniture> list=new ArrayList<StorageFurniture>();
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture f=storageFurnitureList.get(i);
			if(f.type==type&&f.id==id){
				list.add(f);
			}
		}
		return list;
	}
	
	public StorageFurniture getStorageFurniture(int type,int id) {
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture f=storageFurnitureList.get(i);
			if(f.type==type&&f.id==id){
				return f;
			}
		}
		return null;
	}
	
	@Deprecated
	public void clear() {
		this.storageFurnitureList.clear();
	}

	public FurnitureDefBean getFurnitureDefBean(StorageFurniture storageBean) {
		return getFurnitureDefBean(storageBean.type,storageBean.id);
	}


	/**
	 * Indexes the table by position, not by the Id field that getFurnitureDef matches. An
	 * out-of-range id throws, is printed and gives null; types other than 11 to 14 also give null.
	 */
	public static FurnitureDefBean getFurnitureDefBean(int type,int id){
		try {
			switch (type) {
				case 11:
					return FM_FloorDef.datas.get(id);
				case 12:
					return FM_WallDef.datas.get(id);
				case 13:
					return FM_DecoDef.datas.get(id);
				case 14:
					return FM_WallDecoDef.datas.get(id);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	public int getExchangeTriggerId() {
		return exchangeTriggerId;
	}
	
	public int callMonitor(int type,int id,int value,long time) {
		return 0;
	}
	
	private boolean isSingleMonitor(int type){
		return false;
	}
	
	private boolean isTotalMonitor(int type){
		return false;
	}
	
	
	public void refreshTotalMonitors(long time) {
		
	}

	/**
	 * Same search as getStorageFurniture(long): the first piece with this uid, or null.
	 */
	public StorageFurniture getFurniture(long furnitureUid) {
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture furniture=storageFurnitureList.get(i);
			if(furniture.uid==furnitureUid){
				return furniture;
			}
		}
		return null;
	}

	public StorageFurniture getStorageFurniture(long uid) {
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture furniture=storageFurnitureList.get(i);
			if(furniture.uid==uid){
				return furniture;
			}
		}
		return null;
	}

	/**
	 * Only the flat list is changed; a StorageFurnitureSet that already holds this piece keeps it.
	 */
	public boolean removeStorageFurniture(long uid) {
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture furniture=storageFurnitureList.get(i);
			if(furniture.uid==uid){
				storageFurnitureList.remove(i);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Groups just the new pieces, so existing sets are not re-scanned or sorted.
	 */
	public void addStorageFurnitures(ArrayList<StorageFurniture> furnitures) {
		this.storageFurnitureList.addAll(furnitures);
		setFurnitures(furnitures);
	}
	
	public int getFamilyLevel() {
		return familyInfoBean.getFamilyLevel();
	}
	
	/**
	 * Returns the live category list, not a copy, so edits show up in this object; type codes not
	 * listed here return null.
	 */
	public ArrayList<StorageFurnitureSet> getFurnitureSetList(int type) {
		ArrayList<StorageFurnitureSet> list=null;
		switch (type) {
		case 6:
			list=tables;
			break;
		case 7:
			list=chairs;
			break;
		case 8:
			list=kitchens;
			break;
		case 9:
			list=containers;
			break;
		case 11:
			list=floors;
			break;
		case 12:
			list=walls;
			break;
		case 14:
			list=wallDecos;
			break;
		case 13:
			list=decos;
			break;
			case 18:
				list=monthcards;
				break;
		case 15:
			list=rIndoor;
			break;
		case 16:
			list=rOutdoor;
			break;
		}
		return list;
	}
	
	/**
	 * Counts sets that still report available pieces, one per set rather than per piece, across
	 * every category except monthcards. Floor and wall sets with id 0 are skipped, so two floor
	 * sets with ids 0 and 5, each available, add 1.
	 */
	public int getFurnitureSetSum(){
		int sum=0;
		StorageFurnitureSet set;
		for (int i = 0; i < tables.size(); i++) {
			set=tables.get(i);
			if(set.getAvailableSum()>0){
				sum++;
			}
		}
		for (int i = 0; i < chairs.size(); i++) {
			set=chairs.get(i);
			if(set.getAvailableSum()>0){
				sum++;
			}
		}
		for (int i = 0; i < containers.size(); i++) {
			set=containers.get(i);
			if(set.getAvailableSum()>0){
				sum++;
			}
		}
		for (int i = 0; i < decos.size(); i++) {
			set=decos.get(i);
			if(set.getAvailableSum()>0){
				sum++;
			}
		}
		for (int i = 0; i < floors.size(); i++) {
			set=floors.get(i);
			if(set.getId()==0){
				continue;
			}
			if(set.getAvailableSum()>0){
				sum++;
			}
		}
		for (int i = 0; i < kitchens.size(); i++) {
			set=kitchens.get(i);
			if(set.getAvailableSum()>0){
				sum++;
			}
		}
		
		for (int i = 0; i < walls.size(); i++) {
			set=walls.get(i);
			if(set.getId()==0){
				continue;
			}
			if(set.getAvailableSum()>0){
				sum++;
			}
		}
		for (int i = 0; i < wallDecos.size(); i++) {
			set=wallDecos.get(i);
			if(set.getAvailableSum()>0){
				sum++;
			}
		}

		for (int i = 0; i < rIndoor.size(); i++) {
			set=rIndoor.get(i);
			if(set.getAvailableSum()>0){
				sum++;
			}
		}

		for (int i = 0; i < rOutdoor.size(); i++) {
			set=rOutdoor.get(i);
			if(set.getAvailableSum()>0){
				sum++;
			}
		}

		return sum;
	}
	
	public TakeoutOrderBean getTakeoutOrdersByPlaceId(int placeId) {
		TakeoutOrderBean bean;
		for (int i = 0; i < orders.size(); i++) {
			bean=orders.get(i);
			if(bean.place_id==placeId){
				return bean;
			}
		}
		return null;
	}
	
	public TakeoutOrderBean getTakeoutOrdersByVehicleUid(long vehicleUid) {
		TakeoutOrderBean bean;
		for (int i = 0; i < orders.size(); i++) {
			bean=orders.get(i);
			if(bean.vehicle_uid==vehicleUid){
				return bean;
			}
		}
		return null;
	}
	
	public TakeoutOrderBean  getTakeoutOrdersByOrderId(int orderId) {
		TakeoutOrderBean bean;
		for (int i = 0; i < orders.size(); i++) {
			bean=orders.get(i);
			if(bean.order_id==orderId){
				return bean;
			}
		}
		return null;
	}
	
	/**
	 * Replaces only the first order at that place and appends the new one at the end; when no
	 * order has that place id nothing is added.
	 */
	public void replaceTakeoutOrders(int placeId,TakeoutOrderBean order) {
		for (int i = 0; i < orders.size(); i++) {
			TakeoutOrderBean bean=orders.get(i);
			if(bean.place_id==placeId){
				orders.remove(i);
				orders.add(order);
				break;
			}
		}
	}
	
	/**
	 * 添加新的外卖的同时，会覆盖同placeid的旧外卖。
	 */
	public void addTakeoutOrder(TakeoutOrderBean bean) {
		// Removes every order at the same place, stepping i back after each removal, then always
		// appends, so at most one order per place remains afterwards.
		for (int i = 0; i < orders.size(); i++) {
			TakeoutOrderBean temp=orders.get(i);
			if(temp.place_id==bean.place_id){
				orders.remove(i);
				i--;
			}
		}
		orders.add(bean);
	}
	
	/**
	 * Rewards scale with count times unit price: coins are 80% of it, and exp is 0.5 (menu, type
	 * 21) or 0.2 (ingredient, type 42) of it times level times 0.1. Example: 3 menu items at price
	 * 100 with family level 4 give 240 coins and 60 exp. Any other type adds neither and leaves
	 * totalPrice at 0.
	 */
	public ArrayList<RewardBean> getOrderItemReward(RewardBean item,boolean fromServer,boolean myself){
		ArrayList<RewardBean> temp=new ArrayList<RewardBean>();
		int count=item.finalSum;
		int totalPrice=0;
		if(item.type==21){
			MenuDef.MenuDefBean menu= MenuDef.datas.get(item.id);
			totalPrice=count*menu.Price;
			int total=(int)(totalPrice *0.8f);
			RewardBean coins=new RewardBean(1
					,-1
					,total);
			temp.add(coins);
			total=(int)(totalPrice*0.5f*getFamilyLevel()*0.1f);
			RewardBean exp=new RewardBean(22,-1
					 ,total);
			temp.add(exp);
		}else if(item.type==42){
			ItemDefBean def=M_MainIngreDef.datas.get(item.id);
			totalPrice=count*def.Price;
			int total=(int)(totalPrice*0.8f);
			RewardBean coins=new RewardBean(1
					,-1
					,total);
			temp.add(coins);
			total=(int)(totalPrice*0.2f*getFamilyLevel()*0.1f);
			RewardBean exp=new RewardBean(22,-1
					 ,total);
			temp.add(exp);
		}
		// Coupon rolls happen only for orders from the server that are not the player's own. The
		// first threshold is 0.1 when totalPrice is 0 and about 1.1 for any positive price. A
		// second roll below 0.66667 picks coupon id 1, otherwise id 2.
		if(!myself && fromServer){
			if(Tool.getRandomFloat()
					<(float)totalPrice/(totalPrice+0.0001f)+0.1f
					){
				if(Tool.getRandomFloat()<0.66667f){
					RewardBean coupon=new RewardBean(28,1,1);
					temp.add(coupon);
				}else{
					RewardBean coupon=new RewardBean(28,2,1);
					temp.add(coupon);
				}
			}
		}
		return temp;
	}
	
	/**
	 * Merges by place id: an order whose place already exists is copied into the local bean, and
	 * others are appended. Appended orders are visible to later iterations, so a repeated place id
	 * in the input updates the one just added.
	 */
	public void setTakeoutOrders(ArrayList<TakeoutOrderBean> orders){
		for (int i = 0; i < orders.size(); i++) {
			TakeoutOrderBean order=orders.get(i);
			TakeoutOrderBean local=getTakeoutOrdersByPlaceId(order.place_id);
			if(local==null){
				this.orders.add(order);
			}else{
				local.copyFrom(order);
			}
		}
	}
	
	public int getMaxTakeoutOrderSum(){
		return takeoutOrderSum;
	}

	public TakeoutOrderBean getTakeoutOrdersByStaffUId(long staff_uid) {
		TakeoutOrderBean bean;
		for (int i = 0; i < orders.size(); i++) {
			bean=orders.get(i);
			if(bean.staff_uid==staff_uid){
				return bean;
			}
		}
		return null;
	}
	
	public void setFamilyLog(UserLogBean userLog) {
		this.familyLog=userLog;
	}
	
	public UserLogBean getFamilyLog() {
		return familyLog;
	}
	
	/**
	 * For crystal and coin log types the current balance is read at call time and added after the
	 * message, so log after changing the balance if it should show the new value.
	 */
	public void addFamilyLog(String log,int type){
		if(type==LOG_TYPE_CRYSTALS){
			familyLog.addLog(getFamilyId(),type,log+"\t\t\t当前钻石="+getCrystals());
		}else if(type==LOG_TYPE_MANY_COINS){
			familyLog.addLog(getFamilyId(),type,log+"\t\t\t当前金币="+getCoins());
		}else {
			familyLog.addLog(getFamilyId(),type,log);
		}
	}
	
	public int getCrystals(){
		return familyInfoBean.crystals;
	}
	
	public void setCrystals(int crystals){
		familyInfoBean.crystals=crystals;
	}
	
	/**
	 * No bounds are applied in these balance helpers; the amount is added or subtracted exactly as
	 * given.
	 */
	public void addCrystals(int crystals){
		familyInfoBean.crystals+=crystals;
	}
	
	public void subCrystals(int crystals){
		familyInfoBean.crystals-=crystals;
	}
	
	public int getCoins(){
		return familyInfoBean.coins;
	}
	
	public void setCoins(int coins){
		familyInfoBean.coins=coins;
	}
	
	public void addCoins(int coins){
		familyInfoBean.coins+=coins;
	}
	
	public void subCoins(int coins){
		familyInfoBean.coins-=coins;
	}
	
	/**
	 * Returns the live config list for the four decoration types; any other type prints a message
	 * and returns null.
	 */
	public static ArrayList<FurnitureDefBean> getFurnitureDefList(int type){
		switch (type) {
			case 11:
				return FM_FloorDef.datas;
			case 12:
				return FM_WallDef.datas;
			case 13:
				return FM_DecoDef.datas;
			case 14:
				return FM_WallDecoDef.datas;
			default:
				System.out.println("FamilyGameData错误的类型："+type);
				return null;

		}
	}
	
	/**
	 * Matches the Id field by linear search, so it works whatever order the table is in; it
	 * returns null when the type has no table or no entry matches.
	 */
	public static FurnitureDefBean getFurnitureDef(int type,int id){
		ArrayList<FurnitureDefBean> list=getFurnitureDefList(type);
		if(list!=null){
			for (int i = 0; i < list.size(); i++) {
				FurnitureDefBean f=list.get(i);
				if(f.Id==id){
					return f;
				}
			}
		}
		return null;
	}
	
	public void setFollowList(UserIdListBean followList) {
		this.followList = followList;
	}
	
	public UserIdListBean getFollowList() {
		return followList;
	}
	
	public int getTimeZone() {
		return familyInfoBean.timeZone;
	}

	/**
	 * Removes stored furniture whose id lies outside its definition table.
	 */
	public void trim() {
		// Walks backwards so removals do not shift entries not yet visited. The size check mirrors
		// the positional lookup in getFurnitureDefBean, and pieces of other types are kept.
		for (int i = storageFurnitureList.size()-1; i >-1 ; i--) {
			StorageFurniture f=storageFurnitureList.get(i);

			if(f.type==11 && f.id>=FM_FloorDef.datas.size()){
				storageFurnitureList.remove(i);
			}
			else if(f.type==12 && f.id>=FM_WallDef.datas.size()){
				storageFurnitureList.remove(i);
			}
			else if(f.type==14 && f.id>=FM_WallDecoDef.datas.size()){
				storageFurnitureList.remove(i);
			}
			else if(f.type==13 && f.id>=FM_DecoDef.datas.size()){
				storageFurnitureList.remove(i);
			}
		}
	}

	public StorageFurniture getMonthCardFurniture(int monthCardType) {
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture f=storageFurnitureList.get(i);
			if(f.type==18 && f.id==monthCardType){
			 	return f;
			}
		}
		return null;
	}

	/**
	 * id indexes monthCardExpireTime directly, and the card counts as active only while now is
	 * strictly before the expiry.
	 */
	public boolean isMonthcardAvailable(int id,long now) {
		return now<familyInfoBean.monthCardExpireTime[id];
	}

	public void setLastSaveGpCoinsExpTime(long lastSaveGpTime){
		this.lastSaveGpExpCoinsTime=lastSaveGpTime;
	}
	public long getLastSaveGpCoinsExpTime(){
		return lastSaveGpExpCoinsTime;
	}

	public int getLan() {
		return familyInfoBean.lan;
	}

	public void setLan(int lan) {
		familyInfoBean.lan=lan;
	}

	/**
	 * Expired entries are purged first, so a friend whose old entry just lapsed can be added
	 * again. Returns true only when a new entry is recorded.
	 */
	public boolean addMyDislike(int friendId,long currTimeMM){

		// entries older than seven days expire
		for (int i = 0; i < dislikeTime.size(); i++) {
			long time=dislikeTime.get(i);
			// 604800000 ms is seven days. Example: an entry stamped 1000 expires once now exceeds
			// 604801000.
			if(time+604800000L<currTimeMM){
				dislikeTime.remove(i);
				// With an int argument ArrayList<Integer>.remove removes by index, which keeps
				// both parallel lists aligned.
				dislikes.remove(i);
				i--;
			}
		}
		// indexOf boxes friendId and compares with equals, so duplicates are found by value.
		if(dislikes.indexOf(friendId)==-1){//更新dslike列表
			dislikes.add(friendId);
			dislikeTime.add(currTimeMM);
			return true;
		}
		return false;
	}

	public int getMaxMemberSum(){
		return familyInfoBean.getMaxMemberSum();
	}

	public int furnitureExpandSum;
	public int getMaxFurnitureSum(){
		// The FurnitureLimit row is chosen by the expansion count and the FM_Lv row by level minus
		// one, so level 1 reads row 0.
		int i = FurnitureLimit.datas.get(furnitureExpandSum).FamilyFurnitureNumber;
		return FM_Lv.datas.get(getLevel()-1).FurnitureLimit + i;
	}

	/**
	 * Uses the next expansion row but stops at the last one, so at the final expansion this equals
	 * getMaxFurnitureSum.
	 */
	public int getNextMaxFurnitureSum(){
		int i = furnitureExpandSum;
		if (i < FurnitureLimit.datas.size()-1)
			i++;
		i = FurnitureLimit.datas.get(i).FamilyFurnitureNumber;
		return FM_Lv.datas.get(getLevel()-1).FurnitureLimit + i;
	}

	public int getLevel() {
		return familyInfoBean.getFamilyLevel();
	}

    public void setFamilyXTileSum(int shopTileXSum) {
		familyRoomXTileSum=shopTileXSum;
    }

    public void setFamilyYTileSum(int shopTileYSum) {
        familyRoomYTileSum=shopTileYSum;
    }

    /**
     * Exp is capped at the Exp value of the last FM_Lv row.
     */
    public void addExp(int exp) {
		familyInfoBean.exp+=exp;
		int maxExp=FM_Lv.datas.get(FM_Lv.datas.size()-1).Exp;
		if(familyInfoBean.exp>maxExp){
			familyInfoBean.exp=maxExp;
		}
	}

	public int getActivity(){
		return familyInfoBean.activityPts;
	}

    /**
     * Same grouping as setFurnitures over the whole flat list, after which every category except
     * monthcards is sorted by sequence id.
     */
    public void fillFurnitures(){

		for (int i = 0; i < storageFurnitureList.size(); i++) {

			StorageFurniture furniture=storageFurnitureList.get(i);
			switch (furniture.type) {
				case 8:
					fillFurnitureSet(kitchens, furniture);
					break;
				case 6:
					fillFurnitureSet(tables, furniture);
					break;
				case 7:
					fillFurnitureSet(chairs, furniture);
					break;
				case 9:
					fillFurnitureSet(containers, furniture);
					break;
				case 11:
					fillFurnitureSet(floors, furniture);
					break;
				case 12:
					fillFurnitureSet(walls, furniture);
					break;
				case 14:
					fillFurnitureSet(wallDecos, furniture);
					break;
				case 13:
					fillFurnitureSet(decos, furniture);
					break;
				case 18:
					fillFurnitureSet(monthcards, furniture);
					break;

				case 15:
					fillFurnitureSet(rIndoor, furniture);
					break;

				case 16:
					fillFurnitureSet(rOutdoor, furniture);
					break;

				default:
					break;
			}
		}
		//FurnitureSet排序
		sortFurnitureSet(chairs);
		sortFurnitureSet(containers);
		sortFurnitureSet(decos);
		sortFurnitureSet(floors);
		sortFurnitureSet(kitchens);
		sortFurnitureSet(tables);
		sortFurnitureSet(walls);
		sortFurnitureSet(wallDecos);
		sortFurnitureSet(rIndoor);
		sortFurnitureSet(rOutdoor);
	}
	/**
	 * Exchange sort into ascending getSequenceId. Both sets are re-read on each inner step, so
	 * swaps are seen at once. Example: sequence ids 3,1,2 become 1,3,2 and then 1,2,3.
	 */
	private void sortFurnitureSet(ArrayList<StorageFurnitureSet> set){
		
		for (int i = 0; i < set.size(); i++) {
			for (int j = i+1; j < set.size(); j++) {
				StorageFurnitureSet set0=set.get(i);
				StorageFurnitureSet set1=set.get(j);
				if(set0.getSequenceId()>set1.getSequenceId()){
					set.set(i, set1);
					set.set(j, set0);
				}
			}
		}
		
	}

	public int getExp() {
		return familyInfoBean.exp;
	}

	public String getFamilyName(){
		return familyInfoBean.name;
	}
	/**
	 * Percent of the way from the current level's threshold to the next. Example: level 2 with row
	 * 1 Exp 100, row 2 Exp 300 and exp 200 gives (100*100)/200 = 50.
	 */
	public int getFamilyLevelPercent(){
		int level=getFamilyLevel();
		// At or beyond the last table row there is no next threshold, so the bar shows full.
		if(level>=FM_Lv.datas.size()){
			return 100;
		}
		int exp0;
		// Level 1 and below measure from 0 rather than from row 0's Exp.
		if(level<=1){
			exp0=0;
		}else{
			exp0=FM_Lv.datas.get(level-1).Exp;
		}
		int per100=FM_Lv.datas.get(level).Exp-exp0;
		// Equal thresholds would divide by zero; forcing 1 keeps the result defined.
		if(per100==0){
			per100=1;
		}

		int sub=getExp()-exp0;
		return (sub*100)/per100;
	}

	public void setExp(int familyExp) {
		familyInfoBean.exp=familyExp;
	}

	public void setActivity(int familyActivity) {
		familyInfoBean.activityPts=familyActivity;
	}

	public void addActivity(int contriValue) {
		familyInfoBean.activityPts+=contriValue;
	}
}
