/*
 * Holds one player's client-side state, rebuilt from a GameData snapshot into grouped, sorted
 * lists that the rest of the game can read directly. The constructor trims the snapshot, hands it
 * to setData, seeds the settings function codes and, when Statics.isChinaSUser accepts the source,
 * filters the player's text fields. setData drops menus without a definition and orders the rest
 * by their definition's Sequence, then turns them into dish beans through addDishBean. It then
 * wraps storage dishes and staff, and groups costumes and furniture by id into per-type lists. The
 * level helpers map experience onto the Restaurant config thresholds.
 */
package com.brivavan.restaurant.user;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.moegirlcafe.bean.ActivityPromoteBean;
import com.brivavan.moegirlcafe.bean.CafeTheme;
import com.brivavan.moegirlcafe.bean.ContestScoreBean;
import com.brivavan.moegirlcafe.bean.FacilityRecordBean;
import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.moegirlcafe.bean.FamilyMenu;
import com.brivavan.moegirlcafe.bean.FamilyStorageItem;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.FriendGroup;
import com.brivavan.moegirlcafe.bean.HandleAction;
import com.brivavan.moegirlcafe.bean.HandleActionSet;
import com.brivavan.moegirlcafe.bean.LotteryRecordBean;
import com.brivavan.moegirlcafe.bean.MarketPriceBean;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.Message;
import com.brivavan.moegirlcafe.bean.QQGroupBean;
import com.brivavan.moegirlcafe.bean.ServerSettingBean;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageFurnitureSet;
import com.brivavan.moegirlcafe.bean.TakeoutOrderRequestBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.WorkRecord;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.bean.archive.UserBorrowedStaffs;
import com.brivavan.moegirlcafe.bean.archive.UserMessageBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.DisposableEvent;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.business.BusinessManager;
import com.brivavan.restaurant.map.business.CustomerCreator;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.MailBean;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.StorageCostumeSet;
import com.brivavan.restaurant.userdata.StorageDishBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class UserBean {

	public static ServerSettingBean settings = new ServerSettingBean();

	private static double EARTH_RADIUS = 6378.137;

	public static ServerSettingBean serverSettingBean = new ServerSettingBean();

	private static long serverTimeAdjust;

	public boolean isBlocked;
	/**
	 * 是否是我的关注
	 */
	private boolean isMyFollow;

	public int lotteryStatus;
	public int lotteryId;

	public long lastGetVideoItemRewardTime;

	public UserInfoBean developer;

	public boolean staffIconSpecial;

	public GameData gameData;

	private FamilyInfoBean familyInfo;

	public ArrayList<FamilyInfoBean> familyBeans;

	public FriendGroup friendGroup;

	private boolean cleared;

	public Image signBoard;

	public BusinessManager businessManager;
	public Map map;
	public CustomerCreator customerCreator;

	public BusinessManager FABusinessManager;
	public Map FAMap;
	public BusinessManager SRBusinessManager;
	public Map SRMap;

	public int danMuColor;
	public int danMuStyle;

	public int offlineTotalEarnedMoney;
	public int offlineTotalSellDishSum;
	public int soldSum;

	public ArrayList<TakeoutOrderRequestBean> requests;

	public int staffId;
	public long statusFinishTime;

	/**
	 * Each furniture list is filled in setData from one furniture type code. Each element gathers
	 * all stored pieces that share one furniture id.
	 */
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

	/**
	 * The costume lists are filled from type codes 33, 34 and 35 in that order, with one element
	 * per costume id.
	 */
	public ArrayList<StorageCostumeSet> cloth = new ArrayList<StorageCostumeSet>();
	public ArrayList<StorageCostumeSet> headwear = new ArrayList<StorageCostumeSet>();
	public ArrayList<StorageCostumeSet> facewear = new ArrayList<StorageCostumeSet>();

	public ArrayList<StaffBean> staffList = new ArrayList<StaffBean>();
	/**
	 * dishesList receives every menu, duplicates included, while each per-type list below keeps at
	 * most one dish per id.
	 */
	public ArrayList<DishBean> dishesList = new ArrayList<DishBean>();

	public ArrayList<DishBean> dishesListJapan = new ArrayList<DishBean>();
	public ArrayList<DishBean> dishesListEuro = new ArrayList<DishBean>();
	public ArrayList<DishBean> dishesListChina = new ArrayList<DishBean>();
	public ArrayList<DishBean> dishesListDessert = new ArrayList<DishBean>();
	public ArrayList<DishBean> dishesListDrink = new ArrayList<DishBean>();
	public ArrayList<DishBean> dishesListPrivate = new ArrayList<DishBean>();

	public ArrayList<DishBean> dishesListFamily = new ArrayList<DishBean>();

	public ArrayList<StorageDishBean> storageDishList = new ArrayList<StorageDishBean>();

	public ArrayList<Integer> visit = new ArrayList<Integer>();

	/**
	 * Starts with 8 slots, and the constructor replaces it with a 16-slot array when
	 * MGC2Main.phoneType is 1.
	 */
	public Avatar[] visitAvatar = new Avatar[8];
	public Avatar[] avatarList = new Avatar[7];
	public ArrayList<UserInfoBean> follow = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> followT1 = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> followT2 = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> followT3 = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> followT4 = new ArrayList<UserInfoBean>();

	public ArrayList<UserInfoBean> fans = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> recommandUsers = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> nearbyUsers = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> searchUsers = new ArrayList<UserInfoBean>();

	public ArrayList<UserInfoBean> inviteUsers = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> blockedUsers = new ArrayList<UserInfoBean>();

	public ArrayList<UserInfoBean> familyUsers = new ArrayList<UserInfoBean>();

	public ArrayList<UserInfoBean> detectiveUsers = new ArrayList<UserInfoBean>();

	public ArrayList<UserInfoBean> apprenticeUsers = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> finishApprenticeUsers = new ArrayList<UserInfoBean>();

	public ArrayList<UserInfoBean> totalUsers = new ArrayList<UserInfoBean>();
	public ArrayList<MailBean> systemMails = new ArrayList<MailBean>();
	public ArrayList<MailBean> borrowAndRequestMails = new ArrayList<MailBean>();
	public ArrayList<MailBean> userMails = new ArrayList<MailBean>();
	public ArrayList<MailBean> familyMails = new ArrayList<MailBean>();
	public UserMessageBean messageBean = new UserMessageBean();
	public ArrayList<StaffBean> borrowedStaffList = new ArrayList<StaffBean>();
	public ArrayList<DisposableEvent> events = new ArrayList<DisposableEvent>();
	public ArrayList<DisposableEvent> globalEvents = new ArrayList<DisposableEvent>();

	public ArrayList<WorkRecord> workRecord = new ArrayList<WorkRecord>();

	public ArrayList<QQGroupBean> groups = new ArrayList<QQGroupBean>();
	/**
	 * 最后获取新粉丝的ID
	 */
	public ArrayList<Integer> newFansIds = new ArrayList<Integer>();

	public ArrayList<UserInfoBean> newFans = new ArrayList<UserInfoBean>();

	public StaffFlowerBean bean;

	public ArrayList<FamilyMenu> familyMenu = new ArrayList<FamilyMenu>();

	public ArrayList<FamilyStorageItem> familyStorageItemList = new ArrayList<FamilyStorageItem>();

	public ArrayList<UserInfoBean> tempUserList = new ArrayList<UserInfoBean>();

	private String promoCode = "";

	private int handledKitchen = 0;
	private int fuckedStaff = 0;

	public HandleActionSet actions = new HandleActionSet();
	public HandleActionSet beHandleActions = new HandleActionSet();
	public ArrayList<HandleAction> tempActions = new ArrayList<HandleAction>();

	/**
	 * Fixed-size arrays: myRank has 15 entries and loginRewarded has 31, all false until set
	 * elsewhere.
	 */
	public int[] myRank = new int[15];
	public boolean[] loginRewarded = new boolean[31];
	public ArrayList<Integer> blockList = new ArrayList<Integer>();
	public ArrayList<Integer> familyUserIdList = new ArrayList<Integer>();

	public ArrayList<ActivityPromoteBean> promote = new ArrayList<ActivityPromoteBean>();

	public ArrayList<Integer> settingFuncs = new ArrayList<Integer>();

	public ArrayList<FacilityRecordBean> facilityRecords = new ArrayList<FacilityRecordBean>();

	private ArrayList<LotteryRecordBean> lotteryRecordBeans = new ArrayList<LotteryRecordBean>();

	public static boolean dontShowPromoteToday;

	public ArrayList<Message> messageList = new ArrayList<Message>();

	public ArrayList<ContestScoreBean> contestUserList = new ArrayList<ContestScoreBean>();

	public ArrayList<MarketPriceBean> priceBeans = new ArrayList<MarketPriceBean>();

	/**
	 * The food truck arrays hold 5 slots each and the themes array holds 10, with every slot null
	 * at construction.
	 */
	public FoodTruck[] friendsFoodTrucks = new FoodTruck[5];
	public Avatar[] foodTruckAvatar = new Avatar[5];
	public CafeTheme[] themes = new CafeTheme[10];

	/**
	 * Expects a non-null GameData whose userData is filled in, because both are dereferenced here.
	 */
	public UserBean(GameData bean) {
		// trim runs before setData, so every list derived in setData is built from the trimmed
		// snapshot.
		bean.trim();
		setData(bean);

		// settingFuncs is not reset here or in setData, so these five codes are added once per
		// constructed bean.
		settingFuncs.add(0);
		settingFuncs.add(4);
		settingFuncs.add(5);
		settingFuncs.add(6);
		settingFuncs.add(7);

		// The replacement array is empty, so this must run before anything fills visitAvatar.
		if(MGC2Main.phoneType == 1)visitAvatar = new Avatar[16];

		// This must follow setData, because gameData is first assigned there; the filtered strings
		// are written back into the same snapshot object.
		if(Statics.isChinaSUser(gameData.userData.source)) {
			gameData.userData.nick_name = SensitiveWords.replaceIllegalWord(gameData.userData.nick_name);
			gameData.userData.cafe_name = SensitiveWords.replaceIllegalWord(gameData.userData.cafe_name);
			gameData.userData.sign = SensitiveWords.replaceIllegalWord(gameData.userData.sign);
		}
	}

	public MGC2MapManager mm;

	public void setMapManager(MGC2MapManager mm) {
		this.mm = mm;
	}

	/**
	 * Rewrites gameData.menuList in place by removing and reordering entries, so the caller's
	 * GameData is changed as well as this bean.
	 */
	public void setData(GameData gameData) {
		// Every list built from gameData is cleared before it is rebuilt.
		this.gameData = gameData;
		dishesList.clear();
		dishesListJapan.clear();
		dishesListEuro.clear();
		dishesListDessert.clear();
		dishesListDrink.clear();
		dishesListChina.clear();
		dishesListPrivate.clear();
		dishesListFamily.clear();

		// drop menus whose id has no definition
		for (int i = 0; i < gameData.menuList.size(); i++) {
			if (gameData.menuList.get(i).id >= MenuDef.datas.size()) {
				gameData.menuList.remove(i);
				// Stepping i back re-checks the element that shifted into slot i after the
				// removal; without it, two bad ids in a row would leave the second one in place.
				i--;
			}
		}
		
		// In-place exchange sort ascending by the definition's Sequence, comparing each slot with
		// every later one. For sequences [3,1,2], i=0 swaps with j=1 to give [1,3,2], and i=1 then
		// swaps with j=2 to give [1,2,3].
		for (int i = 0; i < gameData.menuList.size(); i++) {
			for (int j = i + 1; j < gameData.menuList.size(); j++) {
				// m0 and m1 are re-read on every inner step, so after a swap slot i is compared
				// using its new occupant.
				Menu m0 = gameData.menuList.get(i);
				Menu m1 = gameData.menuList.get(j);
				MenuDef.MenuDefBean def0 = MenuDef.datas.get(m0.id);
				MenuDef.MenuDefBean def1 = MenuDef.datas.get(m1.id);
				if (def0.Sequence > def1.Sequence) {
					gameData.menuList.set(i, m1);
					gameData.menuList.set(j, m0);
				}
			}
		}
		// Dishes are built only after sorting, so dishesList and each per-type list follow
		// Sequence order.
		for (int i = 0; i < gameData.menuList.size(); i++) {
			addDishBean(gameData.menuList.get(i));
		}

		storageDishList.clear();
		for (int i = 0; i < gameData.storageDishList.size(); i++) {
			StorageDishBean sb = new StorageDishBean();
			sb.storageBean = gameData.storageDishList.get(i);

			// getDish is called only after the dish lists have been rebuilt from the current menus
			// in this same call.
			sb.dishBean = getDish(sb.storageBean.id);
			storageDishList.add(sb);
		}

		staffList.clear();
		for (int i = 0; i < gameData.staffList.size(); i++) {
			StaffBean sb = new StaffBean();
			sb.setUserStaff(gameData.staffList.get(i));
			staffList.add(sb);
			// Work type 2 only triggers a console print; those staff are added to staffList like
			// all the others.
			if (sb.getUserStaff().getWorkType() == 2) {
				System.out.println("店员：" + sb.getUid());
			}
		}

		cloth.clear();
		headwear.clear();
		facewear.clear();
		for (int i = 0; i < gameData.storageCostumeList.size(); i++) {
			StorageCostume costume = gameData.storageCostumeList.get(i);
			// Any costume type other than 33, 34 or 35 falls through the switch and ends up in no
			// list.
			switch (costume.type) {
			case 33:
				fillCostumeSet(cloth, costume);
				break;
			case 34:
				fillCostumeSet(headwear, costume);
				break;
			case 35:
				fillCostumeSet(facewear, costume);
				break;
			}
		}
		sortCostumeSet(cloth);
		sortCostumeSet(headwear);
		sortCostumeSet(facewear);

		kitchens.clear();
		tables.clear();
		chairs.clear();
		containers.clear();
		vendings.clear();
		floors.clear();
		walls.clear();
		decos.clear();
		wallDecos.clear();
		rIndoor.clear();
		rOutdoor.clear();
		shelfs.clear();
		monthcards.clear();
		for (int i = 0; i < gameData.storageFurnitureList.size(); i++) {
			StorageFurniture f = gameData.storageFurnitureList.get(i);
			// Type codes 6 to 18 each map to one list, and any other furniture type is skipped.
			switch (f.type) {
			case 6:
				fillFurnitureSet(tables, f);
				break;
			case 7:
				fillFurnitureSet(chairs, f);
				break;
			case 8:
				fillFurnitureSet(kitchens, f);
				break;
			case 9:
				fillFurnitureSet(containers, f);
				break;
			case 10:
				fillFurnitureSet(vendings, f);
				break;
			case 11:
				fillFurnitureSet(floors, f);
				break;
			case 12:
				fillFurnitureSet(walls, f);
				break;
			case 13:
				fillFurnitureSet(decos, f);
				break;
			case 14:
				fillFurnitureSet(wallDecos, f);
				break;
			case 15:
				fillFurnitureSet(rIndoor, f);
				break;
			case 16:
				fillFurnitureSet(rOutdoor, f);
				break;
			case 17:
				fillFurnitureSet(shelfs, f);
				break;
			case 18:
				fillFurnitureSet(monthcards, f);
				break;
			}
		}

		// Groups are sorted only after all of them are filled; monthcards is not passed here, so
		// it keeps the order of storageFurnitureList.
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

	/**
	 * Public so that one menu can be added after setData has run. Example: two menus with id 12
	 * and food type 1 leave two entries in dishesList but one in dishesListJapan.
	 */
	public void addDishBean(Menu menu) {
		DishBean dish = new DishBean();
		dish.setMenu(menu);
		dishesList.add(dish);
		// Food type codes map as follows: 1 to Japan, 2 to Drink, 3 to Euro, 4 to Dessert, 5 to
		// China, 6 to Private and 7 to Family. Any other code appears only in dishesList.
		if (dish.getFoodType() == 1) {
			boolean couldAdd = true;
			// Linear scan by id; the first match blocks the add, and the list keeps the first dish
			// seen for that id.
			for (int j = 0; j < dishesListJapan.size(); j++) {
				if (dishesListJapan.get(j).getId() == dish.getId()) {
					couldAdd = false;
					break;
				}
			}
			if (couldAdd)
				dishesListJapan.add(dish);
		} else if (dish.getFoodType() == 3) {
			boolean couldAdd = true;
			for (int j = 0; j < dishesListEuro.size(); j++) {
				if (dishesListEuro.get(j).getId() == dish.getId()) {
					couldAdd = false;
					break;
				}
			}
			if (couldAdd)
				dishesListEuro.add(dish);
		} else if (dish.getFoodType() == 4) {
			boolean couldAdd = true;
			for (int j = 0; j < dishesListDessert.size(); j++) {
				if (dishesListDessert.get(j).getId() == dish.getId()) {
					couldAdd = false;
					break;
				}
			}
			if (couldAdd)
				dishesListDessert.add(dish);
		} else if (dish.getFoodType() == 2) {
			boolean couldAdd = true;
			for (int j = 0; j < dishesListDrink.size(); j++) {
				if (dishesListDrink.get(j).getId() == dish.getId()) {
					couldAdd = false;
					break;
				}
			}
			if (couldAdd)
				dishesListDrink.add(dish);
		} else if (dish.getFoodType() == 5) {
			boolean couldAdd = true;
			for (int j = 0; j < dishesListChina.size(); j++) {
				if (dishesListChina.get(j).getId() == dish.getId()) {
					couldAdd = false;
					break;
				}
			}
			if (couldAdd)
				dishesListChina.add(dish);
		} else if (dish.getFoodType() == 6) {
			boolean couldAdd = true;
			for (int j = 0; j < dishesListPrivate.size(); j++) {
				if (dishesListPrivate.get(j).getId() == dish.getId()) {
					couldAdd = false;
					break;
				}
			}
			if (couldAdd)
				dishesListPrivate.add(dish);
		} else if (dish.getFoodType() == 7) {
			boolean couldAdd = true;
			for (int j = 0; j < dishesListFamily.size(); j++) {
				if (dishesListFamily.get(j).getId() == dish.getId()) {
					couldAdd = false;
					break;
				}
			}
			if (couldAdd)
				dishesListFamily.add(dish);
		}
	}

	/**
	 * Replaces the whole borrowed list with fresh StaffBean wrappers, one for each entry in
	 * borrowedStaffBean.staffs.
	 */
	public void initBorrowedStaff(UserBorrowedStaffs borrowedStaffBean) {
		this.borrowedStaffList.clear();
		for (int i = 0; i < borrowedStaffBean.staffs.size(); i++) {
			StaffBean sb = new StaffBean();
			sb.setUserStaff(borrowedStaffBean.staffs.get(i));
			borrowedStaffList.add(sb);
		}
	}

	/**
	 * Matches on uid rather than object identity and removes only the first match. If nothing
	 * matches, the list is unchanged.
	 */
	public void removeBorrowedStaff(UserStaff staff) {
		for (int i = 0; i < borrowedStaffList.size(); i++) {
			StaffBean sb = borrowedStaffList.get(i);
			if (sb.getUserStaff().getUid() == staff.getUid()) {
				borrowedStaffList.remove(i);
				break;
			}
		}
	}

	/**
	 * Sorts in place, ascending by getSequenceId, using the same exchange pattern as the menu
	 * sort. Only strictly greater pairs are swapped.
	 */
	private void sortFurnitureSet(ArrayList<StorageFurnitureSet> set) {
		for (int i = 0; i < set.size(); i++) {
			for (int j = i + 1; j < set.size(); j++) {
				StorageFurnitureSet set0 = set.get(i);
				StorageFurnitureSet set1 = set.get(j);
				if (set0.getSequenceId() > set1.getSequenceId()) {
					set.set(i, set1);
					set.set(j, set0);
				}
			}
		}
	}

	/**
	 * Groups stored furniture by id. A new set is created from the first piece with a given id,
	 * and later pieces with that id are appended to that set's furnitures. Example: ids 5, 7, 5
	 * give two sets, and the second 5 is appended to the first set.
	 */
	public void fillFurnitureSet(ArrayList<StorageFurnitureSet> set, StorageFurniture furniture) {
		for (int i = 0; i < set.size(); i++) {
			if (set.get(i).getId() == furniture.id) {
				set.get(i).furnitures.add(furniture);
				return;
			}
		}
		set.add(new StorageFurnitureSet(furniture));
	}

	/**
	 * Orders costume groups ascending by id, using the same in-place exchange pattern as
	 * sortFurnitureSet.
	 */
	private void sortCostumeSet(ArrayList<StorageCostumeSet> set) {
		for (int i = 0; i < set.size(); i++) {
			for (int j = i + 1; j < set.size(); j++) {
				StorageCostumeSet set0 = set.get(i);
				StorageCostumeSet set1 = set.get(j);
				if (set0.getId() > set1.getId()) {
					set.set(i, set1);
					set.set(j, set0);
				}
			}
		}
	}

	/**
	 * Works like fillFurnitureSet, matching on id and appending to dresses, or starting a new
	 * StorageCostumeSet when no group has that id.
	 */
	private void fillCostumeSet(ArrayList<StorageCostumeSet> set, StorageCostume dress) {
		for (int i = 0; i < set.size(); i++) {
			if (set.get(i).getId() == dress.id) {
				set.get(i).dresses.add(dress);
				return;
			}
		}
		set.add(new StorageCostumeSet(dress));
	}

	public int getRestaurantLevel() {
		return gameData.getRestaurantLevel();
	}

	/**
	 * Returns the index of the first Restaurant entry whose Exp is strictly greater than exp, so
	 * reaching a threshold exactly counts as passing it. Example: thresholds [0,100,300] and exp
	 * 150 return 2, exp 100 also returns 2, and exp 300 or more returns 3, the table size.
	 */
	public static int getRestaurantLevel(long exp) {
		for (int i = 0; i < Restaurant.datas.size(); i++) {
			if (Restaurant.datas.get(i).Exp > exp)
				return i;
		}
		return Restaurant.datas.size();
	}

	/**
	 * Returns progress toward the next level as an integer percent, truncated by the integer
	 * division.
	 */
	public int getRestaurantLevelPercent() {
		int level = getRestaurantLevel();
		// A level equal to the table size means every threshold has been passed, so progress is
		// reported as full.
		if (level >= Restaurant.datas.size())
			return 100;
		long prelevel = 0;
		// For level 0 or 1, prelevel stays 0 instead of taking datas.get(0).Exp, so progress is
		// measured from zero experience.
		if (level > 1) {
			prelevel = Restaurant.datas.get(level - 1).Exp;
		}
		long per100 = Restaurant.datas.get(level).Exp - prelevel;
		// Guards against dividing by zero when two adjacent thresholds are equal.
		if (per100 == 0)
			per100 = 1;
		// Experience comes from MGC2MapManager.instance.user, while the level comes from this
		// bean's gameData. Worked numbers: prelevel 1000 and next threshold 3000 give per100 =
		// 2000; 1500 exp yields (1500 - 1000) * 100 / 2000 = 25 percent.
		int percent = (int) ((MGC2MapManager.instance.user.getExp() - prelevel) * 100 / per100);
		return percent;
	}

}
