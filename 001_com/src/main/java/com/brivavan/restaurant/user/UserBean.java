/*
 * Holds one player's client-side state in memory. It wraps a GameData save and mirrors its menu,
 * staff, costume and furniture records into grouped, sorted lists for the UI, and it also keeps
 * the social lists, mails, timed events, maps and business managers. The constructor trims the
 * save and calls setData, which rebuilds the derived lists. After that, most add and remove
 * methods change the GameData record and the matching derived list together, so the two stay in
 * step. Currency, exp and reward methods write to GameData and then call callMonitor, whose
 * returned flag bits decide which achievement, mission, activity and daily panels refresh.
 * initMaps must run before the step methods, reload, and anything that reads map or SRMap; clear
 * and clearAll each end the object's life once, sharing one flag.
 */
package com.brivavan.restaurant.user;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.PromoCodeGenV2;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.moegirlcafe.bean.AchievementBean;
import com.brivavan.moegirlcafe.bean.ActivityBean;
import com.brivavan.moegirlcafe.bean.ActivityPromoteBean;
import com.brivavan.moegirlcafe.bean.CafeTheme;
import com.brivavan.moegirlcafe.bean.ContestInfoBean;
import com.brivavan.moegirlcafe.bean.ContestScoreBean;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.bean.FacilityRecordBean;
import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.moegirlcafe.bean.FamilyMenu;
import com.brivavan.moegirlcafe.bean.FamilyStorageItem;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.FriendGroup;
import com.brivavan.moegirlcafe.bean.FriendRemark;
import com.brivavan.moegirlcafe.bean.GiftBean;
import com.brivavan.moegirlcafe.bean.HandleAction;
import com.brivavan.moegirlcafe.bean.HandleActionSet;
import com.brivavan.moegirlcafe.bean.LotteryRecordBean;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.MarketPriceBean;
import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.Message;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.bean.QQGroupBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.ServerSettingBean;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.StaffCollectionInfo;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StaffSnapshotBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageFurnitureSet;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.TakeoutOrderRequestBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.moegirlcafe.bean.UserData;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.UserStatus;
import com.brivavan.moegirlcafe.bean.WorkRecord;
import com.brivavan.moegirlcafe.bean.archive.FamilyGameData;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.bean.archive.UserBorrowedStaffs;
import com.brivavan.moegirlcafe.bean.archive.UserMessageBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.AchievementDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveEventDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveEventDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.AutoExchangeRulesDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FaceShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractTaskDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Explore;
import com.brivavan.moegirlcafe.cache.cfg.loader.Explore_AreaLv;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Mission;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ChairDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_ContainerDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_DecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_FloorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_KitchenDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_TableDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_VendingDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_WallDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FoodTruckDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.LevelUpReward;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarryActiveEventDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterTaskDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_ExpBookDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_MonthCardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_IndoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffGrads;
import com.brivavan.moegirlcafe.cache.cfg.loader.StarChance;
import com.brivavan.moegirlcafe.cache.cfg.loader.Theme;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.IDNumberVerify;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.DisposableEvent;
import com.brivavan.restaurant.event.task.CookingTask;
import com.brivavan.restaurant.event.task.DishUpgradeTask;
import com.brivavan.restaurant.event.task.ExploreTask;
import com.brivavan.restaurant.event.task.FacilityTask;
import com.brivavan.restaurant.event.task.TakeoutOrderTask;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.business.BusinessManager;
import com.brivavan.restaurant.map.business.CustomerCreator;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.map.obj.furniture.Vending;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Cook;
import com.brivavan.restaurant.map.obj.person.Promoter;
import com.brivavan.restaurant.map.obj.person.Rester;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.map.obj.person.Waiter;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.dialog.AchievementMessage;
import com.brivavan.restaurant.ui.dialog.NotifyMessage;
import com.brivavan.restaurant.ui.dialog.RestaurantLevelUpDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.MailBean;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.StorageCostumeSet;
import com.brivavan.restaurant.userdata.StorageDishBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;
import java.util.Date;

public class UserBean
{
  public static ServerSettingBean settings = new ServerSettingBean();
  /**
   * Offset in milliseconds that getCurrTimeMM adds to the device clock. setServerTime stores
   * server time minus device time, so a server running 5000 ms ahead stores 5000. It is static, so
   * every UserBean, including beans for visited players, reads the same offset.
   */
  private static long serverTimeAdjust = 0L;
  public static boolean dontShowPromoteToday = false;
  public static ServerSettingBean serverSettingBean = new ServerSettingBean();
  /**
   * Each furniture list holds StorageFurnitureSet groups, one group per definition id.
   * fillFurnitureSet builds them from GameData.storageFurnitureList by type code: 6 tables, 7
   * chairs, 8 kitchens, 9 containers, 10 vendings, 11 floors, 12 walls, 13 decos, 14 wall decos,
   * 15 indoor, 16 outdoor, 17 shelfs, 18 month cards. Records added to an existing group are the
   * same objects the save list holds.
   */
  public ArrayList<StorageFurnitureSet> kitchens = new ArrayList();
  public ArrayList<StorageFurnitureSet> containers = new ArrayList();
  public ArrayList<StorageFurnitureSet> tables = new ArrayList();
  public ArrayList<StorageFurnitureSet> chairs = new ArrayList();
  public ArrayList<StorageFurnitureSet> vendings = new ArrayList();
  public ArrayList<StorageFurnitureSet> shelfs = new ArrayList();
  public ArrayList<StorageFurnitureSet> floors = new ArrayList();
  public ArrayList<StorageFurnitureSet> walls = new ArrayList();
  public ArrayList<StorageFurnitureSet> wallDecos = new ArrayList();
  public ArrayList<StorageFurnitureSet> decos = new ArrayList();
  public ArrayList<StorageFurnitureSet> monthcards = new ArrayList();
  public ArrayList<StorageFurnitureSet> rOutdoor = new ArrayList();
  /**
   * Costume groups for storage type codes 34 and 35. Type 33 goes to cloth, which is declared
   * further down; all three are filled by fillCostumeSet and sorted by definition id.
   */
  public ArrayList<StorageCostumeSet> headwear = new ArrayList();
  public ArrayList<StorageCostumeSet> facewear = new ArrayList();
  /**
   * Wrappers around the GameData.staffList records, in save order. addStaff, addStaffs and both
   * removeStaff methods change this list and the save's list together. setStaffList replaces only
   * this one.
   */
  public ArrayList<StaffBean> staffList = new ArrayList();
  /**
   * Holds a DishBean for every menu entry in the save, in MenuDef Sequence order. The per-type
   * lists below point at the same DishBean objects, split by getFoodType, and each of them holds
   * at most one dish per id.
   */
  public ArrayList<DishBean> dishesList = new ArrayList();
  public ArrayList<DishBean> dishesListJapan = new ArrayList();
  public ArrayList<DishBean> dishesListEuro = new ArrayList();
  public ArrayList<DishBean> dishesListChina = new ArrayList();
  public ArrayList<DishBean> dishesListDessert = new ArrayList();
  public ArrayList<DishBean> dishesListDrink = new ArrayList();
  public ArrayList<DishBean> dishesListPrivate = new ArrayList();
  public ArrayList<DishBean> dishesListFamily = new ArrayList();
  /**
   * Pairs each stored dish record with the DishBean of the same menu id. The dishBean is null when
   * getDish finds no unlocked menu with that id, so code that reads price or cost from it depends
   * on the menu being present.
   */
  public ArrayList<StorageDishBean> storageDishList = new ArrayList();
  /**
   * Avatar slots for recent visitors, filled by setVisitor in newest-first order. There are 8
   * slots, and the constructor replaces the array with 16 when phoneType is 1.
   */
  public Avatar[] visitAvatar = new Avatar[8];
  /**
   * Followed users split by their UserInfo team value, 1 to 4. setFollowList, addFollow and
   * setFollowerTeam keep these lists in step with follow, and getNextFollowUserId pages through
   * them.
   */
  public ArrayList<UserInfoBean> followT1 = new ArrayList();
  public ArrayList<UserInfoBean> followT2 = new ArrayList();
  public ArrayList<UserInfoBean> followT3 = new ArrayList();
  public ArrayList<UserInfoBean> followT4 = new ArrayList();
  public ArrayList<UserInfoBean> familyUsers = new ArrayList();
  public ArrayList<UserInfoBean> apprenticeUsers = new ArrayList();
  public ArrayList<UserInfoBean> finishApprenticeUsers = new ArrayList();
  public ArrayList<MailBean> familyMails = new ArrayList();
  public ArrayList<DisposableEvent> globalEvents = new ArrayList();
  /**
   * Fan beans whose ids appear in newFansIds. setFansList and addFansList mark them new when the
   * fan lists are built.
   */
  public ArrayList<UserInfoBean> newFans = new ArrayList();
  public ArrayList<FamilyMenu> familyMenu = new ArrayList();
  public ArrayList<FamilyStorageItem> familyStorageItemList = new ArrayList();
  /**
   * Any caller-supplied list that getNextTempUserId pages through. setTempUserList stores the
   * reference it is given; it does not copy the list.
   */
  public ArrayList<UserInfoBean> tempUserList = new ArrayList();
  /**
   * initMaps creates this together with the staff-room and family managers. The step methods
   * advance them, clear empties their queues, and clearAll also drops them.
   */
  public BusinessManager businessManager;
  public boolean isBlocked;
  public CustomerCreator customerCreator;
  public BusinessManager FABusinessManager;
  public BusinessManager SRBusinessManager;
  public FriendGroup friendGroup;
  /**
   * The StaffFlowerBean of the visit in progress, set by setCurrVisitFlowerBean.
   * getNextWaterUserId and getNextManureUserId page through its id lists, so one of those setters
   * must run first.
   */
  public StaffFlowerBean bean;
  public UserInfoBean developer;
  /**
   * Written together with lotteryId, staffId, lotteryStatus and statusFinishTime by
   * setLotteryStatus.
   */
  public int soldSum;
  /**
   * Sales cap chosen by the last calcOfflineBusinessRevnue run. It is set before selling starts,
   * so it can be higher than the number actually sold when the counters run out first.
   */
  public int offlineTotalSellDishSum;
  public int staffId;
  public boolean staffIconSpecial = false;
  /**
   * Cached invite code. It stays empty until getPromoCode first builds it, and it is never rebuilt
   * afterwards.
   */
  private String promoCode = "";
  public MGC2MapManager mm;
  /**
   * Staff interactions made through this bean. couldHandleStaff allows them while the count is
   * below 3, and dontAllowHandleStaff sets 999 to block more.
   */
  private int handledStaff = 0;
  /**
   * Handle records made by this user, grouped by kind. addAction appends to them and trims them,
   * while checkAllHandleStatus, kitchenHandledTime and staffHandledTime read them.
   */
  public HandleActionSet actions = new HandleActionSet();
  public HandleActionSet beHandleActions = new HandleActionSet();
  public ArrayList<HandleAction> tempActions = new ArrayList();
  public int[] myRank = new int[15];
  /**
   * Slot d - 1 is true once the check-in for day-of-month d is taken. setLoginRewardStatus fills
   * the slots from a string of '0' and '1' characters, and loginRewardAvailable reads them.
   */
  public boolean[] loginRewarded = new boolean[31];
  private boolean isMyFollow;
  public long lastGetVideoItemRewardTime;
  public long statusFinishTime;
  public ArrayList<Integer> settingFuncs = new ArrayList();
  /**
   * Replaced by setFacilityRecord, which also starts a FacilityTask for each record.
   * getFamilyFacilityRecord searches it by facility type and id.
   */
  public ArrayList<FacilityRecordBean> facilityRecords = new ArrayList();
  public int lotteryId;
  public int lotteryStatus;
  /**
   * Lottery winners that getNextLotteryWinnerUserId pages through. setLotteryWinnerRecords clears
   * the old list before it takes the new one.
   */
  private ArrayList<LotteryRecordBean> lotteryRecordBeans = new ArrayList();

  public ArrayList<Message> messageList = new ArrayList();
  public ArrayList<ContestScoreBean> contestUserList = new ArrayList();
  public ArrayList<MarketPriceBean> priceBeans = new ArrayList();
  /**
   * One slot per day index 0 to 4, written by setFriendsFoodTrucks. A day index of 5 or more
   * throws ArrayIndexOutOfBoundsException.
   */
  public FoodTruck[] friendsFoodTrucks = new FoodTruck[5];
  public Avatar[] foodTruckAvatar = new Avatar[5];
  /**
   * Sized to match the VIP unlock table for theme grids. setTheme ignores indexes past the end.
   */
  public CafeTheme[] themes = new CafeTheme[Statics.THEME_GRID_UNLOCK_VIP.length];
  /**
   * The family being viewed. setFriendFamilyInfo sets it and getVisitFamilyInfo returns it.
   */
  private FamilyInfoBean familyInfo;
  /**
   * Family rank list. It stays null until setFamilyRankListData runs, so addFamilyRankListData,
   * setRequesting, getFamilyInfoBean and getFamilyNextTo need that call first.
   */
  public ArrayList<FamilyInfoBean> familyBeans;

  public UserBean(GameData userData)
  {
    // The save is trimmed before setData builds the derived lists from it, so those lists reflect
    // the trimmed data.
    userData.trim();
    setData(userData);
    // Default setting function codes 0, 4, 5, 6 and 7, added after the data is loaded.
    this.settingFuncs.add(Integer.valueOf(0));
    this.settingFuncs.add(Integer.valueOf(4));
    this.settingFuncs.add(Integer.valueOf(5));
    this.settingFuncs.add(Integer.valueOf(6));
    this.settingFuncs.add(Integer.valueOf(7));

    // Phone type 1 replaces the 8-slot visitor avatar array with a 16-slot one. This must happen
    // before setVisitor runs, because setVisitor fills as many slots as the array has.
    if (MGC2Main.phoneType == 1) {
      this.visitAvatar = new Avatar[16];
    }
    // For users whose source counts as a mainland China source, the nickname, cafe name and
    // signature pass through the sensitive-word filter. This runs after setData, so it rewrites
    // the save's UserData fields in place.
    if (Statics.isChinaSUser(this.gameData.userData.source)) {
      this.gameData.userData.nick_name = SensitiveWords.replaceIllegalWord(this.gameData.userData.nick_name);
      this.gameData.userData.cafe_name = SensitiveWords.replaceIllegalWord(this.gameData.userData.cafe_name);
      this.gameData.userData.sign = SensitiveWords.replaceIllegalWord(this.gameData.userData.sign);
    }
  }

  public void setMapManager(MGC2MapManager manager)
  {
    this.mm = manager;
  }

  /**
   * Rebuilds the derived dish, stored dish, staff, costume and furniture lists from a save. Each
   * list is cleared first, so a second call replaces the lists instead of appending. The save's
   * own menuList is pruned and reordered in place. borrowedStaffList and the social lists are not
   * touched.
   */
  public void setData(GameData userData)
  {
    this.gameData = userData;
    this.dishesList.clear();
    this.dishesListJapan.clear();
    this.dishesListEuro.clear();
    this.dishesListDessert.clear();
    this.dishesListDrink.clear();
    this.dishesListChina.clear();
    this.dishesListPrivate.clear();
    this.dishesListFamily.clear();

    // drop menu entries whose id has no definition
    int i;
    // Removing at i and then stepping i back keeps the element that shifts into slot i from being
    // skipped. Without the pruning, an id past the end of MenuDef.datas would make the definition
    // lookups in the sort below throw.
    for (i = 0; i < this.gameData.menuList.size(); i++) {
      if (this.gameData.menuList.get(i).id >= MenuDef.datas.size()) {
        this.gameData.menuList.remove(i);
        i--;
      }
    }

    // Exchange sort by MenuDef Sequence, so after pass i slot i holds the smallest remaining
    // Sequence. For Sequences 3, 1, 2: pass 0 swaps to 1, 3, 2 and pass 1 swaps to 1, 2, 3.
    // Entries with equal Sequence keep no fixed order.
    for (i = 0; i < this.gameData.menuList.size(); i++) {
      for (int j = i + 1; j < this.gameData.menuList.size(); j++) {
        Menu food_i = this.gameData.menuList.get(i);
        Menu food_j = this.gameData.menuList.get(j);
        MenuDef.MenuDefBean def_i = MenuDef.datas.get(food_i.id);
        MenuDef.MenuDefBean def_j = MenuDef.datas.get(food_j.id);
        if (def_i.Sequence > def_j.Sequence) {
          this.gameData.menuList.set(i, food_j);
          this.gameData.menuList.set(j, food_i);
        }
      }
    }

    // DishBeans are made from the sorted list, so dishesList and each type list follow menu
    // Sequence order.
    for (i = 0; i < this.gameData.menuList.size(); i++) {
      addDishBean(this.gameData.menuList.get(i));
    }
    this.storageDishList.clear();
    // Runs after the dishes are built, so getDish can find the DishBean for each stored dish. A
    // stored id with no matching menu entry gets a null dishBean.
    for (i = 0; i < this.gameData.storageDishList.size(); i++) {
      StorageDishBean sb = new StorageDishBean();
      sb.storageBean = this.gameData.storageDishList.get(i);
      sb.dishBean = getDish(sb.storageBean.id);
      this.storageDishList.add(sb);
    }
    this.staffList.clear();
    // Wraps each saved staff record. Waiters are also printed to the console with their uid.
    for (i = 0; i < this.gameData.staffList.size(); i++) {
      StaffBean userStaff = new StaffBean();
      userStaff.setUserStaff(this.gameData.staffList.get(i));
      this.staffList.add(userStaff);
      if (userStaff.getUserStaff().getWorkType() == UserStaff.TYPE_WAITER) {
        System.out.println("店员：" + userStaff.getUid());
      }
    }
    this.cloth.clear();
    this.headwear.clear();
    this.facewear.clear();
    // Costume type codes 33, 34 and 35 go to cloth, headwear and facewear. Any other code stays
    // only in the save's costume list.
    for (i = 0; i < this.gameData.storageCostumeList.size(); i++) {
      StorageCostume costume = this.gameData.storageCostumeList.get(i);
      switch (costume.type) {
      case 33:
        fillCostumeSet(this.cloth, costume);
        break;
      case 34:
        fillCostumeSet(this.headwear, costume);
        break;
      case 35:
        fillCostumeSet(this.facewear, costume);
      }
    }

    // Each costume list ends up in ascending definition id order.
    sortCostumeSet(this.cloth);
    sortCostumeSet(this.headwear);
    sortCostumeSet(this.facewear);

    // Clears all thirteen furniture lists before they are regrouped, so calling setData again does
    // not leave stale sets behind.
    this.kitchens.clear();
    this.tables.clear();
    this.chairs.clear();
    this.containers.clear();
    this.vendings.clear();
    this.floors.clear();
    this.walls.clear();
    this.decos.clear();
    this.wallDecos.clear();
    this.rIndoor.clear();
    this.rOutdoor.clear();
    this.shelfs.clear();
    this.monthcards.clear();
    // Groups each stored furniture record into the list for its type code, one StorageFurnitureSet
    // per definition id. Codes outside 6 to 18 stay only in the save's furniture list.
    for (i = 0; i < this.gameData.storageFurnitureList.size(); i++) {
      StorageFurniture furniture = this.gameData.storageFurnitureList.get(i);
      switch (furniture.type) {
      case 8:
        fillFurnitureSet(this.kitchens, furniture);
        break;
      case 6:
        fillFurnitureSet(this.tables, furniture);
        break;
      case 7:
        fillFurnitureSet(this.chairs, furniture);
        break;
      case 9:
        fillFurnitureSet(this.containers, furniture);
        break;
      case 10:
        fillFurnitureSet(this.vendings, furniture);
        break;
      case 11:
        fillFurnitureSet(this.floors, furniture);
        break;
      case 12:
        fillFurnitureSet(this.walls, furniture);
        break;
      case 13:
        fillFurnitureSet(this.decos, furniture);
        break;
      case 14:
        fillFurnitureSet(this.wallDecos, furniture);
        break;
      case 15:
        fillFurnitureSet(this.rIndoor, furniture);
        break;
      case 16:
        fillFurnitureSet(this.rOutdoor, furniture);
        break;
      case 17:
        fillFurnitureSet(this.shelfs, furniture);
        break;
      case 18:
        fillFurnitureSet(this.monthcards, furniture);
      }
    }
    // Every furniture list except monthcards is sorted by sequence id; month cards stay in the
    // order they were first seen.
    sortFurnitureSet(this.chairs);
    sortFurnitureSet(this.containers);
    sortFurnitureSet(this.decos);

    sortFurnitureSet(this.floors);
    sortFurnitureSet(this.kitchens);
    sortFurnitureSet(this.tables);

    sortFurnitureSet(this.vendings);
    sortFurnitureSet(this.shelfs);
    sortFurnitureSet(this.walls);
    sortFurnitureSet(this.wallDecos);
    sortFurnitureSet(this.rIndoor);
    sortFurnitureSet(this.rOutdoor);
  }

  /**
   * The dish always joins dishesList, but it joins its type list only when no dish with the same
   * id is there yet. A repeated id therefore appears twice in dishesList and once in the type
   * list. Food types outside 1 to 7 join only dishesList.
   */
  public void addDishBean(Menu food)
  {
    DishBean dish = new DishBean();
    dish.setMenu(food);
    this.dishesList.add(dish);

    if (dish.getFoodType() == 1) {
      for (int i = 0; i < this.dishesListJapan.size(); i++) {
        if (this.dishesListJapan.get(i).getId() == dish.getId()) {
          return;
        }
      }
      this.dishesListJapan.add(dish);
    } else if (dish.getFoodType() == 3) {
      for (int i = 0; i < this.dishesListEuro.size(); i++) {
        if (this.dishesListEuro.get(i).getId() == dish.getId()) {
          return;
        }
      }
      this.dishesListEuro.add(dish);
    } else if (dish.getFoodType() == 4) {
      for (int i = 0; i < this.dishesListDessert.size(); i++) {
        if (this.dishesListDessert.get(i).getId() == dish.getId()) {
          return;
        }
      }
      this.dishesListDessert.add(dish);
    } else if (dish.getFoodType() == 2) {
      for (int i = 0; i < this.dishesListDrink.size(); i++) {
        if (this.dishesListDrink.get(i).getId() == dish.getId()) {
          return;
        }
      }
      this.dishesListDrink.add(dish);
    } else if (dish.getFoodType() == 5) {
      for (int i = 0; i < this.dishesListChina.size(); i++) {
        if (this.dishesListChina.get(i).getId() == dish.getId()) {
          return;
        }
      }
      this.dishesListChina.add(dish);
    } else if (dish.getFoodType() == 6) {
      for (int i = 0; i < this.dishesListPrivate.size(); i++) {
        if (this.dishesListPrivate.get(i).getId() == dish.getId()) {
          return;
        }
      }
      this.dishesListPrivate.add(dish);
    } else if (dish.getFoodType() == 7) {
      for (int i = 0; i < this.dishesListFamily.size(); i++) {
        if (this.dishesListFamily.get(i).getId() == dish.getId()) {
          return;
        }
      }
      this.dishesListFamily.add(dish);
    }
  }

  /**
   * Replaces the borrowed list with fresh wrappers, one for each record in the given set, in the
   * given order.
   */
  public void initBorrowedStaff(UserBorrowedStaffs bstaffs)
  {
    this.borrowedStaffList.clear();
    for (int i = 0; i < bstaffs.staffs.size(); i++) {
      StaffBean s = new StaffBean();
      s.setUserStaff(bstaffs.staffs.get(i));
      this.borrowedStaffList.add(s);
    }
  }

  /**
   * Removes only the first borrowed staff whose uid matches. An unknown uid leaves the list
   * unchanged.
   */
  public void removeBorrowedStaff(UserStaff staff) {
    for (int i = 0; i < this.borrowedStaffList.size(); i++)
      if (this.borrowedStaffList.get(i).getUserStaff().getUid() == staff.getUid()) {
        this.borrowedStaffList.remove(i);
        return;
      }
  }

  /**
   * Exchange sort by getSequenceId, ascending. It makes n * (n - 1) / 2 comparisons and works in
   * place on the list it is given, including the family save's lists.
   */
  private void sortFurnitureSet(ArrayList<StorageFurnitureSet> list)
  {
    for (int i = 0; i < list.size(); i++)
      for (int j = i + 1; j < list.size(); j++) {
        StorageFurnitureSet set_i = list.get(i);
        StorageFurnitureSet set_j = list.get(j);
        if (set_i.getSequenceId() > set_j.getSequenceId()) {
          list.set(i, set_j);
          list.set(j, set_i);
        }
      }
  }

