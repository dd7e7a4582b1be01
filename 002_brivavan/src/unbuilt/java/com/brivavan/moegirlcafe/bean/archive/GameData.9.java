/*
 * Holds a player's cafe state: menus, costume and item storage, takeout orders and vehicles,
 * market stock and listings, and reward and unlock flags. Most methods scan one of the public
 * lists in order and return the first match or null. The mutators keep one takeout order per place
 * id and merge market dishes that share a dish id. Rewards, market limits and rate levels combine
 * static config tables (MenuDef, M_MainIngreDef, MarketStorageLimit, RestaurantRate) with
 * getRestaurantLevel and the score getters. Logging is forwarded to a separately set
 * MGC2UserLogger, and the deprecated log methods read it without a null check, so setLogger must
 * run before they are used.
 */
package com.brivavan.moegirlcafe.bean.archive;
import com.brivavan.engine.util.SerializableBean;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.moegirlcafe.bean.WishBean;
import com.brivavan.moegirlcafe.bean.logger.MGC2UserLogger;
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
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarketStorageLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_MonthCardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_IndoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.RestaurantRate;
import com.brivavan.restaurant.Statics;
import java.util.ArrayList;

public class GameData extends SerializableBean implements MGC2UserLogger {
	private MGC2UserLogger logger;

	public int marketStorageExpandSum;
	public ArrayList<Menu> menuList = new ArrayList<Menu>();
	public ArrayList<StorageCostume> storageCostumeList = new ArrayList<StorageCostume>();
	public ArrayList<StorageCostume> managerDress = new ArrayList<StorageCostume>();
	public ArrayList<StorageItem> storageItemList = new ArrayList<StorageItem>();
	public ArrayList<SpCustomerRecord> foundSpCustomers = new ArrayList<SpCustomerRecord>();
	public ArrayList<TakeoutOrderBean> orders = new ArrayList<TakeoutOrderBean>();
	public ArrayList<TakeoutOrderVehicle> vehicles = new ArrayList<TakeoutOrderVehicle>();
	/**
	 * Seven flags indexed by rate tier; only the reward-limited branch of getCafeRateLevel reads
	 * them, and that branch is switched off.
	 */
	public boolean[] rateReward = new boolean[7];
	public boolean[] bonusPackage = new boolean[100];
	public ArrayList<WishBean> myWish = new ArrayList<WishBean>();
	public ArrayList<StorageDish> marketDishStorage = new ArrayList<StorageDish>();
	public ArrayList<GoodsBean> systemMarket = new ArrayList<GoodsBean>();
	/**
	 * One flag per market slot; getmaxGoodsPublishSum counts the true entries and
	 * updateMarketPosition sets them.
	 */
	public boolean[] availablePlace = new boolean[10];
	public RevenueRecBean revenueRec = new RevenueRecBean();

	/**
	 * Returns the first costume of type 35 bound to the given staff uid, or null; getHeadFor does
	 * the same for type 34.
	 */
	public StorageCostume getFaceFor(long staffUid) {
		for (int i = 0; i < storageCostumeList.size(); i++) {
			StorageCostume c = storageCostumeList.get(i);
			if (c.type == 35 && c.staffUid == staffUid) {
				return c;
			}
		}
		return null;
	}
	public StorageCostume getHeadFor(long staffUid) {
		for (int i = 0; i < storageCostumeList.size(); i++) {
			StorageCostume c = storageCostumeList.get(i);
			if (c.type == 34 && c.staffUid == staffUid) {
				return c;
			}
		}
		return null;
	}
	public TakeoutOrderBean getTakeoutOrdersByPlaceId(int placeId) {
		for (int i = 0; i < orders.size(); i++) {
			TakeoutOrderBean bean = orders.get(i);
			if (bean.place_id == placeId)
				return bean;
		}
		return null;
	}

	public TakeoutOrderBean getTakeoutOrdersByVehicleUid(long vehicleUid) {
		for (int i = 0; i < orders.size(); i++) {
			TakeoutOrderBean bean = orders.get(i);
			if (bean.vehicle_uid == vehicleUid)
				return bean;
		}
		return null;
	}

	public TakeoutOrderBean getTakeoutOrdersByOrderId(int orderId) {
		for (int i = 0; i < orders.size(); i++) {
			TakeoutOrderBean bean = orders.get(i);
			if (bean.order_id == orderId)
				return bean;
		}
		return null;
	}

