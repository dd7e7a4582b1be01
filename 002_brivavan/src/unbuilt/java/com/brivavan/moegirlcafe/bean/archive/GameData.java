/*
 * Holds one player's saved game state as a single serializable object. It combines lists of staff,
 * menus, storage entries, running sequences, events and activity beans with scalar counters,
 * timestamps and fixed-length flag arrays. Almost every field is initialized where it is declared,
 * so a new instance already has empty lists, all-false flag arrays and starting daily allowances.
 * The menu-list constructor then sets starting room sizes on top of those defaults. The only
 * method, getNextUID, advances the uid counter on each call, so the counter has to be saved and
 * restored with the rest of the object for later IDs to stay distinct from earlier ones.
 */
package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.Point;
import com.brivavan.engine.util.SerializableBean;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.AchievementBean;
import com.brivavan.moegirlcafe.bean.ActivityBean;
import com.brivavan.moegirlcafe.bean.ActivityCommonBean;
import com.brivavan.moegirlcafe.bean.ActivityHalloweenBean;
import com.brivavan.moegirlcafe.bean.ActivitySakuraBean;
import com.brivavan.moegirlcafe.bean.ActivitySummerBean;
import com.brivavan.moegirlcafe.bean.ActivityXmasBean;
import com.brivavan.moegirlcafe.bean.AuxiMaterial;
import com.brivavan.moegirlcafe.bean.ContestInfoBean;
import com.brivavan.moegirlcafe.bean.ContestScoreBean;
import com.brivavan.moegirlcafe.bean.ContractBean;
import com.brivavan.moegirlcafe.bean.Costume;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.bean.ExchangeRecBean;
import com.brivavan.moegirlcafe.bean.ExploreMap;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.FurnitureCDBean;
import com.brivavan.moegirlcafe.bean.GiftBean;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.HandleActionSet;
import com.brivavan.moegirlcafe.bean.ManagerSettings;
import com.brivavan.moegirlcafe.bean.MarryMissionBean;
import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.moegirlcafe.bean.MasterBean;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.bean.MonthCardRecbean;
import com.brivavan.moegirlcafe.bean.PointsBean;
import com.brivavan.moegirlcafe.bean.RateRecord;
import com.brivavan.moegirlcafe.bean.SeedBean;
import com.brivavan.moegirlcafe.bean.SocialActivityRecord;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.StaffCollectionInfo;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StaffPieceBean;
import com.brivavan.moegirlcafe.bean.StaffSnapshotBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.StorageFurnitureSet;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.moegirlcafe.bean.ThemePoolBean;
import com.brivavan.moegirlcafe.bean.TradeBean;
import com.brivavan.moegirlcafe.bean.UserBlockStatusBean;
import com.brivavan.moegirlcafe.bean.UserData;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.WishBean;
import com.brivavan.moegirlcafe.bean.logger.MGC2UserLogger;
import com.brivavan.moegirlcafe.sequence.CookingSequence;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import com.brivavan.moegirlcafe.sequence.TrainingSequence;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Most fields are public and callers read and write them directly, and nothing here checks values.
 * Any range or length rule has to be kept by the code that assigns the fields.
 */
public class GameData extends SerializableBean implements MGC2UserLogger {
	/**
	 * Per-player running counter that getNextUID advances before each use. From a fresh instance
	 * the first generated ID uses counter value 1, never 0.
	 */
	public long uid;
	public UserData userData = new UserData();
	public ArrayList<UserStaff> staffList = new ArrayList<UserStaff>(); // 店员列表

	public ArrayList<Menu> menuList = new ArrayList<Menu>(); // 菜单列表
	public ArrayList<Menu> familyMenuList = new ArrayList<Menu>();
	public ArrayList<StaffCollectionInfo> collectionList = new ArrayList<StaffCollectionInfo>();

	public ArrayList<StorageDish> storageDishList = new ArrayList<StorageDish>(); // 仓库的菜

