/*
 * UserBean keeps one player's inventory as typed views over a GameData archive: furniture sets
 * grouped by category, costume sets, staff, dishes and family storage items. Lookups scan these
 * lists linearly by uid or by type and id, and the add and remove methods keep the gameData lists
 * and the local wrapper lists in step. addExp compares the restaurant level before and after
 * adding experience and, for the map manager's current user, sends one level-up request per level
 * gained; each successful reply queues a reward dialog. A static offset keeps a clock aligned to
 * server time, and the combine methods turn staff and experience items into cost or experience
 * totals.
 */
package com.brivavan.restaurant.user;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.FamilyStorageItem;
import com.brivavan.moegirlcafe.bean.StaffCollectionInfo;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageFurnitureSet;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.archive.FamilyGameData;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.LevelUpReward;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_ExpBookDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.dialog.RestaurantLevelUpDialog;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.StorageCostumeSet;
import com.brivavan.restaurant.userdata.StorageDishBean;

import java.util.ArrayList;

public class UserBean {

	public MGC2MapManager mm;

	public GameData gameData;
	public StaffFlowerBean bean;

	/**
	 * Each StorageFurnitureSet here groups the copies of one furniture id; lookups match on
	 * getId(), and getFurnitureSetSum scans all eleven category lists.
	 */
	public ArrayList<StorageFurnitureSet> kitchens = new ArrayList<StorageFurnitureSet>();// 厨房家具

	public ArrayList<StorageFurnitureSet> containers = new ArrayList<StorageFurnitureSet>();// 容器家具

	public ArrayList<StorageFurnitureSet> tables = new ArrayList<StorageFurnitureSet>();// 桌子

	public ArrayList<StorageFurnitureSet> chairs = new ArrayList<StorageFurnitureSet>();// 椅子

	public ArrayList<StorageFurnitureSet> vendings = new ArrayList<StorageFurnitureSet>();// 自动贩卖机

	public ArrayList<StorageFurnitureSet> floors = new ArrayList<StorageFurnitureSet>();// 地板

	public ArrayList<StorageFurnitureSet> walls = new ArrayList<StorageFurnitureSet>();// 墙纸

	public ArrayList<StorageFurnitureSet> wallDecos = new ArrayList<StorageFurnitureSet>();// 墙壁装饰

	public ArrayList<StorageFurnitureSet> decos = new ArrayList<StorageFurnitureSet>();// 装饰

	public ArrayList<StorageFurnitureSet> rIndoor = new ArrayList<StorageFurnitureSet>();// 室内景

	public ArrayList<StorageFurnitureSet> rOutdoor = new ArrayList<StorageFurnitureSet>();// 室外景

	/**
	 * getCostumeSetList picks one of these three lists by type code 33, 34 or 35.
	 */
	public ArrayList<StorageCostumeSet> cloth = new ArrayList<StorageCostumeSet>();// 衣服

	public ArrayList<StorageCostumeSet> headwear = new ArrayList<StorageCostumeSet>();// 头饰

	public ArrayList<StorageCostumeSet> facewear = new ArrayList<StorageCostumeSet>();// 表情

	public ArrayList<StaffBean> staffList = new ArrayList<StaffBean>();// staff

	/**
	 * Mirrors gameData.storageDishList through wrappers; addStorageDish and removeStorageDish
	 * change both lists together so they stay aligned.
	 */
	public ArrayList<StorageDishBean> storageDishList = new ArrayList<StorageDishBean>();// 菜

	/**
	 * Family items live only in this list, while personal items are read from
	 * gameData.storageItemList; subFamilyItem prunes entries whose sum drops to zero or below.
	 */
	public ArrayList<FamilyStorageItem> familyStorageItemList = new ArrayList<FamilyStorageItem>();

	public int getSocial() {
		return gameData.getSocialPt();
	}

	public int getWeekSocial() {
		return gameData.userData.social_week;
	}

	public void setSocial(int social) {
		gameData.setSocialPt(social);
	}

	public String getSign() {
		return gameData.userData.sign;
	}

	public void setSign(String sign) {
		gameData.userData.sign = sign;
	}

	public long getExp() {
		return gameData.userData.getExp();
	}