	/**
	 * Replaces only the first order with this place id. If no order has that place id, the new
	 * order is not added at all; addTakeoutOrder is the method that always adds.
	 */
	public void replaceTakeoutOrders(int placeId, TakeoutOrderBean order) {
		for (int i = 0; i < orders.size(); i++) {
			TakeoutOrderBean bean = orders.get(i);
			if (bean.place_id == placeId) {
				orders.remove(i);
				orders.add(order);
				break;
			}
		}
	}

	public void addTakeoutOrder(TakeoutOrderBean bean) {
		for (int i = 0; i < orders.size(); i++) {
			TakeoutOrderBean temp = orders.get(i);
			if (temp.place_id == bean.place_id) {
				// Removing shifts the later elements left, so i-- re-checks the same index; this
				// drops every duplicate for the place, not just the first.
				orders.remove(i);
				i--;
			}
		}
		orders.add(bean);
	}

	public TakeoutOrderVehicle getVehicle(long vehicleUid) {
		for (int i = 0; i < vehicles.size(); i++) {
			if (vehicles.get(i).uid == vehicleUid) {
				return vehicles.get(i);
			}
		}
		return null;
	}

	public TakeoutOrderVehicle getVehicleByPlace(int placeId) {
		for (int i = 0; i < vehicles.size(); i++) {
			if (vehicles.get(i).placeId == placeId) {
				return vehicles.get(i);
			}
		}
		return null;
	}

	public ArrayList<TakeoutOrderVehicle> getAvailableVehicles(long currTime) {
		ArrayList<TakeoutOrderVehicle> temp = new ArrayList<TakeoutOrderVehicle>();
		for (int i = 0; i < vehicles.size(); i++) {
			TakeoutOrderVehicle v = vehicles.get(i);
			// A vehicle qualifies only when it is assigned to a place (not -1), its status is 0,
			// and its available time has been reached. Each call builds a fresh list.
			if (v.placeId != -1 && v.status == 0 && currTime >= v.availableTime) {
				temp.add(v);
			}
		}
		return temp;
	}

	/**
	 * Both branches compute totalPrice as quantity times the config Price. For example, type 21
	 * with finalSum 3 and Price 10 gives 30, and a higher order makes it 150. That yields a type 1
	 * reward of 120 (80%) and, at restaurant level 10, a type 22 reward of 150*0.5*10*0.1 = 75.
	 * Any other item type leaves totalPrice at 0 and gives no reward of type 1 or 22.
	 */
	public ArrayList<RewardBean> getOrderItemReward(RewardBean item, boolean fromServer, boolean myself, boolean isHigherOrder) {
		ArrayList<RewardBean> temp = new ArrayList<RewardBean>();
		int totalPrice = 0;
		if (item.type == 21) {
			MenuDef.MenuDefBean menu = MenuDef.datas.get(item.id);
			totalPrice = item.finalSum * menu.Price;
			if (isHigherOrder)
				totalPrice = totalPrice * 5;
			// 获得的金币
			RewardBean coins = new RewardBean(1, -1, (int) (totalPrice * 0.8f));
			temp.add(coins);
			// 获得的经验
			int totalExp = (int) (totalPrice * 0.5f * getRestaurantLevel() * 0.1f);
			RewardBean exp = new RewardBean(22, -1, totalExp);
			temp.add(exp);
		} else if (item.type == 42) {
			ItemDefBean def = M_MainIngreDef.datas.get(item.id);
			totalPrice = item.finalSum * def.Price;
			RewardBean coins = new RewardBean(1, -1, (int) (totalPrice * 0.8f));
			temp.add(coins);
			RewardBean exp = new RewardBean(22, -1, (int) (totalPrice * 0.2f * getRestaurantLevel() * 0.1f));
			temp.add(exp);
		}
		if (!myself && fromServer) {
			// 有机会得到够券
			if (Tool.getRandomFloat() < ((float) totalPrice / (totalPrice + 0.0001f)) + 0.1f) {
				if (Tool.getRandomFloat() < 0.66667f) {
					RewardBean coupon = new RewardBean(28, 1, 1);
					temp.add(coupon);
				} else {
					RewardBean coupon = new RewardBean(28, 2, 1);
					temp.add(coupon);
				}
			}
		}
		return temp;
	}

	/**
	 * The parameter shadows the field, so this.orders is the local list. Incoming orders are
	 * merged by place id: a known place is updated in place through copyFrom, and an unknown place
	 * is appended.
	 */
	public void setTakeoutOrders(ArrayList<TakeoutOrderBean> orders) {
		for (int i = 0; i < orders.size(); i++) {
			TakeoutOrderBean order = orders.get(i);
			TakeoutOrderBean local = getTakeoutOrdersByPlaceId(order.place_id);
			if (local == null) {
				// 本地没有这条外卖
				this.orders.add(order);
			} else {
				local.copyFrom(order);
			}
		}
	}