  /**
   * Adds the record to the set whose definition id matches, or opens a new set for it. Sets are
   * matched by definition id, not by uid, so passing the same record twice stores it twice;
   * addFurnitures guards against this with its uid check.
   */
  public void fillFurnitureSet(ArrayList<StorageFurnitureSet> list, StorageFurniture furniture)
  {
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i).getId() == furniture.id) {
        list.get(i).furnitures.add(furniture);
        return;
      }
    }
    list.add(new StorageFurnitureSet(furniture));
  }

  /**
   * Same exchange sort, keyed on the costume definition id, ascending.
   */
  private void sortCostumeSet(ArrayList<StorageCostumeSet> list) {
    for (int i = 0; i < list.size(); i++)
      for (int j = i + 1; j < list.size(); j++) {
        StorageCostumeSet set_i = list.get(i);
        StorageCostumeSet set_j = list.get(j);
        if (set_i.getId() > set_j.getId()) {
          list.set(i, set_j);
          list.set(j, set_i);
        }
      }
  }

  /**
   * Adds the costume to the set with the same definition id, or opens a new set when there is
   * none.
   */
  private void fillCostumeSet(ArrayList<StorageCostumeSet> list, StorageCostume costume)
  {
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i).getId() == costume.id) {
        list.get(i).dresses.add(costume);
        return;
      }
    }
    list.add(new StorageCostumeSet(costume));
  }

  public int getRestaurantLevel() {
    return this.gameData.getRestaurantLevel();
  }

  /**
   * Returns the index of the first level whose Exp threshold is above exp, or the table size when
   * none is. With thresholds 0, 100 and 300 and exp 150, entry 2 is the first above it, so the
   * level is 2. An exp equal to a threshold counts as having passed that threshold.
   */
  public static int getRestaurantLevel(long exp) {
    for (int i = 0; i < Restaurant.datas.size(); i++)
      if (Restaurant.datas.get(i).Exp > exp)
        return i;
    return Restaurant.datas.size();
  }

  /**
   * A full bar is shown once the level reaches the table size. exp_0 is the previous entry's
   * threshold, taken as 0 for levels 0 and 1, and d is the width of the current step, forced to at
   * least 1 so the division cannot fail.
   */
  public int getRestaurantLevelPercent() {
    int level = getRestaurantLevel();
    if (level >= Restaurant.datas.size()) return 100;
    long exp_0, d = 0L;
    exp_0 = level <= 1 ? 0L : Restaurant.datas.get(level-1).Exp;
    d = Restaurant.datas.get(level).Exp - exp_0;
    if (d == 0L) d = 1L;
    // Progress within the current level as a whole percent. With thresholds 500 and 1500 and 1000
    // exp: d = 1000, so (1000 - 500) * 100 / 1000 = 50. The exp comes from
    // MGC2MapManager.instance.user, not from this object.
    return (int)((MGC2MapManager.instance.user.getExp() - exp_0) * 100L / d);
  }


	// 衣服
	public ArrayList<StorageCostumeSet> cloth = new ArrayList<StorageCostumeSet>();

	public int getUserId() {
		return gameData.userData.userId;
	}

	/**
	 * Builds a costume from the definition id, the wearer's uid and the type, then adds it to the
	 * save and to the set list for its type. Types other than 33 to 35 reach only the save's list.
	 * The new record is returned so the caller can fill it in further.
	 */
	public StorageCostume addDressToStorage(int type, int id, long staffUid) {
		StorageCostume dress = new StorageCostume(id, staffUid, type, -1L);
		gameData.storageCostumeList.add(dress);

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
		// With no staff, the item is only marked unworn with -1, and no sprite is refreshed.
		if (staffBean == null) {
			dress.staffUid = -1L;
			return;
		}

		// For each slot, the item the staff wore before is marked unworn first and then the new
		// one is set, so one item never stays linked to two staff through this path. An item of
		// any other type changes nothing here but still reaches the sprite sync below.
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
		// The staff's sprite on the main map, if it has one, redraws with its new clothing. map
		// must already exist, which initMaps ensures.
		if (staff != null) {
			staff.syncClothes();
		}
		// The same staff may also stand in the staff-room map, so that copy is synced too.
		Staff SRStaff = SRMap.spriteManager.getStaff(staffBean.getUid());
		if (SRStaff != null) {
			SRStaff.syncClothes();
		}

	}

	/**
	 * Linear search of the save's costume list by uid. It returns null when the uid is not found.
	 */
	private StorageCostume getCostume(long uid) {
		for (int i = 0; i < gameData.storageCostumeList.size(); i++) {
			StorageCostume dress = gameData.storageCostumeList.get(i);
			if (dress.uid == uid)
				return dress;
		}
		return null;
	}

	/**
	 * A furniture definition counts as unlocked once the restaurant level reaches its UnlockLv.
	 * Owning the item is not checked.
	 */
	public boolean isFurnitureUnlocked(FurnitureDefBean def) {
		int mid = def.Id;
		return getRestaurantLevel() >= def.UnlockLv;
	}

	/**
	 * Linear scan that compares unboxed values, so it matches by number rather than by Integer
	 * identity.
	 */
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
		// Returns 0 when the player owns no set for this type and definition id. Otherwise it
		// returns the set's own count of items that are available.
		StorageFurnitureSet set = getFurnitureSet(isFamilyFurniture, type, mid);
		if (set == null)
			return 0;
		return set.getAvailableSum();
	}

	/**
	 * schemeType goes straight to getCostumeSetList, so it must be a storage type code 33 to 35.
	 * Any other code returns 0.
	 */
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
		// Returns null for an unknown type code or for a definition id the player does not own.
		ArrayList<StorageCostumeSet> l = getCostumeSetList(type);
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

	/**
	 * Uses scheme codes, not storage codes: 3 dress, 4 headwear, 5 facewear, 8 hair shape, 9 face
	 * shape. Any other code gives null. getClothes maps the storage codes 33 to 35 instead.
	 */
	public static DressDefBean getCostumeDefBySchemeType(int schemeType, int typeValue) {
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
		// Family furniture goes into the family save. Only floor, wall, deco and wall-deco codes
		// 11 to 14 get set lists there; other types still join the family save list.
		if (isFamilyFurniture) {
			FamilyGameData fd = gameData.getFamilyData();
			for (int i = 0; i < furnitrueList.size(); i++) {
				StorageFurniture furniture = furnitrueList.get(i);
				// Records are matched by uid, so a record the save already has stays unchanged,
				// even if the incoming copy's fields differ.
				StorageFurniture old = fd.getFurniture(furniture.uid);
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
			// The family lists are re-sorted by sequence id once, after the whole batch is in.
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
			// The personal lists are sorted once after the batch. Month cards are left unsorted,
			// as in setData.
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

	/**
	 * Returns the live list, not a copy, so a caller that adds or removes entries changes the
	 * player's sets. Family lookups cover only codes 11 to 14, and any unmatched code gives null.
	 */
	public ArrayList<StorageFurnitureSet> getFurnitureSetList(boolean isFamilyFurniture, int type) {
		if (isFamilyFurniture) {
			FamilyGameData fd = gameData.getFamilyData();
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
		// Whole days since the epoch on the server-adjusted clock. No zone offset is applied, so
		// each day starts at UTC midnight; 86400000 ms is one day.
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
		// Group 104 copies every staff into the result; any other value keeps only the staff whose
		// shown work type equals it. The result is a new list, but the StaffBean objects in it are
		// shared.
		ArrayList<StaffBean> allStaffList = staffList;
		ArrayList<StaffBean> list = new ArrayList<StaffBean>();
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
		// Same group rule with an energy floor. With typeValue 30, a staff with energy 30 is kept
		// and one with 29 is not.
		ArrayList<StaffBean> allStaffList = staffList;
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

	/**
	 * 按照组号和能量值筛选本地员工店员列表
	 * 
	 * @param groupIds 多个组
	 * @param typeValue 能量，体力值的下限
	 * @return
	 */
	public ArrayList<StaffBean> getStaffList(int[] groupIds, int typeValue) {
		// Runs one filtered pass per group and joins the results, so a group id listed twice
		// yields its staff twice. Group 104, the all-staff code, is refused with
		// IllegalArgumentException, whose message says the all-staff filter cannot be used here.
		ArrayList<StaffBean> allStaffList = staffList;
		ArrayList<StaffBean> list = new ArrayList<StaffBean>();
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
		// Same filters as getStaffList(int, int), applied to borrowed staff. It also prints how
		// many staff are borrowed.
		ArrayList<StaffBean> allStaffList = borrowedStaffList;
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

	/**
	 * Only the first id is checked for the all-staff code 104. Otherwise each staff counts once
	 * when its shown work type is in the list, thanks to the break. Calling with no ids throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getStaffSum(int... groupIds) {
		ArrayList<StaffBean> allStaffList = staffList;
		if (groupIds[0] == 104) {
			return allStaffList.size();
		} else {
			int sum = 0;
			for (int i = 0; i < allStaffList.size(); i++) {
				for (int j = 0; j < groupIds.length; j++) {
					if (allStaffList.get(i).getWorkTypeOnShow() == groupIds[j]) {
						sum++;
						break;
					}
				}
			}
			return sum;
		}
	}

	@Deprecated
	public void setStaffList(ArrayList<StaffBean> staffList2) {
		// Swaps in the wrapper list without touching the save's staff list, so the two lists can
		// stop matching.
		this.staffList = staffList2;

	}

	/**
	 * Adds the record to the save and a new wrapper to staffList together. When genPlant is set,
	 * the wrapper is marked as newly rolled. A null record adds nothing and returns null.
	 */
	public StaffBean addStaff(UserStaff staff, boolean genPlant) {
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

	/**
	 * New uids are added through addStaff. Known uids have their save record reloaded in place, so
	 * the existing StaffBean keeps wrapping that same record.
	 */
	public void addStaffs(ArrayList<UserStaff> list, boolean genPlant) {
		for (int i = 0; i < list.size(); i++) {
			UserStaff staff = list.get(i);
			UserStaff old = gameData.getStaff(staff.getUid());
			if (old == null) {// 之前没有的店员
				addStaff(staff, genPlant);
			} else {// 之前有的店员，但是变化了
				old.load(staff);
			}

		}
	}

	/**
	 * Removes the record from the save and the wrapper from staffList using equals on each list.
	 */
	public void removeStaff(StaffBean bean) {
		gameData.staffList.remove(bean.getUserStaff());
		staffList.remove(bean);

	}

	/**
	 * The save removes the record by uid; the wrapper list drops only its first match.
	 */
	public void removeStaff(long staff_uid) {
		gameData.removeStaff(staff_uid);
		for (int i = 0; i < staffList.size(); i++) {
			if (staffList.get(i).getUid() == staff_uid) {
				staffList.remove(i);
				return;
			}
		}
	}

	/**
	 * Wraps around, so the first staff's previous is the last one. Returns null when the staff is
	 * not in the list.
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

	/**
	 * Wraps around, so the last staff's next is the first one. Returns null when the staff is not
	 * in the list.
	 */
	public StaffBean getNextStaff(StaffBean staff) {
		for (int i = 0; i < staffList.size(); i++) {
			if (staffList.get(i).equals(staff)) {
				if (i == staffList.size() - 1) {
					return staffList.get(0);
				}
				return staffList.get(i + 1);
			}
		}
		return null;
	}

	/**
	 * Returns the live list for one food type. The type codes 1 to 7 are the same ones addDishBean
	 * uses, and anything else gives null.
	 */
	public ArrayList<DishBean> getDishesList(int type) {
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

	/**
	 * First match by menu id in dishesList. Returns null when that menu is not in the player's
	 * list.
	 */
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

	/**
	 * Reads coins2, the long counter. coins is an int counter kept in step with it.
	 */
	public long getCoins() {
		return gameData.userData.coins2.getValue();
	}

	/**
	 * Writes both counters. The int copy takes a narrowing cast, so a value above
	 * Integer.MAX_VALUE wraps there while coins2 keeps the full value.
	 */
	public void setCoins(long value) {
		gameData.userData.coins.setValue((int) value);
		gameData.userData.coins2.setValue(value);
	}

	/**
	 * Subtracts from both counters and reports the amount spent to monitor type 12.
	 */
	public void subCoins(int value) {
		gameData.userData.coins.subValue(value);
		gameData.userData.coins2.subValue(value);
		callMonitor(12, -1, value);

	}

	/**
	 * Adds to both counters, then reports the new total rather than the amount added to monitor
	 * type 70.
	 */
	public void addCoins(int value) {
		gameData.userData.coins.addValue(value);
		gameData.userData.coins2.addValue(value);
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

	/**
	 * Reports the gain to monitor 71 and the new total to monitor 151, with the server-adjusted
	 * time.
	 */
	public void addFriendshipValue(int value) {
		gameData.addFriendshipValue(value);
		callMonitor(71, -1, value);
		callMonitor(151, -1, gameData.getFriendshipValue(), getCurrTimeMM());

	}

	public int getCrystals() {
		return gameData.getTotalCrystals();
	}

	/**
	 * Reward crystals are spent first, then bought ones. With 30 reward and 100 bought crystals,
	 * spending 50 leaves 0 reward and 80 bought. When the spend is larger than both pools
	 * together, the bought count ends below zero.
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

		// Both monitors receive the amount spent, not the new balance.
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
		// Takes crystals only from the bought pool and leaves reward crystals alone.
		gameData.setBoughtCrystals(gameData.getBoughtCrystals() - value);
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

	/**
	 * Loads the avatar for a slot on first use and caches it there. The index must be below 7, the
	 * size of avatarList.
	 */
	public Avatar getAvatar(int index) {
		if (avatarList[index] == null) {
			avatarList[index] = Avatar.getAvatar(getUserId(), 0, getUserData().last_modify_avatar_time, index, 1, true);
		}
		return avatarList[index];
	}

	public int getGp() {
		return gameData.getGp();
	}

    public void setGp(int sum) {
        gameData.setGp(sum);

    }

    /**
     * Reports the new GP total to monitor type 72.
     */
    public void addGp(int sum) {
        gameData.setGp(gameData.getGp() + sum);
        callMonitor(72, -1, gameData.getGp());
    }

    public int getSocial() {
        return gameData.getSocialPt();
    }

    public int getWeekSocial() {
        return gameData.userData.social_week;
    }

    public void setSocial(int s) {
        gameData.setSocialPt(s);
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
     * Records the old level, adds the exp, reports to monitors 255 and 88, then compares levels.
     * Level-up requests are sent only when this bean is the map manager's own user. Going from
     * level 3 to 5 sends two requests, 3 to 4 and 4 to 5, and each one can show its own reward
     * dialog.
     */
    public void addExp(long addExp) {
        final int lastLevel = getRestaurantLevel();
        gameData.addExp(addExp);
        callMonitorL(255, -1, addExp);
        callMonitor(88, -1, getRestaurantLevel());
        final int thisLevel = getRestaurantLevel();
        if (equals(MGC2MapManager.instance.user) && thisLevel > lastLevel) {
            // one level-up request per level gained
            for (int i = lastLevel; i < thisLevel; i++) {
                final int currentLevel = i;
                // The dialog and the menu refresh are posted with Gdx.app.postRunnable, which runs
                // them on the libGDX render thread.
                mm.client.sendLevelUpRequest(getExp(), i, currentLevel + 1, new Callback() {
                    @Override
                    public void callback(int errorCode) {
                        // A nonzero error code drops only this level's dialog; requests for the
                        // other levels still run.
                        if (errorCode != 0) {
                            return;
                        }

                        callMonitor(88, -1, thisLevel);

                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                refreshMissionStatus(false);
                                RestaurantLevelUpDialog dialog = new RestaurantLevelUpDialog(MGC2MapManager.instance);
                                // The reward list comes from the entry indexed by the old level,
                                // and the dialog shows the new level, old + 1.
                                dialog.setData(LevelUpReward.datas.get(currentLevel).getRewardListCopy(), currentLevel + 1);
                                MGC2MapManager.addNotification(dialog);
                                mm.refreshMenuStatus();
                            }
                        });
                    }
                });
            }
        }
    }


    /**
     * With sumable set, a stored dish with the same menu id takes the new dish's count and the new
     * StorageDishBean is dropped. Otherwise the new dish is added as a separate stack to both
     * lists.
     */
    public void addStorageDish(StorageDishBean dishBean, boolean sumable) {
        if (sumable) {// 考虑堆叠
            StorageDish stDish = null;
            for (int i = 0; i < gameData.storageDishList.size(); i++) {
                if (gameData.storageDishList.get(i).id == dishBean.getDishId()) {
                    stDish = gameData.storageDishList.get(i);
                    break;
                }
            }
            if (stDish == null) {
                gameData.storageDishList.add(dishBean.storageBean);
                storageDishList.add(dishBean);
            } else {
                stDish.add(dishBean.storageBean.getSum());
            }
        } else {
            gameData.storageDishList.add(dishBean.storageBean);
            storageDishList.add(dishBean);
        }
    }

    /**
     * Linear search by uid through the wrappers. Returns null when the staff is not owned.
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
        for (int i = 0; i < gameData.storageFurnitureList.size(); i++) {
            StorageFurniture s = gameData.storageFurnitureList.get(i);
            if (s.uid == uid) {
                return s;
            }
        }
        return null;
    }

    public static StorageFurniture getFurnitureFrom(ArrayList<StorageFurniture> list, long uid) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).uid == uid) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the live list for storage codes 33 to 35, and null for any other code.
     */
    public ArrayList<StorageCostumeSet> getCostumeSetList(int type) {
        switch (type) {
            case 33:
                return cloth;
            case 34:
                return headwear;
            case 35:
                return facewear;
        }
        return null;
    }

    /**
     * Device time shifted by the offset setServerTime stored. It equals device time until
     * setServerTime is first called.
     */
    public static long getCurrTimeMM() {
        return System.currentTimeMillis() + serverTimeAdjust;
    }

    /**
     * A server reading 12:00:05 against a device reading 12:00:00 stores 5000.
     */
    public static void setServerTime(long serverTime) {
        serverTimeAdjust = (serverTime - System.currentTimeMillis());
    }

    /**
     * Family definitions come from a static lookup on FamilyGameData; personal ones come from the
     * save instance.
     */
    public FurnitureDefBean getFurnitureDefBean(StorageFurniture stFurniture, boolean isFml) {
        if (isFml) {
            return FamilyGameData.getFurnitureDefBean(stFurniture.type, stFurniture.id);
        }
        return gameData.getFurnitureDefBean(stFurniture.type, stFurniture.id);
    }

    public FurnitureDefBean getFurnitureDefBean(int type, int id, boolean isFml) {
        if (isFml) {
            return FamilyGameData.getFurnitureDefBean(type, id);
        }
        return gameData.getFurnitureDefBean(type, id);
    }

    /**
     * Returns the live furnitures list of the matching set, or null for an unknown type or
     * definition id.
     */
    public ArrayList<StorageFurniture> getFurnitures(boolean isFml, int type, int id) {
        ArrayList<StorageFurnitureSet> list = getFurnitureSetList(isFml, type);
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return list.get(i).furnitures;
            }
        }
        return null;
    }

    /**
     * type must be one that getFurnitureSetList knows, because the returned list is used without a
     * null check.
     */
    public StorageFurnitureSet getFurnitureSet(boolean isFml, int type, int id) {
        ArrayList<StorageFurnitureSet> list = getFurnitureSetList(isFml, type);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * Rewrites the useType of every furniture of this type whose useType equals usetype to the
     * value given in bean, across all sets of the type.
     */
    public void setAllStatus(boolean isFml, int type, byte usetype, byte bean) {
        ArrayList<StorageFurnitureSet> list = getFurnitureSetList(isFml, type);
        for (int i = 0; i < list.size(); i++) {
            ArrayList<StorageFurniture> temp = list.get(i).furnitures;
            for (int m = 0; m < temp.size(); m++) {
                if (temp.get(m).useType == usetype) {
                    temp.get(m).useType = bean;
                }
            }
        }
    }

    /**
     * Removes the record from its set first and then from the save list. The uid must exist,
     * because the lookup result is used directly.
     */
    public void removeStorageFurniture(boolean isFml, long uid) {
        StorageFurniture stFurniture = (isFml ? gameData.getFamilyData().getStorageFurniture(uid) : getStorageFurniture(uid));
        StorageFurnitureSet set = getFurnitureSet(isFml, stFurniture.type, stFurniture.id);
        set.remove(stFurniture);

        if (isFml) {
            gameData.getFamilyData().storageFurnitureList.remove(stFurniture);

        } else {
            gameData.storageFurnitureList.remove(stFurniture);
        }

    }

    /**
     * Removes every entry with this uid from both lists. The i-- step keeps the scan from skipping
     * the element that shifts into the freed slot.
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
     * The uid must exist and belong to a type with a set list, 33 to 35, because both lookups are
     * used without null checks.
     */
    public void removeStorageClothes(long uid) {
        StorageCostume cloth = getstorageClothes(uid);
        StorageCostumeSet costumeSet = getCostumeSet(cloth.type, cloth.id);
        costumeSet.remove(cloth);
        gameData.storageCostumeList.remove(cloth);
    }

    public StorageCostume getstorageClothes(long uid) {
        for (int i = 0; i < gameData.storageCostumeList.size(); i++) {
            StorageCostume s = gameData.storageCostumeList.get(i);
            if (s.uid == uid) {
                return s;
            }
        }
        return null;
    }

    public boolean subItem(int type, int id, int sum) {
        return gameData.subItem(type, id, sum);
    }

    public StorageItem addItem(int type, int id, int sum) {
        return gameData.addItem(type, id, sum);
    }

    /**
     * Returns a new list of the save's items of one type; the items in it are shared with the
     * save.
     */
    public ArrayList<StorageItem> getItems(int type) {
        ArrayList<StorageItem> items = new ArrayList<StorageItem>();
        for (int i = 0; i < gameData.storageItemList.size(); i++) {
            StorageItem item = gameData.storageItemList.get(i);
            if (item.type == type) {
                items.add(item);
            }
        }
        return items;
    }

    public StorageItem getItem(int type, int id) {
        for (int i = 0; i < gameData.storageItemList.size(); i++) {
            StorageItem item = gameData.storageItemList.get(i);
            if (item.type == type) {
                if (item.id == id) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Negative amounts are refused. The amount is taken from the first matching entry that holds
     * enough; an entry with too few is skipped, and if none is big enough the method returns false
     * with no change. Afterwards every entry at zero or below is dropped, so taking 5 from a stack
     * of 5 removes that stack.
     */
    public boolean subFamilyItem(int type, int id, int sum) {
        if (sum < 0) {
            return false;
        }
        boolean sub = false;
        for (int i = 0; i < familyStorageItemList.size(); i++) {
            FamilyStorageItem item = familyStorageItemList.get(i);
            if (item.type == type && item.id == id) {
                if (item.sum >= sum) {
                    item.sum -= sum;
                    sub = true;
                    break;
                }
            }
        }
        for (int i = 0; i < familyStorageItemList.size(); i++) {
            if (familyStorageItemList.get(i).sum <= 0) {
                familyStorageItemList.remove(i);
                i--;
            }
        }
        return sub;
    }

    /**
     * Adds to an existing stack or creates a new one. sum is not checked, so a negative sum lowers
     * a stack, and it can create a stack below zero.
     */
    public FamilyStorageItem addFamilyItem(int type, int id, int sum) {
        FamilyStorageItem item = getFamilyStorageItem(type, id);
        if (item != null) {
            item.sum += sum;
            return item;
        } else {
            item = new FamilyStorageItem(type, id, sum);
            familyStorageItemList.add(item);
            return item;
        }

    }

    public ArrayList<FamilyStorageItem> getFamilyStorageItems(int type) {
        ArrayList<FamilyStorageItem> items = new ArrayList<FamilyStorageItem>();
        for (int i = 0; i < familyStorageItemList.size(); i++) {
            FamilyStorageItem item = familyStorageItemList.get(i);
            if (item.type == type) {
                items.add(item);
            }
        }
        return items;
    }

    public FamilyStorageItem getFamilyStorageItem(int type, int id) {
        for (int i = 0; i < familyStorageItemList.size(); i++) {
            FamilyStorageItem item = familyStorageItemList.get(i);
            if (item.type == type) {
                if (item.id == id) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Counts only the stored furniture records whose useType is 0.
     */
    public int getStorageFurnitureSum() {
        int furnitureSum = 0;
        for (int i = 0; i < gameData.storageFurnitureList.size(); i++) {
            if (gameData.storageFurnitureList.get(i).useType == 0) {
                furnitureSum++;
            }
        }
        return furnitureSum;
    }

    /**
     * Counts sets that have any available item across eleven lists. Shelfs and month cards are not
     * counted.
     */
    public int getFurnitureSetSum() {
        int furSetSum = 0;

        for (int i = 0; i < tables.size(); i++) {
            if (tables.get(i).getAvailableSum() > 0) {
                furSetSum++;
            }
        }
        for (int i = 0; i < chairs.size(); i++) {
            if (chairs.get(i).getAvailableSum() > 0) {
                furSetSum++;
            }
        }
        for (int i = 0; i < containers.size(); i++) {
            if (containers.get(i).getAvailableSum() > 0) {
                furSetSum++;
            }
        }
        for (int i = 0; i < decos.size(); i++) {
            if (decos.get(i).getAvailableSum() > 0) {
                furSetSum++;
            }
        }
        // id 0 is the default floor
        for (int i = 0; i < floors.size(); i++) {
            if (floors.get(i).getId() != 0) {
                if (floors.get(i).getAvailableSum() > 0) furSetSum++;
            }
        }
        for (int i = 0; i < kitchens.size(); i++) {
            if (kitchens.get(i).getAvailableSum() > 0) {
                furSetSum++;
            }
        }
        for (int i = 0; i < vendings.size(); i++) {
            if (vendings.get(i).getAvailableSum() > 0) {
                furSetSum++;
            }
        }
        // id 0 is the default wall
        for (int i = 0; i < walls.size(); i++) {
            if (walls.get(i).getId() != 0) {
                if (walls.get(i).getAvailableSum() > 0) furSetSum++;
            }
        }
        for (int i = 0; i < wallDecos.size(); i++) {
            if (wallDecos.get(i).getAvailableSum() > 0) {
                furSetSum++;
            }
        }
        for (int i = 0; i < rIndoor.size(); i++) {
            if (rIndoor.get(i).getAvailableSum() > 0) {
                furSetSum++;
            }
        }
        for (int i = 0; i < rOutdoor.size(); i++) {
            if (rOutdoor.get(i).getAvailableSum() > 0) {
                furSetSum++;
            }
        }
        return furSetSum;
    }

    public int getItemSum() {
        return gameData.getItemSum();
    }

    /**
     * Returns the first matching stack's sum, or 0 when the item is missing.
     */
    public int getItemSum(int type, int id) {
        for (int i = 0; i < gameData.storageItemList.size(); i++) {
            StorageItem item = gameData.storageItemList.get(i);
            if (type == item.type && id == item.id) {
                return item.sum;
            }
        }
        return 0;
    }

    public int getFamilyItemSum(int type, int id) {
        for (int i = 0; i < familyStorageItemList.size(); i++) {
            FamilyStorageItem item = familyStorageItemList.get(i);
            if (type == item.type && id == item.id) {
                return item.sum;
            }
        }
        return 0;
    }

    public ArrayList<StorageItem> getPotionList() {
        ArrayList<StorageItem> list = new ArrayList<StorageItem>();
        for (int i = 0; i < gameData.storageItemList.size(); i++) {
            if (gameData.storageItemList.get(i).type == 40) {
                list.add(gameData.storageItemList.get(i));
            }
        }
        return list;
    }

    /**
     * For each staff: 75% of its exp, plus a star bonus from b1 at index star - 1, plus a quality
     * bonus from b2 at index quality. The total is then tripled. A 2-star, quality-1 staff with
     * 100 exp adds 75 + 300 + 500 = 875, so the cost is 2625. Stars must be 1 to 7 and quality 0
     * to 6. Entries that are not staff add nothing.
     */
    public int getCombineCost(ArrayList<Object> items) {
        int totalBasic = 0;
        int[] b1 = {200, 300, 500, 800, 1000, 1500, 3000};
        int[] b2 = {300, 500, 800, 1200, 2000, 3000, 5000};
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof StaffBean) {
                StaffBean s = (StaffBean) o;
                // The cast truncates the running total together with the 75% share, so fractions
                // are dropped at each step, not only at the end.
                totalBasic = (int) (totalBasic + s.getExp() * 0.75f) + b1[s.getStar() - 1] + b2[s.getQuality()];
            }
        }
        return totalBasic * 3;
    }

    /**
     * Uses the same staff formula without tripling. Each exp book item adds its P_ExpBookDef
     * Effect once, whatever its stack sum.
     */
    public int getCombineExp(ArrayList<Object> items) {
        int totalExp = 0;
        int[] b1 = {200, 300, 500, 800, 1000, 1500, 3000};
        int[] b2 = {300, 500, 800, 1200, 2000, 3000, 5000};
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof StaffBean) {
                StaffBean s = (StaffBean) o;
                int star = s.getStar();
                totalExp = (int) (totalExp + s.getExp() * 0.75f) + b1[star - 1] + b2[s.getQuality()];
            } else if (o instanceof StorageItem) {
                StorageItem s = (StorageItem) o;
                totalExp += P_ExpBookDef.datas.get(s.id).Effect;
            }
        }
        return totalExp;
    }

    /**
     * Builds a furniture record for a definition that is not added to any list.
     */
    public StorageFurniture createTempFurniture(FurnitureDefBean bean) {
        StorageFurniture stFurniture = new StorageFurniture(bean.Id, -1L, (byte) bean.Type, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
        return stFurniture;
    }

    public int getGpLimit() {
        return gameData.getGpLimit();
    }

    /**
     * Maps the storage codes 33 to 35 to their definition tables, and returns null for any other
     * code.
     */
    public DressDefBean getClothes(StorageCostume stClothes) {

        switch (stClothes.type) {
            case 33:
                return C_DressDef.datas.get(stClothes.id);
            case 34:
                return C_HeadwearDef.datas.get(stClothes.id);
            case 35:
                return C_FacewearDef.datas.get(stClothes.id);
            default:
                return null;
        }

    }

    /**
     * Builds definition id 0 records for floor, wall and wall deco; none of them is stored.
     */
    public StorageFurniture createDefaultFloorStorageBean() {
        return new StorageFurniture(0, -1L, (byte) 11, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
    }

    public StorageFurniture createDefaultWallStorageBean() {
        return new StorageFurniture(0, -1L, (byte) 12, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
    }

    public StorageFurniture createDefaultWallDecoStorageBean() {
        return new StorageFurniture(0, -1L, (byte) 14, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
    }


    /**
     * Every uid must already be owned, because getStaff's result is used directly. After loading,
     * the shown work type is reset to the saved work type.
     */
    public void syncUserStaffs(ArrayList<UserStaff> staffs) {
        for (int i = 0; i < staffs.size(); i++) {
            UserStaff us = staffs.get(i);
            StaffBean bean = getStaff(us.getUid());
            bean.getUserStaff().load(us);
            bean.setWorkTypeOnShow(bean.getWorkType());
        }
    }

    public StaffCollectionInfo getCollectionInfo(int collectionId) {
        for (int i = 0; i < gameData.collectionList.size(); i++) {
            StaffCollectionInfo info = gameData.collectionList.get(i);
            if (info.id == collectionId)
                return info;
        }
        return null;
    }

	/**
	 * Set by clear or clearAll so that each of them runs once. addEvent and addGlobalEvent refuse
	 * new events once it is set.
	 */
	private boolean cleared;
	
	//workplace
	public ArrayList<StorageFurnitureSet> rIndoor = new ArrayList<StorageFurnitureSet>();

	//自己的形象
	public Avatar[] avatarList = new Avatar[7];

	//社交关系系统
	public ArrayList<UserInfoBean> follow = new ArrayList<UserInfoBean>();
	//全部角色数据统计
	public ArrayList<UserInfoBean> totalUsers = new ArrayList<UserInfoBean>();

	//系统邮件
	public ArrayList<MailBean> systemMails = new ArrayList<MailBean>();
	//借贷/助力邮件
	public ArrayList<MailBean> borrowAndRequestMails = new ArrayList<MailBean>();
	//用户邮件
	public ArrayList<MailBean> userMails = new ArrayList<MailBean>();

	//收件箱消息
	public UserMessageBean messageBean = new UserMessageBean();
	
	//随机事件列表
	public ArrayList<DisposableEvent> events = new ArrayList<DisposableEvent>();

	//初始店名
	public Image signBoard;
	
	//打工经历信息
	public ArrayList<WorkRecord> workRecord = new ArrayList<WorkRecord>();
	
	//QQ群列表
	public ArrayList<QQGroupBean> groups = new ArrayList<QQGroupBean>();
	
	
	/**
	 * Frees avatars and map contents and empties business queues and event lists, but keeps the
	 * objects themselves, unlike clearAll. clear and clearAll share the cleared flag, so calling
	 * clear first makes a later clearAll do nothing. Errors are printed, and the teardown stops at
	 * the failing step.
	 */
	public void clear() {
		if (cleared) {
			return;
		}

		cleared = true;
		try {
			for (int a = 0; a < avatarList.length; a++) {
				if (avatarList[a] != null) {
					avatarList[a].clear();
					avatarList[a] = null;
				}
			}
			for (int a = 0; a < visitAvatar.length; a++) {
				if (visitAvatar[a] != null) {
					visitAvatar[a].clear();
					visitAvatar[a] = null;
				}
			}
			for (int a = 0; a < foodTruckAvatar.length; a++) {
				if (foodTruckAvatar[a] != null) {
					foodTruckAvatar[a].clear();
					foodTruckAvatar[a] = null;
				}
			}
			// Maps are cleared but kept, so a bean that has only been cleared still holds its Map
			// objects.
			if (map != null) {
				map.clearAll();
			}
			if (SRMap != null) {
				SRMap.clearAll();
			}
			if (businessManager != null) {
				businessManager.businessQueue.clear();
			}
			if (SRBusinessManager != null) {
				SRBusinessManager.businessQueue.clear();
			}
			if (FABusinessManager != null) {
				FABusinessManager.businessQueue.clear();
			}

			events.clear();
			globalEvents.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does the same teardown as clear and also nulls most references. Exceptions are dropped
	 * without a trace. Afterwards most list fields are null, so methods that read them throw
	 * NullPointerException.
	 */
	public void clearAll() {
		if (cleared) {
			return;
		}

		cleared = true;
		try {
			if (avatarList != null)
				for (int a = 0; a < avatarList.length; a++) {
					if (avatarList[a] != null) {
						avatarList[a].clear();
						avatarList[a] = null;
					}
				}
			if (visitAvatar != null)
				for (int a = 0; a < visitAvatar.length; a++) {
					if (visitAvatar[a] != null) {
						visitAvatar[a].clear();
						visitAvatar[a] = null;
					}
				}
			if (foodTruckAvatar != null)
				for (int a = 0; a < foodTruckAvatar.length; a++) {
					if (foodTruckAvatar[a] != null) {
						foodTruckAvatar[a].clear();
						foodTruckAvatar[a] = null;
					}
				}
			if (map != null) {
				map.clearAll();
				map = null;
			}
			if (SRMap != null) {
				SRMap.clearAll();
				SRMap = null;
			}
			if (businessManager != null) {
				businessManager.businessQueue.clear();
				businessManager = null;
			}
			if (SRBusinessManager != null) {
				SRBusinessManager.businessQueue.clear();
				SRBusinessManager = null;
			}
			if (FABusinessManager != null) {
				FABusinessManager.businessQueue.clear();
				FABusinessManager = null;
			}
			if (events != null) {
				events.clear();
				events = null;
			}
			if (globalEvents != null) {
				globalEvents.clear();
				globalEvents = null;
			}
			if (kitchens != null) {
				kitchens.clear();
				kitchens = null;
			}
			if (containers != null) {
				containers.clear();
				containers = null;
			}
			if (tables != null) {
				tables.clear();
				tables = null;
			}
			if (chairs != null) {
				chairs.clear();
				chairs = null;
			}
			if (vendings != null) {
				vendings.clear();
				vendings = null;
			}
			if (shelfs != null) {
				shelfs.clear();
				shelfs = null;
			}
			if (floors != null) {
				floors.clear();
				floors = null;
			}
			if (walls != null) {
				walls.clear();
				walls = null;
			}
			if (wallDecos != null) {
				wallDecos.clear();
				wallDecos = null;
			}
			if (decos != null) {
				decos.clear();
				decos = null;
			}
			if (monthcards != null) {
				monthcards.clear();
				monthcards = null;
			}
			if (rIndoor != null) {
				rIndoor.clear();
				rIndoor = null;
			}
			if (rOutdoor != null) {
				rOutdoor.clear();
				rOutdoor = null;
			}
			if (cloth != null) {
				cloth.clear();
				cloth = null;
			}
			if (headwear != null) {
				headwear.clear();
				headwear = null;
			}
			if (facewear != null) {
				facewear.clear();
				facewear = null;
			}
			if (staffList != null) {
				staffList.clear();
				staffList = null;
			}
			if (dishesList != null) {
				dishesList.clear();
				dishesList = null;
			}
			if (dishesListJapan != null) {
				dishesListJapan.clear();
				dishesListJapan = null;
			}
			if (dishesListEuro != null) {
				dishesListEuro.clear();
				dishesListEuro = null;
			}
			if (dishesListChina != null) {
				dishesListChina.clear();
				dishesListChina = null;
			}
			if (dishesListDessert != null) {
				dishesListDessert.clear();
				dishesListDessert = null;
			}
			if (dishesListDrink != null) {
				dishesListDrink.clear();
				dishesListDrink = null;
			}
			if (storageDishList != null) {
				storageDishList.clear();
				storageDishList = null;
			}
			if (visit != null) {
				visit.clear();
				visit = null;
			}
			if (follow != null) {
				follow.clear();
				follow = null;
			}
			if (fans != null) {
				fans.clear();
				fans = null;
			}
			if (recommandUsers != null) {
				recommandUsers.clear();
				recommandUsers = null;
			}
			if (nearbyUsers != null) {
				nearbyUsers.clear();
				nearbyUsers = null;
			}
			if (searchUsers != null) {
				searchUsers.clear();
				searchUsers = null;
			}
			if (inviteUsers != null) {
				inviteUsers.clear();
				inviteUsers = null;
			}
			if (blockedUsers != null) {
				blockedUsers.clear();
				blockedUsers = null;
			}
			if (detectiveUsers != null) {
				detectiveUsers.clear();
				detectiveUsers = null;
			}
			if (totalUsers != null) {
				totalUsers.clear();
				totalUsers = null;
			}
			if (systemMails != null) {
				systemMails.clear();
				systemMails = null;
			}
			if (borrowAndRequestMails != null) {
				borrowAndRequestMails.clear();
				borrowAndRequestMails = null;
			}
			if (userMails != null) {
				userMails.clear();
				userMails = null;
			}
			if (signBoard != null) {
				signBoard.recycle();
				signBoard = null;
			}
			
			// addMessageList checks for a null messageBean and returns null when it finds one.
			messageBean = null;
			customerCreator = null;
			
			if (workRecord != null) {
				workRecord.clear();
				workRecord = null;
			}
			
			if(groups!=null){
				groups.clear();
				groups=null;
			}
			
			if(newFansIds!=null){
				newFansIds.clear();
				newFansIds=null;
			}
			
			if(newFans!=null){
				newFans.clear();
				newFans=null;
			}
			
			// The save is cleared last, after everything that may still refer to it has been
			// released.
			if(gameData!=null){
				gameData.clear();
				gameData=null;
			}

		} catch (Exception e) {
		}
	}

	public boolean isCleared() {
		return cleared;
	}

	/**
	 * Linear search of the save's explore sequences by place id. Returns null when none matches.
	 */
	public ExploreSequence getExploreSequence(int placeId) {
		int index = 0;
		while (index < gameData.exploreSequenceList.size()) {
			ExploreSequence exploreSequence;
			exploreSequence = gameData.exploreSequenceList.get(index);
			if (exploreSequence.placeId == placeId) {
				return exploreSequence;
			}
			index++;
		}
		return null;
	}

	public int getExploreMapLevel(int placeId) {
		return gameData.getExploreMapLevel(placeId);
	}

	public int getExploreMapLevelFromExp(int placeId, int exp) {
		return gameData.getExploreMapLevelFromExp(placeId, exp);
	}

	/**
	 * Gives progress between the previous level's AreaEXP and the current level's, read from this
	 * place's column. At or past the last level, the result is 100.
	 */
	public int getExploreMapPercent(int placeId) {
		int exp = getExploreMapExp(placeId);
		int exploreMapLevel = getExploreMapLevel(placeId);
		if (exploreMapLevel >= Explore_AreaLv.datas.size()) {
			return 100;
		}
		int tempExp = 0;
		if (exploreMapLevel < 1) {
			tempExp = 0;
		} else {
			tempExp = Explore_AreaLv.datas.get(exploreMapLevel - 1).AreaEXP[placeId];
		}
		int exp1Level = tempExp;
		int exp2Level = Explore_AreaLv.datas.get(exploreMapLevel).AreaEXP[placeId];
		// With thresholds 100 and 300 and exp 200, the result is (200 - 100) * 100 / (300 - 100) =
		// 50.
		return (exp - exp1Level) * 100 / (exp2Level - exp1Level);
	}

	public int getExploreMapExp(int placeId) {
		return gameData.getExploreMapExp(placeId);
	}

	/**
	 * The area column is placeId / 5, so places 0 to 4 read column 0 and places 5 to 9 read column
	 * 1. A slot value of 0 or less means no requirement and returns 0; otherwise slot - 1 selects
	 * the level row. With Slot1 equal to 3 for place 7, the result comes from row 2, column 1.
	 */
	public int getArea1UnlockExp(int placeId) {
		int area = placeId / 5;
		int slot = Explore.datasByList.get(placeId).Slot1 - 1;
		if (slot < 0)
			return 0;
		return Explore_AreaLv.datas.get(slot).AreaEXP[area];
	}

	/**
	 * Same rule as getArea1UnlockExp, using Slot2.
	 */
	public int getArea2UnlockExp(int placeId) {
		int area = placeId / 5;
		int slot = Explore.datasByList.get(placeId).Slot2 - 1;
		if (slot < 0)
			return 0;
		return Explore_AreaLv.datas.get(slot).AreaEXP[area];
	}

	/**
	 * Same rule as getArea1UnlockExp, using Slot3.
	 */
	public int getArea3UnlockExp(int placeId) {
		int area = placeId / 5;
		int slot = Explore.datasByList.get(placeId).Slot3 - 1;
		if (slot < 0)
			return 0;
		return Explore_AreaLv.datas.get(slot).AreaEXP[area];
	}

	/**
	 * An explore counts as finished once its start time plus the place's duration lies strictly
	 * before now.
	 */
	public boolean isExploreFinished(ExploreSequence sequence) {
		long time = getExploreTime(sequence.placeId);
		if (sequence.startTime + time < getCurrTimeMM()) {
			return true;
		}
		return false;
	}

	/**
	 * Converts configured minutes to milliseconds, so 30 gives 1800000.
	 */
	public long getExploreTime(int placeId) {
		Explore.ExploreBean exploreBean;
		exploreBean = Explore.datasByList.get(placeId);
		return exploreBean.Time * 60000L;
	}

	public boolean couldChangeWork(StaffBean staffBean) {
		int workType = staffBean.getWorkType();

		if (workType == UserStaff.TYPE_COOK || workType == UserStaff.TYPE_WAITER
				|| workType == UserStaff.TYPE_PROMOTER || workType == UserStaff.TYPE_STAFFROOM
				|| workType == UserStaff.TYPE_REST) {
			return true;
		}

		return false;
	}

	/**
	 * Works on a copy of the reward list and scales each chance by the staff ratio. Type 22
	 * rewards keep their base chance.
	 */
	public ArrayList<RewardBean> getExploreReward(Explore.ExploreBean exploreBean, ArrayList<UserStaff> staffs) {
		ArrayList<RewardBean> rewards=exploreBean.getRewardListCopy();
		float ratio = getExploreRewardRatioWithStaff(staffs);
		for (int j = 0; j < rewards.size(); j++) {
			if (rewards.get(j).type != 22) {
				rewards.get(j).baseProb *= ratio;
			}
		}
		return rewards;
	}

	/**
	 * Sums one term per staff. Null entries are skipped, and an empty list gives 0, which zeroes
	 * every chance that getExploreReward scales.
	 */
	public float getExploreRewardRatioWithStaff(ArrayList<UserStaff> staffIds) {
		float ratio = 0;
		for (int z = 0; z < staffIds.size(); z++) {
			UserStaff staff = staffIds.get(z);
			if (staff == null) {
				continue;
			}
			float r;
			// The term is (0.8 + 5 * star + (quality + 1) * (star + 2) + level / 4) / 30, where
			// level / 4 is integer division. A 3-star, quality-1, level-10 staff gives (0.8 + 15 +
			// 10 + 2) / 30, about 0.93.
			r = (0.8f + staff.getStar() * 5 + (staff.getQuality() + 1)
					* (staff.getStar() + 2) + (staff.getLevel() / 4)) / 30f;
			ratio += r;
		}
		return ratio;
	}

	public void addBoughtCrystals(int addCrystals) {
		gameData.setBoughtCrystals(gameData.getBoughtCrystals() + addCrystals);
	}

	public void addRewardCrystals(int addCrystals) {
		gameData.setRewardCrystals(gameData.getRewardCrystals() + addCrystals);
	}

	public void addRewards(RewardBean reward, boolean showTips) {

		addRewards(reward, showTips, false, false);
	}

    /**
     * Applies one reward according to its type code, with an optional toast. finalPt, from getSum,
     * drives most cases; the menu star, seed and love cases read finalSum instead. Unlisted types
     * change nothing except the unread markers at the end.
     */
    public void addRewards(RewardBean bean, boolean floatMsg, boolean isCrystal,
                           boolean add) {
        GameData gameData = this.gameData;
        int finalPt = bean.getSum();
        System.out.println("奖励"+bean.getDescription());
        if (bean != null) {
            switch (bean.type) {
                // Coins change through GameData here, and monitor 70 receives the new total.
                case 1:
                    gameData.setCoins(gameData.getCoins() + finalPt);
                    callMonitorL(70, -1, gameData.getCoins());
                    if (floatMsg)
                        ToastMessage.showToast(Lan.common[9][0].replace("{0}", ""
                                + finalPt));
                    break;
                case 2:
                    // isCrystal sends the crystals to the bought pool; otherwise they go to reward
                    // crystals.
                    if (isCrystal) {
                        gameData.setBoughtCrystals(gameData.getBoughtCrystals()
                                + finalPt);
                    } else {
                        gameData.setRewardCrystals(gameData
                                .getRewardCrystals() + finalPt);
                    }
                    if (floatMsg)
                        ToastMessage.showToast(Lan.common[9][1].replace("{0}", ""
                                + finalPt));
                    break;
                case 3:
                    gameData.addFriendshipValue(finalPt);
                    callMonitor(71, -1, finalPt);
                    callMonitor(151, -1, gameData.getFriendshipValue());
                    if (floatMsg)
                        ToastMessage.showToast(Lan.common[9][2].replace("{0}", ""
                                + finalPt));
                    break;
                case 5:
                    gameData.setGp(gameData.getGp() + finalPt);
                    callMonitor(72, -1, gameData.getGp());
                    if (floatMsg)
                        ToastMessage.showToast(Lan.common[9][3].replace("{0}", ""
                                + finalPt));
                    break;
                case 18://月卡
                    // Month card ids 0 and 1 each keep their own expiry. An expired card restarts
                    // from now, and a live card extends from its current expiry by 2678400000 ms.
                    // A card expiring in 5 days therefore ends 36 days out. The new expiry is
                    // stored only when add is set.
                    if (bean.id == 0) {
                        long start = getUserData().monthCardExpireTime[0] < getCurrTimeMM() ? ServerTool.getCurrTimeMM() : getUserData().monthCardExpireTime[0];
                        long timeNew = start + 2678400000L;//31天
                        if (add) {
                            getUserData().monthCardExpireTime[0] = timeNew;
                        }
                    } else if (bean.id == 1) {
                        long start = getUserData().monthCardExpireTime[1] < getCurrTimeMM() ? ServerTool.getCurrTimeMM() : getUserData().monthCardExpireTime[1];
                        long timeNew = start + 2678400000L;//31天
                        if (add) {
                            getUserData().monthCardExpireTime[1] = timeNew;
                        }
                    }
                    break;
                case 19://外卖
                    // Each new vehicle gets a fresh uid from the save.
                    TakeoutOrderVehicle vehicle = new TakeoutOrderVehicle(bean.id, -1, gameData.getNextUID());
                    gameData.vehicles.add(vehicle);
                    break;
                case 21:
                    // Builds a market dish with a fixed base rate of 0.5 and cook value of 100;
                    // its star and count come from the reward.
                    StorageDish dish = new StorageDish();
                    dish.baseRate = 0.5F;
                    dish.cook = 100.0F;
                    dish.id = bean.id;
                    dish.star = bean.getItemStar();
                    dish.sum.setValue(bean.getItemSum());
                    dish.uid = gameData.getNextUID();

                    gameData.addToMarketStorage(dish);
                    break;
                case 22://lv
                    // addExp may already send level-up requests and report to monitor 88; monitor
                    // 88 is then called a second time here with the level.
                    addExp(finalPt);
                    callMonitor(88, -1, getRestaurantLevel());
                    if (floatMsg)
                        ToastMessage.showToast(Lan.common[9][4].replace("{0}",
                                "" + finalPt));
                    break;
                case 28:
                case 29:
                case 31:
                case 38:
                case 39:
                case 40:
                case 42:
                    gameData.addItem(bean.type, bean.id, finalPt);
                    if (floatMsg)
                        ToastMessage.showToast(Lan.common[9][6].replace(
                                "{0}", bean.getItemName() + "×" + finalPt));
                    break;
                case 32: //礼物
                    GiftBean gift = new GiftBean();
                    gift.id = bean.id;
                    gift.sum = finalPt;
                    gameData.addGift(gift);
                    break;
                case 37:
                    gameData.addStaffPiece(bean.id, finalPt);
                    break;
                case 41:
                    //id=菜谱id
                    gameData.unlockMenu(bean.id);
                    // The star is clamped to 1..5, so finalSum 7 gives 5 and 0 gives 1.
                    int star = bean.finalSum > 5 ? 5 : (bean.finalSum < 1 ? 1 : bean.finalSum);
                    gameData.getMenu(bean.id).star = star;
                    break;
                case 43:
                    gameData.addItem(43, bean.id, finalPt);
                    if (floatMsg)
                        ToastMessage.showToast(Lan.common[9][6].replace(
                                "{0}", bean.getItemName() + "×" + finalPt));
                    break;
                case 44://vip
                    gameData.getUserData().vip_exp.addValue(finalPt);
                    break;
                case 53://contribution
                    gameData.userData.contribution += finalPt;
                    break;
                case 54:
                    gameData.addSeed(bean.id, bean.finalSum);
                    break;
                case 55:
                    // Love points are added only while the player is married; otherwise this
                    // reward changes nothing.
                    MarryStatusBean marryStatus = gameData.marryStatus;
                    if (marryStatus.status == MarryStatusBean.STATUS_MARRIED) {
                        marryStatus.love_pt += bean.finalSum;
                    }
                    break;
                case 57:
                case 58:
                    //合同经验
                    gameData.contract.exp += finalPt;
                    break;
            }
        }

        // Item types 39 and 29 also light the storage and business unread markers on the map
        // manager.
        if (bean.type == 39 || bean.type == 29) {
            mm.businessContentMenu.setUnread(3, 1);
            mm.businessEnterMenu.setUnread(0, mm.businessContentMenu.getAllUnreadSum());
            mm.storageTab.setNotifySum(4, 1);
            mm.storageVTab[4].setUnlockStatus(2, true);
        }
    }

    /**
     * Compares the number of staff shown in group 7 with the save's rest limit.
     */
    public boolean couldGoToStaffRoom() {
        return getStaffSum(7) < gameData.getMaxRestStaffSum();
    }

    /**
     * Returns the AP cost of the first dish in Sequence order, or 0 when there are no dishes.
     */
    public float getMinMenuEnergyCost() {
        if (dishesList.size() == 0) {
            return 0;
        }
        return dishesList.get(0).getAPCost();
    }

    /**
     * Returns true when at least one of the mails was new.
     */
    public boolean addMails(ArrayList<Mail> mails) {
        boolean rel = false;
        for (int i = 0; i < mails.size(); i++) {
            if (addMail(mails.get(i))) {
                rel = true;
            }
        }
        return rel;
    }

    /**
     * Sorts a mail into one of four lists by type. Borrow, work-request and gift-to-friend mails
     * share one list; friend messages, family join requests and all other mails each have their
     * own. A mail whose uuid is already in its list is skipped. Each new mail gets the sender's
     * avatar, using the modify time found in the social lists.
     */
    public boolean addMail(Mail mail) {
        boolean rel = false;
        if (mail.type == Mail.TYPE_SYSTEM_BORROW_STAFF || mail.type == Mail.TYPE_SYSTEM_REQUEST_WORK || mail.type == Mail.TYPE_SYSTEM_SEND_GIFT_TO_FRIEND) {
            if (!containsMail(borrowAndRequestMails, mail)) {
                MailBean bean = new MailBean();
                bean.mail = mail;
                bean.avatar = Avatar.getAvatar(mail.from_user_id, 0,tryGetModifyAvatarTime(mail.from_user_id), 0,1,true);
                borrowAndRequestMails.add(bean);
                rel = true;
            }
        } else if (mail.type == Mail.TYPE_USER_FRIENDS_MSG) {
            if (!containsMail(userMails, mail)) {
                MailBean bean = new MailBean();
                bean.mail = mail;
                bean.avatar = Avatar.getAvatar(mail.from_user_id, 0,tryGetModifyAvatarTime(mail.from_user_id), 0,1,true);
                userMails.add(bean);
                rel = true;
            }
        } else if (mail.type == Mail.TYPE_USER_REQUEST_JOIN_FAMILY) {
            if (!containsMail(familyMails, mail)) {
                MailBean bean = new MailBean();
                bean.mail = mail;
                bean.avatar = Avatar.getAvatar(mail.from_user_id, 0,tryGetModifyAvatarTime(mail.from_user_id), 0,1,true);
                familyMails.add(bean);
                rel = true;
            }
        } else {
            if (!containsMail(systemMails, mail)) {
                MailBean bean = new MailBean();
                bean.mail = mail;
                bean.avatar = Avatar.getAvatar(mail.from_user_id, 0,tryGetModifyAvatarTime(mail.from_user_id), 0,1,true);
                systemMails.add(bean);
                rel = true;
            }
        }

        return rel;
    }

    /**
     * Removes the uuid from all four lists and frees the avatar of each removed entry.
     */
    public void removeMail(String uuid) {
        for (int i = 0; i < systemMails.size(); i++) {
            if (systemMails.get(i).mail.uuid.equals(uuid)) {
                MailBean bean = systemMails.remove(i);
                if (bean.avatar != null) bean.avatar.clear();
                i--;
            }
        }
        for (int i = 0; i < userMails.size(); i++) {
            if (userMails.get(i).mail.uuid.equals(uuid)) {
                MailBean bean = userMails.remove(i);
                if (bean.avatar != null) bean.avatar.clear();
                i--;
            }
        }
        for (int i = 0; i < borrowAndRequestMails.size(); i++) {
            if (borrowAndRequestMails.get(i).mail.uuid.equals(uuid)) {
                MailBean bean = borrowAndRequestMails.remove(i);
                if (bean.avatar != null) bean.avatar.clear();
                i--;
            }
        }
        for (int i = 0; i < familyMails.size(); i++) {
            if (familyMails.get(i).mail.uuid.equals(uuid)) {
                MailBean bean = familyMails.remove(i);
                if (bean.avatar != null) bean.avatar.clear();
                i--;
            }
        }
    }

    /**
     * Returns 0 when there is no mail. Family mails are not considered.
     */
    public long getLatestUserMailTime() {
        //获取用户message的最新一条消息
        long latestTime = 0;
        for (int i = 0; i < borrowAndRequestMails.size(); i++) {
            Mail mail = borrowAndRequestMails.get(i).mail;
            if (latestTime < mail.time) {
                latestTime = mail.time;
            }
        }
        for (int i = 0; i < userMails.size(); i++) {
            Mail mail = userMails.get(i).mail;
            if (latestTime < mail.time) {
                latestTime = mail.time;
            }
        }
        return latestTime;
    }

    public long getLatestSysMailTime() {
        //获取系统邮件的最新一条消息
        long latestTime = 0;
        for (int i = 0; i < systemMails.size(); i++) {
            Mail mail = systemMails.get(i).mail;
            if (latestTime < mail.time) {
                latestTime = mail.time;
            }
        }
        return latestTime;
    }

    /**
     * Mails are matched by uuid only.
     */
    public boolean containsMail(ArrayList<MailBean> list, Mail mail) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).mail.uuid.equals(mail.uuid)) {
                return true;
            }
        }
        return false;
    }

    public int getUnreadSum(ArrayList<MailBean> list) {
        int rel = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).mail.status == Mail.STATUS_UNREAD) {
                rel++;
            }
        }
        return rel;
    }

    public ArrayList<Message> addMessageList(UserMessageBean messageBean) {
        if (this.messageBean != null) {
            return this.messageBean.addMsg(messageBean.messageList);
        }
        return null;
    }

    public void addBorrowedStaff(UserStaff staff) {
        StaffBean staffBean = new StaffBean();
        staffBean.setUserStaff(staff);
        borrowedStaffList.add(staffBean);
    }

    /**
     * Family mails are left out of this total.
     */
    public int getAllUnreadMailSum() {
        return getUnreadSum(borrowAndRequestMails) + getUnreadSum(userMails)
                + getUnreadSum(systemMails);
    }

    public int getVipLevel() {
        return gameData.getVipLevel();
    }

    public int getVIPPercent() {
        return gameData.getVIPPercent();
    }

    /**
     * The bean is kept in developer either way. It joins follow only when its id is not the
     * developer id, and its handle flags are always computed.
     */
    public void setDeveloperInfo(UserInfo info) {
        developer = new UserInfoBean();
        developer.setUserInfo(info);
        if (developer.getUserId() != Statics.DEVELOPER_USER_ID) {
            follow.add(developer);
        }
        checkAllHandleStatus(developer);
    }

    /**
     * Removes the player's own id from infos in place, which changes the caller's list. Every
     * other user goes to follow and to its team list, except the developer account, which reaches
     * only totalUsers. The method appends without clearing, so calling it twice duplicates entries
     * in follow.
     */
    public void setFollowList(ArrayList<UserInfo> infos,ArrayList<FriendRemark> remarks) {
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).userId == getUserId()) {
                infos.remove(i);
                i--;
            }
        }
        for (int i = 0; i < infos.size(); i++) {
            UserInfoBean bean = new UserInfoBean();
            bean.setUserInfo(infos.get(i));
            if (bean.getUserId() != Statics.DEVELOPER_USER_ID) {
                follow.add(bean);
                if(bean.getUserInfo().team==1){
                    followT1.add(bean);
                }else if(bean.getUserInfo().team==2){
                    followT2.add(bean);
                }else if(bean.getUserInfo().team==3){
                    followT3.add(bean);
                }else if(bean.getUserInfo().team==4){
                    followT4.add(bean);
                }
                checkAllHandleStatus(bean);
            } else {
                addToTotalUserInfos(bean);
            }
        }
        // Every follow entry, including entries from earlier calls, is offered to totalUsers. Ids
        // already there keep their old bean.
        addToTotalUserInfos(follow);
        // Remarks are applied by follow_id across totalUsers, so a remark also reaches a user
        // known only from another list.
        for (int i = 0; i < remarks.size(); i++) {
            FriendRemark remark = remarks.get(i);
            for (int j = 0; j < totalUsers.size(); j++) {
                UserInfoBean bean = totalUsers.get(j);
                if(bean.getUserId()==remark.follow_id){
                    bean.setRemark(remark.remark);
                }
            }
        }
    }

    /**
     * Works like setFollowList, but for fans, and returns only the beans made in this call. An id
     * found in newFansIds also marks the bean new and copies it to newFans.
     */
    public ArrayList<UserInfoBean> setFansList(ArrayList<UserInfo> infos) {
        ArrayList<UserInfoBean> rel = new ArrayList<UserInfoBean>();
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).userId == getUserId()) {
                infos.remove(i);
                i--;
            }
        }
        for (int i = 0; i < infos.size(); i++) {
            UserInfoBean bean = new UserInfoBean();
            bean.setUserInfo(infos.get(i));
            if (bean.getUserId() != Statics.DEVELOPER_USER_ID) {
                for (int k = 0; k < newFansIds.size(); k++) {
                    if (newFansIds.get(k) == bean.getUserId()) {
                        bean.setNewUnlocked(true);
                        newFans.add(bean);
                    }
                }
                fans.add(bean);
                rel.add(bean);
                checkAllHandleStatus(bean);
            }
        }
        addToTotalUserInfos(fans);
        return rel;
    }

    /**
     * Same as setFansList without returning the new beans. It appends, so repeated calls can add
     * the same fan twice.
     */
    public void addFansList(ArrayList<UserInfo> infos) {
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).userId == getUserId()) {
                infos.remove(i);
                i--;
            }
        }
        for (int i = 0; i < infos.size(); i++) {
            UserInfoBean bean = new UserInfoBean();
            bean.setUserInfo(infos.get(i));
            if (bean.getUserId() != Statics.DEVELOPER_USER_ID) {
                for (int k = 0; k < newFansIds.size(); k++) {
                    if (newFansIds.get(k) == bean.getUserId()) {
                        bean.setNewUnlocked(true);
                        newFans.add(bean);
                    }
                }
                fans.add(bean);
                checkAllHandleStatus(bean);
            }
        }
        addToTotalUserInfos(fans);
    }

    /**
     * The first bean stored for a user id wins; a later bean for the same id is ignored.
     */
    public void addToTotalUserInfos(UserInfoBean bean) {
        for (int i = 0; i < totalUsers.size(); i++) {
            if (totalUsers.get(i).getUserId() == bean.getUserId()) {
                return;
            }
        }
        totalUsers.add(bean);
    }

    /**
     * Same rule, checked bean by bean, so duplicates inside beans also collapse to the first.
     */
    public void addToTotalUserInfos(ArrayList<UserInfoBean> beans) {
        for (int i = 0; i < beans.size(); i++) {
            UserInfoBean bean = beans.get(i);
            boolean contains = false;
            for (int j = 0; j < totalUsers.size(); j++) {
                if (totalUsers.get(j).getUserId() == bean.getUserId()) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                totalUsers.add(bean);
            }
        }
    }

    /**
     * Search results replace the previous ones: old beans are cleared and removed before the list
     * is refilled.
     */
    public void setSearchList(ArrayList<UserInfo> infos) {
        while (searchUsers.size() > 0) {
            searchUsers.get(0).clear();
            searchUsers.remove(0);
        }
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).userId == getUserId()) {
                infos.remove(i);
                i--;
            }
        }
        for (int i = 0; i < infos.size(); i++) {
            UserInfoBean bean = new UserInfoBean();
            bean.setUserInfo(infos.get(i));
            if (bean.getUserId() != Statics.DEVELOPER_USER_ID) {
                searchUsers.add(bean);
                checkAllHandleStatus(bean);
            }
        }
        addToTotalUserInfos(searchUsers);
    }

    /**
     * Replaces the invite list the same way setSearchList replaces search results.
     */
    public void setInviteList(ArrayList<UserInfo> infos) {
        while (inviteUsers.size() > 0) {
            inviteUsers.get(0).clear();
            inviteUsers.remove(0);
        }
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).userId == getUserId()) {
                infos.remove(i);
                i--;
            }
        }
        for (int i = 0; i < infos.size(); i++) {
            UserInfoBean bean = new UserInfoBean();
            bean.setUserInfo(infos.get(i));
            if (bean.getUserId() != Statics.DEVELOPER_USER_ID) {
                inviteUsers.add(bean);
                checkAllHandleStatus(bean);
            }
        }
        addToTotalUserInfos(inviteUsers);
    }

    /**
     * Removes the player's own id from the input list and builds the visitor list in reverse
     * order, so input 5, 9, 3 gives 3, 9, 5. Only as many visitors as visitAvatar has slots get
     * avatars.
     */
    public void setVisitor(ArrayList<Integer> userIds) {
        ArrayList<Integer> inverts = new ArrayList<Integer>();
        for (int i = 0; i < userIds.size(); i++) {
            if (userIds.get(i) == getUserId()) {
                userIds.remove(i);
                i--;
            } else {
                inverts.add(0, userIds.get(i));
            }
        }
        // visit is replaced, not appended to.
        visit = inverts;
        for (int i = 0; i < inverts.size(); i++) {
            if (i >= visitAvatar.length) {
                break;
            }
            visitAvatar[i] = Avatar.getAvatar(inverts.get(i), 0,tryGetModifyAvatarTime(inverts.get(i)), 0,1,true);
        }
    }

	/**
	 * Finds userId in the chosen list and returns the entry after it, wrapping to the start. If
	 * that next entry is the player, or userId is absent, the first entry is returned.
	 */
	public int getNextFollowUserId(int userId, int type) {
		// type: 0-全部, 1~4-对应team的关注列表

		if (follow.size() == 0)
			return userId;

		// Type 0 or below pages through all of follow.
		if (type <= 0) {
			for (int i = 0; i < follow.size(); i++) {
				if (follow.get(i).getUserId() == userId) {
					if (follow.get((i + 1) % follow.size()).getUserId() != getUserId())
						return follow.get((i + 1) % follow.size()).getUserId();
				}
			}
			return follow.get(0).getUserId();
		}

		// Types outside 1 to 4 return the id unchanged.
		if (!(type >= 1 && type <= 4)) {
			return userId;
		}

		ArrayList<UserInfoBean> u = null;

		if (type == 1) {
			u = followT1;
		} else if (type == 2) {
			u = followT2;
		} else if (type == 3) {
			u = followT3;
		} else if (type == 4) {
			u = followT4;
		}

		for (int i = 0; i < u.size(); i++) {
			if (u.get(i).getUserId() == userId) {
				if (u.get((i + 1) % u.size()).getUserId() != getUserId())
					return u.get((i + 1) % u.size()).getUserId();
			}
		}

		return u.get(0).getUserId();
	}

	/**
	 * The scan stops before the last entry, so the last fan, an unknown id, or a next entry equal
	 * to the player all lead to the first fan. With fans A, B, C: A gives B, B gives C, and C
	 * gives A.
	 */
	public int getNextFansUserId(int userId) {
		if (fans.size() == 0)
			return userId;
		for (int i = 0; i < fans.size() - 1; i++) {
			if (fans.get(i).getUserId() == userId) {
				if (fans.get((i + 1) % fans.size()).getUserId() != getUserId())
					return fans.get((i + 1) % fans.size()).getUserId();
			}
		}
		return fans.get(0).getUserId();
	}

	/**
	 * Same walk over visitor ids, without the own-id check, since setVisitor already removed that
	 * id.
	 */
	public int getNextVisitUserId(int userId) {
		if (visit.size() == 0)
			return userId;
		for (int i = 0; i < visit.size() - 1; i++) {
			if (visit.get(i) == userId) {
				return visit.get(i + 1);
			}
		}
		return visit.get(0);
	}

	/**
	 * Same walk as getNextFansUserId over recommended users.
	 */
	public int getNextRecommandUserId(int userId) {
		if (recommandUsers.size() == 0)
			return userId;
		for (int i = 0; i < recommandUsers.size() - 1; i++) {
			if (recommandUsers.get(i).getUserId() == userId) {
				if (recommandUsers.get((i + 1) % recommandUsers.size()).getUserId() != getUserId())
					return recommandUsers.get((i + 1) % recommandUsers.size()).getUserId();
			}
		}
		return recommandUsers.get(0).getUserId();
	}

	/**
	 * Same walk as getNextFansUserId over nearby users.
	 */
	public int getNextNearbyUserId(int userId) {
		if (nearbyUsers.size() == 0)
			return userId;
		for (int i = 0; i < nearbyUsers.size() - 1; i++) {
			if (nearbyUsers.get(i).getUserId() == userId) {
				if (nearbyUsers.get((i + 1) % nearbyUsers.size()).getUserId() != getUserId())
					return nearbyUsers.get((i + 1) % nearbyUsers.size()).getUserId();
			}
		}
		return nearbyUsers.get(0).getUserId();
	}

	/**
	 * Same walk as getNextFansUserId over search results.
	 */
	public int getNextSearchUserId(int userId) {
		if (searchUsers.size() == 0)
			return userId;
		for (int i = 0; i < searchUsers.size() - 1; i++) {
			if (searchUsers.get(i).getUserId() == userId) {
				if (searchUsers.get((i + 1) % searchUsers.size()).getUserId() != getUserId())
					return searchUsers.get((i + 1) % searchUsers.size()).getUserId();
			}
		}
		return searchUsers.get(0).getUserId();
	}

	/**
	 * Same walk as getNextFansUserId over invited users.
	 */
	public int getNextInviteUserId(int userId) {
		if (inviteUsers.size() == 0)
			return userId;
		for (int i = 0; i < inviteUsers.size() - 1; i++) {
			if (inviteUsers.get(i).getUserId() == userId) {
				if (inviteUsers.get((i + 1) % inviteUsers.size()).getUserId() != getUserId())
					return inviteUsers.get((i + 1) % inviteUsers.size()).getUserId();
			}
		}
		return inviteUsers.get(0).getUserId();
	}

	/**
	 * Same walk as getNextFansUserId over blocked users.
	 */
	public int getNextBlackListUserId(int userId) {
		if (blockedUsers.size() == 0)
			return userId;
		for (int i = 0; i < blockedUsers.size() - 1; i++) {
			if (blockedUsers.get(i).getUserId() == userId) {
				if (blockedUsers.get((i + 1) % blockedUsers.size()).getUserId() != getUserId())
					return blockedUsers.get((i + 1) % blockedUsers.size()).getUserId();
			}
		}
		return blockedUsers.get(0).getUserId();
	}

	/**
	 * Same walk as getNextFansUserId over family members.
	 */
	public int getNextFamilyListUserId(int userId) {
		if (familyUsers.size() == 0)
			return userId;
		for (int i = 0; i < familyUsers.size() - 1; i++) {
			if (familyUsers.get(i).getUserId() == userId) {
				if (familyUsers.get((i + 1) % familyUsers.size()).getUserId() != getUserId())
					return familyUsers.get((i + 1) % familyUsers.size()).getUserId();
			}
		}
		return familyUsers.get(0).getUserId();
	}

	/**
	 * Same walk as getNextFansUserId over detective users.
	 */
	public int getNextDetectiveListUserId(int userId) {
		if (detectiveUsers.size() == 0)
			return userId;
		for (int i = 0; i < detectiveUsers.size() - 1; i++) {
			if (detectiveUsers.get(i).getUserId() == userId) {
				if (detectiveUsers.get((i + 1) % detectiveUsers.size()).getUserId() != getUserId())
					return detectiveUsers.get((i + 1) % detectiveUsers.size()).getUserId();
			}
		}
		return detectiveUsers.get(0).getUserId();
	}

	/**
	 * Same walk as getNextFansUserId over apprentices.
	 */
	public int getNextApprenticeListUserId(int userId) {
		if (apprenticeUsers.size() == 0)
			return userId;
		for (int i = 0; i < apprenticeUsers.size() - 1; i++) {
			if (apprenticeUsers.get(i).getUserId() == userId) {
				if (apprenticeUsers.get((i + 1) % apprenticeUsers.size()).getUserId() != getUserId())
					return apprenticeUsers.get((i + 1) % apprenticeUsers.size()).getUserId();
			}
		}
		return apprenticeUsers.get(0).getUserId();
	}

	/**
	 * Same walk as getNextFansUserId over finished apprentices.
	 */
	public int getNextFinishApprenticeListUserId(int userId) {
		if (finishApprenticeUsers.size() == 0)
			return userId;
		for (int i = 0; i < finishApprenticeUsers.size() - 1; i++) {
			if (finishApprenticeUsers.get(i).getUserId() == userId) {
				if (finishApprenticeUsers.get((i + 1) % finishApprenticeUsers.size()).getUserId() != getUserId())
					return finishApprenticeUsers.get((i + 1) % finishApprenticeUsers.size()).getUserId();
			}
		}
		return finishApprenticeUsers.get(0).getUserId();
	}

	/**
	 * Same walk as getNextFansUserId over the rank list held in MGC2Client.ranks for the given
	 * rank type.
	 */
	public int getNextTotalRankUserId(int userId, int ranktype) {
		if (MGC2Client.ranks[ranktype].userInfos.size() == 0)
			return userId;
		for (int i = 0; i < MGC2Client.ranks[ranktype].userInfos.size() - 1; i++) {
			if (MGC2Client.ranks[ranktype].userInfos.get(i).userId == userId) {
				if (MGC2Client.ranks[ranktype].userInfos.get((i + 1)
				        % MGC2Client.ranks[ranktype].userInfos.size()).userId != getUserId())
					return MGC2Client.ranks[ranktype].userInfos.get((i + 1)
					        % MGC2Client.ranks[ranktype].userInfos.size()).userId;
			}
		}
		return MGC2Client.ranks[ranktype].userInfos.get(0).userId;
	}

	public void setTempUserList(ArrayList<UserInfoBean> u) {
		tempUserList = u;
	}

	/**
	 * Same walk as getNextFansUserId over the list set by setTempUserList.
	 */
	public int getNextTempUserId(int userId) {
		if (tempUserList.size() == 0)
			return userId;
		for (int i = 0; i < tempUserList.size() - 1; i++) {
			if (tempUserList.get(i).getUserId() == userId) {
				if (tempUserList.get((i + 1) % tempUserList.size()).getUserId() != getUserId())
					return tempUserList.get((i + 1) % tempUserList.size()).getUserId();
			}
		}
		return tempUserList.get(0).getUserId();
	}

	public int getBorrowTimeRemain() {
		return gameData.userData.userStatus.borrow_staff_available_sum;
	}

	public int getRequestWorkTimeRemain() {
		return gameData.userData.userStatus.request_work_available_sum;
	}

	/**
	 * Built once and then cached. Builds with a version code below 10604 pass the user id minus
	 * START_USER_ID to the one-argument generator; later builds pass both numbers to the
	 * two-argument generator.
	 */
	public String getPromoCode() {
		if (promoCode.equals("")) {
			if (MGC2Main.instance.handler.getVersionCode() < 10604) {
				promoCode = PromoCodeGenV2.generateInviteCode(getUserId() - Statics.START_USER_ID);
			} else {
				promoCode = PromoCodeGenV2.generateInviteCode(getUserId(), Statics.START_USER_ID);
			}
		}

		return promoCode;
	}

	/**
	 * A staff lent out within the last 14400000 ms, 4 hours, cannot be lent again. The uid must be
	 * owned, because getStaff's result is used directly.
	 */
	public boolean staffCouldBeBorrow(long uid) {
		if ((getStaff(uid).getUserStaff().getBorrowTime() + 14400000L) > getCurrTimeMM()) {
			return false;
		}

		for (int i = 0; i < borrowAndRequestMails.size(); i++) {
			Mail mm = borrowAndRequestMails.get(i).mail;
			if (mm.type != Mail.TYPE_SYSTEM_BORROW_STAFF)
				continue;
			// A borrow mail younger than 79200000 ms, 22 hours, that carries this staff also
			// blocks lending.
			if ((mm.time + 79200000L) > getCurrTimeMM()) {
				if (mm.attachment.staff.getUid() == uid) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * True once more than 22 hours have passed since the last borrow request.
	 */
	public boolean couldBorrow() {
		if (getCurrTimeMM() - gameData.lastRequestBorrowStaffTime > 79200000L) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the first borrow mail carrying this staff, of any age.
	 */
	public Mail getBorrowMail(long uid) {
		for (int i = 0; i < borrowAndRequestMails.size(); i++) {
			Mail mm = borrowAndRequestMails.get(i).mail;
			if (mm.type != Mail.TYPE_SYSTEM_BORROW_STAFF)
				continue;

			if (mm.attachment.staff.getUid() == uid) {
				return mm;
			}
		}

		return null;
	}

	/**
	 * Requires at least one vending machine, more than 4 hours since the last work request, and a
	 * first machine whose workType is not 1. Only the first machine is checked.
	 */
	public boolean couldRequestWork() {
		if (map.furnitureManager.vendings.size() > 0) {
			Vending v = map.furnitureManager.vendings.get(0);
			if (getCurrTimeMM() - gameData.lastRequestWorkTime > 14400000L) {
				if (v.workType == 1) {
					return false;
				}
				return true;
			}
		}

		return false;
	}

	/**
	 * The new bean is marked new. A duplicate id or the developer account is not added to follow.
	 */
	public void addFollow(UserInfo userinfo) {
		UserInfoBean ubean = new UserInfoBean();
		ubean.setNewUnlocked(true);
		ubean.setUserInfo(userinfo);
		if (ubean.getUserId() != Statics.DEVELOPER_USER_ID) {
			boolean exists = false;
			for (int a = 0; a < follow.size(); a++) {
				if (follow.get(a).getUserId() == userinfo.userId) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				follow.add(ubean);
				if (ubean.getUserInfo().team == 1) {
					followT1.add(ubean);
				} else if (ubean.getUserInfo().team == 2) {
					followT2.add(ubean);
				} else if (ubean.getUserInfo().team == 3) {
					followT3.add(ubean);
				} else if (ubean.getUserInfo().team == 4) {
					followT4.add(ubean);
				}
			}
		}
		// The user is still dropped from the recommended and nearby lists and offered to
		// totalUsers, whether or not it joined follow.
		removeRecommand(userinfo.userId);
		removeNearbyUser(userinfo.userId);
		addToTotalUserInfos(ubean);
	}

	/**
	 * Appends to blockedUsers; the developer account goes only to totalUsers. blockList, the id
	 * list that isInBlockList reads, is set separately through setBlockList.
	 */
	public void setBlackList(ArrayList<UserInfo> useids) {
		for (int i = 0; i < useids.size(); i++) {
			if (useids.get(i).userId == getUserId()) {
				useids.remove(i);
				i--;
			}
		}
		for (int i = 0; i < useids.size(); i++) {
			UserInfoBean ubean = new UserInfoBean();
			ubean.setUserInfo(useids.get(i));
			if (ubean.getUserId() != Statics.DEVELOPER_USER_ID)
				blockedUsers.add(ubean);
			else
				addToTotalUserInfos(ubean);
		}
		addToTotalUserInfos(blockedUsers);
	}

	/**
	 * Checks blockList through contains, which boxes the id and compares by equals; blockedUsers
	 * is not consulted.
	 */
	public boolean isInBlockList(int userId) {
		if (blockList.contains(userId)) {
			return true;
		}

		return false;
	}

	/**
	 * Appends to familyUsers after removing the player's id; the developer account goes only to
	 * totalUsers.
	 */
	public void setFamilyList(ArrayList<UserInfo> useids) {
		for (int i = 0; i < useids.size(); i++) {
			if (useids.get(i).userId == getUserId()) {
				useids.remove(i);
				i--;
			}
		}
		for (int i = 0; i < useids.size(); i++) {
			UserInfoBean ubean = new UserInfoBean();
			ubean.setUserInfo(useids.get(i));
			if (ubean.getUserId() != Statics.DEVELOPER_USER_ID)
				familyUsers.add(ubean);
			else
				addToTotalUserInfos(ubean);
		}
		addToTotalUserInfos(familyUsers);
	}

	/**
	 * Appends to detectiveUsers after removing the player's id; the developer account goes only to
	 * totalUsers.
	 */
	public void setDetectiveList(ArrayList<UserInfo> useids) {
		for (int i = 0; i < useids.size(); i++) {
			if (useids.get(i).userId == getUserId()) {
				useids.remove(i);
				i--;
			}
		}
		for (int i = 0; i < useids.size(); i++) {
			UserInfoBean ubean = new UserInfoBean();
			ubean.setUserInfo(useids.get(i));
			if (ubean.getUserId() != Statics.DEVELOPER_USER_ID)
				detectiveUsers.add(ubean);
			else
				addToTotalUserInfos(ubean);
		}
		addToTotalUserInfos(detectiveUsers);
	}

	/**
	 * Appends to apprenticeUsers. The developer account is dropped entirely here rather than
	 * recorded in totalUsers.
	 */
	public void setApprenticeList(ArrayList<UserInfo> useids) {
		for (int i = 0; i < useids.size(); i++) {
			if (useids.get(i).userId == getUserId()) {
				useids.remove(i);
				i--;
			}
		}
		for (int i = 0; i < useids.size(); i++) {
			UserInfoBean ubean = new UserInfoBean();
			ubean.setUserInfo(useids.get(i));
			if (ubean.getUserId() != Statics.DEVELOPER_USER_ID)
				apprenticeUsers.add(ubean);
		}
		addToTotalUserInfos(apprenticeUsers);
	}

	/**
	 * Appends to finishApprenticeUsers and drops the player and the developer account.
	 */
	public void setFinishApprenticeList(ArrayList<UserInfo> useids) {
		for (int i = 0; i < useids.size(); i++) {
			if (useids.get(i).userId == getUserId()) {
				useids.remove(i);
				i--;
			}
		}
		for (int i = 0; i < useids.size(); i++) {
			UserInfoBean ubean = new UserInfoBean();
			ubean.setUserInfo(useids.get(i));
			if (ubean.getUserId() != Statics.DEVELOPER_USER_ID)
				finishApprenticeUsers.add(ubean);
		}
		addToTotalUserInfos(finishApprenticeUsers);
	}

	/**
	 * Same body as setFinishApprenticeList; both append.
	 */
	public void addFinishApprenticeList(ArrayList<UserInfo> useids) {
		for (int i = 0; i < useids.size(); i++) {
			if (useids.get(i).userId == getUserId()) {
				useids.remove(i);
				i--;
			}
		}
		for (int i = 0; i < useids.size(); i++) {
			UserInfoBean ubean = new UserInfoBean();
			ubean.setUserInfo(useids.get(i));
			if (ubean.getUserId() != Statics.DEVELOPER_USER_ID)
				finishApprenticeUsers.add(ubean);
		}
		addToTotalUserInfos(finishApprenticeUsers);
	}

	/**
	 * Removes the first match from follow only; the team lists and totalUsers keep their bean.
	 */
	public void removeFollow(int userId) {
		for (int i = 0; i < follow.size(); i++) {
			if (follow.get(i).getUserId() == userId) {
				follow.remove(i);
				break;
			}
		}
	}

	public void removeFans(int userId) {
		for (int i = 0; i < fans.size(); i++) {
			if (fans.get(i).getUserId() == userId) {
				fans.remove(i);
				break;
			}
		}
	}

	public void removeBlockedUser(int userId) {
		for (int i = 0; i < blockedUsers.size(); i++) {
			if (blockedUsers.get(i).getUserId() == userId) {
				blockedUsers.remove(i);
				break;
			}
		}
	}

	public void removeRecommand(int userId) {
		for (int i = 0; i < recommandUsers.size(); i++) {
			if (recommandUsers.get(i).getUserId() == userId) {
				recommandUsers.remove(i);
				break;
			}
		}
	}
	
	// 玩家的主场景地图信息
	public Map map;

	// 玩家的员工宿舍场景地图信息
	public Map SRMap;
	
	//玩家的家族场景地图信息
	public Map FAMap;

	// 弹幕外观
	public int danMuStyle;
	// 弹幕颜色
	public int danMuColor;
	// 借得的员工列表
	public ArrayList<StaffBean> borrowedStaffList = new ArrayList<StaffBean>();
	
	// 离线经营
	public int offlineTotalEarnedMoney;
	
	
	/**
	 * Filters out the player and anyone already a fan, then adds the rest with all four
	 * could-flags cleared before setUserInfo. The developer account is skipped. The method appends
	 * without clearing.
	 */
	public void setRecommandUsers(ArrayList<UserInfo> users) {
		for(int i = 0; i < users.size(); i++) {
			if(users.get(i).userId == getUserId()) {
				users.remove(i);
				i--;
			}
		}
		// Fans are removed from the caller's list in place, so the list passed in shrinks.
		for(int i = 0; i < users.size(); i++) {
			UserInfoBean fan = getFans(users.get(i).userId);
			if(fan != null) {
				users.remove(i);
				i--;
			}
		}
		for(int i = 0; i < users.size(); i++) {
			UserInfoBean bean = new UserInfoBean();
			if(users.get(i).userId == Statics.DEVELOPER_USER_ID) {
				continue;
			}
			bean.couldBorrowStaff = false;
			bean.couldRequestWork = false;
			bean.couldHandleStaff = false;
			bean.couldHandleKitchen = false;
			bean.setUserInfo(users.get(i));
			recommandUsers.add(bean);
		}
		addToTotalUserInfos(recommandUsers);
	}
	
	/**
	 * Works like setRecommandUsers but skips ids already in nearbyUsers, so repeated calls do not
	 * duplicate entries.
	 */
	public void setNearbyUsers(ArrayList<UserInfo> users) {
		for(int i = 0; i < users.size(); i++) {
			if(users.get(i).userId == getUserId()) {
				users.remove(i);
				i--;
			}
		}
		for(int i = 0; i < users.size(); i++) {
			UserInfoBean fan = getFans(users.get(i).userId);
			if(fan != null) {
				users.remove(i);
				i--;
			}
		}
		for(int i = 0; i < users.size(); i++) {
			if(containsUser(nearbyUsers, users.get(i).userId)) {
				continue;
			}
			UserInfoBean bean = new UserInfoBean();
			if(users.get(i).userId == Statics.DEVELOPER_USER_ID) {
				continue;
			}
			bean.couldBorrowStaff = false;
			bean.couldRequestWork = false;
			bean.couldHandleStaff = false;
			bean.couldHandleKitchen = false;
			bean.setUserInfo(users.get(i));
			nearbyUsers.add(bean);
		}
		addToTotalUserInfos(nearbyUsers);
	}
	
	private boolean containsUser(ArrayList<UserInfoBean> users, int userId) {
		for(int i = 0; i < users.size(); i++) {
			if(users.get(i).getUserId() == userId) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Removes only the first nearby entry with this id.
	 */
	public void removeNearbyUser(int userId) {
		for(int i = 0; i < nearbyUsers.size(); i++) {
			if(nearbyUsers.get(i).getUserId() == userId) {
				nearbyUsers.remove(i);
				return;
			}
		}
	}
	
	/**
	 * Clears couldBorrowStaff on every matching bean in follow and familyUsers; fans and the other
	 * lists are not touched.
	 */
	public void setFriendsStaffBorrowed(int userId) {
		for(int i = 0; i < follow.size(); i++) {
			UserInfoBean usr = follow.get(i);
			if(userId == usr.getUserId()) {
				usr.couldBorrowStaff = false;
			}
		}
		
		for(int i = 0; i < familyUsers.size(); i++) {
			UserInfoBean usr = familyUsers.get(i);
			if(userId == usr.getUserId()) {
				usr.couldBorrowStaff = false;
			}
		}
	}
	
	/**
	 * Clears couldRequestWork on matches in follow and familyUsers.
	 */
	public void setFriendsWorkRequested(int userId) {
		for(int i = 0; i < follow.size(); i++) {
			UserInfoBean usr = follow.get(i);
			if(userId == usr.getUserId()) {
				usr.couldRequestWork = false;
			}
		}
		
		for(int i = 0; i < familyUsers.size(); i++) {
			UserInfoBean usr = familyUsers.get(i);
			if(userId == usr.getUserId()) {
				usr.couldRequestWork = false;
			}
		}
	}
	
	/**
	 * Clears couldHandleKitchen on matches in follow and familyUsers.
	 */
	public void setFriendsKitchenHandled(int userId) {
		for(int i = 0; i < follow.size(); i++) {
			UserInfoBean usr = follow.get(i);
			if(userId == usr.getUserId()) {
				usr.couldHandleKitchen = false;
			}
		}
		
		for(int i = 0; i < familyUsers.size(); i++) {
			UserInfoBean usr = familyUsers.get(i);
			if(userId == usr.getUserId()) {
				usr.couldHandleKitchen = false;
			}
		}
	}
	
	/**
	 * Clears couldHandleStaff on matches in follow and familyUsers.
	 */
	public void setFriendsStaffHandled(int userId) {
		for(int i = 0; i < follow.size(); i++) {
			UserInfoBean usr = follow.get(i);
			if(userId == usr.getUserId()) {
				usr.couldHandleStaff = false;
			}
		}
		
		for(int i = 0; i < familyUsers.size(); i++) {
			UserInfoBean usr = familyUsers.get(i);
			if(userId == usr.getUserId()) {
				usr.couldHandleStaff = false;
			}
		}
	}
	
	/**
	 * Writes the vending count into the UserInfo of every matching bean in fans, follow and
	 * familyUsers.
	 */
	public void setFriendVendingSum(int userId, int vending_sum) {
		for (int i = 0; i < fans.size(); i++) {
			UserInfoBean usr = fans.get(i);
			if (userId == usr.getUserId()) {
				usr.getUserInfo().vending_sum = vending_sum;
			}
		}
		for (int i = 0; i < follow.size(); i++) {
			UserInfoBean usr = follow.get(i);
			if (userId == usr.getUserId()) {
				usr.getUserInfo().vending_sum = vending_sum;
			}
		}
		for (int i = 0; i < familyUsers.size(); i++) {
			UserInfoBean usr = familyUsers.get(i);
			if (userId == usr.getUserId()) {
				usr.getUserInfo().vending_sum = vending_sum;
			}
		}
	}
	
	private UserInfoBean getFans(int userId) {
		for(int i = 0; i < fans.size(); i++) {
			if (userId == fans.get(i).getUserId()) {
				return fans.get(i);
			}
		}
		return null;
	}
	
	// 已操作灶台和员工的次数
	private int handledKitchen = 0;
	/**
	 * isMyFollow becomes true only when this bean's user id appears in the given list; it is reset
	 * to false first.
	 */
	public void checkIsMyFollow(ArrayList<UserInfoBean> followList) {
		isMyFollow = false;
		for(int i = 0; i < followList.size(); i++) {
			if(followList.get(i).getUserId() == getUserId()) {
				isMyFollow = true;
				return;
			}
		}
	}
	
	/**
	 * handledKitchen counts kitchen interactions made through this bean. couldHandleKitchen allows
	 * them below 3, and dontAllowHandleKitchen sets 999 to block more.
	 */
	public void handleKitchen() {
		handledKitchen ++;
	}
	
	public boolean couldHandleKitchen() {
		return handledKitchen < 3;
	}
	
	public void handleStaff() {
		handledStaff ++;
	}
	
	public boolean couldHandleStaff() {
		return handledStaff < 3;
	}
	
	/**
	 * Setting 999 keeps the count far above the limit of 3 until the bean is rebuilt.
	 */
	public void dontAllowHandleKitchen() {
		handledKitchen = 999;
	}
	
	public void dontAllowHandleStaff() {
		handledStaff = 999;
	}
	
	public void setHandleAction(HandleActionSet actions) {
		this.actions = actions;
	}
	
	public void setBeHandleAction(HandleActionSet actions) {
		this.beHandleActions = actions;
	}
	
	/**
	 * Records the action in the temporary list and in the action set, trims old records, then
	 * clears the matching could-flag on that friend. Type 2 marks staff borrowed, types 0 and 4
	 * mark the kitchen handled, type 3 marks work requested, and type 1 marks staff handled.
	 */
	public void addAction(HandleAction action) {
		tempActions.add(action);
		actions.addRec(action);
		// cutRec receives the server-adjusted time and the save's time zone, so records are
		// trimmed against server time in that zone.
		actions.cutRec(getCurrTimeMM(), getTimeZone());
		if(action.type == 2) {
			setFriendsStaffBorrowed(action.beHandledUserId);
		}else if(action.type == 0) {
			setFriendsKitchenHandled(action.beHandledUserId);
		}else if(action.type == 4) {
			setFriendsKitchenHandled(action.beHandledUserId);
		}else if(action.type == 3) {
			setFriendsWorkRequested(action.beHandledUserId);
		}else if(action.type == 1) {
			setFriendsStaffHandled(action.beHandledUserId);
		}
	}
	
	/**
	 * Counts recorded kitchen actions against that user id.
	 */
	public int kitchenHandledTime(int uid) {
		int cnt = 0;
		for(int i = 0; i < actions.kitchenActions.size(); i++) {
			if(actions.kitchenActions.get(i).beHandledUserId == uid) {
				cnt ++;
			}
		}
		return cnt;
	}
	
	/**
	 * Counts recorded staff actions against that user id.
	 */
	public int staffHandledTime(int uid) {
		int cnt = 0;
		for(int i = 0; i < actions.staffActions.size(); i++) {
			if(actions.staffActions.get(i).beHandledUserId == uid) {
				cnt ++;
			}
		}
		return cnt;
	}
	
/**
 * Marks the target on the main map. Action types 0 and 4 flag the kitchen with that uid; type 1
 * flags the waiter, promoter or cook whose staff uid matches. Each marked target gets the acting
 * user's avatar, with its image loaded right away.
 */
public void setHandled(HandleAction action) {
		
		MGC2MapManager mapManager = MGC2MapManager.instance;
		if(action.type == 0 || action.type == 4) {
			for(int i = 0; i < map.furnitureManager.kitchens.size(); i++) {
				Kitchen format = map.furnitureManager.kitchens.get(i);
				if(format.getUid() == action.uid) {
					format.handled = true;
					format.avatar = Avatar.getAvatar(action.actionUserId, 0, tryGetModifyAvatarTime(action.actionUserId), 0, 2, true);
					format.avatar.getImage();
					System.out.println("设置一个灶台被操作的标记");
				}
			}
		}else if(action.type == 1) {
			for(int i = 0; i < map.spriteManager.personList.size(); i++) {
				CPerson person = map.spriteManager.personList.get(i);
				// People of other types are skipped before the cast to Staff, so the cast only
				// sees staff sprites.
				if(person.type != CObject.TYPE_WAITER && person.type != CObject.TYPE_PROMOTER && person.type != CObject.TYPE_COOK) {
					continue;
				}
				if(((Staff) person).staffBean.getUid() == action.uid) {
					person.handled = true;
					person.avatar = Avatar.getAvatar(action.actionUserId, 0, tryGetModifyAvatarTime(action.actionUserId), 0, 2, true);
					person.avatar.getImage();
					System.out.println("设置一个店员被操作的标记");
				}
			}
		}
	}
	
	public UserStatus getUserStatus() {
		return gameData.getUserStatus();
	}
	
	/**
	 * Values above 2 are reset to 1 and stored back; values below 0 pass through unchanged.
	 */
	public int getDanMuStyle() {
		if(danMuStyle > 2) {
			danMuStyle = 1;
		}
		return danMuStyle;
	}
	
	/**
	 * Values above 7 are reset to 0 and stored back.
	 */
	public int getDanMuColor() {
		if(danMuColor > 7) {
			danMuColor = 0;
		}
		return danMuColor;
	}
	
	public void setDanMuSettings(int style, int color) {
		danMuStyle = style;
		danMuColor = color;
	}
	
	/** 检测目标玩家能否执行各种操作 */
	public void checkAllHandleStatus(UserInfoBean user) {
		// Only clears flags and never sets them. A flag goes false when the matching allowance in
		// UserStatus is used up, or when an action against this user is already recorded. Kitchen
		// handling has no allowance check here, only the record check.
		int destUid = user.getUserId();
		
		if(getUserStatus().handle_staff_available_sum <= 0) {
			user.couldHandleStaff = false;
		}
		
		
		for(int i = 0; i < actions.staffActions.size(); i++) {
			if(actions.staffActions.get(i).beHandledUserId == destUid) {
				user.couldHandleStaff = false;
				break;
			}
		}
		
		for(int i = 0; i < actions.kitchenActions.size(); i++) {
			if(actions.kitchenActions.get(i).beHandledUserId == destUid) {
				user.couldHandleKitchen = false;
				break;
			}
		}
		
		if(getUserStatus().borrow_staff_available_sum <= 0) {
			user.couldBorrowStaff = false;
		}
		
		if(getUserStatus().request_work_available_sum <= 0) {
			user.couldRequestWork = false;
		}
		
		for(int i = 0; i < actions.borrowActions.size(); i++) {
			if(actions.borrowActions.get(i).beHandledUserId == destUid) {
				user.couldBorrowStaff = false;
				break;
			}
		}

		for(int i = 0; i < actions.requestActions.size(); i++) {
			if(actions.requestActions.get(i).beHandledUserId == destUid) {
				user.setCouldRequestWork(false);
				break;
			}
		}
	}
	
	
	
	/**
	 * Advances the main business manager, then furniture, then sprites. initMaps must have run
	 * first.
	 */
	public void step() {
		businessManager.step();
		map.furnitureManager.step();
		map.spriteManager.step();
	}
	
	/**
	 * Same order for the staff room.
	 */
	public void stepStaffRoom() {
		SRBusinessManager.step();
		SRMap.furnitureManager.step();
		SRMap.spriteManager.step();
	}
	
	/**
	 * Same order for the family room.
	 */
	public void stepFamilyRoom() {
		FABusinessManager.step();
		FAMap.furnitureManager.step();
		FAMap.spriteManager.step();
	}
	
	/**
	 * Creates the three maps with ids 1, 2 and 3 and one business manager for each. Each map gets
	 * its own setMapBottom sizes. Any earlier maps are replaced without being cleared.
	 */
	public void initMaps() {
		map = new Map(mm, this, 1);
		map.setMapBottom(17, 17);
		
		SRMap = new Map(mm, this, 2);
		SRMap.setMapBottom(13, 13);
		
		FAMap = new Map(mm, this, 3);
		FAMap.setMapBottom(22, 22);
		
		businessManager = new BusinessManager(mm, this);
		SRBusinessManager = new BusinessManager(mm, this);
		FABusinessManager = new BusinessManager(mm, this);
	}
	
	public void removeEvent(DisposableEvent event) {
		if(event == null) {return;}
		events.remove(event);
	}

	public void removeGlobalEvent(DisposableEvent event) {
		if(event == null) {return;}
		globalEvents.remove(event);
	}
	
	/**
	 * Keeps the value within 0..500: 480 plus 50 gives 500, and 10 minus 30 gives 0.
	 */
	public void addFeverProgress(int value) {
		gameData.feverProgress += value;
		if(gameData.feverProgress < 0) {
			gameData.feverProgress = 0;
		}else if(gameData.feverProgress > 500) {
			gameData.feverProgress = 500;
		}
	}
	
	public int getFeverProgress() {
		return gameData.feverProgress;
	}
	
	public void resetFeverProgress() {
		gameData.feverProgress = 0;
	}

	/**
	 * 20 minus the number of users already rated; the result is below zero when the record holds
	 * more than 20.
	 */
	public int getRateRemain() {
		int max = 20 - gameData.rateRecord.users.size();
		return max;
	}
	
	/**
	 * 5 minus the number of PK records kept in the save.
	 */
	public int getPKRemain() {
		int max = 5 - gameData.pkRec.size();
		return max;
	}

	public boolean rated(int uid) {
		if(gameData.rateRecord.rated(uid)) {
			return true;
		}
		return false;
	}
	
	// 去除过期的借用员工
	public void clearTimeoutBorrowStaff() {
		// A borrow lasts 86400000 ms, one day, from its borrow time. An entry whose time is up,
		// even exactly now, is removed, and i-- keeps the scan from skipping the next entry.
		for(int i = 0; i < borrowedStaffList.size(); i++) {
			StaffBean bean = borrowedStaffList.get(i);
			long overTime = bean.getUserStaff().getBorrowTime() + 86400000l - getCurrTimeMM();
			if(overTime <= 0l) {
				borrowedStaffList.remove(i);
				i --;
			}
		}
	}
	
	public int getLikeSum() {
		return getUserData().like_sum;
	}
	
	public int getDislikeSum() {
		return getUserData().dislike_sum;
	}
	
	public int getWeekLikeSum() {
		return getUserData().like_week;
	}
	
	public int getWeekDislikeSum() {
		return getUserData().dislike_week;
	}
	
	public int getCafeScore() {
		return getUserData().cafeScore.getValue();
	}

	/**
	 * Ignored for null events and after clear; clearAll nulls events, which is also checked.
	 */
	public void addEvent(DisposableEvent e, boolean runningMode) {
		if(e == null || cleared || events == null) {
			return;
		}
		e.setRunningModeOnly(runningMode);
		events.add(e);
	}
	
	public void addGlobalEvent(DisposableEvent e, boolean runningMode) {
		if(e == null || cleared || globalEvents == null) {return;}
		e.setRunningModeOnly(runningMode);
		globalEvents.add(e);
	}
	
	/**
	 * Picks uniformly among the dishes whose unlock level the restaurant has reached, and returns
	 * the chosen dish's config id rather than its list index.
	 */
	public int getRandomAvailableDish() {
		ArrayList<DishBean> dishes = new ArrayList<>();
		for(int i = 0; i < dishesList.size(); i++) {
			DishBean dish = dishesList.get(i);
			
			if(dish.getUnlockLv() > getRestaurantLevel()) {
				continue;
			}
			dishes.add(dish);
		}
		int index = Tool.getRandom(dishes.size());
		DishBean dish = dishes.get(index);
		int dishConfigId = dish.getDishId();
		return dishConfigId;
	}
	
	/**
	 * Finds the explore task whose sequence uid matches; returns null when none does.
	 */
	public ExploreTask getExploreTask(ExploreSequence seq) {
		for(int i = 0; i < events.size(); i++) {
			DisposableEvent e = events.get(i);
			if(!(e instanceof ExploreTask)) {continue;}
			ExploreTask t = (ExploreTask) e;
			if(t.sequence.uid == seq.uid) {return t;}
		}
		return null;
	}

	
	// 根据台面上的饮品推算离线经营的销量和收入
	public void calcOfflineBusinessRevnue(long ts, long now) {
		// Seconds offline, computed from two millisecond timestamps and cut to 86400.
		int offlineTs = (int) ((now - ts) / 1000);
		if(offlineTs > 86400) {
			// 只经营一天
			offlineTs = 86400;
		}
		System.out.println("==============================================离线经营时间：" + Tool.mmToTimeHHMMSS(offlineTs * 1000, false));
		
		// Only dishes on type 9 furniture, the container code used in setData, count, and 80% of
		// them can sell; 50 such dishes allow 40.
		int maxByDish = (int) (getStorageDishOnContainerSum() * 0.8F);
	
		// The waiter ratio is capped at 1 before the smaller of it and the customer rate is taken.
		float likeRatio = getWatierRatio();
		if(likeRatio > 1f) {likeRatio = 1f;}
		float likeMax = Math.min(likeRatio, getCustomerPerSecond());
		// Customer-based cap. With 3600 s offline and likeMax 0.5, 3600^(5/6) is about 920, so the
		// cap is about 0.5 * 920 + 10 = 470.
		int maxByLike = (int) (Math.pow(offlineTs, 5.0 / 6.0) * likeMax + 10);

		// The smaller cap wins and never exceeds 9999, so 40 dishes against 470 customers gives
		// 40.
		int sumLimit = Math.min(9999, Math.min(maxByDish, maxByLike));

		// 暂存一下原来的数量
		ArrayList<Integer> oldDishSum = new ArrayList<>();
		// Counts are saved before selling so each stack's sold amount can be worked out afterwards
		// by position in storageDishList.
		for(int i = 0; i < storageDishList.size(); i++) {
			StorageDish bean = storageDishList.get(i).storageBean;
			map.furnitureManager.getFurniture(bean.furnitureUid);
			oldDishSum.add(storageDishList.get(i).storageBean.getSum());
		}
		
		offlineTotalSellDishSum = sumLimit;
		int incomeMoney = 0;
		
		// Sells round-robin: each pass takes one dish from every stocked counter stack. outFlag
		// stays true when no stack had any left after its sale, which ends the loop. With stacks
		// of 3 and 1 and a cap of 10, pass 1 sells 2, pass 2 sells 1, and pass 3 sells 1 and
		// stops, so 4 dishes sell.
		while(sumLimit > 0) {
			boolean outFlag = true;
			for(int i = 0; i < storageDishList.size(); i++) {
				StorageDish bean = storageDishList.get(i).storageBean;
				Furniture furniture = map.furnitureManager.getFurniture(bean.furnitureUid);
				if(furniture == null) {continue;}
				if(bean.getSum() > 0 && furniture.type == 9) {
					int price = storageDishList.get(i).dishBean.getPrice();
					bean.sub(1);
					incomeMoney += price;
					sumLimit --;
					if(sumLimit <= 0) {
						break;
					}
					if(bean.getSum() > 0) {
						outFlag = false;
					}
				}
			}
			if(sumLimit <= 0 || outFlag) {
				break;
			}
		}
		
		// Kitchen items, type 8, are skipped. A stack that did not shrink, or went below zero, is
		// also skipped.
		for(int i = 0; i < storageDishList.size(); i++) {
			StorageDish bean = storageDishList.get(i).storageBean;
			Furniture furniture = map.furnitureManager.getFurniture(bean.furnitureUid);
			if(furniture == null) {continue;}
			if(furniture.type == 8) {continue;}
			int newSum = bean.getSum();
			int oldSum = oldDishSum.get(i);
			if(newSum < 0 || newSum >= oldSum) {continue;}
			// The sold count is sent to the client as a sale and as a subtraction. Every container
			// showing that stack uid then gets the new count, so the map matches the save.
			if(furniture.type == 9) {
				int sendToOffline = oldSum - newSum;
				DishContainer dishContainer = (DishContainer) map.furnitureManager.getFurniture(bean.furnitureUid);
				mm.client.sellDish(bean.id, sendToOffline, false, true);
				mm.client.subDish(dishContainer, bean, sendToOffline, 4);
				for(int j = 0; j < map.furnitureManager.containers.size(); j++) {
					DishContainer curDc = map.furnitureManager.containers.get(j);
					if(curDc.storageDishBean != null && curDc.storageDishBean.getUid() == bean.uid) {
						curDc.storageDishBean.setSum(newSum);
					}
				}
			}
		}
		// Income is the sum of the prices of the dishes sold, one price per dish.
		offlineTotalEarnedMoney = incomeMoney;
	}

	/**
	 * Sums the stored dishes sitting on type 9 furniture on the main map; dishes whose furniture
	 * is not found are left out.
	 */
	private int getStorageDishOnContainerSum() {
		int sum = 0;
		for (int i = 0; i < storageDishList.size(); i++) {
			StorageDish dish = storageDishList.get(i).storageBean;
			Furniture f = map.furnitureManager.getFurniture(dish.furnitureUid);
			if (f != null) {
				if (f.type == 9) {
					sum += dish.getSum();
				}
			}
		}
		return sum;
	}

	/**
	 * @return 每秒工作量，每秒外送单数
	 */
	private float getWatierRatio() {
		// Each waiter adds 1 / workload. Its star's BaseSpeed is scaled by speed s as s * 0.15 /
		// 555 + 1 + s / (s + 555) * 0.7. Then base is 1340 / CoolDown / 30, and the workload is
		// base plus 3 plus the waiter's table-clearing time.
		float waterRatio = 0;
		for (int i = 0; i < map.spriteManager.waiterList.size(); i++) {
			Waiter w = map.spriteManager.waiterList.get(i);

			float CoolDown = StaffGrads.datas.get(w.staffBean.getStar() - 1).BaseSpeed;
			int i_CoolDown = w.staffBean.getSpeed();
			CoolDown *= (i_CoolDown * 0.15f / 555f + 1.0f + i_CoolDown / (i_CoolDown + 555f) * 0.35f * 2f);

			// With BaseSpeed 1 and speed 555, the scale is 0.15 + 1 + 0.35 = 1.5. Then base = 1340
			// / 1.5 / 30, about 29.8, and with no clearing time the workload is about 32.8, which
			// adds about 0.030.
			float base = 1340.0f / CoolDown / 30f;
			{
				float workload = base + 3f;
				workload += w.getClearTableTimeSS();
				waterRatio += 60f / workload / 60f;
			}
		}
		return waterRatio;
	}

	/**
	 * 每秒客人的增长数量
	 */
	public float getCustomerPerSecond() {
		// The spawn interval starts at 6 s and drops with GP by gp * 0.00024 plus gp * 5.6 / (gp +
		// 5000), with a floor of 2. GP 5000 gives 6 - 1.2 - 2.8 = 2.0.
		float CoolDown = 6.0f;
		{
			CoolDown -= getGp() * 0.00024f;
			CoolDown -= getGp() * 2.8f / (getGp() + 5000f) * 2f;// GP的起始效果
			if (CoolDown < 2) {
				CoolDown = 2;
			}
		}
		float ratio = 1.0f / CoolDown;
		float ratio2 = 0;
		/* 角色魅力值对招车服数量的影响 */
		{
			{
				ratio2 = 0;
				// Each promoter adds its star's BaseIn plus v * 0.09 / 615 + v / (v + 615) * 0.42
				// for charm v, and the sum is then averaged. Charm 615 adds 0.09 + 0.21 = 0.30 on
				// top of BaseIn.
				for (int i = 0; i < map.spriteManager.promoterList.size(); i++) {
					Promoter p = map.spriteManager.promoterList.get(i);
					int v = p.staffBean.getCharm();
					ratio2 += StaffGrads.datas.get(p.getStar() - 1).BaseIn + v * 0.09f / (615f) + v / (v + 615f) * 0.21f * 2f;
				}
				if (map.spriteManager.promoterList.size() > 0) {
					ratio2 = ratio2 / map.spriteManager.promoterList.size();
				}
				// A single promoter halves the average; two or more keep it whole, and with none
				// the factor is 0.
				float fix3 = Math.min(map.spriteManager.promoterList.size(), 2) / 2.0f;
				ratio2 *= Math.min(1.0f, fix3);
			}

			// The added 0.3 keeps customers arriving with no promoters, so the rate is then 0.3
			// divided by the interval.
			ratio2 += 0.3f;
		}
		return ratio * ratio2;
	}

	/**
	 * 取得【解锁等级】在lvmin和lvmax之间的家具
	 * 
	 * @param lvMin
	 *            等级低的
	 * @param lvMax
	 *            等级高的
	 */
	public ArrayList<FurnitureDefBean> getUnlockedFurnituresBetween(int lvMin, int lvMax) {
		// The range excludes lvMin and includes lvMax, so from 5 to 8 the unlock levels 6, 7 and 8
		// qualify. Shelf and month card tables are not scanned.
		ArrayList<FurnitureDefBean> list = new ArrayList<FurnitureDefBean>();

		ArrayList datas = new ArrayList();
		datas.add(F_KitchenDef.datas);
		datas.add(F_ContainerDef.datas);
		datas.add(F_TableDef.datas);
		datas.add(F_ChairDef.datas);
		datas.add(F_VendingDef.datas);
		datas.add(F_FloorDef.datas);
		datas.add(F_WallDef.datas);
		datas.add(F_WallDecoDef.datas);
		datas.add(F_DecoDef.datas);
		datas.add(R_IndoorDef.datas);
		datas.add(R_OutdoorDef.datas);

		for (int i = 0; i < datas.size(); i++) {
			for (int j = 0; j < ((ArrayList) datas.get(i)).size(); j++) {
				FurnitureDefBean bean = (FurnitureDefBean) ((ArrayList) datas.get(i)).get(j);
				if (bean.UnlockLv > lvMin && bean.UnlockLv <= lvMax) {
					list.add(bean);
				}
			}
		}

		return list;
	}

	/**
	 * 取得【解锁等级】在lvmin和lvmax之间的料理
	 * 
	 * @param lvMin
	 *            等级低的
	 * @param lvMax
	 *            等级高的
	 */
	public ArrayList<DishBean> getUnlockedDishesBetween(int lvMin, int lvMax) {
		// Same range rule, limited to the player's own dishes whose unlock type is -1.
		ArrayList<DishBean> list = new ArrayList<DishBean>();

		for (int i = 0; i < dishesList.size(); i++) {
			DishBean dish = dishesList.get(i);
			if (dish.getUnlockLv() > lvMin && dish.getUnlockLv() <= lvMax && dish.getUnlockType() == -1) {
				list.add(dish);
			}
		}

		return list;
	}

	/**
	 * Returns the first dish upgrade task for that menu id, or null.
	 */
	public DishUpgradeTask getResearchTaskByDishId(int dishId) {
		for (int i = 0; i < events.size(); i++) {
			DisposableEvent task = events.get(i);
			if (task instanceof DishUpgradeTask) {
				DishUpgradeTask u = (DishUpgradeTask) task;
				if (u.sequence.dishId == dishId) {
					return u;
				}
			}
		}

		return null;
	}

	/**
	 * Returns the first dish upgrade task using that staff, or null.
	 */
	public DishUpgradeTask getResearchTaskByStaffUid(long staffUid) {
		for (int i = 0; i < events.size(); i++) {
			DisposableEvent task = events.get(i);
			if (task instanceof DishUpgradeTask) {
				DishUpgradeTask u = (DishUpgradeTask) task;
				if (u.sequence.staffUid == staffUid) {
					return u;
				}
			}
		}

		return null;
	}

	/**
	 * Returns the first explore task whose party includes that staff.
	 */
	public ExploreTask getExploreTaskByStaffUid(long staffUid) {
		for (int i = 0; i < events.size(); i++) {
			DisposableEvent task = events.get(i);
			if (task instanceof ExploreTask) {
				ExploreTask u = (ExploreTask) task;
				for (int j = 0; j < u.sequence.staffList.size(); j++) {
					if (u.sequence.staffList.get(j).getUid() == staffUid) {
						return u;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Returns the first takeout task assigned to that staff, or null.
	 */
	public TakeoutOrderTask getTakeoutTaskByStaffUid(long staffUid) {
		for (int i = 0; i < events.size(); i++) {
			DisposableEvent task = events.get(i);
			if (task instanceof TakeoutOrderTask) {
				TakeoutOrderTask u = (TakeoutOrderTask) task;
				if (u.bean.staff_uid == staffUid) {
					return u;
				}
			}
		}

		return null;
	}

	/**
	 * Each mail's attached staff, when owned, is switched to requesting-work and keeps the mail;
	 * unknown staff are skipped.
	 */
	public void setRequestWorkStaffStatus(ArrayList<Mail> mails) {
		for (int i = 0; i < mails.size(); i++) {
			Mail m = mails.get(i);
			StaffBean bean = getStaff(m.attachment.staff.getUid());
			if (bean != null) {
				bean.setWorkType(UserStaff.TYPE_REQUESTING_WORK);
				bean.requestMail = m;
			}
		}
	}

	public void setWorkRecord(ArrayList<WorkRecord> records) {
		for (int i = 0; i < records.size(); i++) {
			WorkRecord record = records.get(i);
			// Each device-type-0 record is applied to every vending machine, so with several such
			// records the last one wins.
			if (record.device_type == 0) {//type=0,vending machine
				for (int j = 0; j < map.furnitureManager.vendings.size(); j++) {
					map.furnitureManager.vendings.get(j).setWorkRecord(record);
				}
			}
		}
	}

	/**
	 * Raises favor on the first matching record, capped at FAVOR_MAX. An unknown customer changes
	 * nothing.
	 */
	public void addFavor(int customerId, int value) {
		for (int i = 0; i < gameData.foundSpCustomers.size(); i++) {
			SpCustomerRecord r = gameData.foundSpCustomers.get(i);
			if (customerId == r.customerId) {
				r.favorability += value;
				if (r.favorability > Statics.FAVOR_MAX) {
					r.favorability = Statics.FAVOR_MAX;
				}
				break;
			}
		}
	}

	/**
	 * Character i sets the slot for day i + 1, and only '1' counts as taken. A string longer than
	 * 31 characters throws ArrayIndexOutOfBoundsException.
	 */
	public void setLoginRewardStatus(String status) {
		for (int i = 0; i < status.length(); i++) {
			if (status.charAt(i) == '1') {
				loginRewarded[i] = true;
			} else {
				loginRewarded[i] = false;
			}
		}
	}

	/**
	 * 判断指定日期是否可以登录奖励，只需判断日即可
	 * 
	 * @param time
	 */
	public boolean loginRewardAvailable(long time) {
		// Date.getDate gives the day of the month in the device's default time zone, so the 15th
		// reads slot 14.
		Date date = new Date(time);
		int day = date.getDate();
		return !loginRewarded[day - 1];
	}

	/**
	 * Finds the child's position in the main definition's ChildID list and compares the bean's
	 * value at that position with the child's MonitorValue. Returns false when the player has no
	 * activity bean for mainId.
	 */
	public boolean activityFinished(int mainId, int childId) {
		ActivityBean bean = gameData.getActivity(mainId);
		if (bean != null) {
			ActivityMainDef.ActivityMainDefBean mainDef = ActivityMainDef.datas.get(mainId);
			ActivityChildDef.ActivityChildDefBean subDef = ActivityChildDef.datas.get(childId);
			for (int i = 0; i < mainDef.ChildID.size(); i++) {
				int subId = mainDef.ChildID.get(i);
				if (subId == childId) {// 找到对应ID
					if (bean.getChildValue(i) >= subDef.MonitorValue) {// 判断数值达标
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The child's position in ChildID selects its status entry.
	 */
	public boolean activityRewarded(int mainId, int childId) {
		ActivityBean bean = gameData.getActivity(mainId);
		if (bean != null) {
			ActivityMainDef.ActivityMainDefBean def = ActivityMainDef.datas.get(mainId);
			int idx = def.ChildID.indexOf(childId);
			if (idx != -1) {
				return bean.childIdStatus.get(idx) == ActivityBean.STATUS_REWARDED;
			} else {
				// A child id missing from the definition is logged as a configuration error and
				// reported as already rewarded.
				System.out.println("活动配置错误，于main=" + mainId + " child=" + childId);
				return true;
			}
		}
		return false;
	}

	/**
	 * With callMessage set, the recheck counter rises by one on the map manager's user, not
	 * necessarily on this bean.
	 */
	public void reCheckIn(boolean callMessage) {
		if (callMessage) {
			mm.user.gameData.userData.recheck_time++;
		}
		String checkin_status = gameData.userData.checkin_status;
		// Flips the first '0' in the check-in string to '1', so 11011 becomes 11111 and the
		// earliest missed day is marked; the array is then rebuilt from the string.
		checkin_status = checkin_status.replaceFirst("0", "1");
		gameData.userData.checkin_status = checkin_status;
		setLoginRewardStatus(gameData.userData.checkin_status);
	}

	/**
	 * Adds the whole batch to the save, then groups and re-sorts the three costume lists.
	 */
	public void addCostumes(ArrayList<StorageCostume> list) {
		gameData.storageCostumeList.addAll(list);
		for (int i = 0; i < list.size(); i++) {
			StorageCostume c = list.get(i);
			switch (c.type) {
			case 33:
				fillCostumeSet(cloth, c);
				break;
			case 34:
				fillCostumeSet(headwear, c);
				break;
			case 35:
				fillCostumeSet(facewear, c);
				break;
			}
		}

		sortCostumeSet(cloth);
		sortCostumeSet(headwear);
		sortCostumeSet(facewear);

		// 服装相关监视
		callMonitor(92, -1, gameData.getStorageCostumeSum(33));
		// Monitors receive totals per type rather than the number added: 92 for type 33, 90 for
		// type 35 and 91 for type 34.
		callMonitor(90, -1, gameData.getStorageCostumeSum(35));
		callMonitor(91, -1, gameData.getStorageCostumeSum(34));
	}

	/**
	 * 手动监视调用
	 * 
	 * @param type     监视类型
	 * @param param    参数
	 * @param value    变动值（增量）
	 */
	public void callMonitorL(int type, int param, long value) {
		// Narrows the long to int, so values above Integer.MAX_VALUE wrap.
		callMonitor(type, param, (int) value, getCurrTimeMM());
	}

	/**
	 * 手动监视调用（参数表）
	 * 
	 * @param type     监视类型
	 * @param param    参数
	 * @param fixVal   变动值（增量）
	 */

	public void callMonitor(int type, int param, int fixVal) {
		// Stamps the event with the server-adjusted time.
		callMonitor(type, param, fixVal, getCurrTimeMM());
	}

	/**
	 * 手动监视调用（参数表）
	 * 
	 * @param type     监视类型
	 * @param param    参数
	 * @param fixVal   变动值（增量）
	 * @param time_ms  事件毫秒数
	 */

	public void callMonitor(int type, int param, int fixVal, long time_ms) {
		// Force -1 leaves the return type to the save's monitor.
		callMonitor(-1, type, param, fixVal, time_ms);
	}

	/**
	 * 手动监视调用（参数表）
	 * 
	 * @param force    强制要求返回类型
	 * @param type     监视类型
	 * @param param    参数
	 * @param fixVal   变动值（增量）
	 * @param time_ms  事件毫秒数
	 */
	public void callMonitor(int force, int type, int param, int fixVal, long time_ms) {
		// 获取返回的刷新标志位
		long frame = gameData.callMonitor(force, type, param, fixVal, time_ms, false);

		// The save's monitor returns a bit mask, and each bit set starts its refresh: 0x10
		// achievements, 0x1 activities, 0x100 missions, 0x1000 daily plus both contract lists,
		// 0x10000000 marriage daily, 0x1000000 daily only, 0x100000 contest score sync,
		// 0x100000000 master achievements, 0x10000 auto exchange.
		if ((frame & 0x10L) != 0) {
			// 成就的刷新
			refreshAchievementStatus();// 成就
		}
		if ((frame & 1L) != 0) {
			// 活动的刷新
			refreshActivityStatus();// 活动红点
		}
		if ((frame & 0x100L) != 0) {
			// 任务的刷新
			refreshMissionStatus(false);// 任务红点的刷新
		}
		if ((frame & 0x1000L) != 0) {
			// 日常的刷新
			refreshDailyEventStatus();// 日常任务
			refreshContractDailyEventStatus();//经纪人签约日常任务
			refreshContractWeeklyEventStatus();//经纪人签约周常任务
		}
		
		if ((frame & 0x10000000L) != 0) {
			// 结婚日常的刷新
			refreshMarryDailyEventStatus();// 日常任务
		}
		
		if ((frame & 0x1000000L) != 0) {
			refreshDailyEventStatus();// 日常任务
		}
		if ((frame & 0x100000L) != 0) {
			// 排行榜的刷新
			mm.client.syncContestScore();// 这里不管有没有排行榜,直接刷新数据
		}
		if ((frame & 0x100000000L) != 0) {
			// 大师成就的刷新
			refreshMasterAchievementStatus();
		}

		if ((frame & 0x10000L) != 0) {
			// When an auto-exchange rule fired, trigger ids 0 to 5 each show a note with their own
			// icon and text. Nothing here grants the reward; the amount is only shown.
			if (gameData.getExchangeTriggerId() != -1) {// 表示触发了能自动兑换的东西
				int reward = 0;
				AutoExchangeRulesDef.AutoExchangeRulesDefBean define = AutoExchangeRulesDef.datas.get(gameData.getExchangeTriggerId());
				if (gameData.getExchangeTriggerId() == 0) {
					// The amount is the rule's item sum times fixVal times Ratio, truncated. With
					// a sum of 1, fixVal 300 and Ratio 0.1 it reads 30, and 0 shows no note.
					reward = (int) ((define.Reward.getItemSum() * fixVal) * define.Ratio);
					if (reward > 0) {
						NotifyMessage.showNotify(mm.catIcon.getAction(9).getFrame(0), .5f,
								Lan.activity[7][3].replace("{0}", "" + reward));
					}
				}
				if (gameData.getExchangeTriggerId() == 1) {
					reward = (int) ((define.Reward.getItemSum() * fixVal) * define.Ratio);
					if (reward > 0) {
						NotifyMessage.showNotify(mm.catIcon.getAction(10).getFrame(0), .5f,
								Lan.activity[8][3].replace("{0}", "" + reward));
					}
				}
				if (gameData.getExchangeTriggerId() == 2) {
					reward = (int) ((define.Reward.getItemSum() * fixVal) * define.Ratio);
					if (reward > 0) {
						NotifyMessage.showNotify(mm.catIcon.getAction(16).getFrame(0), .5f,
								Lan.activity[9][3].replace("{0}", "" + reward));
					}
				}
				if (gameData.getExchangeTriggerId() == 3) {
					reward = (int) ((define.Reward.getItemSum() * fixVal) * define.Ratio);
					if (reward > 0) {
						NotifyMessage.showNotify(mm.catIcon.getAction(19).getFrame(0), .5f,
								Lan.activity[10][3].replace("{0}", "" + reward));
					}
				}
				if (gameData.getExchangeTriggerId() == 4) {
					reward = (int) ((define.Reward.getItemSum() * fixVal) * define.Ratio);
					if (reward > 0) {
						NotifyMessage.showNotify(mm.catIcon.getAction(21).getFrame(0), .5f,
								Lan.activity[11][3].replace("{0}", "" + reward));
					}
				}
				if (gameData.getExchangeTriggerId() == 5) {
					reward = (int) ((define.Reward.getItemSum() * fixVal) * define.Ratio);
					if (reward > 0) {
						NotifyMessage.showNotify(mm.catIcon.getAction(22).getFrame(0), .5f,
								Lan.activity[12][3].replace("{0}", "" + reward));
					}
				}
			}
		}
	}

	/**
	 * 刷新活动界面信息
	 */
	public void refreshActivityStatus() {
		// The activity badge shows how many activity rewards can be claimed.
		mm.activityMenu.setUnread(0, mm.activityDialog.getRewardableSum());
	}

	/**
	 * 刷新【活动日常】界面信息
	 */
	public void refreshDailyEventStatus() {
		// Announces each newly finished daily event once and clears its flag so the notice is not
		// repeated, then updates the activity badge.
		for (int i = 0; i < gameData.dailyEvent.size(); i++) {
			DailyEventBean bean = gameData.dailyEvent.get(i);
			if (bean.isNewFinishedEvent()) {
				ActiveEventDefBean define = ActiveEventDef.datas.get(bean.id);
				NotifyMessage.showNotify(Lan.activity[4][1]
						.replace("{0}", "" + define.ActivePoint));

				bean.setNewFinishedEvent(false);
			}
		}
		mm.activityMenu.setUnread(0, mm.activityDialog.getRewardableSum());
	}
	
	/**
	 * 刷新【结婚日常】界面信息
	 */
	public void refreshMarryDailyEventStatus() {
		// Same pattern for marriage daily events, which read their points from the marriage event
		// table.
		for (int i = 0; i < gameData.marryDailyEvent.size(); i++) {
			DailyEventBean bean = gameData.marryDailyEvent.get(i);
			if (bean.isNewFinishedEvent()) {
				ActiveEventDefBean define = MarryActiveEventDef.datas.get(bean.id);
				NotifyMessage.showNotify(Lan.activity[4][1]
						.replace("{0}", "" + define.ActivePoint));

				bean.setNewFinishedEvent(false);
			}
		}
		mm.activityMenu.setUnread(0, mm.activityDialog.getRewardableSum());
	}
	
	/**
	 * 刷新【家族日常】界面信息
	 */
	public void refreshFamilyDailyEventStatus() {
		// Same pattern for family daily events; the notice shows the first reward's item sum.
		for (int i = 0; i < gameData.dailyFamilyEvent.size(); i++) {
			DailyEventBean bean = gameData.dailyFamilyEvent.get(i);
			if (bean.isNewFinishedEvent()) {
				FM_Mission.FM_MissionDefBean define = FM_Mission.datas.get(bean.id);
				NotifyMessage.showNotify(Lan.activity[4][3]
						.replace("{0}", "" + define.MyReward.get(0).getItemSum()));

				bean.setNewFinishedEvent(false);
			}
		}
		
		mm.activityMenu.setUnread(0, mm.activityDialog.getRewardableSum());
	}

	/**
	 * 刷新【经纪人签约日常】界面信息
	 */
	public void refreshContractDailyEventStatus() {
		// Same pattern for contract daily events, then refreshes the contract menu.
		for (int i = 0; i < gameData.contractDailyEvent.size(); i++) {
			DailyEventBean bean = gameData.contractDailyEvent.get(i);
			if (bean.isNewFinishedEvent()) {
				ContractTaskDef.ContractTaskDefBean define = ContractTaskDef.datas.get(bean.id);
				NotifyMessage.showNotify(Lan.contract[7][0]
						.replace("{0}", "" + define.ActivePoint));

				bean.setNewFinishedEvent(false);
			}
		}
		mm.refreshContractMenuStatus();
	}
	
	/**
	 * 刷新【经纪人签约周常】界面信息
	 */
	public void refreshContractWeeklyEventStatus() {
		// Unlike the daily version, this also refreshes the main menu when any weekly event was
		// new.
		boolean needCallNotify = false;
		for (int i = 0; i < gameData.contractWeeklyEvent.size(); i++) {
			DailyEventBean bean = gameData.contractWeeklyEvent.get(i);
			if (bean.isNewFinishedEvent()) {
				ContractTaskDef.ContractTaskDefBean define = ContractTaskDef.datas.get(bean.id);
				NotifyMessage.showNotify(Lan.contract[7][0]
						.replace("{0}", "" + define.ActivePoint));
				bean.setNewFinishedEvent(false);
				needCallNotify = true;
			}
		}
		
		if(needCallNotify) {
			mm.refreshMenuStatus();
		}
		mm.refreshContractMenuStatus();
	}
	
	public void refreshMissionStatus(boolean alwaysRefreashUserCustomerSum){
		
		// The update uses the restaurant level, user source and server time and reports how many
		// missions changed.
		int sum=gameData.updateMission(gameData.getRestaurantLevel(),gameData.getUserSource(),getCurrTimeMM(),false);
		// Rebuilds the mission lists when something changed or when forced, keeping the dialog's
		// selected index across the rebuild, then refreshes the total monitors.
		if(sum>0||alwaysRefreashUserCustomerSum){
			mm.missionMenu.missionIconList.initData();
			int idx=mm.missionDialog.missionIconList2.getSelectedItem();
			mm.missionDialog.missionIconList2.initData();
			mm.missionDialog.missionIconList2.selectItem(idx);
			mm.missionDialog.missionList.initData();
			
			gameData.refreshTotalMonitors(getCurrTimeMM(),false);
		}
	}

	/**
	 * Announces each newly finished achievement once, then counts the claimable ones for the
	 * business badge.
	 */
	public void refreshAchievementStatus(){
		AchievementBean g=null;
		AchievementDef.AchievementDefBean bean=null;
		int count=0;
		for(int i=0;i<gameData.achievements.size();i++){
			g=gameData.achievements.get(i);
			bean=AchievementDef.datas.get(g.id);
			if(g.isNewFinishedAchievement()){
				g.setNewFinishedAchievement(false);
				AchievementMessage.showNotify(mm.achievement.getAction(0).getFrame(bean.IconID), 1, Lan.info[0][104].replace("{0}", bean.Name[Lan.TYPE]));
			}
			// An achievement is claimable when its status is 1 and its value has reached the
			// target. It is hidden while its UnlockID prerequisite is not at status 2.
			if(g.status==1&&g.value>=bean.Value){
				boolean show=bean.Visible||g.value>=bean.Value;
				if(bean.UnlockID!=-1){
					if(mm.user.gameData.getAchievement(bean.UnlockID).status!=2){
						show=false;
					}
				}
				if(show){
					count++;
				}
			}
		}
		mm.businessContentMenu.setUnread(0, count);
		mm.businessEnterMenu.setUnread(0, mm.businessContentMenu.getAllUnreadSum());
	}
	/**
	 * The badge is zero for a player with no master below level 50. Otherwise master entries with
	 * status 1 and a reached value are counted, minus those whose prerequisite is not at status 2.
	 */
	public void refreshMasterAchievementStatus(){
		if(!gameData.masterBean.haveMaster()&&gameData.getRestaurantLevel()<50){
			mm.masterMenu.setUnread(0, 0);
		}else{
			AchievementBean g=null;
			MasterTaskDef.MasterTaskDefBean bean=null;
			int count=0;
			for(int i=0;i<gameData.masterBean.masterAchievements.size();i++){
				g=gameData.masterBean.masterAchievements.get(i);
				bean=MasterTaskDef.datas.get(g.id);
				if(g.status==1&&g.value>=bean.Value){
					boolean show=true;
					if(bean.UnlockID!=-1){
						if(mm.user.gameData.masterBean.getMasterAchievement(bean.UnlockID).status!=2){
							show=false;
						}
					}
					if(gameData.masterBean.isMaster()&&bean.Type!=2&&g.status==0){
						show=false;
					}
					if(!gameData.masterBean.isMaster()&&bean.Type==2&&g.status==0){
						show=false;
					}
					if(show){
						count++;
					}
				}
			}
			mm.masterMenu.setUnread(0, count);
		}
		
	}
	
	/**
	 * Returns false when there is no record for the customer.
	 */
	public boolean favorNotFull(int uid){
		SpCustomerRecord sp=gameData.getSpCustomerRecord(uid);
		if(sp==null){
			return false;
		}
		return sp.favorability<Statics.FAVOR_MAX;
	}
	/**
	 * Level 0 or below counts as taken; level n reads slot n - 1.
	 */
	public boolean vipGiftGetted(int level){
		if(level<=0){
			return true;
		}
		if(gameData.userData.vip_reward_new[level-1]){
			return true;
		}
		return false;
	}
	
	public int getFreeFlowerSum(){
		return gameData.userData.userStatus.send_free_flower_available_sum;
	}
	
	/**
	 * 设置员工职能
	 * @param type
	 */
	public void setWorkType(long uid, int type){
		// Changes only the first staff with that uid.
		for (int i = 0; i < staffList.size(); i++) {
			StaffBean staffBean = staffList.get(i);
			if(staffBean.getUid()==uid){
				staffBean.setWorkType(type);
				return;
			}
		}
	}
	
	/**
	 * Theme accounts never count as followed, while the developer account always does.
	 */
	public boolean isMyFollow(){
		
		if(isThemeAccount(getUserId())){
			return false;
		}
		
		return (isMyFollow||getUserId()==Statics.DEVELOPER_USER_ID);
	}
	
	/**
	 * Same rules for any user id, checked against follow.
	 */
	public boolean isMyFollow(int userId){
		if(isThemeAccount(userId)){
			return false;
		}
		
		if(userId==Statics.DEVELOPER_USER_ID){
			return true;
		}
		for(int i=0;i<follow.size();i++){
			if(follow.get(i).getUserId()==userId){
				return true;
			}
		}
		
		return false;
	}
	
	public void setMyFollow(boolean isMyFollow) {
		this.isMyFollow = isMyFollow;
	}
	/**
	 * Merges a fresh save into the live one instead of replacing it. User data loads in place,
	 * stored dish counts update by uid, new staff are added, and known staff reload their record.
	 * Stored dishes missing from the new save keep their count.
	 */
	public void reload(GameData data){
		gameData.userData.load(data.userData);
		for (int i = 0; i < gameData.storageDishList.size(); i++) {
			StorageDish dish=gameData.storageDishList.get(i);
			StorageDish d1=data.getStorageDish(dish.uid);
			if(d1!=null){
				dish.setSum(d1.getSum());
			}
			
		}
		for (int i = 0; i < data.staffList.size(); i++) {
			UserStaff ud1=data.staffList.get(i);
			StaffBean sb=getStaff(ud1.getUid());
			if(sb==null){
				addStaff(ud1, false);
			}else{
				// A change is detected against the shown work type, not the saved one.
				boolean worktypeChanged=(ud1.getWorkType()!=sb.getWorkTypeOnShow());
				if(worktypeChanged){
					// The sprite is removed from both maps first, so the respawned staff does not
					// appear twice.
					map.spriteManager.removeStaff(ud1.getUid());
					SRMap.spriteManager.removeStaff(ud1.getUid());
					sb.setWorkType(ud1.getWorkType());
					if(ud1.getWorkType()==UserStaff.TYPE_WAITER){
						Waiter waiter=new Waiter(mm, mm.user.map ,sb);
						mm.user.map.spriteManager.addPerson(waiter);
						waiter.startWorkflow();
					}else if(ud1.getWorkType()==UserStaff.TYPE_COOK
							||ud1.getWorkType()==UserStaff.TYPE_RESEARCH){
						// A furniture uid of -1 means no kitchen is assigned.
						long fid=sb.getUserStaff().getFurnitureUid();
						Kitchen k=null;
						if(fid!=-1){
							Furniture f=mm.user.map.furnitureManager.getFurniture(fid);
							if(f!=null&&f instanceof Kitchen){
								k=(Kitchen) f;
							}
						}
						// A missing kitchen, or one that already has a cook, is replaced by any
						// free kitchen. With no free kitchen, no cook sprite is created.
						if(k==null||k.myCook!=null){
							k=Map.findFreeKitchen(mm.user.map);
						}
						if(k!=null){
							Cook cook=new Cook(mm, mm.user.map, sb);
							mm.user.map.spriteManager.addPerson(cook);
							cook.startWorkflow(k);
						}
					}else if(ud1.getWorkType()==UserStaff.TYPE_PROMOTER){
						Promoter cook=new Promoter(mm,mm.user.map, sb);
						mm.user.map.spriteManager.addPerson(cook);
						cook.startWorkflow();
					}else if(ud1.getWorkType()==UserStaff.TYPE_STAFFROOM){
						Rester rester=new Rester(mm,mm.user.SRMap, sb);
						mm.user.SRMap.spriteManager.addPerson(rester);
						rester.startWorkflow();
					}
				}
				
				// The record loads last, after any respawn.
				sb.getUserStaff().load(ud1);
			}
			
		}
	}
	/**
	 * Uses one scale for both axes.
	 */
	public void drawIcon(Graphics g,int iconType,int id,float x,float y,float sc){
		drawIcon(g, iconType, id, x, y, sc, sc);
	}
	/**
	 * Draws without rotation, with the up-direction flag set to true.
	 */
	public void drawIcon(Graphics g,int iconType,int id,float x,float y,float scx,float scy){
		drawIcon(g, iconType, id, x, y, scx, scy, 0, true);
	}
	
	/**
	 * Chooses the sprite sheet from the type code and draws the frame or action given by id. Each
	 * branch checks the sheet size before drawing. Any exception is swallowed, so a bad icon
	 * simply draws nothing.
	 */
	public void drawIcon(Graphics g,int type,int id,float x,float y,float scx,float scy,float rot,boolean ud){
		// Negative ids draw index 0.
		if(id<0){
			id=0;
		}
		
		try{
			//这些类型从mm.furnitureIcon中绘制
			int[] map_dress_relation=new int[]{6,7,8,9,10,17,11,12,13,18,14,15,16};
			//这些类型从mm.dressIcon中对应的动作绘制
			int[] map_dress_relation_type=new int[]{33,34,35};
			// Costume storage codes 33, 34 and 35 map to dressIcon actions 1, 2 and 3, with id as
			// the frame.
			int[] dress_relation_type=new int[]{1,2,3};
			
			boolean isDress_map=false;
			if(id>=0){
				for (int i = 0; i < map_dress_relation.length; i++) {
					if(type==map_dress_relation[i]){
						isDress_map=true;
						break;
					}
				}
			}
			int dress_tpye=-1;
			boolean isDress_tpye=false;
			if(id>=0){
				for (int i = 0; i < map_dress_relation_type.length; i++) {
					if(type==map_dress_relation_type[i]){
						isDress_tpye=true;
						dress_tpye=dress_relation_type[i];
						break;
					}
				}
			}
			
			// Month cards draw the furnitureIcon action given by their MonthCardType. Other
			// furniture codes use id itself as the action.
			if(type==18){//MonthCard
				FurnitureDefBean fnd=P_MonthCardDef.datas.get(id);
				if(mm.furnitureIcon.length>type&&mm.furnitureIcon[type].getActionSum()>fnd.MonthCardType){
					mm.furnitureIcon[type].getAction(fnd.MonthCardType).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(isDress_map){
				if(mm.furnitureIcon.length>type&&mm.furnitureIcon[type].getActionSum()>id){
					mm.furnitureIcon[type].getAction(id).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(isDress_tpye){
				try {
					if(mm.dressIcon.getActionSum()>dress_tpye&&mm.dressIcon.getAction(dress_tpye).frames.length>id){
						mm.dressIcon.getAction(dress_tpye).getFrame(id).paintFrame(g, x, y, rot, ud, scx, scy);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return;
			}else if(type==37){
				mm.staffIconRect.getAction(9).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
				if(mm.staffIcon.getAction(0).frames.length>id){
					mm.staffIcon.getAction(0).getFrame(id).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				mm.staffIconRect.getAction(9).getFrame(1).paintFrame(g, x, y, rot, ud, scx, scy);
				return;
			}else if(type==36){
				// Type 36 draws a whole staff body at half scale and resets the scale afterwards.
				// staffIconSpecial selects scheme 6 instead of 2 and is cleared after one draw.
				CPerson.setEmo(mm.body,-1,false);
				mm.body.setCurrScheme((staffIconSpecial?6:2),id);
				// Ids 86, 87 and 88, and special draws, skip the gender scheme cover.
				if(!staffIconSpecial&&id!=86&&id!=87&&id!=88){
					mm.body.coverScheme(3, StaffDef.datas.get(id).Gender);
				}
				mm.body.setScale(0.5f);
				mm.body.paint(g, x,y);
				mm.body.setScale(1);
				staffIconSpecial=false;
				return;
			}else if(type==32){
				if(mm.giftIcon.getActionSum()>id){
					mm.giftIcon.getAction(id).getFrame(0).paintFrame(g, x, y, rot, ud, scx*1.5f, scy*1.5f);
				}
				return;
			}else if(type==31){
				if(mm.expBookIcon.getActionSum()>id){
					mm.expBookIcon.getAction(id).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(type==40){
				if(mm.potionIcon.getActionSum()>id){
					mm.potionIcon.getAction(id).getFrame(0).paintFrame(g, x, y, rot, ud, scx*1.5f, scy*1.5f);
				}
				return;
			}else if(type==19){
				if(mm.vehicleIcon.getActionSum()>id){
					mm.vehicleIcon.getAction(id).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
				
			}else if(type==38){
				if(mm.catIcon.getActionSum()>id){
					mm.catIcon.getAction(id).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(type==28){
				if(mm.cardIcon.getActionSum()>id){
					mm.cardIcon.getAction(id).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(type==29){
				if(mm.giftPkgIcon.getActionSum()>id){
					mm.giftPkgIcon.getAction(id).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(type==41||type==21){
				if(mm.menuIcon.getFrameSum()>id){
					mm.menuIcon.getFrame(id).paintFrame(g, x, y, rot, ud, scx*0.8f, scy*0.8f);
				}
				return;
			}else if(type==42){
				if(mm.mainMaterialIcon.getActionSum()>id){
					mm.mainMaterialIcon.getAction(id).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(type==43){
				if(mm.auxiMaterialIcon.getActionSum()>id){
					mm.auxiMaterialIcon.getAction(id).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(type==56){
				if(FoodTruckDef.datas.size()>id){
					mm.dialog.getAction(38).getFrame(id).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(type==5){
				if(mm.rewardIcon.getActionSum()>type){
					mm.rewardIcon.getAction(type).getFrame(id).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(type==39){
				if(mm.rewardIcon.getActionSum()>type){
					mm.rewardIcon.getAction(type).getFrame(id).paintFrame(g, x, y, rot, ud, scx, scy);
				}
				return;
			}else if(type==54){
				if(mm.staffIcon.getAction(0).frames.length>id){
					mm.staffIcon.getAction(1).getFrame(0).paintFrame(g, x, y, rot, ud, scx*2, scy*2);
					mm.staffIcon.getAction(0).getFrame(id).paintFrame(g, x, y, rot, ud, scx, scy);
					mm.staffIcon.getAction(1).getFrame(1).paintFrame(g, x, y, rot, ud, scx*2, scy*2);
				}
				return;
			}else if(type==57){
				// Uses dialog action 47 for language 0 and 48 for any other language.
				int typdx=47;
				if(Lan.TYPE!=0){
					typdx=48;
				}
				mm.dialog.getAction(typdx).getFrame(id).paintFrame(g, x, y, rot, ud, scx, scy);
				return;
			}
			
			
			//其他类型使用奖励图标
			if(mm.rewardIcon.getActionSum()>type){
				// Types not handled above fall back to the rewardIcon action with the same number,
				// frame 0.
				mm.rewardIcon.getAction(type).getFrame(0).paintFrame(g, x, y, rot, ud, scx, scy);
			}
		}catch (Exception e) {}
	}
	//0 家具 1 餐厅室内外 2 地板、装饰与墙壁
	public ArrayList<FurnitureDefBean> getNewFurnitureData(int typ){
		// Collects definitions flagged New from the group that typ picks.
		ArrayList<FurnitureDefBean> list=new ArrayList<FurnitureDefBean>();
		
		ArrayList<ArrayList> chainData=new ArrayList<ArrayList>();
		ArrayList d1=new ArrayList();
		d1.add(F_TableDef.datas);
		d1.add(F_ChairDef.datas);
		d1.add(F_ContainerDef.datas);
		d1.add(F_KitchenDef.datas);
		d1.add(F_VendingDef.datas);
		chainData.add(d1);
		
		ArrayList d2=new ArrayList();
		d2.add(R_IndoorDef.datas);
		d2.add(R_OutdoorDef.datas);
		chainData.add(d2);
		
		ArrayList d3=new ArrayList();
		d3.add(F_FloorDef.datas);
		d3.add(F_DecoDef.datas);
		d3.add(F_WallDef.datas);
		d3.add(F_WallDecoDef.datas);
		chainData.add(d3);
		
		
		// typ must be 0, 1 or 2, since it indexes the three groups.
		for (int j = 0; j < chainData.get(typ).size(); j++) {
			ArrayList dd=(ArrayList) chainData.get(typ).get(j);
			for (int i = 0; i < dd.size(); i++) {
				FurnitureDefBean b=(FurnitureDefBean) dd.get(i);
				if(b.New==true){
					list.add(b);
				}
			}
		}
		return list;
	}
	
	public boolean isTutFinished(String id){
		for (int i = 0; i < gameData.finishedTut.size(); i++) {
			if(id.equals(gameData.finishedTut.get(i))){
				return true;
			}
		}
		return false;
	}

	/**
	 * Earth radius in kilometres, used by getDistance.
	 */
	private static double EARTH_RADIUS = 6378.137;
	
	/**
     * 计算两地距离（公里）
     * @param lat1 纬度1
     * @param lon1 经度1
     * @param lat2 纬度2
     * @param lon2 经度2
     * @return
     */
    public double getDistance(double lat1,double lon1,double lat2, double lon2){    
       // Converts both latitudes to radians before taking their difference.
       double radLat1 = rad(lat1);    
       double radLat2 = rad(lat2);    
       double a = radLat1 - radLat2;    
       double b = rad(lon1) - rad(lon2);    
       // Haversine: s is the central angle in radians between the two points.
       double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2), 2)
        + Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2), 2)));    
       // Scales the angle to kilometres and rounds to four decimals, a tenth of a metre. Points
       // one degree of longitude apart on the equator give 111.3195.
       s = Math.round(s * EARTH_RADIUS*10000 ) / 10000.0;
       return s;
    }
    /**
     * Returns true when a borrowed staff has this uid.
     */
    public boolean isBorrowedByMe(long uid) {
		for (int i = 0; i < borrowedStaffList.size(); i++) {
			StaffBean staffBean = borrowedStaffList.get(i);
			if(staffBean.getUid()==uid){
				return true;
			}
		}
		return false;
	}
    /**
     * Returns the borrowed staff with this uid, or null.
     */
    public StaffBean getBorrowedStaff(long uid) {
		for (int i = 0; i < borrowedStaffList.size(); i++) {
			StaffBean staffBean = borrowedStaffList.get(i);
			if(staffBean.getUid()==uid){
				return staffBean;
			}
		}
		return null;
	}
	// 访客ID列表
	public ArrayList<Integer> visit = new ArrayList<Integer>();
	// 粉丝列表
	public ArrayList<UserInfoBean> fans = new ArrayList<UserInfoBean>();
	// 推荐用户列表
	public ArrayList<UserInfoBean> recommandUsers = new ArrayList<UserInfoBean>();
	// 搜索用户列表
	public ArrayList<UserInfoBean> searchUsers = new ArrayList<UserInfoBean>();
	// 邀请用户列表
	public ArrayList<UserInfoBean> inviteUsers = new ArrayList<UserInfoBean>();
	// 黑名单用户
	public ArrayList<UserInfoBean> blockedUsers = new ArrayList<UserInfoBean>();
	// 探店用户列表
	public ArrayList<UserInfoBean> detectiveUsers = new ArrayList<UserInfoBean>();
	// 新粉记忆
	public ArrayList<Integer> newFansIds = new ArrayList<Integer>();
	// 黑名单id
	public ArrayList<Integer> blockList = new ArrayList<Integer>();
	// 附近的人列表
	public ArrayList<UserInfoBean> nearbyUsers = new ArrayList<UserInfoBean>();
	// 家族成员列表
	public ArrayList<Integer> familyUserIdList = new ArrayList<Integer>();
	/**
	 * The save behind almost every accessor; clearAll sets it to null.
	 */
	public GameData gameData;// 游戏存档数据
	// 外卖请求记录
	public ArrayList<TakeoutOrderRequestBean> requests;
	//活动打折
	public ArrayList<ActivityPromoteBean> promote = new ArrayList<ActivityPromoteBean>();

	/** 更新群信息 */
	public void setQQGroupInfo(ArrayList<QQGroupBean> groups) {
		// Stores the reference it is given.
		this.groups = groups;
	}

	/** 返回该员工触发的、尚未接取的任务ID, 没有则返回-1 */
	public int missionTriggerd(int staffId) {
		// Scans type 1 missions in definition order and returns the first one for this staff that
		// has no mission record.
		for (int i = 0; i < MissionDef.datas.size(); i++) {
			MissionDef.MissionDefBean m = MissionDef.datas.get(i);
			if (m.Type == 1) {
				if (m.StaffId != staffId) {
					continue;
				}
				MissionBean mission = gameData.getMission(m.Id);
				if (mission == null) {
					return m.Id;
				}

			}
		}
		return -1;
	}

	/**
	 * 检测菜谱是否解锁
	 */
	public boolean isMenuUnlocked(int type) {
		// Delegates to the save.
		return gameData.isMenuUnlocked(type);
	}

	/**
	 * 获取金币抽奖下一次免费抽的时间
	 */
	public long getNextCoinRollTime() {
		// Milliseconds until the next free roll: StarChance entry 10's Price, in minutes, minus
		// the time since the last free roll. A negative value means the roll is already free. With
		// 60 minutes and 20 elapsed, 2400000 ms remain.
		return StarChance.datas.get(10).Price * 60000L
				- (getCurrTimeMM() - getUserData().userExtraInfo.last_free_coin_roll);
	}

	/**
	 * 获取功德抽奖下一次免费抽的时间
	 */
	public long getNextCrystalRollTime() {
		// Same count using entry 11 and the last free crystal roll.
		return StarChance.datas.get(11).Price * 60000L
				- (getCurrTimeMM() - getUserData().userExtraInfo.last_free_crystal_roll);
	}

	/** 获取探险完成时间 */
	public long getExploreFinishTime() {
		// Used for push alarms. With pushing off, the result is 30 days in milliseconds.
		if(Statics.ENABLE_PUSH_NOTIFICATION && gameData.pushExploreOn){
			long time = 0;
			try {
				for (int i = 0; i < map.user.events.size(); i++) {
					DisposableEvent event = map.user.events.get(i);
					if (event instanceof ExploreTask) {
						ExploreTask task = (ExploreTask) event;
						// Keeps the longest remaining explore time and adds one minute to it.
						time = Math.max(task.finishTime - getCurrTimeMM() + 60 * 1000, time);
					}
				}
				// Nothing running also gives 30 days; any other result is raised to at least
				// MIN_ALARM_INTEVAL. An exception returns the time found so far.
				if (time == 0) {
					return 30 * 24 * 60 * 60 * 1000L;
				} else {
					if (time < Statics.MIN_ALARM_INTEVAL) {
						return Statics.MIN_ALARM_INTEVAL;
					}
					return time;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return time;
			}	
		}else{
			return 30 * 24 * 60 * 60 * 1000L;
		}
	}

	/** 完全卖完时间 */
	public long getDishSoldoutTime() {
		// Same alarm pattern, driven by the sell-out estimate.
		if(Statics.ENABLE_PUSH_NOTIFICATION && gameData.pushSellOutOn){
			long time = 0;
			try {
				int sum = (int) (getStorageDishOnContainerSum() * 0.8f);
				System.out.println("可卖菜品总数=" + sum);
				// Seconds to sell 80% of counter dishes are estimated as ((sum - 10) / min(waiter
				// ratio, customer rate))^1.2, then converted to ms. With sum 110 and rate 0.5,
				// 200^1.2 is about 577 s.
				time = (int) (Math.pow((sum - 10) / Math.min(getWatierRatio(), getCustomerPerSecond()), 1.2f)) * 1000L;
				if (time == 0) {
					return 30 * 24 * 60 * 60 * 1000L;
				} else {
					if (time < Statics.MIN_ALARM_INTEVAL) {
						return Statics.MIN_ALARM_INTEVAL;
					}
					return time;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return time;
			}
		}else{
			return 30 * 24 * 60 * 60 * 1000L;
		}
	}

	/** 获取休息员工能量恢复满的时间 */
	public long getEnergyFullTime() {
		// Same alarm pattern over resting staff in the staff room.
		if(Statics.ENABLE_PUSH_NOTIFICATION && gameData.pushAPOn){
			long time = 0;
			try {
				for (int i = 0; i < SRMap.spriteManager.restStaffList.size(); i++) {
					Rester staff = SRMap.spriteManager.restStaffList.get(i);
					// Missing energy times 60000 over 2, so 40 missing energy gives 1200000 ms.
					long t = (long) ((staff.staffBean.getEnergyLimit() - staff.staffBean.getEnergy()) * (60 * 1000.0f)) / 2;
					if (t > time) {
						time = t;
					}
				}
				if (time == 0) {
					return 30 * 24 * 60 * 60 * 1000L;
				} else {
					if (time < Statics.MIN_ALARM_INTEVAL) {
						return Statics.MIN_ALARM_INTEVAL;
					}
					return time;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return time;
			}	
		}else{
			return 30 * 24 * 60 * 60 * 1000L;
		}
	}

	/** 完成制作时间 */
	public long getCookdoneTime() {
		// Same alarm pattern over cooking tasks, without the extra minute.
		if(Statics.ENABLE_PUSH_NOTIFICATION && gameData.pushCookOn){
			long time = 0;
			try {
				for (int i = 0; i < map.user.events.size(); i++) {
					DisposableEvent event = map.user.events.get(i);
					if (event instanceof CookingTask) {
						CookingTask task = (CookingTask) event;
						time = Math.max(task.finishTime - getCurrTimeMM(), time);
					}
				}
				if (time == 0) {
					return 30 * 24 * 60 * 60 * 1000L;
				} else {
					if (time < Statics.MIN_ALARM_INTEVAL) {
						return Statics.MIN_ALARM_INTEVAL;
					}
					return time;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return time;
			}	
		}else{
			return 30 * 24 * 60 * 60 * 1000L;
		}
	}

	/**
	 * Places the snapshot at a random point, x from 80 to 420 and y from 60 to 580.
	 */
	public void insertStaffPicture(StaffSnapshotBean bean) {
		bean.x = Tool.getRandomIn(80, 420);
		bean.y = Tool.getRandomIn(60, 580);
	}

	/**
	 * Same test as isTutFinished: exact match against the finished tutorial list.
	 */
	public boolean isScriptFinished(String script) {
		for (int i = 0; i < gameData.finishedTut.size(); i++) {
			if (gameData.finishedTut.get(i).equals(script)) {
				return true;
			}
		}
		return false;
	}

	/** 更新好友权限状态 */
	public void updateFriendsListStatus(int userId, boolean handleStaff, boolean handleKitchen, boolean borrowStaff,
										boolean requestWorkForBean) {
		// Overwrites all four flags on the first matching bean in follow and in fans.
		for (int i = 0; i < follow.size(); i++) {
			UserInfoBean f = follow.get(i);
			if (f.getUserId() == userId) {
				f.couldHandleStaff = handleStaff;
				f.couldHandleKitchen = handleKitchen;
				f.couldBorrowStaff = borrowStaff;
				f.couldRequestWork = requestWorkForBean;
				break;
			}
		}
		for (int i = 0; i < fans.size(); i++) {
			UserInfoBean f = fans.get(i);
			if (f.getUserId() == userId) {
				f.couldHandleStaff = handleStaff;
				f.couldHandleKitchen = handleKitchen;
				f.couldBorrowStaff = borrowStaff;
				f.couldRequestWork = requestWorkForBean;
				break;
			}
		}
	}

	/**
	 * The creator is also registered as an event, so it runs with the other events and is cleared
	 * with them.
	 */
	public void initCustomerCreator(boolean online) {
		customerCreator = new CustomerCreator(mm, this, online);
		events.add(customerCreator);
	}

	/** 消费货币 */
	public boolean consumeCurrency(int rewardType, int sum) {
		// Negative sums are refused. Coins, crystals and friendship are spent and return false.
		// Type 4 spends nothing and returns true, and other types do nothing.
		if (sum < 0) {
			return false;
		}
		switch (rewardType) {
			case 1:
				subCoins(sum);
				return false;
			case 2:
				subCrystals(sum);
				return false;
			case 3:
				subFriendshipValue(sum);
				return false;
			case 4:
				return true;

			default:
				break;
		}
		return false;
	}

	/** 获取列表里的好友名称 */
	public String tryGetNickname(int userId) {
		// Searches the lists in a fixed order and takes the first list that knows the id.
		for (int i = 0; i < follow.size(); i++) {
			if (follow.get(i).getUserId() != userId) {
				continue;
			}
			return follow.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < fans.size(); i++) {
			if (fans.get(i).getUserId() != userId) {
				continue;
			}
			return fans.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < recommandUsers.size(); i++) {
			if (recommandUsers.get(i).getUserId() != userId) {
				continue;
			}
			return recommandUsers.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < nearbyUsers.size(); i++) {
			if (nearbyUsers.get(i).getUserId() != userId) {
				continue;
			}
			return nearbyUsers.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < searchUsers.size(); i++) {
			if (searchUsers.get(i).getUserId() != userId) {
				continue;
			}
			return searchUsers.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < inviteUsers.size(); i++) {
			if (inviteUsers.get(i).getUserId() != userId) {
				continue;
			}
			return inviteUsers.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < blockedUsers.size(); i++) {
			if (blockedUsers.get(i).getUserId() != userId) {
				continue;
			}
			return blockedUsers.get(i).getUserInfo().nick_name;
		}
		for (int i = 0; i < detectiveUsers.size(); i++) {
			if (detectiveUsers.get(i).getUserId() != userId) {
				continue;
			}
			return detectiveUsers.get(i).getUserInfo().nick_name;
		}

		// Falls back to the id written as text.
		return "" + userId;
	}

	public int getTotalCrystalsSum() {
		return gameData.getTotalCrystals();
	}

	public boolean isLevelRewardGetted(int index) {
		return gameData.isLevelRewardGetted(index);
	}

	public void setLevelRewardGetted(int index) {
		gameData.setLevelRewardGetted(index);
	}

	/**
	 * Checks only slots 0 to 4 of levelRewardGetted.
	 */
	public boolean allLevelRewardGetted() {
		for (int i = 0; i < gameData.levelRewardGetted.length; i++) {
			if (i < 5)// 只检查前5个星级奖励
				if (!gameData.levelRewardGetted[i]) {
					return false;
				}
		}

		return true;
	}

	/**
	 * Counts the remaining dishes of a menu id across all counters on the main map.
	 */
	public int getDishSum(int id) {
		int sum = 0;
		for (int i = 0; i < map.furnitureManager.containers.size(); i++) {
			DishContainer dc = map.furnitureManager.containers.get(i);
			if (dc.storageDishBean != null) {
				if (dc.storageDishBean.dishBean.getId() == id) {
					sum += dc.getRemainDishSum();
				}
			}
		}
		return sum;
	}

	/**
	 * Stores the list reference; the fan list setters read it.
	 */
	public void setNewFansRec(ArrayList<Integer> ids) {
		this.newFansIds = ids;
	}

	/**
	 * Returns a new list holding follow entries that report isFriend.
	 */
	public ArrayList<UserInfoBean> getFriendList() {
		ArrayList<UserInfoBean> frdlist = new ArrayList<>();
		for (int i = 0; i < follow.size(); i++) {
			UserInfoBean bean = follow.get(i);
			if (bean.isFriend()) {
				frdlist.add(bean);
			}
		}
		return frdlist;
	}

	/**
	 * 在好友列表增加好友度
	 */
	public void addFriendship(int friendUserId, int addFrdshp) {
		// Adds to every follow entry with that id.
		for (int i = 0; i < follow.size(); i++) {
			if (follow.get(i).getUserId() == friendUserId) {
				follow.get(i).getUserInfo().addFriendship(addFrdshp);
			}
		}
	}

	/**
	 * Searches totalUsers, where every list setter registers its beans.
	 */
	public UserInfoBean getUserInfoBean(int userId) {
		for (int i = 0; i < totalUsers.size(); i++) {
			if (totalUsers.get(i).getUserId() == userId) {
				return totalUsers.get(i);
			}
		}
		return null;
	}

	public void setTakeoutRequest(ArrayList<TakeoutOrderRequestBean> requests) {
		this.requests = requests;
	}

	/**
	 * Builds a fresh snapshot; the follow, fan and visitor counts are the sizes of the local
	 * lists.
	 */
	public UserInfo getMyUserInfo() {
		UserInfo i = new UserInfo();
		i.userId = getUserId();
		i.nick_name = getNickName();
		i.cafe_name = getUserData().cafe_name;
		i.gender = getGender();
		i.vipExp = getUserData().vip_exp.getValue();
		i.vending_sum = getUserData().vending_sum;
		i.flower_score = getUserData().flower.getValue();
		i.like_sum = getUserData().like_sum;
		i.dislike_sum = getUserData().dislike_sum;
		i.social_score = getUserData().socialPt.getValue();
		i.cafe_score = getUserData().cafeScore.getValue();
		i.masterExp = getUserData().masterExp;
		i.followSum = follow.size();
		i.fansSum = fans.size();
		i.visitorSum = visit.size();

		return i;
	}

	/**
	 * Sums every stored dish stack, on counters or not.
	 */
	public int getAllDishSum() {
		int sum = 0;
		for (int i = 0; i < gameData.storageDishList.size(); i++) {
			sum += gameData.storageDishList.get(i).getSum();
		}
		return sum;
	}

	/**
	 * False when the mission has no record.
	 */
	public boolean isMissionFinished(int id) {
		MissionBean mb = gameData.getMission(id);
		if (mb != null && mb.isFinished()) {
			return true;
		}
		return false;
	}

	/**
	 * Checks for a stored PK record with this id.
	 */
	public boolean pked(int id) {
		for (int i = 0; i < gameData.pkRec.size(); i++) {
			if (gameData.pkRec.get(i) == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects the uuids of messages held in messageBean.
	 */
	public ArrayList<String> getCurrMsgUUIDs() {
		ArrayList<String> uuids = new ArrayList<>();
		for (int i = 0; i < messageBean.messageList.size(); i++) {
			uuids.add(messageBean.messageList.get(i).uuid);
		}
		return uuids;
	}

	public void setBlockList(ArrayList<Integer> blockList) {
		this.blockList = blockList;
	}

	public void setFamilyUserIdList(ArrayList<Integer> idlist) {
		familyUserIdList = idlist;
	}

	public void setActivityPromote(ArrayList<ActivityPromoteBean>promotes){
		this.promote = promotes;
	}

	/**
	 * The save's time zone, passed to cutRec in addAction.
	 */
	public int getTimeZone(){
		return this.gameData.getTimeZone();
	}

	/** 在各用户列表里查找头像修改时间 */
	public long tryGetModifyAvatarTime(int userId) {
		// Same lookup order as tryGetNickname, returning the avatar modify time.
		for (int i = 0; i < follow.size(); i++) {
			if (follow.get(i).getUserId() != userId) {
				continue;
			}
			return follow.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < fans.size(); i++) {
			if (fans.get(i).getUserId() != userId) {
				continue;
			}
			return fans.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < recommandUsers.size(); i++) {
			if (recommandUsers.get(i).getUserId() != userId) {
				continue;
			}
			return recommandUsers.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < nearbyUsers.size(); i++) {
			if (nearbyUsers.get(i).getUserId() != userId) {
				continue;
			}
			return nearbyUsers.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < searchUsers.size(); i++) {
			if (searchUsers.get(i).getUserId() != userId) {
				continue;
			}
			return searchUsers.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < inviteUsers.size(); i++) {
			if (inviteUsers.get(i).getUserId() != userId) {
				continue;
			}
			return inviteUsers.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < blockedUsers.size(); i++) {
			if (blockedUsers.get(i).getUserId() != userId) {
				continue;
			}
			return blockedUsers.get(i).getUserInfo().last_modify_avatar_time;
		}
		for (int i = 0; i < detectiveUsers.size(); i++) {
			if (detectiveUsers.get(i).getUserId() != userId) {
				continue;
			}
			return detectiveUsers.get(i).getUserInfo().last_modify_avatar_time;
		}
		// When no list knows the user and forceRefreshAvatar is set, a fixed large timestamp is
		// returned; otherwise 0.
		if (MGC2Client.forceRefreshAvatar) {
			return 4102415999000l;
		}
		return 0;
	}

	/**
	 * -1 means no assistant and maps to 0.
	 */
	public int getAssistantId() {
		if (gameData.assisatntId == -1) {
			return 0;
		} else {
			return gameData.assisatntId;
		}

	}

	// 上报员工相关的监控数据
	public void updateStaffMonitor(int level,ArrayList<UserStaff> list,ArrayList<StaffCollectionInfo> collectionList,long time) {
		// Each listed 4-star staff reports to monitor 192 and each 5-star to 193, keyed by staff
		// id.
		for(int i = 0;i<list.size();i++){
			UserStaff staff = list.get(i);
			if(staff.getStar()==4){
				callMonitor(192, staff.getId(), 1, time);
			}else if(staff.getStar()==5){
				callMonitor(193, staff.getId(), 1, time);
			}
		}
		// A null collection list skips monitor 195.
		if(collectionList!=null){
			callMonitor(195,-1,collectionList.size(), time);
		}
		
		// Every owned staff reports its level, charm, cook and speed to monitors 115 to 118.
		for(int i = 0 ; i<gameData.staffList.size();i++){
			UserStaff staff = gameData.staffList.get(i);
			callMonitor(115,staff.getId(),staff.getLevel(), time);//等级
			callMonitor(116,staff.getId(),staff.getCharm(), time);//魅力
			callMonitor(117,staff.getId(),staff.getCook(), time);//烹饪
			callMonitor(118,staff.getId(),staff.getSpeed(), time);//速度
		}
		callMonitor(124,-1,gameData.staffList.size(), time);
		callMonitor(93,-1,gameData.collectionList.size(), time);//collection
		callMonitor(4, -1, 1, time);
		// Reports fixed values for each level code. Codes 10, 11 and those above 13 report nothing
		// here.
		switch (level) {
			case 0:
				callMonitor(5,-1,1, time);
				break;
			case 1:
				callMonitor(5,-1,11, time);
				callMonitor(9,-1,1, time);
				break;
			case 2:
				callMonitor(6,-1,1, time);
				break;
			case 3:
				callMonitor(6,-1,11, time);
				callMonitor(10,-1,1, time);
				break;
			case 4:
				callMonitor(6,-1,1, time);
				callMonitor(7,-1,1, time);
				break;
			case 5:
				callMonitor(6,-1,11, time);
				callMonitor(10,-1,1, time);
				callMonitor(7,-1,11, time);
				callMonitor(11,-1,1, time);
				break;
			case 6:
				callMonitor(8,-1,1, time);
				break;
			case 7:
				callMonitor(200,-1,1, time);				
				break;
			case 8:
				callMonitor(201,-1,1, time);	
				break;
			case 9:
				callMonitor(202,-1,1, time);	
				break;
			case 12:
				callMonitor(8,-1,1, time);	
				break;
			case 13:
				callMonitor(6,-1,1, time);	
				callMonitor(7,-1,1, time);
				break;
		}
		// Slot j counts staff with more than j stars, so a 3-star staff adds to slots 0, 1 and 2;
		// the slots go to monitors 152 to 156.
		int xingxing[] = new int[5];
		for(int i = 0 ; i<gameData.staffList.size();i++){
			UserStaff staff = gameData.staffList.get(i);
			for(int j = 0 ;j<5;j++){
				if(staff.getStar()>j){
					xingxing[j]++;
				}
			}
		}
		callMonitor(156,-1,xingxing[4], time);
		callMonitor(155,-1,xingxing[3], time);
		callMonitor(154,-1,xingxing[2], time);
		callMonitor(153,-1,xingxing[1], time);
		callMonitor(152,-1,xingxing[0], time);

	}

	/** 根据ID判断是否为系统账号 */
	public static boolean isSystemAccouunt(int userId) {
		// True for the developer account or any theme account.
		return userId == Statics.DEVELOPER_USER_ID || userId == Statics.THEME_CHINA_USER_ID
				|| userId == Statics.THEME_JAPAN_USER_ID || userId == Statics.THEME_EURO_USER_ID
				|| userId == Statics.THEME_SCHOOL_USER_ID || userId == Statics.THEME_SAKURA_USER_ID
				|| userId == Statics.THEME_EVA_USER_ID || userId == Statics.THEME_CAT_USER_ID
				|| userId == Statics.THEME_SUMMER_USER_ID;
	}

	/**
	 * Starts a timed task for each record, with a finish callback that does nothing. Tasks go
	 * through addEvent, so they are dropped after clear.
	 */
	public void setFacilityRecord(ArrayList<FacilityRecordBean> facilityRecords) {
		this.facilityRecords = facilityRecords;
		for(int i=0;i<facilityRecords.size();i++){
			FacilityRecordBean bean = facilityRecords.get(i);
			FacilityTask task = new FacilityTask();
			task.bean = bean;
			task.startTime = bean.startTime;
			task.finishTime = bean.finishTime;
			task.setFinishCallback(new Callback() {
				public void callback(int userId) {
				}
			});
			addEvent(task, false);
		}
	}

	/**
	 * Returns the first record matching both facility type and id.
	 */
	public FacilityRecordBean getFamilyFacilityRecord(int facilityType, int facilityId) {
		for(int i=0;i<facilityRecords.size();i++){
			FacilityRecordBean bean = facilityRecords.get(i);
			if(bean.facilityType == facilityType && bean.facilityId == facilityId){
				return bean;
			}
		}
		return null;
	}

	/**
	 * Stores the list reference; the family methods below need it to be set first.
	 */
	public void setFamilyRankListData(ArrayList<FamilyInfoBean> list) {
		familyBeans = list;
	}

	/**
	 * Appends only families whose id is not yet present.
	 */
	public void addFamilyRankListData(ArrayList<FamilyInfoBean> list) {
		for (int i = 0; i < list.size(); i++) {
			boolean found = false;
			for (int j = 0; j < familyBeans.size(); j++) {
				if (familyBeans.get(j).familyId == list.get(i).familyId) {
					found = true;
					break;
				}
			}
			if (!found) {
				familyBeans.add(list.get(i));
			}
		}
	}

	/**
	 * Marks every entry with that family id as applied.
	 */
	public void setRequesting(int familyId) {
		for (int i = 0; i < familyBeans.size(); i++) {
			if (familyBeans.get(i).familyId == familyId) {
				familyBeans.get(i).isapply = true;
			}
		}
	}

	public FamilyInfoBean getFamilyInfoBean(int familyId) {
		for (int i = 0; i < familyBeans.size(); i++) {
			if (familyBeans.get(i).familyId == familyId) {
				return familyBeans.get(i);
			}
		}
		return null;
	}

	/**
	 * Returns the family after id, wrapping to the first, and an unknown id also gives the first.
	 */
	public int getFamilyNextTo(int id, boolean isNext) {
		if (familyBeans.size() == 0) {
			return id;
		}
		int newId = familyBeans.get(0).familyId;
		for (int i = 0; i < familyBeans.size(); i++) {
			if (familyBeans.get(i).familyId == id) {
				if (i < familyBeans.size() - 1) {
					newId = familyBeans.get(i + 1).familyId;
				} else {
					newId = familyBeans.get(0).familyId;
				}
				break;
			}
		}
		// When isNext is set and the result is the player's own family, the method steps once more
		// with isNext off, so it skips at most one entry.
		if (getFamilyId() == newId && isNext) {
			return getFamilyNextTo(newId, false);
		}
		return newId;
	}


	/**
	 * Compares unboxed ids in familyUserIdList.
	 */
	public boolean isMyFamilyMember(int userId) {
		for (int i = 0; i < familyUserIdList.size(); i++) {
			if (familyUserIdList.get(i).intValue()==(userId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Family id 0 means no family and is never matched.
	 */
	public boolean isInFamily(int family_id) {
		if (family_id == 0) {
			return false;
		}
		return gameData.userData.familyId == family_id;
	}

	/**
	 * Removes the boxed id by value, then the first matching bean.
	 */
	public void removeFamilyUser(int uid) {
		familyUserIdList.remove(Integer.valueOf(uid));
		for (int i = 0; i < familyUsers.size(); i++) {
			if (familyUsers.get(i).getUserId() == uid) {
				familyUsers.remove(i);
				break;
			}
		}
	}

	public FamilyInfoBean getVisitFamilyInfo() {
		return familyInfo;
	}

	public void setFriendFamilyInfo(FamilyInfoBean familyInfo) {
		this.familyInfo = familyInfo;
	}

	/**
	 * Looks up by stack uid despite the parameter name.
	 */
	public StorageDishBean getStorageDishBean(long dishId) {
		for (int i = 0; i < storageDishList.size(); i++) {
			if (storageDishList.get(i).getUid() == dishId) {
				return storageDishList.get(i);
			}
		}
		return null;
	}

	public void setMessasgeList(ArrayList<Message> list) {
		messageList = list;
	}

	/**
	 * Walks messages by sender. A next sender equal to the player, or an unknown id, gives the
	 * first message's sender.
	 */
	public int getNextMessageListUserId(int uid) {
		if (messageList.size() == 0) {
			return uid;
		}
		for (int i = 0; i < messageList.size(); i++) {
			if (messageList.get(i).fromUserId == uid) {
				if (messageList.get((i + 1) % messageList.size()).fromUserId != getUserId()) {
					return messageList.get((i + 1) % messageList.size()).fromUserId;
				}
			}
		}
		return messageList.get(0).fromUserId;
	}

	public void updateGpLimit() {
		gameData.updateGpLimit();
	}

	/**
	 * Friendship points come only from follow; users outside it give 0.
	 */
	public int getFriendshipPt(int uid) {
		for (int i = 0; i < follow.size(); i++) {
			if (follow.get(i).getUserId() == uid) {
				return follow.get(i).getUserInfo().friendship;
			}
		}
		return 0;
	}

	/**
	 * Returns the highest level whose threshold the points reach; points below every threshold
	 * give 0.
	 */
	public int getFriendshipLevel(int uid) {
		int friendshipPt = getFriendshipPt(uid);
		for (int i = Statics.FRIENDSHIP_LEVELS.length - 1; i > -1 ; i--) {
			if (friendshipPt >= Statics.FRIENDSHIP_LEVELS[i]) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * The top level reports 100.
	 */
	public int getFriendshipLevelPercent(int uid) {
		int friendshipPt = getFriendshipPt(uid);
		for (int i = Statics.FRIENDSHIP_LEVELS.length - 1; i > -1 ; i--) {
			if (friendshipPt >= Statics.FRIENDSHIP_LEVELS[i]) {
				if (i == Statics.FRIENDSHIP_LEVELS.length - 1) {
					return 100;
				}else{
					// With thresholds 0, 100 and 300 and 150 points: (150 - 100) * 100 / (300 -
					// 100) = 25.
					return (friendshipPt - Statics.FRIENDSHIP_LEVELS[i]) * 100 / (Statics.FRIENDSHIP_LEVELS[i + 1] - Statics.FRIENDSHIP_LEVELS[i]);
				}
			}
		}
		return 0;
	}

	public void setCurrVisitFlowerBean(StaffFlowerBean bean) {
		this.bean = bean;
	}

	/**
	 * Returns the id after userId in the water list, skipping the player once, and wraps from the
	 * end to the first. An unknown id comes back unchanged, as does the last entry when the first
	 * is the player and the list has one entry.
	 */
	public int getNextWaterUserId(int userId) {
		for (int i = 0; i < bean.wFriendIds.size(); i++) {
			if (bean.wFriendIds.get(i).intValue()==(userId)) {
				if (i < bean.wFriendIds.size() - 1) {
					int uid = bean.wFriendIds.get(i + 1);
					if (uid == getUserId()) {
						if (i < bean.wFriendIds.size() - 2) {
							return bean.wFriendIds.get(i + 2);
						} else {
							return bean.wFriendIds.get(0);
						}
					} else {
						return uid;
					}
				} else {
					int uid = bean.wFriendIds.get(0);
					if (uid == getUserId()) {
						if (bean.wFriendIds.size() > 1) {
							return bean.wFriendIds.get(1);
						}
					} else {
						return uid;
					}
				}
			}
		}
		return userId;
	}

	/**
	 * Same walk over the manure list.
	 */
	public int getNextManureUserId(int userId) {
		for (int i = 0; i < bean.mFriendsIds.size(); i++) {
			if (bean.mFriendsIds.get(i).intValue()==(userId)) {
				if (i < bean.mFriendsIds.size() - 1) {
					int uid = bean.mFriendsIds.get(i + 1);
					if (uid == getUserId()) {
						if (i < bean.mFriendsIds.size() - 2) {
							return bean.mFriendsIds.get(i + 2);
						} else {
							return bean.mFriendsIds.get(0);
						}
					} else {
						return uid;
					}
				} else {
					int uid = bean.mFriendsIds.get(0);
					if (uid == getUserId()) {
						if (bean.mFriendsIds.size() > 1) {
							return bean.mFriendsIds.get(1);
						}
					} else {
						return uid;
					}
				}
			}
		}
		return userId;
	}

	public void setContestUserList(ArrayList<ContestScoreBean> contestUserList) {
		this.contestUserList = contestUserList;
	}

	/**
	 * Same walk over contest users.
	 */
	public int getNextContestUserId(int userId) {
		for (int i = 0; i < contestUserList.size(); i++) {
			if (contestUserList.get(i).user_id == userId) {
				if (i < contestUserList.size() - 1) {
					int uid = contestUserList.get(i + 1).user_id;
					if (uid == getUserId()) {
						if (i < contestUserList.size() - 2) {
							return contestUserList.get(i + 2).user_id;
						} else {
							return contestUserList.get(0).user_id;
						}
					} else {
						return uid;
					}
				} else {
					int uid = contestUserList.get(0).user_id;
					if (uid == getUserId()) {
						if (contestUserList.size() > 1) {
							return contestUserList.get(1).user_id;
						}
					} else {
						return uid;
					}
				}
			}
		}
		return userId;
	}

	/**
	 * Walks theme accounts backwards, returning the entry before the match and wrapping to the
	 * last.
	 */
	public int getNextThemeUserId(int uid) {
		for (int i = Theme.datas.size() - 1; i > -1; i--) {
			if (Theme.datas.get(i).UserId == uid) {
				if (i > 0) {
					return Theme.datas.get(i - 1).UserId;
				} else {
					return Theme.datas.get(Theme.datas.size() - 1).UserId;
				}
			}
		}
		return uid;
	}

	public boolean isAutoFeedback() {
		return gameData.userData.userStatus.auto_water;
	}


	/**
	 * The follower leaves its old team list; team values 1 to 4 add it to the matching list if it
	 * is not there already, and other values join no list. The matching totalUsers entry gets the
	 * same team.
	 */
	public void setFollowerTeam(int friendId, int team) {
		for (int i = 0; i < follow.size(); i++) {
			UserInfoBean bean = follow.get(i);
			if (bean.getUserId() == friendId) {
				bean.getUserInfo().team = team;
				followT1.remove(bean);
				followT2.remove(bean);
				followT3.remove(bean);
				followT4.remove(bean);
				if (bean.getUserInfo().team == 1) {
					if (!followT1.contains(bean)) {
						followT1.add(bean);
					}
				} else if (bean.getUserInfo().team == 2) {
					if (!followT2.contains(bean)) {
						followT2.add(bean);
					}
				} else if (bean.getUserInfo().team == 3) {
					if (!followT3.contains(bean)) {
						followT3.add(bean);
					}
				} else if (bean.getUserInfo().team == 4) {
					if (!followT4.contains(bean)) {
						followT4.add(bean);
					}
				}
				break;
			}
		}
		for (int i = 0; i < totalUsers.size(); i++) {
			UserInfoBean bean = totalUsers.get(i);
			if (bean.getUserId() == friendId) {
				bean.getUserInfo().team = team;
				break;
			}
		}
	}

	public void setPriceBeans(ArrayList<MarketPriceBean> list) {
		this.priceBeans = list;
	}

	/**
	 * Linear search by id; returns null when absent.
	 */
	public MarketPriceBean getPriceBean(int id) {
		for (int i = 0; i < priceBeans.size(); i++) {
			if (priceBeans.get(i).id == id) {
				return priceBeans.get(i);
			}
		}
		return null;
	}

	public void setMyContestInfo(ContestInfoBean bean, int group, int team) {
		gameData.setMyContestInfo(bean, group, team);
	}

	public void setMyContestScoreBean(ContestScoreBean coin) {
		gameData.setMyContestScoreBean(coin);
	}

	public int getContestGroup() {
		return gameData.getContestGroup();
	}

	public int getContestTeam() {
		return gameData.getContestTeam();
	}

	public ContestInfoBean getContestInfoBean() {
		return gameData.getContestInfoBean();
	}

	public ContestScoreBean getContestScoreBean() {
		return gameData.getContestScoreBean();
	}

	public MarryStatusBean getMarryStatusBean() {
		return gameData.marryStatus;
	}

	public void setFriendsFoodTrucks(FoodTruck foodTruck, int day) {
		friendsFoodTrucks[day] = foodTruck;
	}

	/**
	 * The stored contract counts only when its number matches the server's contract_no; otherwise
	 * the type is 0.
	 */
	public int getContractType() {
		if (getCurrContractNo() == gameData.contract.no) {
			return gameData.contract.type;
		}
		return 0;
	}
	

	public int getCurrContractNo() {
		return MGC2Client.serverValues.getIntValue("contract_no", 0);
	}

	// the stored price is only valid within the same half of the day it was refreshed in
	public int getCurrentAvailableTurnipPrice() {
		Date now = new Date();
		Date refreshTime = new Date(getUserData().turnip_refresh_time);
		// getDay() is the day of the week and getHours() the local hour, so the stored price
		// counts only when both times fall on the same calendar day and on the same side of noon.
		// Refreshed at 09:00 and read at 11:59 gives the price; read at 12:00 gives 0.
		if (now.getDay() == refreshTime.getDay()
				&& now.getYear() == refreshTime.getYear() && now.getMonth() == refreshTime.getMonth()
				&& now.getDate() == refreshTime.getDate()
				&& (now.getHours() < 12 && refreshTime.getHours() < 12 || now.getHours() >= 12 && refreshTime.getHours() >= 12)) {
			return gameData.userData.turnip_price;
		}
		return 0;
	}

	// top-up limits for minors, by age from the verified ID number
	public boolean topupExceedLimit(double rmb) {
		// Applies only to source 29. Under 8, every top-up is refused. From 8 to 15, each payment
		// may be up to 50 and the month up to 200; 16 and 17 allow 100 and 400. A 15-year-old who
		// has paid 180 this month and pays 30 more reaches 210, which exceeds 200.
		if (gameData.getUserSource() == 29) {
			double cMonthTopup = gameData.cMonthTopup;
			int age = IDNumberVerify.getIdNumberAge(gameData.userData.userExtraInfo.idNumber);
			if (age < 8)
				return true;
			else if (age < 16) {
				if (rmb > 50)
					return true;
				if (cMonthTopup + rmb > 200)
					return true;
			} else if (age < 18) {
				if (rmb > 100)
					return true;
				if (cMonthTopup + rmb > 400)
					return true;
			}
		}
		return false;
	}
	public int getMasterId() {
		return gameData.masterBean.myInfo.masterId;
	}

	/**
	 * Indexes past the end are ignored.
	 */
	public void setTheme(int index, CafeTheme theme) {
		if (index < themes.length) {
			themes[index] = theme;
		}
	}


public int getContributionValue() {
	return gameData.userData.contribution;
}

public void subContriValue(int value) {
	gameData.userData.contribution -= value;
}

/**
 * Clears the old list before taking the new reference, so a caller still holding the old list sees
 * it emptied.
 */
public void setLotteryWinnerRecords(ArrayList<LotteryRecordBean> list) {
	if (lotteryRecordBeans != null) {
		lotteryRecordBeans.clear();
		lotteryRecordBeans = null;
	}
	lotteryRecordBeans = list;
}

public void setLotteryStatus(int lotteryId, int soldSum, int staffId, int status, long finishTime) {
	this.lotteryId = lotteryId;
	this.soldSum = soldSum;
	this.staffId = staffId;
	this.lotteryStatus = status;
	this.statusFinishTime = finishTime;
}

/**
 * Works like the other walks, but a next entry equal to the player or to userId itself is passed
 * over, so the scan goes on to later matches.
 */
public int getNextLotteryWinnerUserId(int userId) {
	if (lotteryRecordBeans.size() == 0) {
		return userId;
	}
	for (int i = 0; i < lotteryRecordBeans.size() - 1; i++) {
		if (lotteryRecordBeans.get(i).getUserId() == userId) {
			if (lotteryRecordBeans.get((i + 1) % lotteryRecordBeans.size()).getUserId() == getUserId() ||
					lotteryRecordBeans.get((i + 1) % lotteryRecordBeans.size()).getUserId() == userId) {
				continue;
			} else {
				return lotteryRecordBeans.get((i + 1) % lotteryRecordBeans.size()).getUserId();
			}
		}
	}
	return lotteryRecordBeans.get(0).getUserId();
}
public boolean couldLoadGif() {
	return true;
}



/**
 * True for map ids below 2.
 */
public boolean exploreMapAvailable(int mapId) {
	return mapId < 2;
}

	public int getFamilyId() {
		return gameData.userData.familyId;
	}


	/**
	 * Returns 0 when the player has no family data.
	 */
	public long getFamilyCoins() {
		FamilyGameData familyGameData = gameData.getFamilyData();
		if (familyGameData != null) {
			return familyGameData.getCoins();
		} else {
			return 0;
		}
	}

	public int getFamilyCrystals() {
		FamilyGameData familyGameData = gameData.getFamilyData();
		if (familyGameData != null) {
			return familyGameData.getCrystals();
		} else {
			return 0;
		}
	}



	public FamilyGameData getFamilyData() {
		FamilyGameData familyGameData = gameData.getFamilyData();
		if (familyGameData != null) {
			return familyGameData;
		} else {
			return null;
		}
	}

	/**
	 * Returns false without family data; otherwise the family info decides by user id.
	 */
	public boolean isFamilyVice() {
		FamilyGameData familyData = gameData.getFamilyData();
		if (familyData == null) {
			return false;
		}
		return familyData.familyInfoBean.isVice(getUserId());
	}


	public boolean isFamilyOwner() {
		FamilyGameData familyData = gameData.getFamilyData();
		if (familyData == null) {
			return false;
		}
		return familyData.familyInfoBean.isOwner(getUserId());
	}


	public boolean isInFamily() {
		return gameData.isInFamily();
	}
	
	
	/**
	 * Charges 100 per day; type does not change the price.
	 */
	public int getContractPrice(int type, int day) {
		int price = day * 100;
		return price;
	}


	/**
	 * Converts degrees to radians.
	 */
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	public boolean isMobileNetwork() {
		return false;
	}

	/**
	 * True only for the listed theme accounts; the developer account is not one of them.
	 */
	public static boolean isThemeAccount(int userId) {
		return userId == Statics.THEME_CHINA_USER_ID || 
				userId == Statics.THEME_JAPAN_USER_ID || 
				userId == Statics.THEME_EURO_USER_ID ||
				userId == Statics.THEME_SCHOOL_USER_ID ||
				userId == Statics.THEME_SAKURA_USER_ID ||
				userId == Statics.THEME_EVA_USER_ID ||
				userId == Statics.THEME_CAT_USER_ID ||
				userId == Statics.THEME_SUMMER_USER_ID;
	}

	/**
	 * Returns the first family menu with that menu id, or null.
	 */
	public FamilyMenu getFamilyMenuFromMenuId(int menuId) {
		for (int i = 0; i < familyMenu.size(); i++) {
			FamilyMenu menu = familyMenu.get(i);
			if (menu.menuId == menuId) {
				return menu;
			}
		}
		return null;
	}
	
	/**
	 * True for work types 1, 2, 3 and 5.
	 */
	public static boolean isInShopWork(int type){
		return type == 1 || type == 5 || type == 2 || type == 3; 
	}
}
