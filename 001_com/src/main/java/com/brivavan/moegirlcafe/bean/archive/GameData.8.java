package com.brivavan.moegirlcafe.bean.archive;
import com.brivavan.engine.util.SerializableBean;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.ManagerSettings;
import com.brivavan.moegirlcafe.bean.Revenue;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.StaffCollectionInfo;
import com.brivavan.moegirlcafe.bean.StaffSnapshotBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.moegirlcafe.bean.UserData;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.WishBean;
import com.brivavan.moegirlcafe.bean.logger.MGC2UserLogger;
import com.brivavan.moegirlcafe.cache.cfg.loader.AdsDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarketStorageLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.Statics;
import java.util.ArrayList;

public class GameData extends SerializableBean implements MGC2UserLogger {

	public UserData userData = new UserData();

	public ArrayList<UserStaff> staffList = new ArrayList<UserStaff>();
	public ArrayList<StaffCollectionInfo> collectionList = new ArrayList<StaffCollectionInfo>();
	public ArrayList<StorageCostume> storageCostumeList = new ArrayList<StorageCostume>();
	public ArrayList<StorageFurniture> storageFurnitureList = new ArrayList<StorageFurniture>();
	public ArrayList<StorageItem> storageItemList = new ArrayList<StorageItem>();
	public ArrayList<SpCustomerRecord> foundSpCustomers = new ArrayList<SpCustomerRecord>();
	public ArrayList<StaffSnapshotBean> snapshots = new ArrayList<StaffSnapshotBean>();
	public boolean[] levelRewardGetted = new boolean[10];
	public ArrayList<TakeoutOrderBean> orders = new ArrayList<TakeoutOrderBean>();
	public ArrayList<TakeoutOrderVehicle> vehicles = new ArrayList<TakeoutOrderVehicle>();
	public boolean[] bonusPackage = new boolean[100];
	public ArrayList<WishBean> myWish = new ArrayList<WishBean>();
	public ManagerSettings managerSettings = new ManagerSettings();
	public ArrayList<Integer> chatList = new ArrayList<>();
	public ArrayList<StorageDish> marketDishStorage = new ArrayList();
	public ArrayList<GoodsBean> systemMarket = new ArrayList<>();
	public boolean[] availablePlace = new boolean[10];
	/** 商店已有的商品 */
    private ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();
	public int marketStorageExpandSum;
    private long lastActiveTime ;
    
    /** 返回 id 大于给定值的最小收藏项 */
	public StaffCollectionInfo getNextCollection(int staffId) {
		// Gives null when no id is larger, and list order does not matter. Ids 2, 7, 5 with
		// staffId 4 give 5.
		StaffCollectionInfo fi=null;
		for(int i=0; i<collectionList.size(); i++){
			StaffCollectionInfo aci = collectionList.get(i);
			if(aci.id>staffId){
				if(fi==null||fi.id>aci.id){
					fi = aci;
				}
			}
		}
		return fi;
	}
	
	public void removeSnapshot(StaffSnapshotBean sn) {
		for(int i=0; i<snapshots.size(); i++){
			StaffSnapshotBean s = snapshots.get(i);
			// Only the first snapshot with the same staffId and name is removed.
			if(s.staffId==sn.staffId&&s.name.equals(sn.name)){
				snapshots.remove(s);
				break;
			}
		}
	}
	
	public int getItemTypeSum(int type){
		int sum = 0;
		for (int i=0; i<storageItemList.size(); i++){
			int aType = storageItemList.get(i).type;
			if (aType == 42){
				sum+=1;
			}
		}
		return sum;
	}
	
	public UserStaff getStaffById(int staff_id) {
		for(int i=0; i<staffList.size(); i++){
			UserStaff s = staffList.get(i);
			if(s.getId()==staff_id){
				return s;
			}
		}
		return null;
	}
	
