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

public class UserBean
{
  public static ServerSettingBean settings = new ServerSettingBean();
  private static double EARTH_RADIUS = 6378.137D;
  private static long serverTimeAdjust = 0L;
  public static boolean dontShowPromoteToday = false;
  public static ServerSettingBean serverSettingBean = new ServerSettingBean();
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
  public ArrayList<StorageFurnitureSet> rIndoor = new ArrayList();
  public ArrayList<StorageFurnitureSet> rOutdoor = new ArrayList();
  public ArrayList<StorageCostumeSet> cloth = new ArrayList();
  public ArrayList<StorageCostumeSet> headwear = new ArrayList();
  public ArrayList<StorageCostumeSet> facewear = new ArrayList();
  public ArrayList<StaffBean> staffList = new ArrayList();
  public ArrayList<DishBean> dishesList = new ArrayList();
  public ArrayList<DishBean> dishesListJapan = new ArrayList();
  public ArrayList<DishBean> dishesListEuro = new ArrayList();
  public ArrayList<DishBean> dishesListChina = new ArrayList();
  public ArrayList<DishBean> dishesListDessert = new ArrayList();
  public ArrayList<DishBean> dishesListDrink = new ArrayList();
  public ArrayList<DishBean> dishesListPrivate = new ArrayList();
  public ArrayList<DishBean> dishesListFamily = new ArrayList();
  public ArrayList<StorageDishBean> storageDishList = new ArrayList();
  public ArrayList<Integer> visit = new ArrayList();
  public Avatar[] visitAvatar = new Avatar[8];
  public Avatar[] avatarList = new Avatar[7];
  public ArrayList<UserInfoBean> follow = new ArrayList();
  public ArrayList<UserInfoBean> followT1 = new ArrayList();
  public ArrayList<UserInfoBean> followT2 = new ArrayList();
  public ArrayList<UserInfoBean> followT3 = new ArrayList();
  public ArrayList<UserInfoBean> followT4 = new ArrayList();
  public ArrayList<UserInfoBean> fans = new ArrayList();
  public ArrayList<UserInfoBean> recommandUsers = new ArrayList();
  public ArrayList<UserInfoBean> nearbyUsers = new ArrayList();
  public ArrayList<UserInfoBean> searchUsers = new ArrayList();
  public ArrayList<UserInfoBean> inviteUsers = new ArrayList();
  public ArrayList<UserInfoBean> blockedUsers = new ArrayList();
  public ArrayList<UserInfoBean> familyUsers = new ArrayList();
  public ArrayList<UserInfoBean> detectiveUsers = new ArrayList();
  public ArrayList<UserInfoBean> apprenticeUsers = new ArrayList();
  public ArrayList<UserInfoBean> finishApprenticeUsers = new ArrayList();
  public ArrayList<UserInfoBean> totalUsers = new ArrayList();
  public ArrayList<MailBean> systemMails = new ArrayList();
  public ArrayList<MailBean> borrowAndRequestMails = new ArrayList();
  public ArrayList<MailBean> userMails = new ArrayList();
  public ArrayList<MailBean> familyMails = new ArrayList();
  public UserMessageBean messageBean = new UserMessageBean();
  public ArrayList<StaffBean> borrowedStaffList = new ArrayList();
  public ArrayList<DisposableEvent> events = new ArrayList();
  public ArrayList<DisposableEvent> globalEvents = new ArrayList();
  public ArrayList<WorkRecord> workRecord = new ArrayList();
  public ArrayList<QQGroupBean> groups = new ArrayList();
  public ArrayList<Integer> newFansIds = new ArrayList();
  public ArrayList<UserInfoBean> newFans = new ArrayList();
  public ArrayList<FamilyMenu> familyMenu = new ArrayList();
  public ArrayList<FamilyStorageItem> familyStorageItemList = new ArrayList();
  public ArrayList<UserInfoBean> tempUserList = new ArrayList();
  public BusinessManager businessManager;
  public Map map;
  public boolean isBlocked;
  public CustomerCreator customerCreator;
  public Map FAMap;
  public BusinessManager FABusinessManager;
  public Map SRMap;
  public BusinessManager SRBusinessManager;
  public FriendGroup friendGroup;
  public StaffFlowerBean bean;
  public UserInfoBean developer;
  public GameData gameData;
  public int soldSum;
  public int offlineTotalSellDishSum;
  public int offlineTotalEarnedMoney;
  public int staffId;
  public boolean staffIconSpecial = false;
  public Image signBoard = null;
  private String promoCode = "";
  public MGC2MapManager mm;
  private int handledKitchen = 0;
  private int fuckedStaff = 0;
  public HandleActionSet actions = new HandleActionSet();
  public HandleActionSet beHandleActions = new HandleActionSet();
  public ArrayList<HandleAction> tempActions = new ArrayList();
  public int danMuStyle;
  public int danMuColor;
  public int[] myRank = new int[15];
  public boolean[] loginRewarded = new boolean[31];
  public ArrayList<Integer> blockList = new ArrayList();
  public ArrayList<Integer> familyUserIdList = new ArrayList();
  private boolean isMyFollow;
  public long lastGetVideoItemRewardTime;
  public long statusFinishTime;
  public ArrayList<ActivityPromoteBean> promote = new ArrayList();
  public ArrayList<Integer> settingFuncs = new ArrayList();
  public ArrayList<FacilityRecordBean> facilityRecords = new ArrayList();
  public int lotteryId;
  public int lotteryStatus;
  private ArrayList<LotteryRecordBean> lotteryRecordBeans = new ArrayList();

