/*
 * Holds one player's saved game state as a serializable bean: user data, staff, storage items,
 * seeds, daily trades, food trucks, flower and theme pools, plus activity flags and counters. Many
 * methods are linear searches or merges over these lists, keyed by id, uid or a (userId, type)
 * pair, that create entries on first use and drop them when their counts run out. Derived values
 * are computed from config tables at call time: master level from MasterLvDef, apprentice limit
 * from MasterLvDef plus VIP, and combine pot level from Statics.COMBINE_POT_EXP. Some fields must
 * stay in step: setFamilyData copies the family id and name into userData, setVersionCode writes
 * both version fields, and dislikes and dislikeTime are parallel lists.
 */
package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.Point;
import com.brivavan.engine.util.SerializableBean;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.ActivityCommonBean;
import com.brivavan.moegirlcafe.bean.ActivitySummerBean;
import com.brivavan.moegirlcafe.bean.AuxiMaterial;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.moegirlcafe.bean.MasterBean;
import com.brivavan.moegirlcafe.bean.SeedBean;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.ThemePoolBean;
import com.brivavan.moegirlcafe.bean.TradeBean;
import com.brivavan.moegirlcafe.bean.UserData;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.logger.MGC2UserLogger;
import com.brivavan.moegirlcafe.cache.cfg.loader.CombineHongBaoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterLvDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.VIP;
import com.brivavan.restaurant.Statics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class GameData extends SerializableBean implements MGC2UserLogger {

	private long cacheTime;
	private boolean readonly;
	/**
	 * Experience read by getCombinePotLevel against the Statics.COMBINE_POT_EXP thresholds.
	 */
	public int combineExp;
	/**
	 * Counter that triggerSPOrder both reads as its odds and decreases by 5 on each success.
	 */
	public int totalOrderSum;
	private int kitchenSum;
	private boolean transfered;
	private FamilyGameData familyData;
	private int versionCode;

	private ArrayList<Point> dishPts = new ArrayList<Point>();
	private ArrayList<Point> publishPts = new ArrayList<Point>();
	private ArrayList<Point> purchasePts = new ArrayList<Point>();
	private ArrayList<Point> mysticPts = new ArrayList<Point>();
	private ArrayList<Point> combinePts = new ArrayList<Point>();

	public UserData userData = new UserData();
	public ArrayList<UserStaff> staffList = new ArrayList<UserStaff>();
	public MasterBean masterBean = new MasterBean();
	public ArrayList<StorageItem> storageItemList = new ArrayList<StorageItem>();
	public ArrayList<SeedBean> seeds = new ArrayList<SeedBean>();
	public ArrayList<TradeBean> dailyTrades = new ArrayList<TradeBean>();
	public ArrayList<FoodTruck> foodTrucks = new ArrayList<FoodTruck>();
	public ArrayList<AuxiMaterial> auxiMaterials = new ArrayList<AuxiMaterial>();
	/**
	 * Unlock flags indexed directly by parking place id, so valid ids are 0 to 9.
	 */
	public boolean foodTruckParkingPlace[] = new boolean[10];
	/**
	 * Trucks currently parked, located by their sell_place or uid rather than by array position.
	 */
	public ArrayList<FoodTruck> parkingTruck = new ArrayList<FoodTruck>();
	public ArrayList<ThemePoolBean> themePool = new ArrayList<ThemePoolBean>();
	public MarryStatusBean marryStatus = new MarryStatusBean();
	/**
	 * Parallel to dislikeTime: index i in both lists describes the same entry, so every removal
	 * must hit both lists at the same index.
	 */
	public ArrayList<Integer> dislikes = new ArrayList<Integer>();
	public ArrayList<Long> dislikeTime = new ArrayList<Long>();
	public ActivitySummerBean activitySummer = new ActivitySummerBean();
	public ActivityCommonBean activitySpring = new ActivityCommonBean();
	private ArrayList<StaffFlowerBean> flowerBeans = new ArrayList<StaffFlowerBean>();
	/**
	 * Keys of the form "userId-type-facilityId", for example "7-2-15"; addFacilityCache stores
	 * each key at most once.
	 */
	private Vector<String> facilityCache = new Vector<String>();
	private UserIdListBean friendshipBean;
	private UserInfo userInfo = new UserInfo();
	private ArrayList<GoodsBean> lastViewFriendMarketGoods = new ArrayList<GoodsBean>();

	private int pcct;
	private long tempBlockToTime;
	private int psct;
	private long lastViewFriendMarketTime;
	private long saveTime;
	private boolean singled;
	private HashMap<String, Integer> msgTemp = new HashMap<String, Integer>();

	/**
	 * Both values are drawn by Tool.getRandomIn(50, 100) when the object is built and can later be
	 * replaced through their setters.
	 */
	private int pctt = Tool.getRandomIn(50, 100);
	private int pstt = Tool.getRandomIn(50, 100);
	private int lastViewFriendMarketId;

	/**
	 * Lazily creates a theme pool: if no entry matches themeId, a new pool is filled and appended,
	 * so the next call with the same id returns that same object.
	 */
	public ThemePoolBean getThemePool(int themeId) {
		for (int i = 0; i < themePool.size(); i++) {
			if (themePool.get(i).themeId == themeId)
				return themePool.get(i);
		}
		ThemePoolBean pool = new ThemePoolBean();
		pool.themeId = themeId;
		pool.fillPool();
		themePool.add(pool);
		return pool;
	}

	public boolean addMyDislike(int friendId, long currTimeMM) {
		// drop dislikes older than seven days
		for (int i = 0; i < dislikeTime.size(); i++) {
			long time = dislikeTime.get(i);
			// 604800000 ms is 7 days; an entry added at time T expires once currTimeMM exceeds T +
			// 604800000.
			if (time + 604800000L < currTimeMM) {
				dislikeTime.remove(i);
				// With an int argument remove(i) removes by index, which keeps the two lists
				// aligned; i-- stops the loop skipping the element that shifts into slot i.
				dislikes.remove(i);
				i--;
			}
		}
		// indexOf autoboxes friendId, so this compares values; a friend still inside the 7-day
		// window is refused and the method returns false.
		if (dislikes.indexOf(friendId) == -1) {
			dislikes.add(friendId);
			dislikeTime.add(currTimeMM);
			return true;
		}
		return false;
	}

	public int getMaxDonateSum() {
		// Four times the VIP experience; for example a VIP exp of 250 allows 1000.
		return getVipExp() * 4;
	}

	public void setFamilyData(FamilyGameData familyData) {
		this.familyData = familyData;
		// The family id and name are copied into userData, and getFamilyId and isInFamily read
		// only those copies; familyData must be non-null because it is dereferenced here.
		userData.familyId = familyData.getFamilyId();
		userData.familyName = familyData.getFamilyName();
	}

	public FamilyGameData getFamilyData() {
		return familyData;
	}

	public int getFamilyId() {
		return userData.familyId;
	}

	public boolean isInFamily() {
		// A family id of 0 or below means the player is not in a family.
		return userData.familyId > 0;
	}

	public int getFamilyContribution() {
		return userData.contribution;
	}

	public void setContribution(int sum) {
		userData.contribution = sum;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
		// Keeps the field and userData.version in step so that both hold the same version.
		userData.version = versionCode;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public boolean isReadonly() {
		return readonly;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public boolean triggerSPOrder() {
		// chance grows with the pending order count
		if (totalOrderSum > 0) {
			if (Tool.getProb(totalOrderSum * 20, 100)) {
				// Each success removes 5, so a count of 3 drops to -2 and the greater-than-zero
				// guard then blocks further triggers until the counter is raised again.
				totalOrderSum -= 5;
				return true;
			}
		}
		return false;
	}

	public void setFlowerBeans(ArrayList<StaffFlowerBean> flowerBeans) {
		this.flowerBeans = flowerBeans;
	}

	public ArrayList<StaffFlowerBean> getFlowerBeans() {
		return flowerBeans;
	}

	public void setFriendshipBean(UserIdListBean friendshipBean) {
		this.friendshipBean = friendshipBean;
	}

	public UserIdListBean getFriendshipBean() {
		return friendshipBean;
	}

	/**
	 * Merges into the one record per (userId, type) pair: repeated trades with the same partner
	 * and type add to its sum instead of appending a new record.
	 */
	public void addTradeRec(int userId, int type, int sum) {
		boolean has = false;
		for (int i = 0; i < dailyTrades.size(); i++) {
			TradeBean tb = dailyTrades.get(i);
			if (tb.userId == userId && tb.type == type) {
				tb.sum += sum;
				has = true;
				break;
			}
		}

		if (!has) {
			TradeBean tb = new TradeBean();
			tb.userId = userId;
			tb.type = type;
			tb.sum = sum;
			dailyTrades.add(tb);
		}
	}

	public int getTradeSum(int type) {
		int s = 0;
		for (int i = 0; i < dailyTrades.size(); i++) {
			TradeBean tb = dailyTrades.get(i);
			if (tb.type == type)
				s += tb.sum;
		}
		return s;
	}

	/**
	 * Level is one more than the index of the first threshold above combineExp; if the first
	 * larger threshold sits at index 2 the level is 3, and if no threshold is larger the level
	 * stays 5.
	 */
	public int getCombinePotLevel() {
		int lv = 5;
		for (int i = 0; i < Statics.COMBINE_POT_EXP.length; i++) {
			if (Statics.COMBINE_POT_EXP[i] > combineExp) {
				lv = i + 1;
				break;
			}
		}
		return lv;
	}

	/**
	 * Both overloads apply the same two refusal rules, one to a stored furniture item and one to a
	 * furniture definition.
	 */
	public static boolean couldSell(StorageFurniture bean) {
		if (bean.type == 13 && Statics.isFigmaCabinet(bean.id) && bean.id == 125) {
			return false;
		}
		if (Statics.isFlowerDeco(bean.type, bean.id)) {
			return false;
		}
		return true;
	}

	public static boolean couldSell(FurnitureDefBean bean) {
		if (bean.Type == 13 && Statics.isFigmaCabinet(bean.Id) && bean.Id == 125) {
			return false;
		}
		if (Statics.isFlowerDeco(bean.Type, bean.Id)) {
			return false;
		}
		return true;
	}

	public StaffFlowerBean getFlowerBeanByFurnitureUid(long furnitureUid) {
		for (int i = 0; i < flowerBeans.size(); i++) {
			StaffFlowerBean b = flowerBeans.get(i);
			if (b.furniture_uid == furnitureUid)
				return b;
		}
		return null;
	}

	public StaffFlowerBean getFlowerBean(int id) {
		for (int i = 0; i < flowerBeans.size(); i++) {
			StaffFlowerBean b = flowerBeans.get(i);
			if (b.id == id)
				return b;
		}
		return null;
	}

	/**
	 * An existing bean with the same id is updated in place through copyFrom, so references other
	 * code holds to it stay valid; an unknown id appends the given object itself.
	 */
	public void updateFlowerBean(StaffFlowerBean flowerBean) {
		StaffFlowerBean archiveBean = getFlowerBean(flowerBean.id);
		if (archiveBean != null)
			archiveBean.copyFrom(flowerBean);
		else
			flowerBeans.add(flowerBean);
	}

	public void addSeed(int id, int sum) {
		boolean has = false;
		for (int i = 0; i < seeds.size(); i++) {
			SeedBean s = seeds.get(i);
			if (s.id == id) {
				has = true;
				s.sum += sum;
				break;
			}
		}
		if (!has)
			seeds.add(new SeedBean(id, sum));
	}

	/**
	 * Takes one seed of the given id; entries already at zero or below are skipped, the entry is
	 * removed once it reaches zero, and false means no seed was available.
	 */
	public boolean subSeed(int id) {
		boolean ret = false;
		for (int i = 0; i < seeds.size(); i++) {
			SeedBean s = seeds.get(i);
			if (s.id == id) {
				if (s.sum < 1)
					continue;
				ret = true;
				s.sum--;
				if (s.sum <= 0)
					seeds.remove(i);
				break;
			}
		}
		return ret;
	}

	/**
	 * Count for one seed id; the search stops at the first matching entry and returns 0 when none
	 * exists.
	 */
	public int getSeedSum(int id) {
		int s = 0;
		for (int i = 0; i < seeds.size(); i++) {
			SeedBean sb = seeds.get(i);
			if (sb.id == id) {
				s = sb.sum;
				break;
			}
		}
		return s;
	}

	public int getSeedSum() {
		int s = 0;
		for (int i = 0; i < seeds.size(); i++) {
			SeedBean sb = seeds.get(i);
			s += sb.sum;
		}
		return s;
	}

	public void setCacheTime(long cacheTime) {
		this.cacheTime = cacheTime;
	}

	public long getCacheTime() {
		return cacheTime;
	}

	/**
	 * The developer account bypasses both limits. Otherwise, with 80 already traded with this
	 * partner, adding 30 gives 110 and is refused; with 190 traded for this type across all
	 * partners, adding 20 gives 210 and is refused.
	 */
	public boolean couldTrade(int userId, int type, int sum) {
		if (userId == Statics.DEVELOPER_USER_ID)
			return true;
		boolean ret = true;
		for (int i = 0; i < dailyTrades.size(); i++) {
			TradeBean bean = dailyTrades.get(i);
			// The per-partner cap of 100 is checked only when a record for this pair already
			// exists; a new partner is limited only by the per-type total below.
			if (bean.userId == userId && bean.type == type && (bean.sum + sum) > 100) {
				ret = false;
				break;
			}
		}
		if ((getTradeSum(type) + sum) > 200)
			ret = false;
		return ret;
	}

	public boolean isMarried() {
		// Only a status value of 2 counts as married.
		return marryStatus.status == 2;
	}

	public int getMikuSum() {
		int sum = 0;
		for (int i = 0; i < staffList.size(); i++) {
			UserStaff userStaff = staffList.get(i);
			// Counts every staff entry whose id is 14, so duplicates of that staff are each
			// counted.
			if (userStaff.getId() == 14)
				sum++;
		}
		return sum;
	}

	public AuxiMaterial getAuxiMaterial(int materialId) {
		for (int i = 0; i < auxiMaterials.size(); i++) {
			if (auxiMaterials.get(i).id == materialId) {
				return auxiMaterials.get(i);
			}
		}
		return null;
	}

	/**
	 * Adds to an existing material of this id; a new material is created with type 43 and the
	 * given starting sum.
	 */
	private AuxiMaterial addAuxiMaterials(int id, int sum) {
		AuxiMaterial material = getAuxiMaterial(id);
		if (material == null)
		{
			material = new AuxiMaterial();
			material.type = 43;
			material.id = id;
			material.sum = sum;
			auxiMaterials.add(material);
		} else
			material.add(sum);

		return material;
	}

	/**
	 * Returns false only when no material with this id exists; otherwise the amount is passed to
	 * sub, and any limit on the result is left to AuxiMaterial.
	 */
	private boolean subAuxiMaterials(int id, int sum) {
		AuxiMaterial material = getAuxiMaterial(id);
		if (material == null)
			return false;
		else
			material.sub(sum);

		return true;
	}

	public FoodTruck getFoodTruckById(int foodTruckId) {
		for (int i = 0; i < foodTrucks.size(); i++) {
			if (foodTrucks.get(i).id == foodTruckId)
				return foodTrucks.get(i);
		}
		return null;
	}

	public FoodTruck getFoodTruckByUid(int foodTruckId) {
		for (int i = 0; i < foodTrucks.size(); i++) {
			if (foodTrucks.get(i).uid == foodTruckId)
				return foodTrucks.get(i);
		}
		return null;
	}

	public void addFoodTruck(FoodTruck foodTruck) {
		foodTrucks.add(foodTruck);
	}

	public FoodTruck getParkingTruckByParkingPlaceId(int parkingPlaceId) {
		for (int i = 0; i < parkingTruck.size(); i++) {
			FoodTruck foodTruck = parkingTruck.get(i);
			if (foodTruck.sell_place == parkingPlaceId) {
				return foodTruck;
			}
		}
		return null;
	}

	public FoodTruck getParkingTruckByTruckUid(int truckUid) {
		for (int i = 0; i < parkingTruck.size(); i++) {
			FoodTruck foodTruck = parkingTruck.get(i);
			if (foodTruck.uid == truckUid) {
				return foodTruck;
			}
		}
		return null;
	}

	public boolean isFoodTruckParkingPlaceUnlocked(int parkingPlaceId) {
		// Reads the flag array directly, so an id outside 0 to 9 throws
		// ArrayIndexOutOfBoundsException.
		return foodTruckParkingPlace[parkingPlaceId];
	}



	/**
	 * Removes only the first truck whose sell_place matches, then returns.
	 */
	public void removeParkingPlaceTruck(int parkingPlaceId) {
		for (int i = 0; i < parkingTruck.size(); i++) {
			FoodTruck foodTruck = parkingTruck.get(i);
			if (foodTruck.sell_place == parkingPlaceId) {
				parkingTruck.remove(i);
				return;
			}
		}
	}

	/**
	 * Works only on storage items of type 57: -1 removes all of them, any other value removes
	 * those whose CombineHongBaoDef entry has a matching ActiveType; i-- compensates for the index
	 * shift after each removal.
	 */
	public void clearCombineHongbao(int hongbaoType) {
		for (int i = 0; i < storageItemList.size(); i++) {
			StorageItem item = storageItemList.get(i);
			if (item.type == 57) {
				if (hongbaoType == -1) {
					storageItemList.remove(i);
					i--;
				} else {
					// Every type 57 item id must have an entry in CombineHongBaoDef.datas, because
					// def is dereferenced without a null check.
					CombineHongBaoDef.CombineHongbaoDefBean def = CombineHongBaoDef.datas.get(item.id);
					if (def.ActiveType == hongbaoType) {
						storageItemList.remove(i);
						i--;
					}
				}
			}
		}
	}

	public void updateSaveTime(long nowTime) {
		saveTime = nowTime;
	}

	public long getSaveTime() {
		return saveTime;
	}

	public void addFacilityCache(int userId, int type, int facilityId) {
		// The key format must match removeFacilityCache and containsFacilityCache exactly, or
		// lookups will miss.
		String s = userId + "-" + type + "-" + facilityId;
		if (!facilityCache.contains(s))
			facilityCache.add(s);
	}

	public void removeFacilityCache(int userId, int type, int facilityId) {
		String s = userId + "-" + type + "-" + facilityId;
		facilityCache.remove(s);
	}

	public boolean containsFacilityCache(int userId, int type, int facilityId) {
		String s = userId + "-" + type + "-" + facilityId;
		return facilityCache.contains(s);
	}

	public void setSingled(boolean single) {
		this.singled = single;
	}

	public boolean isSingled() {
		return this.singled;
	}

	private long expJump = 0;

	public long getExpJump() {
		return expJump;
	}

	/**
	 * Accumulates instead of replacing, so repeated calls sum up.
	 */
	public void addExpJump(long addExp) {
		this.expJump += addExp;
	}

	/**
	 * Returns the index of the first level whose Exp exceeds masterExp; an exp at or past every
	 * threshold yields the last index, and an empty table yields -1.
	 */
	public int getMasterLevel() {
		int exp = userData.masterExp;
		for (int i = 0; i < MasterLvDef.datas.size(); i++) {
			if (exp < MasterLvDef.datas.get(i).Exp) {
				return i;
			}
		}
		return MasterLvDef.datas.size() - 1;
	}

	/**
	 * Requires restaurant level 50 or more and fewer unfinished apprentices than
	 * getMaxApprenticeSum allows.
	 */
	public boolean couldAgreeMoreApprentice() {
		boolean couldAgree = false;
		if (this.getRestaurantLevel() >= 50) {
			int maxApprenticeSum = this.getMaxApprenticeSum();
			if (this.masterBean.getNotFinishApprenticeSum() < maxApprenticeSum) {
				couldAgree = true;
			}
		}
		return couldAgree;
	}

	public int getMaxApprenticeSum() {
		MasterLvDef.MasterLvDefBean def = MasterLvDef.datas.get(getMasterLevel());
		int maxLimit;
		// A VIP level of 0 adds no bonus; level n adds the Message value of VIP entry n - 1.
		if ((getVipLevel() - 1) == -1) {
			maxLimit = def.ApprenticeLimit;
		} else {
			maxLimit = (def.ApprenticeLimit + VIP.datas.get(getVipLevel() - 1).Message);
		}
		return maxLimit;
	}

	/**
	 * Indexes VIP.datas with vipLv exactly as given, without the one-step offset the instance
	 * method applies, so callers pass the table index.
	 */
	public static int getMaxApprenticeSum(int vipLv, int masterLv) {
		MasterLvDef.MasterLvDefBean def = MasterLvDef.datas.get(masterLv);
		return (def.ApprenticeLimit + VIP.datas.get(vipLv).Message);
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * Returns the count recorded before this call, with a first call counting as 1: repeated calls
	 * with one message return 1, 1, 2, 3, while the stored value goes 1, 2, 3, 4.
	 */
	public int msgDuplicateTime(String msg) {
		Integer times = msgTemp.get(msg);
		if (times == null || times == 0) {
			msgTemp.put(msg, 1);
			times = 1;
		} else {
			msgTemp.put(msg, times + 1);
		}
		return times;
	}

	public long getTempBlockToTime() {
		return tempBlockToTime;
	}

	public void setTempBlockToTime(long tempBlockToTime) {
		this.tempBlockToTime = tempBlockToTime;
	}

	public int getPsct() {
		return psct;
	}

	public void setPsct(int psct) {
		this.psct = psct;
	}

	public int getPstt() {
		return pstt;
	}

	public int getPcct() {
		return pcct;
	}

	public void setPcct(int pcct) {
		this.pcct = pcct;
	}

	public int getPctt() {
		return pctt;
	}

	public void setPctt(int pctt) {
		this.pctt = pctt;
	}

	public void setPstt(int pstt) {
		this.pstt = pstt;
	}

	public int getLastViewFriendMarketId() {
		return lastViewFriendMarketId;
	}

	public long getLastViewFriendMarketTime() {
		return lastViewFriendMarketTime;
	}

	public ArrayList<GoodsBean> getLastViewFriendMarketGoods() {
		return lastViewFriendMarketGoods;
	}

	public void setLastViewFriendMarketId(int lastViewFriendMarketId) {
		this.lastViewFriendMarketId = lastViewFriendMarketId;
	}

	public void setLastViewFriendMarketTime(long lastViewFriendMarketTime) {
		this.lastViewFriendMarketTime = lastViewFriendMarketTime;
	}

	public void setLastViewFriendMarketGoods(ArrayList<GoodsBean> lastViewFriendMarketGoods) {
		this.lastViewFriendMarketGoods = lastViewFriendMarketGoods;
	}

	public ArrayList<Point> getDishPts() {
		return dishPts;
	}

	public ArrayList<Point> getMysticPts() {
		return mysticPts;
	}

	public ArrayList<Point> getPublishPts() {
		return publishPts;
	}

	public ArrayList<Point> getPurchasePts() {
		return purchasePts;
	}

	public ArrayList<Point> getCombinePts() {
		return combinePts;
	}

	public void setKitchenSum(int kitchenSum) {
		this.kitchenSum = kitchenSum;
	}

	public int getKitchenSum() {
		return kitchenSum;
	}

	public boolean isCollectActivityOn() {
		// True when either the summer or the spring activity is running.
		return activitySummer.activityOn || activitySpring.activityOn;
	}

	public void setTransfered(boolean transfered) {
		this.transfered = transfered;
	}

	public boolean isTransfered() {
		return transfered;
	}
}