	public StorageFurniture getFreeKitchen() {
		
		for(int i=0; i<storageFurnitureList.size(); i++) {
			StorageFurniture fur = storageFurnitureList.get(i);
			// The label wraps the if, so break NEXT skips the return and moves on to the next
			// furniture. The result is the first kitchen of type 8 and useType 1 that no staff
			// with work type 1 or 5 is bound to, or null.
			NEXT:
			if(fur.type==8&&fur.useType==1){
				for(int j=0; j<staffList.size(); j++) {
					UserStaff sf = staffList.get(j);
					if(sf.getWorkType()==1||sf.getWorkType()==5){
						if(sf.getFurnitureUid()==fur.uid){
							break NEXT;
						}
					}
				}
				return fur;
			}
		}
		return null;
	}
	
	public ArrayList<StorageFurniture> getFreeKitchen(ArrayList<Long> forceRun) {
		ArrayList<StorageFurniture> fs = new ArrayList<>();
		for(int i=0; i<storageFurnitureList.size(); i++) {
			StorageFurniture fur = storageFurnitureList.get(i);
			// The same test is applied to every kitchen, but staff whose uid is in forceRun are
			// ignored, so their kitchen counts as free. The result is empty when no kitchen is
			// free.
			NEXT:
				if(fur.type==8&&fur.useType==1){
					for(int j=0; j<staffList.size(); j++) {
						UserStaff sf = staffList.get(j);

						// staff listed in forceRun do not occupy a kitchen
						boolean forced = false;
						for(int k=0; k<forceRun.size(); k++) {
							if(sf.getUid()==forceRun.get(k)) {
								forced = true;
								break;
							}
						}
						if(forced) {
							continue;
						}


						if(sf.getWorkType()==1||sf.getWorkType()==5){
							if(sf.getFurnitureUid()==fur.uid){
								break NEXT;
							}
						}
					}
					fs.add(fur);
				}
		}
		return fs;
	}

	@Override
	public void setFollowCount(int cc) {
		this.followCount = cc;
	}

	@Override
	public void addActiveTime(long time) {
		userData.getStatistics().us_total_active_time += time;
	}

	@Override
	public long getActiveTime() {
		return userData.getStatistics().us_total_active_time;
	}
	
	/**
	 * An index past the array reads as already claimed. The setter has no such check, and index 10
	 * or more throws ArrayIndexOutOfBoundsException.
	 */
	public boolean isLevelRewardGetted(int levelIndex) {
    	if(levelRewardGetted.length > levelIndex){
			return levelRewardGetted[levelIndex];
		}
		return true;
    }
    public void setLevelRewardGetted(int levelIndex){
		levelRewardGetted[levelIndex]=true;
	}
	
	public void addWish(WishBean wishBean) {
		myWish.add(wishBean);
	}
	
	public void removeMyWish(RewardBean rb){
		for(int i=0; i<myWish.size(); i++){
			WishBean wb = myWish.get(i);
			if(wb.item.sameAs(rb)){
				myWish.remove(i);
				break;
			}
		}
	}

	/**
	 * This produces the format setWishes(String) reads, and an empty list gives "".
	 */
	public String getMyWishStr(){
		String str = "";
		for(int i=0; i<myWish.size(); i++){
			WishBean wish = myWish.get(i);
			str+=wish.getCode();
			if(i<myWish.size()-1){
				str+="|";
			}
		}
		return str;
	}
	
	public void setWishes(ArrayList<WishBean> wishes){
		myWish = wishes;
	}
	/**
	 * Entries are separated by "|", and each is type_id_finalSum with an optional fourth part. Any
	 * fourth part other than "0" marks the wish sent, so "21_5_2_1|42_3_1" gives two wishes, the
	 * first one sent. A non-numeric part throws NumberFormatException.
	 */
	public void setWishes(String str) {
		if(str.equals("")){
			myWish.clear();
			return;
		}
		String[] infos = str.replace("|", " ").split(" ");
		ArrayList<WishBean> wants = new ArrayList<WishBean>();
		for(int i=0; i<infos.length; i++){
			RewardBean rb = new RewardBean();
			String[] ww = infos[i].split("_");
			rb.type = Integer.parseInt(ww[0]);
			rb.id = Integer.parseInt(ww[1]);
			rb.finalSum = Integer.parseInt(ww[2]);
			WishBean wish = new WishBean();
			if(ww.length>3){
				wish.send = !ww[3].equals("0");
			}
			wish.item = rb;
			wants.add(wish);
		}
		this.myWish = wants;
	}