	public ArrayList<Costume> unlockedCostumeList = new ArrayList<Costume>();

	public ArrayList<StorageCostume> storageCostumeList = new ArrayList<StorageCostume>(); // 仓库服装

	public ArrayList<StorageCostume> managerDress = new ArrayList<StorageCostume>();

	public ArrayList<StorageFurniture> storageFurnitureList = new ArrayList<StorageFurniture>();

	public ArrayList<StorageItem> storageItemList = new ArrayList<StorageItem>(); // 仓库物品

	public int rollCardCurrent;
	public int rollCardTotal;
	public int rollCardStarCurrent;
	public int rollCardLastCombo;

	public int rollMikuTime;
	public int weather;
	public ArrayList<GiftBean> gifts = new ArrayList<GiftBean>();
	public ArrayList<StaffPieceBean> pieces = new ArrayList<StaffPieceBean>();

	public ArrayList<CookingSequence> cookSequenceList = new ArrayList<CookingSequence>();

	public ArrayList<DishUpgradeSequence> dishUpgradeSequenceList = new ArrayList<DishUpgradeSequence>();

	public ArrayList<ExploreSequence> exploreSequenceList = new ArrayList<ExploreSequence>();

	public ArrayList<ExploreMap> exploreMapExp = new ArrayList<ExploreMap>();

	public ArrayList<SpCustomerRecord> foundSpCustomers = new ArrayList<SpCustomerRecord>();

	public ArrayList<FurnitureCDBean> furnitureCds = new ArrayList<FurnitureCDBean>();

	public ArrayList<ActivityBean> activities = new ArrayList<ActivityBean>();

	public ArrayList<AchievementBean> achievements = new ArrayList<AchievementBean>();

	public ArrayList<MissionBean> missions = new ArrayList<MissionBean>();

	public ArrayList<String> finishedTut = new ArrayList<String>();

	public ArrayList<StaffSnapshotBean> snapshots = new ArrayList<StaffSnapshotBean>();

	/**
	 * Fixed at 10 slots, indexes 0 to 9, all false at first; reading or writing index 10 or higher
	 * throws ArrayIndexOutOfBoundsException instead of growing the array.
	 */
	public boolean[] levelRewardGetted = new boolean[10];

	public ArrayList<TakeoutOrderBean> orders = new ArrayList<TakeoutOrderBean>(); // 外卖订单
	/**
	 * 外卖送货状态
	 */
	public ArrayList<TakeoutOrderVehicle> vehicles = new ArrayList<TakeoutOrderVehicle>();

	/**
	 * Ten slots that start all false, so every place reads as unset until something writes true.
	 */
	public boolean[] parkingPlace = new boolean[10];

	public ArrayList<SeedBean> seeds = new ArrayList<SeedBean>();

	public long last_be_request_time;

	public ArrayList<TradeBean> dailyTrades = new ArrayList<TradeBean>();

	public boolean rated;

	public int lastNotifyFamilyMessageId;

	/**
	 * Starts at 1, not the int default of 0, both for the no-arg constructor and for the menu-list
	 * constructor.
	 */
	public int rollTime = 1;

	public long logoutTime;

	public long loginTime;

	public long lrtpt;

	public long refreshMarketTime;

	public long refreshUserMarketTime;

	public int marketDailySoldSum;

	public int marketStorageExpandSum;

	/**
	 * These three flag arrays have 5 slots each (indexes 0 to 4) and are independent, so setting
	 * one index in one array leaves the same index in the others unchanged.
	 */
	public boolean[] getFengnaUR = new boolean[5];

	public boolean[] dailyRewardGetted = new boolean[5];

	public boolean[] marryDailyRewardGetted = new boolean[5];

	public ArrayList<DailyEventBean> dailyEvent = new ArrayList<DailyEventBean>();
	/**
	 * 结婚系统日常任务
	 */
	public ArrayList<DailyEventBean> marryDailyEvent = new ArrayList<DailyEventBean>();