	/**
	 * Below restaurant level 15 this is 0. Otherwise it counts found special customers other than
	 * ids 86 to 89, capped at 6. For example, 8 records that include ids 86 and 88 give 6, and 4
	 * counted records give 4.
	 */
	public int getMaxTakeoutOrderSum() {
		if (getRestaurantLevel() >= 15) {
			int min = 0;
			for (int i = 0; i < foundSpCustomers.size(); i++) {
				SpCustomerRecord temp = foundSpCustomers.get(i);
				if (temp.customerId != 86 && temp.customerId != 87 && temp.customerId != 88 && temp.customerId != 89) {
					min++;
				}
			}
			return Math.min(min, 6);
		}
		return 0;
	}

	public int getmaxGoodsPublishSum() {
		int maxGoodsPublishSum = 0;
		for (int i = 0; i < availablePlace.length; i++) {
			if (availablePlace[i]) {
				maxGoodsPublishSum++;
			}
		}
		return maxGoodsPublishSum;
	}

	public GoodsBean getSystemGoods(long goodsUid) {
		for (int i = 0; i < systemMarket.size(); i++) {
			if (systemMarket.get(i).uid == goodsUid) {
				return systemMarket.get(i);
			}
		}
		return null;
	}

	private ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();

	/**
	 * Stores the caller's list itself rather than a copy, so removeMyMarketGoods also changes the
	 * caller's list.
	 */
	public void setMyMarketGoods(ArrayList<GoodsBean> goods) {
		this.goods = goods;
	}

	public ArrayList<GoodsBean> getMyMarketGoods() {
		return goods;
	}

	public void removeMyMarketGoods(GoodsBean bean) {
		for (int i = 0; i < goods.size(); i++) {
			if (goods.get(i).uid == bean.uid) {
				goods.remove(i);
				break;
			}
		}
	}