	public ManagerSettings getManagerSettings() {
		return managerSettings;
	}
	public void setManager(String info) {
		managerSettings.parse(info);

		// Each avatar part now worn is recorded as owned, drawing a new UID from getNextUID for
		// each part added.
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

	public void addPrivateChatSession(int uid) {
		for (int i=0; i<chatList.size(); i++) {
			// The Integer is unboxed, so uids compare by value. A known uid is moved to the front
			// instead of being added twice.
			if (chatList.get(i) == uid) {
				chatToTop(uid);
				return ;
			}
		}
		if (chatList.size() == 0) {
			chatList.add(uid);
		} else {
			chatList.add(0, uid);
		}
		// The list stays newest first and holds at most 25 entries, dropping from the tail.
		while (chatList.size()>25) {
			chatList.remove(chatList.size()-1);
		}
	}

	public void chatToTop(int uid) {
		out:{
			for (int i=0; i<chatList.size(); i++) {
				if (chatList.get(i) == uid) {
					Integer fri = chatList.remove(i);
					if (chatList.size() == 0) {
						chatList.add(fri);
					} else {
						chatList.add(0, fri);
					}
					while (chatList.size()>25) {
						chatList.remove(chatList.size()-1);
					}
					break out;
				}
			}
		}

	}

	public RevenueRecBean getRevenueRec() {
		return revenueRec;
	}

	public RevenueRecBean revenueRec = new RevenueRecBean();
	public void addRevenue(long time, int sum, int type) {
		revenueRec.addRevenue(time, getTimeZone(), sum, type);
	}

	public ArrayList<Revenue> getRevenues(int startDay, int endDay) {
		ArrayList<Revenue> rs = revenueRec.getRevenues(startDay, endDay);
		ArrayList<Revenue> revenues = new ArrayList<>();
		// Each day from startDay to endDay inclusive yields exactly one entry, in order. A missing
		// day gets a new Revenue that is also stored in revenueRec, so later calls find it. For
		// days 3..5 with only day 4 recorded, days 3 and 5 are created. startDay > endDay gives an
		// empty list.
		for (int i=startDay; i<=endDay; i++) {
			int ii = i;
			OUT:{
				for (int j=0; j<rs.size(); j++) {
					Revenue re = rs.get(j);
					if (re.day==ii) {
						revenues.add(re);
						break OUT;
					}
				}
				Revenue re = new Revenue();
				re.day = ii;
				revenueRec.revenues.add(re);
				revenues.add(re);
			}

		}
		return revenues;
	}


	public int currAdsId, currAdsLevel;
	public long adsFinishTime;
	public void startAds(int currAdsId, int currAdsLevel, long finish) {
		this.currAdsId = currAdsId;
		this.currAdsLevel = currAdsLevel;
		this.adsFinishTime = finish;
	}

	public boolean isAdsOn(long now) {
		int continueDays = AdsDef.datas.get(currAdsId).Time[currAdsLevel];
		return adsFinishTime>now;
	}

	public StorageCostume getDressFor(long staffUid) {
		for(int i=0; i<storageCostumeList.size(); i++) {
			StorageCostume u = storageCostumeList.get(i);
			if (u.type == 33) {
				if (u.staffUid == staffUid) {
					return u;
				}
			}
		}
		return null;
	}
	public StorageCostume getFaceFor(long staffUid) {
		for(int i=0; i<storageCostumeList.size(); i++) {
			StorageCostume u = storageCostumeList.get(i);
			if (u.type == 35) {
				if (u.staffUid == staffUid) {
					return u;
				}
			}
		}
		return null;
	}
	public StorageCostume getHeadFor(long staffUid) {
		for(int i=0; i<storageCostumeList.size(); i++) {
			StorageCostume u = storageCostumeList.get(i);
			if (u.type == 34) {
				if (u.staffUid == staffUid) {
					return u;
				}
			}
		}
		return null;
	}

	public TakeoutOrderBean getTakeoutOrdersByPlaceId(int pid) {
		for (int i=0; i<orders.size(); i++) {
			TakeoutOrderBean order = orders.get(i);
			if (order.place_id == pid) {
				return order;
			}
		}
		return null;
	}

	public TakeoutOrderBean getTakeoutOrdersByVehicleUid(long uid) {
		for (int i=0; i<orders.size(); i++) {
			TakeoutOrderBean order = orders.get(i);
			if (order.vehicle_uid == uid) {
				return order;
			}
		}
		return null;
	}

	public TakeoutOrderBean getTakeoutOrdersByOrderId(int order_id) {
		for (int i=0; i<orders.size(); i++) {
			TakeoutOrderBean order = orders.get(i);
			if (order.order_id == order_id) {
				return order;
			}
		}
		return null;
	}


	/**
	 * Only the first order on the place is replaced, and o is appended at the end. If no order
	 * matches, o is not added.
	 */
	public void replaceTakeoutOrders(int place_id, TakeoutOrderBean o) {
		for (int i=0; i<orders.size(); i++) {
			TakeoutOrderBean order = orders.get(i);
			if (order.place_id == place_id) {
				orders.remove(i);
				orders.add(o);
				return ;
			}
		}
	}

	/**
	 * Every order on the same place is removed, and i-- keeps the next element from being skipped
	 * after a removal. Afterwards o is the only order for that place.
	 */
	public void addTakeoutOrder(TakeoutOrderBean o) {
		for (int i=0; i<orders.size(); i++) {
			if (orders.get(i).place_id == o.place_id) {
				orders.remove(i);
				i--;
			}
		}
		orders.add(o);
	}

	public TakeoutOrderVehicle getVehicle(long uid) {
		for (int i=0; i<vehicles.size(); i++) {
			if (vehicles.get(i).uid == uid) {
				return vehicles.get(i);
			}
		}
		return null;
	}

	public TakeoutOrderVehicle getVehicleByPlace(int pid) {
		for (int i=0; i<vehicles.size(); i++) {
			if (vehicles.get(i).placeId == pid) {
				return vehicles.get(i);
			}
		}
		return null;
	}

	public ArrayList<TakeoutOrderVehicle> getAvailableVehicles(long now) {
		ArrayList<TakeoutOrderVehicle> avs = new ArrayList<>();
		for (int i=0; i<vehicles.size(); i++) {
			TakeoutOrderVehicle vi = vehicles.get(i);
			// Only vehicles with a place, status 0 and an availableTime at or before now qualify.
			if (vi.placeId == -1) {
				continue;
			}
			if (vi.status!=0) {
				continue;
			}
			if (now<vi.availableTime) {
				continue;
			}
			avs.add(vi);
		}

		return avs;
	}

	/**
	 * 计算加开订单时可以获取的物品
	 * */
	public ArrayList<RewardBean> getOrderItemReward(RewardBean item, boolean nsfw, boolean is2FaceH, boolean reward2x) {
		ArrayList<RewardBean> rewards = new ArrayList<>();
		int ori = 0;
		if (item.type==21) {
			MenuDef.MenuDefBean md = MenuDef.datas.get(item.id);
			ori = item.finalSum * md.Price;
			if (reward2x) {
				ori *= 5;
			}

			// For a dish with Price 10 and finalSum 3, ori is 30, or 150 with reward2x. Type 1
			// gets (int)(150*0.8) = 120, and type 22 at level 20 gets 150. Casts truncate, and
			// other item types leave ori at 0 and add no type 1 or 22 reward.
			rewards.add(new RewardBean(1, -1, (int) (ori * 0.8f)));
			rewards.add(new RewardBean(22, -1, (int) (ori * 0.5f*getRestaurantLevel()*0.1f)));
		} else if (item.type == 42){
			ItemDefBean im = M_MainIngreDef.datas.get(item.id);
			ori = item.finalSum * im.Price;
			rewards.add(new RewardBean(1, -1, (int) (ori * 0.8f)));
			rewards.add(new RewardBean(22, -1, (int) (ori * 0.2f*getRestaurantLevel()*0.1f)));
		}
		if  (!is2FaceH && nsfw) {
			float per = Tool.getRandomFloat();
			// f1 is 0 when ori is 0, so the roll needs per under 0.1. For any positive ori it is
			// close to 1: ori 100 gives about 0.999999 and a threshold near 1.1. The second roll
			// splits at two thirds between id 1 and id 2.
			float f1 = ori/(0.0001f + ori);
			if (per < .1f + f1) {
				per = Tool.getRandomFloat();
				if (per < .66667f) {
					rewards.add(new RewardBean(28, 1, 1));
				} else {
					rewards.add(new RewardBean(28, 2, 1));
				}
			}
		}

		return rewards;
	}

	/**
	 * An existing order for the place keeps its object and copies the new values. Unmatched orders
	 * are appended as given.
	 */
	public void setTakeoutOrders(ArrayList<TakeoutOrderBean> arrays) {
		for (int i=0; i<arrays.size(); i++) {
			TakeoutOrderBean to = arrays.get(i);
			TakeoutOrderBean cto = getTakeoutOrdersByPlaceId(to.place_id);
			if (cto != null) {
				cto.copyFrom(to);
			} else {
				orders.add(to);
			}
		}
	}

	/**
	 * Below restaurant level 15 no takeout orders are allowed. Otherwise each found special
	 * customer except ids 86 to 89 counts, capped at 6, so 8 found gives 6.
	 */
	public int getMaxTakeoutOrderSum() {
		int restaurantLvl = getRestaurantLevel();
		if (restaurantLvl<15) {
			return 0;
		}
		int foundCount = 0;
		for (int i=0; i<foundSpCustomers.size(); i++) {
			SpCustomerRecord spc = foundSpCustomers.get(i);
			if (spc.customerId == 86 || spc.customerId == 87
					|| spc.customerId == 88 || spc.customerId == 89) {
			} else {
				foundCount++;
			}
		}
		foundCount = Math.min(foundCount, 6);
		return foundCount;
	}

	/** 市场 */
	public int getmaxGoodsPublishSum() {
		int count = 0;
		for (int i=0; i<availablePlace.length; i++) {
			if (availablePlace[i]) {
				count++;
			}
		}
		return count;
	}

	public GoodsBean getSystemGoods(long uid){
		for(int i=0; i<systemMarket.size(); i++){
			if(systemMarket.get(i).uid==uid){
				return systemMarket.get(i);
			}
		}
		return null;
	}

	public void setMyMarketGoods(ArrayList<GoodsBean> goods) {
		this.goods = goods;
	}

	public ArrayList<GoodsBean> getMyMarketGoods() {
		return goods;
	}

	public void removeMyMarketGoods(GoodsBean bean) {
		for(int i=0; i<goods.size(); i++){
			if(goods.get(i).uid==bean.uid){
				goods.remove(i);
				return;
			}
		}


	}

	public boolean marketStorageContains(StorageDish stDish) {
		for (int i=0; i<marketDishStorage.size(); i++) {
			StorageDish di = marketDishStorage.get(i);
			if (di.id == stDish.id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Dishes merge by id, and an unseen dish is stored as the same object.
	 */
	public void addToMarketStorage(StorageDish dish2) {
		for (int i=0; i<marketDishStorage.size(); i++) {
			StorageDish di = marketDishStorage.get(i);
			if (di.id == dish2.id) {
				di.add(this, dish2.getSum());
				return ;
			}
		}

		marketDishStorage.add(dish2);
	}

	public int subMarketItems(int id, int sum) {
		for (int i=0; i<marketDishStorage.size(); i++) {
			StorageDish di = marketDishStorage.get(i);
			if (di.id == id) {
				int has = di.getSum();
				// When the stock is short the entry is removed and the unfilled part is returned:
				// holding 3 with sum 5 returns 2. rest is read before setSum(0), otherwise it
				// would equal sum. An id that is not stored returns the whole sum.
				if (has>sum) {
					di.sub(this, sum);
					return 0;
				} else if (has==sum){
					marketDishStorage.remove(i);
					return 0;
				} else {
					marketDishStorage.remove(i);
					int rest = sum - di.getSum();
					di.setSum(0);
					return rest;
				}
			}
		}
		return sum;
	}

	public void removeMyStorageGoods(StorageDish dish){
		for(int i=0; i<marketDishStorage.size(); i++) {
			if(marketDishStorage.get(i).uid==dish.uid){
				marketDishStorage.remove(i);
				return;
			}
		}
	}

	public int getMarketStorageLimit() {
		// marketStorageExpandSum indexes MarketStorageLimit.datas, so zero expansions still needs
		// an entry at index 0.
		return 10+ MarketStorageLimit.datas.get(marketStorageExpandSum).AddStorageNumber;
	}

	public int getMarketStorageSum(int id) {
		int sum = 0;
		for(int i=0; i<marketDishStorage.size(); i++){
			StorageDish di = marketDishStorage.get(i);
			if(di.id==id){
				sum+=di.getSum();
			}
		}
		return sum;
	}

	public void setMarketStorageExpandId(int expand) {
		this.marketStorageExpandSum = expand;
	}

	/** 储存空间占位*/
	public int getMarketStorageSum() {
		// Each stored dish entry takes one slot whatever its sum, and each type 42 storage item
		// takes one more.
		int sum = marketDishStorage.size();
		for(int i=0; i<storageItemList.size(); i++){
			StorageItem si = storageItemList.get(i);
			if(si.type == 42){
				sum++;
			}
		}
		return sum;
	}


	/** 是否已领取礼包 */
	public boolean packageGetted(int packageIndex) {
		// packageIndex must be 0 to 99.
		return bonusPackage[packageIndex];
	}

	public int followCount;

	public long getLastActiveTime() {
		return lastActiveTime;
	}


	public void setLastActiveTime(long lastActiveTime) {
		this.lastActiveTime = lastActiveTime;
	}

	/**
	 * 设置发送愿望
	 */
    public void setWishSend(WishBean bean){
    	// Every wish equal to the item is marked, not just the first.
    	for(int i=0; i<myWish.size(); i++){
    		WishBean wish = myWish.get(i);
    		if(wish.item.equals(bean.item)){
    			wish.send = true;
			}
		}
    }

	public TakeoutOrderBean getTakeoutOrdersByStaffUId(long staffUid) {
		for (int i=0; i<orders.size(); i++) {
			TakeoutOrderBean order = orders.get(i);
			// Rewarded orders are skipped, so a staff's finished order is not returned.
			if (!order.isRewarded() && order.staff_uid == staffUid) {
				return order;
			}
		}
		return null;
	}

	public void updateMarketPosition() {
		// Places 0 and 1 are always open, and place i opens once the level reaches
		// unlockMarketLevel[i]. Nothing is closed here.
		availablePlace[0] = true;
		availablePlace[1] = true;
		for(int i=0; i<Statics.unlockMarketLevel.length; i++){
			if(getRestaurantLevel()>= Statics.unlockMarketLevel[i]){
				availablePlace[i] = true;
			}
		}
	}
}