	public ArrayList<DailyEventBean> contractDailyEvent = new ArrayList<DailyEventBean>();

	public ArrayList<DailyEventBean> contractWeeklyEvent = new ArrayList<DailyEventBean>();

	public boolean[] dailyFamilyRewardGetted = new boolean[5];

	public ArrayList<DailyEventBean> dailyFamilyEvent = new ArrayList<DailyEventBean>();

	public RateRecord rateRecord = new RateRecord();

	public ArrayList<String> oneTimeRecord = new ArrayList<String>();

	public ArrayList<String> sysMailRecord = new ArrayList<String>();

	public ArrayList<Integer> wheesItem = new ArrayList<Integer>();

	/**
	 * Private and filled in at construction, so it is never null in a newly built object even
	 * though no code here reads it.
	 */
	private UserInfo userInfo = new UserInfo();

	public ArrayList<WishBean> myWish = new ArrayList<WishBean>();

	public ManagerSettings managerSettings = new ManagerSettings();

	public ArrayList<Integer> chatList = new ArrayList<Integer>();

	public boolean adjust16;

	public boolean adjust18;

	public ArrayList<FoodTruck> foodTrucks = new ArrayList<FoodTruck>();

	public ArrayList<AuxiMaterial> auxiMaterials = new ArrayList<AuxiMaterial>();

	/**
	 * A separate 10-slot array from parkingPlace; the two sets of flags don't share storage.
	 */
	public boolean[] foodTruckParkingPlace = new boolean[10];

	public ArrayList<FoodTruck> parkingTruck = new ArrayList<FoodTruck>();
	/**
	 * Both arrays have 100 slots; collectJ holds ints starting at 0, while combineHongbao holds
	 * booleans starting at false.
	 */
	public boolean[] combineHongbao = new boolean[100];
	public int[] collectJ = new int[100];
	public int hongbaoYear = 2018;
	/**
	 * This and the daily fields below begin with nonzero starting values, such as 5, 100, 10000
	 * and 300. A new object therefore starts with these allowances already in place, and nothing
	 * in this class lowers or restores them.
	 */
	public int dailyCombineItemRemain = 5;

	public int dailyPublicMsgRemain = 100;

	public int dailyCoinsRemain = 10000;
	public int dailyFVRemain = 300;
	public int dailyGPRemain = 500;
	public int dailyExpRemain = 1000;

	public long sellDishUpdateTime = 0;
	public int sellDishRemain = 500;

	public int dailyFreeOrderRemain = 10;

	public int dailyCrystalRefreshOrderTime = 0;

	public int dailyCrystalsOrder;

	public int dailyGrabCrystalsRemain = 20;

	public int dailyGrabGashaponRemain = 5;
	public int dailyFengnaTimeRemain = 50;
	public int dailyVideoRewardRemain = 10;

	public int dailyVideoItemRewardRemain = 5;

	public int dailyVideoActionRewardRemain = 5;
	public int dailyRollTimeRemain = 10;
	public int dailyCoinsDonateTimeRemain = 1;
	public int dailyCrystalDonateTimeRemain = 1;
	public int dailyBigCrystalDonateTimeRemain = 10;

	/**
	 * Unlike the neighbouring Remain allowances, this count starts at 0.
	 */
	public int dailyBigCrystalDonateTime = 0;

	public int dailyAddPeopleTime = 10;

	public int dailySkillFv = 100;

	public int dailyWaterTime = 30;

	public int dailyExploreCrystalSum = 50;

	public int orderHelpLeft = 20;
	public int orderRequestLeft = 20;
	/**
	 * These three reset markers all start at 0, so a new object has no recorded reset.
	 */
	public int bonusCurrencyResetDate = 0;

	public int bonusCurrencyResetDatev2 = 0;

	public int bonusResetDate = 0;