	public boolean marketStorageContains(StorageDish item) {
		for (int i = 0; i < marketDishStorage.size(); i++) {
			StorageDish temp = marketDishStorage.get(i);
			if (temp.id == item.id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stacks the quantity onto the first entry with the same dish id. The new item object is added
	 * only when no entry matches, so the list holds one entry per dish id as long as every
	 * addition goes through here.
	 */
	public void addToMarketStorage(StorageDish item) {
		for (int i = 0; i < marketDishStorage.size(); i++) {
			StorageDish temp = marketDishStorage.get(i);
			if (temp.id == item.id) {
				temp.add(this, item.getSum());
				return;
			}
		}
		marketDishStorage.add(item);
	}

	/**
	 * 从仓库中减去一些食品
	 * 
	 * @param dishId
	 * @param subSum
	 * @return 减了后还剩的数量
	 */
	public int subMarketItems(int dishId, int subSum) {
		// Only the first entry with this dish id is touched. For example, with stock 5,
		// subtracting 3 leaves 2 and returns 0. Subtracting 8 removes the entry and returns 3, the
		// part that could not be covered. With no matching entry, subSum is returned unchanged.
		for (int i = 0; i < marketDishStorage.size(); i++) {
			StorageDish temp = marketDishStorage.get(i);
			if (temp.id == dishId) {
				int sum = temp.getSum();
				if (sum > subSum) {
					temp.sub(this, subSum);
					subSum = 0;
				} else if (sum == subSum) {
					marketDishStorage.remove(i);
					subSum = 0;
				} else {
					marketDishStorage.remove(i);
					// getSum is read before setSum(0), so the shortfall uses the entry's real
					// quantity.
					subSum -= temp.getSum();
					temp.setSum(0);
				}
				break;
			}
		}
		return subSum;
	}

	public void removeMyStorageGoods(StorageDish dish) {
		for (int i = 0; i < marketDishStorage.size(); i++) {
			StorageDish temp = marketDishStorage.get(i);
			if (temp.uid == dish.uid) {
				marketDishStorage.remove(i);
				break;
			}
		}
	}

	/**
	 * The extra capacity is looked up with marketStorageExpandSum as the key, so that key must
	 * exist in MarketStorageLimit. The base capacity of 10 is added on top.
	 */
	public int getMarketStorageLimit() {
		MarketStorageLimit.MarketStorageLimitBean limit = MarketStorageLimit.datas.get(marketStorageExpandSum);
		return 10 + limit.AddStorageNumber;
	}

	public int getMarketStorageSum(int id) {
		int sum = 0;
		for (int i = 0; i < marketDishStorage.size(); i++) {
			StorageDish dish = marketDishStorage.get(i);
			if (dish.id == id)
				sum += dish.getSum();
		}
		return sum;
	}

	public void setMarketStorageExpandId(int marketStorageExpandSum) {
		this.marketStorageExpandSum = marketStorageExpandSum;
	}

	/**
	 * Counts entries rather than quantities: one per dish stack plus one per storage item of type
	 * 42. This is the figure to compare with getMarketStorageLimit.
	 */
	public int getMarketStorageSum() {
		int sum = marketDishStorage.size();
		for (int i = 0; i < storageItemList.size(); i++) {
			StorageItem item = storageItemList.get(i);
			if (item.type == 42) {
				sum++;
			}
		}
		return sum;
	}

	/**
	 * An index outside 0 to 99 throws ArrayIndexOutOfBoundsException.
	 */
	public boolean packageGetted(int index) {
		return bonusPackage[index];
	}

	private long lastActiveTime;

	public long getLastActiveTime() {
		return this.lastActiveTime;
	}

	public void setLastActiveTime(long lastActiveTime) {
		this.lastActiveTime = lastActiveTime;
	}

	public void setWishSend(WishBean wb) {
		// No break, so every wish with an equal item is marked as sent.
		for (int i = 0; i < myWish.size(); i++) {
			WishBean wish = myWish.get(i);
			if (wish.item.equals(wb.item)) {
				wish.send = true;
			}
		}
	}

	public TakeoutOrderBean getTakeoutOrdersByStaffUId(long staff_uid) {
		for (int i = 0; i < orders.size(); i++) {
			TakeoutOrderBean bean = orders.get(i);
			// Rewarded orders are skipped, so a staff member matches only an order still awaiting
			// its reward.
			if (!bean.isRewarded() && bean.staff_uid == staff_uid)
				return bean;
		}
		return null;
	}

	/**
	 * Slots 0 and 1 are always opened. Slot i opens once the restaurant level reaches
	 * Statics.unlockMarketLevel[i]. Flags are only ever set, never cleared.
	 */
	public void updateMarketPosition() {
		availablePlace[0] = true;
		availablePlace[1] = true;
		for (int i = 0; i < Statics.unlockMarketLevel.length; i++) {
			if (getRestaurantLevel() >= Statics.unlockMarketLevel[i]) {
				availablePlace[i] = true;
			}
		}
	}

	public void setRevenueRec(RevenueRecBean rec) {
		this.revenueRec = rec;
	}

	public StorageCostume getManagerDress(int type, int id) {
		for (int i = 0; i < managerDress.size(); i++) {
			StorageCostume dress = managerDress.get(i);
			if (dress.type == type && dress.id == id) {
				return dress;
			}
		}
		return null;
	}

	private long beatTime;

	public void setBeatTime(long time) {
		this.beatTime = time;
	}

	public long getBeatTime() {
		return this.beatTime;
	}

	@Override
	@Deprecated
	public UserLogBean getUserLog() {
		return logger.getUserLog();
	}

	@Override
	@Deprecated
	public void setUserLog(UserLogBean log) {
		logger.setUserLog(log);
	}

	@Override
	@Deprecated
	public void commitLog() {
		logger.commitLog();
	}

	public void setLogger(MGC2UserLogger logger) {
		this.logger = logger;
	}

	public MGC2UserLogger getLogger() {
		return this.logger;
	}

	@Override
	public void addUserLog(String log, int type, String tag) {
		Statics.logWriteTime++;
		if (type >= 0 && type < Statics.logTypeWriteTime.length)
			Statics.logTypeWriteTime[type]++;
		if (logger != null) {
			logger.addUserLog(log, type, tag);
		}
	}

	public void addErrorLog(String log) {
		// Error logs go through addUserLog with the fixed type 8 and a fixed tag.
		addUserLog(log, 8, "异常错误");
	}

	public int getMainIngredientSum(int id) {
		for (int i = 0; i < storageItemList.size(); i++) {
			StorageItem item = storageItemList.get(i);
			if (item.type == 42 && item.id == id) {
				return item.sum;
			}
		}
		return 0;
	}

	/**
	 * The three scores are averaged with integer division and capped at 100. For example, 80, 60
	 * and 70 give 210/3 = 70. The result is the index before the first tier whose MinLimit exceeds
	 * the score. That is -1 if even tier 0 exceeds it, and 6 if no tier does.
	 */
	public int getCafeRateLevel() {
		int myDishScore = getDishScore();
		int myStaffScore = getStaffScore();
		int myCafeScore = getFurnitureScore();
		int totalScore = (myDishScore + myStaffScore + myCafeScore) / 3;
		if (totalScore > 100)
			totalScore = 100;
		// 分级是否受奖励条件限制
		boolean limitByReward = false;
		// limitByReward is fixed to false, so only the else branch runs.
		if (limitByReward) {
			// The limited search would stop at the first unclaimed rateReward tier plus one. A
			// score above that cutoff falls through to 6.
			int nextRewardLevel = 0;
			for (int i = 0; i < rateReward.length; i++) {
				if (!rateReward[i]) {
					nextRewardLevel = i;
					break;
				}
			}
			for (int i = 0; i < RestaurantRate.datas.size() && i < nextRewardLevel + 1; i++) {
				if (totalScore < RestaurantRate.datas.get(i).MinLimit) {
					return i - 1;
				}
			}
			return 6;
		} else {
			for (int i = 0; i < RestaurantRate.datas.size(); i++) {
				if (totalScore < RestaurantRate.datas.get(i).MinLimit) {
					return i - 1;
				}
			}
			return 6;
		}
	}

	public int getCafeTotalScore() {
		int myDishScore = getDishScore();
		int myStaffScore = getStaffScore();
		int myCafeScore = getFurnitureScore();
		int totalScore = (myDishScore + myStaffScore + myCafeScore) / 3;
		if (totalScore > 100)
			totalScore = 100;
		return totalScore;
	}

	/**
	 * Uses the same tier search as getCafeRateLevel on the furniture score alone. When no tier
	 * exceeds the score, it returns the last index of RestaurantRate.datas instead of 6;
	 * getStaffRateLevel and getDishRateLevel behave the same way.
	 */
	public int getCafeFurnitureRateLevel() {
		int totalScore = getFurnitureScore();
		if (totalScore > 100)
			totalScore = 100;
		for (int i = 0; i < RestaurantRate.datas.size(); i++) {
			if (totalScore < RestaurantRate.datas.get(i).MinLimit) {
				return i - 1;
			}
		}
		return RestaurantRate.datas.size() - 1;
	}

	public int getStaffRateLevel() {
		int totalScore = getStaffScore();
		if (totalScore > 100)
			totalScore = 100;
		for (int i = 0; i < RestaurantRate.datas.size(); i++) {
			if (totalScore < RestaurantRate.datas.get(i).MinLimit) {
				return i - 1;
			}
		}
		return RestaurantRate.datas.size() - 1;
	}

	public int getDishRateLevel() {
		int totalScore = getDishScore();
		if (totalScore > 100)
			totalScore = 100;
		for (int i = 0; i < RestaurantRate.datas.size(); i++) {
			if (totalScore < RestaurantRate.datas.get(i).MinLimit) {
				return i - 1;
			}
		}
		return RestaurantRate.datas.size() - 1;
	}

	public int getUnlockedMenuSum() {
		int sum = 0;
		for (int i = 0; i < menuList.size(); i++) {
			Menu menu = menuList.get(i);
			if (menu.isUnlocked()) {
				sum++;
			}
		}
		return sum;
	}

	/**
	 * Maps a type code from 6 to 18 to the matching static definition list and returns that shared
	 * list itself. Any other code prints a message and returns null, so callers must handle null.
	 */
	public static ArrayList<FurnitureDefBean> getFurnitureDefList(int type) {
		ArrayList<FurnitureDefBean> datas;
		switch (type) {
		case 6:
			datas = F_TableDef.datas;
			break;
		case 7:
			datas = F_ChairDef.datas;
			break;
		case 8:
			datas = F_KitchenDef.datas;
			break;
		case 9:
			datas = F_ContainerDef.datas;
			break;
		case 10:
			datas = F_VendingDef.datas;
			break;
		case 11:
			datas = F_FloorDef.datas;
			break;
		case 12:
			datas = F_WallDef.datas;
			break;
		case 13:
			datas = F_DecoDef.datas;
			break;
		case 14:
			datas = F_WallDecoDef.datas;
			break;
		case 15:
			datas = R_IndoorDef.datas;
			break;
		case 16:
			datas = R_OutdoorDef.datas;
			break;
		case 17:
			datas = F_ShelfDef.datas;
			break;
		case 18:
			datas = P_MonthCardDef.datas;
			break;
		default:
			System.out.println("GameData错误的类型：" + type);
			datas = null;
		}
		return datas;
	}
}