	/**
	 * Takes the level before and after gameData.addExp; a jump from level 3 to 5 sends two
	 * requests, 3 to 4 and then 4 to 5, each carrying the new total exp.
	 */
	public void addExp(long exp) {
		final int lastLevel = getRestaurantLevel();// 上一等级
		int packageLevel = lastLevel;// 触发一次升级就传一次

		gameData.addExp(exp);
		callMonitorL(255, -1, exp);

		callMonitor(88, -1, getRestaurantLevel());

		final int thisLevel = getRestaurantLevel();

		// Level-up requests and dialogs apply only when this bean is the map manager's current
		// user; other instances just take the added exp.
		if (this.equals(MGC2MapManager.instance.user)) {
			if (thisLevel > lastLevel) {
				// 每升一级单独发送一次升级请求
				for (; packageLevel < thisLevel; packageLevel++) {
					// A final copy is needed so the anonymous callback captures this iteration's
					// level and not the loop variable.
					final int currentLevel = packageLevel;
					mm.client.sendLevelUpRequest(getExp(), currentLevel, currentLevel + 1, new Callback() {

						@Override
						public void callback(int mes) {
							// Only a reply of 0 leads to the dialog; any other value leaves the
							// level change without a notification.
							if (mes == 0) {

								UserBean.this.callMonitor(88, -1, thisLevel);

								// Dialog and menu updates are queued with Gdx.app.postRunnable so
								// they run on the libGDX rendering thread.
								Gdx.app.postRunnable(new Runnable() {

									@Override
									public void run() {
										refreshMissionStatus(false);
										RestaurantLevelUpDialog dialog = new RestaurantLevelUpDialog(MGC2MapManager.instance);
										// The reward list is looked up by the level being left,
										// while the dialog shows the level reached, currentLevel +
										// 1.
										dialog.setData(LevelUpReward.datas.get(currentLevel).getRewardListCopy(), currentLevel + 1);
										MGC2MapManager.addNotification(dialog);

										mm.refreshMenuStatus();
									}
								});
							}
						}
					});
				}
			}
		}
	}

	/**
	 * With needCombine the first stored dish of the same id absorbs the new sum and the wrapper is
	 * not added; without it both lists always gain an entry, even for an id already present.
	 */
	public void addStorageDish(StorageDishBean bean, boolean needCombine) {
		if (needCombine) {
			StorageDish existDish = null;
			for (int i = 0; i < gameData.storageDishList.size(); i++) {
				StorageDish dish = gameData.storageDishList.get(i);
				if (dish.id == bean.getDishId()) {
					existDish = dish;
					break;
				}
			}
			if (existDish == null) {
				gameData.storageDishList.add(bean.storageBean);
				storageDishList.add(bean);
			} else {
				// 已有同种菜时只累加数量
				existDish.add(bean.storageBean.getSum());
			}
		} else {
			gameData.storageDishList.add(bean.storageBean);
			storageDishList.add(bean);
		}
	}

	/**
	 * Returns null when no staff member has this uid.
	 */
	public StaffBean getStaff(long uid) {
		for (int i = 0; i < staffList.size(); i++) {
			if (staffList.get(i).getUserStaff().getUid() == uid) {
				return staffList.get(i);
			}
		}
		return null;
	}