	public int familyMember = 0;

	public int dailyActive;
	public int dailyFamilyActive;
	public int dailyMarketPublish;
	public int dailyMarketPurchase;
	public int dailyMysticShopPurchaseTime;

	public boolean needRecAction;
	public int newDayRec;
	public int newWeekRec;
	public long mysticShopRefreshTime;

	public long familyShopRefreshTime;

	public int marisaShopRefreshRemain;

	public ArrayList<StorageDish> marketDishStorage = new ArrayList<StorageDish>();

	public ArrayList<GoodsBean> systemMarket = new ArrayList<GoodsBean>();
	public boolean[] availablePlace = new boolean[10];

	public ArrayList<Integer> promoteUsers = new ArrayList<Integer>();

	/**
	 * Starts at -1, which is distinct from the int default 0 that a plain declaration would give.
	 */
	public int assisatntId = -1;
	/**
	 * 64 flags, indexes 0 to 63, all false at first.
	 */
	public boolean[] crossPromoteReward = new boolean[64];

	public String cpCode = "JP44";

	public MarryStatusBean marryStatus = new MarryStatusBean();
	public ArrayList<Integer> myBless = new ArrayList<Integer>();

	public MarryMissionBean marryMission = new MarryMissionBean();

	public int marryDailyActive;

	public int restaurantXTileSum;
	public int restaurantYTileSum;
	public int staffRoomXTileSum;
	public int staffRoomYTileSum;

	public int familyRoomXTileSum;
	public int familyRoomYTileSum;
	public int cMonth;

	public double cMonthTopup;

	public int hongbaoDogValue;

	public long lastRateCafeTime;

	public long lastClickAdBoardTime;

	private boolean transfered;

	private boolean readonly;
	private boolean singled;
	private int versionCode;
	public boolean followSqlInited;
	public int followCount;
	public boolean account_bind;
	/**
	 * The three arrays have different fixed sizes, 12, 100 and 1001, so wiki accepts indexes 0
	 * through 1000.
	 */
	public boolean[] bonusUsed = new boolean[12];
	public boolean[] bonusPackage = new boolean[100];
	public boolean[] wiki = new boolean[1001];
	public ArrayList<Integer> marisaShopItem = new ArrayList<Integer>();
	public ArrayList<Integer> familyShopItem = new ArrayList<Integer>();

	public int dailyTopup;
	public long lastTopupTime;
	public int newDayTopup;
	private long cacheTime;
	private long beatTime;
	private long saveTime;
	private long lastActiveTime;
	private long tempBlockToTime;
	public long lastOnlineTime;
	public long lastUpdateTime;
	private long lastSaveGpExpCoinsTime;
	public long questionRewardTime;
	public long novicePackageExipreTime;
	public long restaurantRateTime;
	public boolean customWeather;

	public int itemExpandSum;
	public int staffExpandSum;
	public int furnitureExpandSum;
	public int totalBoughtCoins;
	public int totalOrderSum;
	public int dayMerit;
	public int vendingSum;
	private int kitchenSum;
	public int flowerPotSum;
	public int feverProgress;
	public int lastRewardLevel;
	public int popupNoticeId;
	public int turnipBasePrice;
	public int turnipType;

	private ArrayList<GoodsBean> lastViewFriendMarketGoods = new ArrayList<GoodsBean>();

	private long lastViewFriendMarketTime;
	private int lastViewFriendMarketId;
	public long adsFinishTime;
	public int currAdsId;
	public int currAdsLevel;

	public int combineExp;
	public boolean monthcardCrystalsPicked;
	public boolean monthcardGashaponPicked;
	public boolean get60UR;
	public boolean get150UR;
	public boolean get600UR;
	public boolean get1500UR;
	public int totalCrystalDonationSum;
	public long lastRequestBorrowStaffTime;
	public long lastBorrowSystemStaffTime;
	public ArrayList<Integer> pkRec = new ArrayList<Integer>();