  public ArrayList<Message> messageList = new ArrayList();
  public ArrayList<ContestScoreBean> contestUserList = new ArrayList();
  public ArrayList<MarketPriceBean> priceBeans = new ArrayList();
  public FoodTruck[] friendsFoodTrucks = new FoodTruck[5];
  public Avatar[] foodTruckAvatar = new Avatar[5];
  /**
   * One slot per entry in Statics.THEME_GRID_UNLOCK_VIP.
   */
  public CafeTheme[] themes = new CafeTheme[Statics.THEME_GRID_UNLOCK_VIP.length];
  private boolean cleared;
  private FamilyInfoBean familyInfo;
  public ArrayList<FamilyInfoBean> familyBeans;
  public ArrayList<TakeoutOrderRequestBean> requests;

  public UserBean(GameData userData)
  {
    // The data is trimmed before setData builds the bean lists from it.
    userData.trim();
    setData(userData);
    // These five setting function ids are added after setData, so a later setData call leaves them
    // as they are.
    this.settingFuncs.add(Integer.valueOf(0));
    this.settingFuncs.add(Integer.valueOf(4));
    this.settingFuncs.add(Integer.valueOf(5));
    this.settingFuncs.add(Integer.valueOf(6));
    this.settingFuncs.add(Integer.valueOf(7));

    if (MGC2Main.phoneType == 1) {
      // Replaces the 8-slot default, so later code must use visitAvatar.length rather than assume
      // 8.
      this.visitAvatar = new Avatar[16];
    }
    // Runs after setData because gameData is only assigned there; it rewrites the name fields
    // already stored in gameData.userData.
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

  public void setData(GameData userData)
  {
    this.gameData = userData;
    this.dishesList.clear();
    this.dishesListJapan.clear();
    this.dishesListEuro.clear();
    this.dishesListDessert.clear();
    this.dishesListDrink.clear();

    // drop menu entries whose id has no definition
    int i;
    // Must run before the sort below, which calls MenuDef.datas.get(id) and would fail on an
    // out-of-range id. The i-- re-checks the entry that shifted into the removed slot.
    for (i = 0; i < this.gameData.menuList.size(); i++) {
      if (this.gameData.menuList.get(i).id >= MenuDef.datas.size()) {
        this.gameData.menuList.remove(i);
        i--;
      }
    }

    // Exchange sort by ascending MenuDef Sequence. It is quadratic and does not keep the original
    // order of entries with equal Sequence. This order becomes the order of dishesList and of the
    // per-type lists.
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

    // Dishes are built only after filtering and sorting, so every DishBean has a defined menu id.
    for (i = 0; i < this.gameData.menuList.size(); i++) {
      addDishBean(this.gameData.menuList.get(i));
    }
    this.storageDishList.clear();
    // Each storage entry is paired with the dish that getDish returns for its id, looked up in the
    // dish lists rebuilt above.
    for (i = 0; i < this.gameData.storageDishList.size(); i++) {
      StorageDishBean sb = new StorageDishBean();
      sb.storageBean = this.gameData.storageDishList.get(i);
      sb.dishBean = getDish(sb.storageBean.id);
      this.storageDishList.add(sb);
    }
    this.staffList.clear();
    for (i = 0; i < this.gameData.staffList.size(); i++) {
      StaffBean userStaff = new StaffBean();
      userStaff.setUserStaff(this.gameData.staffList.get(i));
      this.staffList.add(userStaff);
      // Work type 2 only produces console output here; the staff member is added either way.
      if (userStaff.getUserStaff().getWorkType() == 2) {
        System.out.println("店员：" + userStaff.getUid());
      }
    }
    for (i = 0; i < this.gameData.storageCostumeList.size(); i++) {
      StorageCostume costume = this.gameData.storageCostumeList.get(i);
      // Only types 33, 34 and 35 are kept, as cloth, headwear and facewear. Costumes of any other
      // type are skipped.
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

    // Costume sets are ordered by id, whereas furniture sets below are ordered by sequence id.
    sortCostumeSet(this.cloth);
    sortCostumeSet(this.headwear);
    sortCostumeSet(this.facewear);

    for (i = 0; i < this.gameData.storageFurnitureList.size(); i++) {
      StorageFurniture furniture = this.gameData.storageFurnitureList.get(i);
      // Types 8 to 18 each map to one list. Furniture of any other type is skipped.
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
    // The monthcards list is filled above but not sorted, so it keeps the order in which its ids
    // first appeared.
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
   * Every menu entry is appended to dishesList, duplicates included. The per-type list takes only
   * the first dish with a given id. Food types outside 1 to 7 appear in dishesList only.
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
   * Replaces the borrowed list with fresh StaffBeans, one per entry in bstaffs, in the same order.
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
   * Matches by staff uid and removes only the first match. Does nothing when the uid is not in the
   * list.
   */
  public void removeBorrowedStaff(UserStaff staff) {
    for (int i = 0; i < this.borrowedStaffList.size(); i++)
      if (this.borrowedStaffList.get(i).getUserStaff().getUid() == staff.getUid()) {
        this.borrowedStaffList.remove(i);
        return;
      }
  }

  /**
   * Exchange sort by ascending sequence id. It is quadratic and does not keep the original order
   * of sets with equal sequence ids.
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
   * Groups stored furniture by id. The first piece with a new id starts a set, and later pieces
   * with that id join it. Sets keep the order in which their ids first appeared until sorted.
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
   * Same grouping as fillFurnitureSet, but keyed on costume id and collected into dresses.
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
   * Returns the index of the first level whose Exp exceeds exp, or the table size once exp reaches
   * the last threshold. With thresholds 100, 300 and 600: exp 250 gives 1, exp 600 gives 3.
   * Expects Exp to increase along the table.
   */
  public static int getRestaurantLevel(long exp) {
    for (int i = 0; i < Restaurant.datas.size(); i++)
      if (Restaurant.datas.get(i).Exp > exp)
        return i;
    return Restaurant.datas.size();
  }

  public int getRestaurantLevelPercent() {
    int level = getRestaurantLevel();
    // At or past the last threshold there is no next level to measure against, so the result is
    // 100.
    if (level >= Restaurant.datas.size()) return 100;
    long exp_0, d = 0L;
    // At levels 0 and 1 the span is counted from 0 exp, not from the first threshold.
    exp_0 = level <= 1 ? 0L : Restaurant.datas.get(level-1).Exp;
    d = Restaurant.datas.get(level).Exp - exp_0;
    if (d == 0L) d = 1L;
    d /= 100L;
    // Progress within the current level as a whole percent. With thresholds 500 and 1500 and 1000
    // exp: d = 1000 / 100 = 10, so (1000 - 500) / 10 = 50. The exp comes from
    // MGC2MapManager.instance.user, not from this object.
    return (int)((MGC2MapManager.instance.user.getExp() - exp_0) / d);
  }

}