	public StorageFurniture getStorageFurniture(long uid) {
		for (int k = 0; k < gameData.storageFurnitureList.size(); k++) {
			StorageFurniture f = gameData.storageFurnitureList.get(k);
			if (f.uid == uid) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Static form of the uid lookup that works on any furniture list, returning null on no match.
	 */
	public static StorageFurniture getFurnitureFrom(ArrayList<StorageFurniture> furnitures, long uid) {
		for (int k = 0; k < furnitures.size(); k++) {
			if (furnitures.get(k).uid == uid) {
				return furnitures.get(k);
			}
		}
		return null;
	}

	/**
	 * Returns null for any type other than 33, 34 or 35.
	 */
	public ArrayList<StorageCostumeSet> getCostumeSetList(int type) {
		ArrayList<StorageCostumeSet> costumeSet = null;
		switch (type) {
		case 33:
			costumeSet = cloth;
			break;
		case 34:
			costumeSet = headwear;
			break;
		case 35:
			costumeSet = facewear;
			break;
		}
		return costumeSet;
	}

	/**
	 * Only map numbers below 2 pass, so 0 and 1 are available, and negative numbers pass as well.
	 */
	public boolean exploreMapAvailable(int mapNo) {
		return mapNo < 2;
	}

	/**
	 * Offset from the local clock to server time; it is 0 until setServerTime is called.
	 */
	private static long serverTimeAdjust = 0;

	public static long getCurrTimeMM() {
		return System.currentTimeMillis() + serverTimeAdjust;
	}

	/**
	 * With server time 1,000,500 and local time 1,000,000 the offset becomes 500, so getCurrTimeMM
	 * afterwards returns local time plus 500.
	 */
	public static void setServerTime(long serverTime) {
		serverTimeAdjust = serverTime - System.currentTimeMillis();
	}

	/**
	 * Family-room definitions come from the static FamilyGameData lookup, all others from this
	 * user's gameData.
	 */
	public FurnitureDefBean getFurnitureDefBean(StorageFurniture storageBean, boolean isFamilyroom) {
		return isFamilyroom ? FamilyGameData.getFurnitureDefBean(storageBean.type, storageBean.id) : gameData.getFurnitureDefBean(storageBean.type, storageBean.id);
	}

	public FurnitureDefBean getFurnitureDefBean(int type, int id, boolean isFamilyroom) {
		return isFamilyroom ? FamilyGameData.getFurnitureDefBean(type, id) : gameData.getFurnitureDefBean(type, id);
	}

	/**
	 * Returns the furniture list of the set with a matching id, or null when the type has no
	 * category list or no set matches.
	 */
	public ArrayList<StorageFurniture> getFurnitures(boolean isFamilyFurniture, int type, int id) {
		ArrayList<StorageFurnitureSet> set = getFurnitureSetList(isFamilyFurniture, type);
		if (set != null) {
			for (int i = 0; i < set.size(); i++) {
				if (set.get(i).getId() == id) {
					return set.get(i).furnitures;
				}
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Unlike getFurnitures this does not check the category list for null, so type must be one
	 * that getFurnitureSetList maps to a list.
	 */
	public StorageFurnitureSet getFurnitureSet(boolean isFamilyFurniture, int type, int id) {
		ArrayList<StorageFurnitureSet> set = getFurnitureSetList(isFamilyFurniture, type);

		for (int i = 0; i < set.size(); i++) {
			if (set.get(i).getId() == id) {
				return set.get(i);
			}
		}
		return null;
	}

	/**
	 * Moves every furniture in the category whose useType equals fromUseType to toUseType; pieces
	 * with other values are left as they are.
	 */
	public void setAllStatus(boolean isFamilyFurniture, int type, byte fromUseType, byte toUseType) {
		ArrayList<StorageFurnitureSet> set = getFurnitureSetList(isFamilyFurniture, type);

		for (int i = 0; i < set.size(); i++) {
			ArrayList<StorageFurniture> furnitures = set.get(i).furnitures;
			for (int j = 0; j < furnitures.size(); j++) {
				if (furnitures.get(j).useType == fromUseType) {
					furnitures.get(j).useType = toUseType;
				}
			}
		}
	}

	/**
	 * The uid must exist in the chosen storage, because f is dereferenced at once; the piece is
	 * taken out of its set first and then out of the backing list.
	 */
	public void removeStorageFurniture(boolean isFamilyFurniture, long uid) {
		StorageFurniture f;
		if (isFamilyFurniture) {
			f = gameData.getFamilyData().getStorageFurniture(uid);
		} else {
			f = getStorageFurniture(uid);
		}
		StorageFurnitureSet set = getFurnitureSet(isFamilyFurniture, f.type, f.id);

		set.remove(f);
		if (isFamilyFurniture)
			gameData.getFamilyData().storageFurnitureList.remove(f);
		else
			gameData.storageFurnitureList.remove(f);
	}

	/**
	 * Removes every entry with this uid from both lists; i-- steps back so the element shifted
	 * into the removed slot is still checked.
	 */
	public void removeStorageDish(long uid) {
		for (int i = 0; i < gameData.storageDishList.size(); i++) {
			if (gameData.storageDishList.get(i).uid == uid) {
				gameData.storageDishList.remove(i);
				i--;
			}
		}

		for (int i = 0; i < storageDishList.size(); i++) {
			if (storageDishList.get(i).storageBean.uid == uid) {
				storageDishList.remove(i);
				i--;
			}
		}
	}

	/**
	 * The uid must exist in storage; the costume leaves its set and then
	 * gameData.storageCostumeList.
	 */
	public void removeStorageClothes(long uid) {
		StorageCostume f = getstorageClothes(uid);
		StorageCostumeSet set = getCostumeSet(f.type, f.id);
		set.remove(f);
		gameData.storageCostumeList.remove(f);
	}

	public StorageCostume getstorageClothes(long uid) {
		for (int k = 0; k < gameData.storageCostumeList.size(); k++) {
			StorageCostume f = gameData.storageCostumeList.get(k);
			if (f.uid == uid) {
				return f;
			}
		}
		return null;
	}

	public boolean subItem(int itemType, int itemId, int sum) {
		return gameData.subItem(itemType, itemId, sum);
	}

	public StorageItem addItem(int itemType, int itemId, int sum) {
		return gameData.addItem(itemType, itemId, sum);
	}

	/**
	 * Builds a new list on each call, but its elements are the stored objects themselves.
	 */
	public ArrayList<StorageItem> getItems(int itemType) {
		ArrayList<StorageItem> items = new ArrayList<StorageItem>();
		StorageItem p;
		for (int i = 0; i < gameData.storageItemList.size(); i++) {
			p = gameData.storageItemList.get(i);
			if (p.type == itemType) {
				items.add(p);
			}
		}
		return items;
	}

	public StorageItem getItem(int itemType, int itemId) {
		StorageItem p;
		for (int i = 0; i < gameData.storageItemList.size(); i++) {
			p = gameData.storageItemList.get(i);
			if (p.type == itemType && p.id == itemId) {
				return p;
			}
		}
		return null;
	}

	/**
	 * A negative sum fails at once; otherwise only the first entry with matching type and id and
	 * at least sum in stock is reduced, so having 3 and asking for 5 returns false and nothing
	 * changes.
	 */
	public boolean subFamilyItem(int itemType, int itemId, int sum) {
		boolean success = false;
		if (sum < 0) {
			return success;
		}
		for (int i = 0; i < familyStorageItemList.size(); i++) {
			FamilyStorageItem p = familyStorageItemList.get(i);
			if (p.type == itemType && p.id == itemId && p.sum >= sum) {
				p.sum -= sum;
				success = true;
				break;
			}
		}

		// Pruning covers every entry, not just the one reduced: taking 5 from a stock of 5 leaves
		// 0 and removes that entry.
		for (int i = 0; i < familyStorageItemList.size(); i++) {
			FamilyStorageItem p = familyStorageItemList.get(i);
			if (p.sum <= 0) {
				// 数量用完的物品从列表中移除
				familyStorageItemList.remove(i);
				i--;
			}
		}

		return success;

	}

	/**
	 * Adds to an existing entry or appends a new one; sum is not checked for sign here.
	 */
	public FamilyStorageItem addFamilyItem(int itemType, int itemId, int sum) {
		FamilyStorageItem olditem = getFamilyStorageItem(itemType, itemId);
		if (olditem != null) {
			olditem.sum += sum;
		} else {
			FamilyStorageItem item = new FamilyStorageItem(itemType, itemId, sum);
			familyStorageItemList.add(item);
			olditem = item;
		}

		return olditem;
	}

	public ArrayList<FamilyStorageItem> getFamilyStorageItems(int itemType) {
		ArrayList<FamilyStorageItem> items = new ArrayList<FamilyStorageItem>();
		FamilyStorageItem p;
		for (int i = 0; i < familyStorageItemList.size(); i++) {
			p = familyStorageItemList.get(i);
			if (p.type == itemType) {
				items.add(p);
			}
		}
		return items;
	}

	public FamilyStorageItem getFamilyStorageItem(int itemType, int itemId) {
		FamilyStorageItem p;
		for (int i = 0; i < familyStorageItemList.size(); i++) {
			p = familyStorageItemList.get(i);
			if (p.type == itemType && p.id == itemId) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Counts stored furniture whose useType is 0.
	 */
	public int getStorageFurnitureSum() {
		int sum = 0;
		for (int i = 0; i < gameData.storageFurnitureList.size(); i++) {
			if (gameData.storageFurnitureList.get(i).useType == 0) {
				sum++;
			}
		}
		return sum;
	}

	/**
	 * Counts sets that still have available copies across all eleven categories; floors and walls
	 * skip id 0, the id used by the default floor and wall beans.
	 */
	public int getFurnitureSetSum() {
		int sum = 0;
		StorageFurnitureSet set;
		for (int i = 0; i < tables.size(); i++) {
			set = tables.get(i);
			if (set.getAvailableSum() > 0) {
				sum++;
			}
		}

		for (int i = 0; i < chairs.size(); i++) {
			set = chairs.get(i);
			if (set.getAvailableSum() > 0) {
				sum++;
			}
		}

		for (int i = 0; i < containers.size(); i++) {
			set = containers.get(i);
			if (set.getAvailableSum() > 0) {
				sum++;
			}
		}

		for (int i = 0; i < decos.size(); i++) {
			set = decos.get(i);
			if (set.getAvailableSum() > 0) {
				sum++;
			}
		}

		for (int i = 0; i < floors.size(); i++) {
			set = floors.get(i);
			if (set.getId() != 0 && set.getAvailableSum() > 0) {
				sum++;
			}
		}

		for (int i = 0; i < kitchens.size(); i++) {
			set = kitchens.get(i);
			if (set.getAvailableSum() > 0) {
				sum++;
			}
		}

		for (int i = 0; i < vendings.size(); i++) {
			set = vendings.get(i);
			if (set.getAvailableSum() > 0) {
				sum++;
			}
		}

		for (int i = 0; i < walls.size(); i++) {
			set = walls.get(i);
			if (set.getId() != 0 && set.getAvailableSum() > 0) {
				sum++;
			}
		}

		for (int i = 0; i < wallDecos.size(); i++) {
			set = wallDecos.get(i);
			if (set.getAvailableSum() > 0) {
				sum++;
			}
		}

		for (int i = 0; i < rIndoor.size(); i++) {
			set = rIndoor.get(i);
			if (set.getAvailableSum() > 0) {
				sum++;
			}
		}

		for (int i = 0; i < rOutdoor.size(); i++) {
			set = rOutdoor.get(i);
			if (set.getAvailableSum() > 0) {
				sum++;
			}
		}

		return sum;
	}

	public int getItemSum() {
		return gameData.getItemSum();
	}

	/**
	 * Returns 0 when the item is not stored.
	 */
	public int getItemSum(int type, int id) {
		StorageItem p;
		for (int i = 0; i < gameData.storageItemList.size(); i++) {
			p = gameData.storageItemList.get(i);
			if (p.type == type && p.id == id) {
				return p.sum;
			}
		}
		return 0;
	}

	public int getFamilyItemSum(int type, int id) {
		FamilyStorageItem p;
		for (int i = 0; i < familyStorageItemList.size(); i++) {
			p = familyStorageItemList.get(i);
			if (p.type == type && p.id == id) {
				return p.sum;
			}
		}
		return 0;
	}

	/**
	 * Collects the stored items whose type is 40.
	 */
	public ArrayList<StorageItem> getPotionList() {
		ArrayList<StorageItem> potions = new ArrayList<StorageItem>();
		for (int i = 0; i < gameData.storageItemList.size(); i++) {
			if (gameData.storageItemList.get(i).type == 40) {
				potions.add(gameData.storageItemList.get(i));
			}
		}
		return potions;
	}

	/**
	 * Each StaffBean adds 75% of its exp plus a star and a quality bonus; other objects are
	 * ignored, and the total is tripled. Staff with exp 1000, star 2 and quality 1 gives 750 + 300
	 * + 500 = 1550, then 4650.
	 */
	public int getCombineCost(ArrayList<Object> food) {
		int multi = 3;
		int[] starExp = { 200, 300, 500, 800, 1000, 1500, 3000 };
		int[] qualityExp = { 300, 500, 800, 1200, 2000, 3000, 5000 };
		int exp = 0;
		for (int i = 0; i < food.size(); i++) {
			Object o = food.get(i);

			if (o instanceof StaffBean) {
				StaffBean bean = (StaffBean) o;

				// The running total goes through float arithmetic and is truncated back to int on
				// each step.
				exp = (int) (exp + bean.getExp() * 0.75f);

				// Star must be 1 to 7 and quality 0 to 6 to index these tables.
				exp += starExp[bean.getStar() - 1];

				exp += qualityExp[bean.getQuality()];

			}
		}

		exp *= multi;
		return exp;
	}

	/**
	 * Staff count as in getCombineCost but without the tripling; each StorageItem entry adds once
	 * the Effect of its P_ExpBookDef definition, looked up by item id.
	 */
	public int getCombineExp(ArrayList<Object> food) {
		int[] starExp = { 200, 300, 500, 800, 1000, 1500, 3000 };
		int[] qualityExp = { 300, 500, 800, 1200, 2000, 3000, 5000 };
		int exp = 0;
		for (int i = 0; i < food.size(); i++) {
			Object o = food.get(i);

			if (o instanceof StaffBean) {
				StaffBean bean = (StaffBean) o;

				exp = (int) (exp + bean.getExp() * 0.75f);

				exp += starExp[bean.getStar() - 1];

				exp += qualityExp[bean.getQuality()];

			} else if (o instanceof StorageItem) {
				StorageItem item = (StorageItem) o;
				ItemDefBean bean = P_ExpBookDef.datas.get(item.id);

				exp += bean.Effect;
			}
		}

		return exp;

	}

	/**
	 * A temporary bean uses uid -1 with all state bytes zero.
	 */
	public StorageFurniture createTempFurniture(FurnitureDefBean bean) {
		StorageFurniture f = new StorageFurniture(bean.Id, -1L, (byte) bean.Type, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
		return f;
	}

	public int getGpLimit() {
		return gameData.getGpLimit();
	}

	/**
	 * Uses the same type codes as getCostumeSetList and returns null for any other type.
	 */
	public DressDefBean getClothes(StorageCostume costume) {
		DressDefBean bean = null;
		switch (costume.type) {
		case 33:
			bean = C_DressDef.datas.get(costume.id);
			break;
		case 34:
			bean = C_HeadwearDef.datas.get(costume.id);
			break;
		case 35:
			bean = C_FacewearDef.datas.get(costume.id);
			break;
		}
		return bean;
	}

	/**
	 * The default floor, wall and wall decoration beans use id 0 and uid -1 with types 11, 12 and
	 * 14.
	 */
	public StorageFurniture createDefaultFloorStorageBean() {
		StorageFurniture f = new StorageFurniture(0, -1L, (byte) 11, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
		return f;
	}

	public StorageFurniture createDefaultWallStorageBean() {
		StorageFurniture f = new StorageFurniture(0, -1L, (byte) 12, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
		return f;
	}

	public StorageFurniture createDefaultWallDecoStorageBean() {
		StorageFurniture f = new StorageFurniture(0, -1L, (byte) 14, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
		return f;
	}

	/**
	 * Each changed staff must already be in staffList, because getStaff's result is used without a
	 * null check; its data is loaded into the existing bean and the displayed work type is then
	 * reset from it.
	 */
	public void syncUserStaffs(ArrayList<UserStaff> changedStaffs) {
		for (int i = 0; i < changedStaffs.size(); i++) {
			UserStaff staff = changedStaffs.get(i);
			StaffBean bean = getStaff(staff.getUid());
			bean.getUserStaff().load(staff);

			bean.setWorkTypeOnShow(bean.getWorkType());
		}

	}

	public static boolean isInShopWork(int work) {
		// 是否为在店内进行的工作类型
		return work == 1 || work == 5 || work == 2 || work == 3;
	}

	/**
	 * Linear scan of gameData.collectionList that returns null when no entry has this id.
	 */
	public StaffCollectionInfo getCollectionInfo(int id) {
		StaffCollectionInfo info;
		for (int i = 0; i < gameData.collectionList.size(); i++) {
			info = gameData.collectionList.get(i);
			if (info.id == id) {
				return info;
			}
		}

		return null;
	}

}