	/**
	 * The five Point lists are private and each starts empty; no code here adds to them.
	 */
	private ArrayList<Point> dishPts = new ArrayList<Point>();

	private ArrayList<Point> publishPts = new ArrayList<Point>();

	private ArrayList<Point> purchasePts = new ArrayList<Point>();

	private ArrayList<Point> mysticPts = new ArrayList<Point>();

	private ArrayList<Point> combinePts = new ArrayList<Point>();

	/**
	 * Each furniture group has its own empty list, so an entry added to one group isn't visible
	 * through another.
	 */
	private ArrayList<StorageFurnitureSet> kitchens = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> containers = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> tables = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> chairs = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> vendings = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> shelfs = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> floors = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> walls = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> wallDecos = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> decos = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> monthcards = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> rIndoor = new ArrayList<StorageFurnitureSet>();
	private ArrayList<StorageFurnitureSet> rOutdoor = new ArrayList<StorageFurnitureSet>();

	public ArrayList<ThemePoolBean> themePool = new ArrayList<ThemePoolBean>();

	/**
	 * The display and push defaults differ: sell-out and explore pushes start off, and the rest of
	 * this group starts on.
	 */
	public boolean danmuOn = true;
	public boolean allPushOn = true;
	public boolean pushSellOutOn = false;
	public boolean pushAPOn = true;
	public boolean pushCookOn = true;
	public boolean pushResearchOn = true;
	public boolean pushExploreOn = false;
	public boolean loadGifOnMobileNetwork = true;

	public SocialActivityRecord socialRecords = new SocialActivityRecord();
	public HandleActionSet myHandleAction = new HandleActionSet();
	public RevenueRecBean revenueRec = new RevenueRecBean();
	public ArrayList<PointsBean> points = new ArrayList<PointsBean>();
	public ArrayList<ExchangeRecBean> exchangeRec = new ArrayList<ExchangeRecBean>();
	public boolean allowOfflineBusiness = true;
	public boolean allowChangePassword = true;
	public ContractBean contract = new ContractBean();

	public ArrayList<Integer> dislikes = new ArrayList<Integer>();
	public ArrayList<Long> dislikeTime = new ArrayList<Long>();
	
	public boolean firstCoinRollUsed = false;
	public boolean rateReward[] = new boolean[7];
	public int continueErrorPartyTime;
	public long lastPartyTime;
	public long lastQuitFamilyTime;
	
	public int order1Level;
	public int supplyLevel;
	public int lastRefreshDay;
	public long lastRequestWorkTime;
	public long lastFamilyWishTime;
	public long lastGetAllPrivateChatTime;
	
	public ActivitySakuraBean activitySakura = new ActivitySakuraBean();
	public ActivitySummerBean activitySummer = new ActivitySummerBean();
	public ActivityHalloweenBean activityHalloween=new ActivityHalloweenBean();
	public ActivityXmasBean activityXmas=new ActivityXmasBean();
	public ActivityCommonBean activitySpring = new ActivityCommonBean();
	public ActivityCommonBean activitySummer2017 = new ActivityCommonBean();

	public ArrayList<UserInfo> detectiveList = new ArrayList<UserInfo>();
	public MasterBean masterBean = new MasterBean();
	
	public int daily_active_time = 0;
	public int accumulated_active_time = 0;
	public int last_active_info_time = 0;
	public int accumulated_offline_time = 0;
	
	/**
	 * This array is static and mutable, so all instances share one copy, and writing an element
	 * from anywhere changes it for every GameData.
	 */
	public static int staffBaseScore[] = {10, 20, 30, 90, 150, 300, 500};

	private int pcct;
	private int psct;
	/**
	 * Each construction makes a fresh Tool.getRandomIn draw with bounds 50 and 100 for this field
	 * and the next one, so two new objects usually hold different values.
	 */
	private int pctt = Tool.getRandomIn(50, 100);
	private int pstt = Tool.getRandomIn(50, 100);
	/**
	 * A plain HashMap, not synchronized, starting empty.
	 */
	private HashMap<String, Integer> msgTemp = new HashMap<String, Integer>();

	private int exchangeTriggerId;
	private int exchangeTriggerSum;

	private ContestInfoBean contestInfoBean;
	private ContestScoreBean scoreBean;
	private FamilyGameData familyData;
	private UserIdListBean friendshipBean;
	private MGC2UserLogger logger;

	/**
	 * Starts at -1 instead of 0, like group and team below.
	 */
	private int tempGPLimit = -1;
	/**
	 * Per-instance array holding the same seven numbers as the static staffBaseScore. Because it
	 * is a separate array, changing one does not affect the other.
	 */
	private int[] staffStarScore = {10, 20, 30, 90, 150, 300, 500};
	/**
	 * 300 flags, indexes 0 to 299.
	 */
	private boolean[] collected = new boolean[300];
	private int group = -1;
	private int team = -1;
	private ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();
	private UserBlockStatusBean blockBean = new UserBlockStatusBean();
	private UserIdListBean followList = new UserIdListBean();
	public MonthCardRecbean monthcardRec = new MonthCardRecbean();
	private ArrayList<StaffFlowerBean> flowerBeans = new ArrayList<StaffFlowerBean>();
	/**
	 * A Vector, so each of its own methods is synchronized. Sequences of calls such as
	 * check-then-add are not atomic as a whole.
	 */
	private Vector<String> facilityCache = new Vector<String>();
	private long expJump = 0;

	/**
	 * Declaring the menu-list constructor removes Java's implicit no-arg constructor, so this one
	 * keeps new GameData() available. It relies only on the field initializers and leaves all six
	 * room tile sums at 0.
	 */
	public GameData() {
	};

	/**
	 * Field initializers run before this body, so an assignment here overwrites the declared
	 * default. The empty list created for menuList is discarded and replaced.
	 */
	public GameData(ArrayList<Menu> menuList) {
		// Stores the caller's list reference as it is, so later changes made through either
		// reference show up in both places.
		this.menuList = menuList;
		// These three already default to 0; setting them again here has no further effect.
		itemExpandSum = 0;
		staffExpandSum = 0;
		furnitureExpandSum = 0;
		// Starting room sizes: restaurant 7 by 7, staff room 3 by 3, and family room 10 by 10
		// below.
		restaurantXTileSum = 7;
		restaurantYTileSum = 7;
		staffRoomXTileSum = 3;
		staffRoomYTileSum = 3;

		familyRoomXTileSum = 10;
		familyRoomYTileSum = 10;
	}

	/**
	 * These fields are declared after the constructors, but their initializers still run before
	 * either constructor body, so both constructors get these defaults.
	 */
	public long lastBindPhoneTime;
	public boolean enableOrder = false;
	public boolean enableSupply = false;
	public int dailyOrderRemain = 5;
	public int dailySupplyRemain = 1000;
	/**
	 * Marked deprecated, so code that uses trainingSq gets a compiler deprecation warning. The
	 * list is still created empty for every instance.
	 */
	@Deprecated
	public ArrayList<TrainingSequence> trainingSq = new ArrayList<TrainingSequence>();

	/**
	 * 下一个唯一ID：用户自增计数加上用户ID偏移
	 */
	public long getNextUID() {
		// Increments first, so every call uses a new counter value, and the new value stays in uid
		// for the next call.
		uid += 1;
		// The multiplier is a long literal, so getUserId() * 10000000000L is computed in long
		// arithmetic. For example, with uid at 41 and getUserId() returning 7, uid becomes 42 and
		// the result is 70000000042. IDs from different user values stay apart only while uid
		// stays below 10000000000.
		long u = uid + getUserId() * 10000000000L;
		return u;
	}

}
