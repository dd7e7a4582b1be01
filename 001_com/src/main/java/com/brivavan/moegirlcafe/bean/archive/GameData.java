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
 * Saved state of a player of the cafe game.
 */
public class GameData extends SerializableBean implements MGC2UserLogger {

	public int popupNoticeId;
	public int lastRefreshDay;

	public int newDayRec; //7日活动礼包
	public int newWeekRec; //周礼包
	public int newDayTopup; //新手首日充值
	public long novicePackageExipreTime; //新手礼包

	public UserData userData = new UserData();

	/**
	 * Static and public, so one array is shared by every GameData and a write to it is seen by all
	 * of them. It has seven entries, indices 0 to 6.
	 */
	public static int[] staffBaseScore = {10, 20, 30, 90, 150, 300, 500};

	public ArrayList<UserStaff> staffList = new ArrayList<>();
	public ArrayList<Menu> menuList = new ArrayList<>();
	public ArrayList<Menu> familyMenuList = new ArrayList<>();
	public ArrayList<StaffCollectionInfo> collectionList = new ArrayList<>();
	public ArrayList<StorageDish> storageDishList = new ArrayList<>();
	/**
	 * The list of costume that has been unlocked
	 */
	public ArrayList<Costume> unlockedCostumeList = new ArrayList<>();
	/**
	 * The list of costume that available to put on
	 */
	public ArrayList<StorageCostume> storageCostumeList = new ArrayList<>();
	public ArrayList<StorageCostume> managerDress = new ArrayList<>();
	public ArrayList<StorageFurniture> storageFurnitureList = new ArrayList<>();
	public ArrayList<StorageItem> storageItemList = new ArrayList<>();

	public ArrayList<GiftBean> gifts = new ArrayList<>();
	public ArrayList<StaffPieceBean> pieces = new ArrayList<>();
	public ArrayList<CookingSequence> cookSequenceList = new ArrayList<>();
	public ArrayList<DishUpgradeSequence> dishUpgradeSequenceList = new ArrayList<>();
	public ArrayList<ExploreSequence> exploreSequenceList = new ArrayList<>();
	public ArrayList<ExploreMap> exploreMapExp = new ArrayList<>();
	public ArrayList<SpCustomerRecord> foundSpCustomers = new ArrayList<>();
	public ArrayList<FurnitureCDBean> furnitureCds = new ArrayList<>();
	public ArrayList<ActivityBean> activities = new ArrayList<>();
	public ArrayList<AchievementBean> achievements = new ArrayList<>();

	public ArrayList<MissionBean> missions = new ArrayList<>();

	public ArrayList<String> finishedTut = new ArrayList<>();
	public ArrayList<StaffSnapshotBean> snapshots = new ArrayList<>();

	private int lastViewFriendMarketId;
	private long lastViewFriendMarketTime;

	/**
	 * Fixed at ten flags, indices 0 to 9. A larger index throws instead of growing the array.
	 */
	public boolean[] levelRewardGetted = new boolean[10];

	public ArrayList<TakeoutOrderBean> orders = new ArrayList<>();
	public ArrayList<TakeoutOrderVehicle> vehicles = new ArrayList<>();
	/**
	 * Ten slots, indices 0 to 9, the same size as foodTruckParkingPlace and availablePlace.
	 */
	public boolean[] parkingPlace = new boolean[10];
	public ArrayList<SeedBean> seeds = new ArrayList<>();
	public long lastGetAllPrivateChatTime;
	public long uid;
	public ArrayList<TradeBean> dailyTrades = new ArrayList<>();
	public boolean firstCoinRollUsed = false;
	public ArrayList<Integer> pkRec = new ArrayList<>();
	public boolean needRecAction;

	public long last_be_request_time;

	public long lastOnlineTime;
	private long lastActiveTime;
	public boolean rated;

	/**
	 * Seven flags, indices 0 to 6.
	 */
	public boolean[] rateReward = new boolean[7];

	public long lastRateCafeTime;
	public long restaurantRateTime;

	public long lastPartyTime;
	public int dayMerit;

	public long lastClickAdBoardTime;
	public int cMonth;
	public double cMonthTopup;
	public ArrayList<String> oneTimeRecord = new ArrayList<>();
	public ArrayList<String> sysMailRecord = new ArrayList<>();
	public ArrayList<Integer> wheesItem = new ArrayList<>();
	public ArrayList<WishBean> myWish = new ArrayList<>();
	public ManagerSettings managerSettings = new ManagerSettings();
	public long loginTime;
	public long logoutTime;
	public int vendingSum;
	private int kitchenSum;

	public boolean allowOfflineBusiness = true;
	public boolean allowChangePassword = true;
	/**
	 * Twelve flags, indices 0 to 11.
	 */
	public boolean[] bonusUsed = new boolean[12];
	public int bonusCurrencyResetDate = 0;
	public int bonusCurrencyResetDatev2 = 0;
	public int bonusResetDate = 0;
	public int familyMember = 0;
	public boolean[] bonusPackage = new boolean[100];
	public int weather;
	private FamilyGameData familyData;
	public long lastFamilyWishTime;
	public long lastQuitFamilyTime;
	/**
	 * Has 1001 entries, so indices 0 through 1000 are all usable. Any index outside that range
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public boolean[] wiki = new boolean[1001];
	public ArrayList<Integer> marisaShopItem = new ArrayList<>();
	public ArrayList<Integer> familyShopItem = new ArrayList<>();
	public long familyShopRefreshTime;
	public long mysticShopRefreshTime;
	public int marisaShopRefreshRemain;
	public int dailyMysticShopPurchaseTime;
	public int dailyActive;

	public long adsFinishTime;
	private UserInfo userInfo = new UserInfo();
	public int currAdsId;
	public int currAdsLevel;
	public int rollTime = 1;
	public int rollMikuTime;

	public boolean get60UR;
	public boolean get150UR;
	public boolean get600UR;
	public boolean get1500UR;
	public boolean account_bind;
	public long lastBindPhoneTime;
	private boolean transfered;
	private boolean singled;
	public boolean[] getFengnaUR = new boolean[5];

	public boolean customWeather;

	public ArrayList<DailyEventBean> dailyEvent = new ArrayList<>();

	public boolean[] dailyRewardGetted = new boolean[5];
	public int lastRewardLevel;

	public ArrayList<DailyEventBean> marryDailyEvent = new ArrayList<>();
	public boolean[] marryDailyRewardGetted = new boolean[5];
	public long lastUpdateTime;
	public int marryDailyActive;

	public ArrayList<DailyEventBean> contractDailyEvent = new ArrayList<>();
	public ArrayList<DailyEventBean> contractWeeklyEvent = new ArrayList<>();
	public ArrayList<DailyEventBean> dailyFamilyEvent = new ArrayList<>();
	public ArrayList<Integer> chatList = new ArrayList<>();
	public long lrtpt;
	public boolean[] dailyFamilyRewardGetted = new boolean[5];
	public int dailyFamilyActive;
	public RateRecord rateRecord = new RateRecord();
	public long lastTopupTime;
	public long questionRewardTime;

	//for turnip market.
	public int turnipBasePrice;
	public int turnipType;

	public int dailyTopup;
	public boolean adjust16 = false;
	public boolean adjust18 = false;

	public boolean followSqlInited;
	public int followCount;

	public long lastRequestWorkTime;
	public long lastRequestBorrowStaffTime;
	public long lastBorrowSystemStaffTime;

	private HashMap<String, Integer> msgTemp = new HashMap<>();

	public boolean danmuOn = true;
	public boolean allPushOn = true;

	public ArrayList<FoodTruck> foodTrucks = new ArrayList<>();
	public ArrayList<AuxiMaterial> auxiMaterials = new ArrayList<>();
	public boolean[] foodTruckParkingPlace = new boolean[10];

	public ArrayList<FoodTruck> parkingTruck = new ArrayList<>();


	private ArrayList<GoodsBean> lastViewFriendMarketGoods = new ArrayList<>();
	private ArrayList<Point> dishPts = new ArrayList<>();
	private ArrayList<Point> publishPts = new ArrayList<>();
	private ArrayList<Point> purchasePts = new ArrayList<>();
	private ArrayList<Point> mysticPts = new ArrayList<>();
	private ArrayList<Point> combinePts = new ArrayList<>();

	public boolean[] combineHongbao = new boolean[100];
	public int[] collectJ = new int[100];
	public int hongbaoYear = 2018;
	public int hongbaoDogValue;
	public int dailyCombineItemRemain = 5;
	public int dailyPublicMsgRemain = 100;
	public int dailyCoinsRemain = 10000;

	public int dailyFVRemain = 300;
	public int dailyGPRemain = 500;
	public int dailyExpRemain = 1000;

	public long sellDishUpdateTime = 0;
	public int sellDishRemain = 500;

	public int dailyFreeOrderRemain = 10;
	public int dailyCrystalsOrder;
	public int dailyCrystalRefreshOrderTime = 0;
	public int dailyGrabCrystalsRemain = 20;
	public int dailyGrabGashaponRemain = 5;

	public int dailyFengnaTimeRemain = 50;
	public int dailyVideoRewardRemain = 10;
	public int dailyVideoItemRewardRemain = 5;
	public int dailyVideoActionRewardRemain = 5;
	public int dailyRollCard;
	public int dailyRollTimeRemain = 10;

	public int dailyRollTheme;
	public int dailyCoinsDonateTimeRemain = 1;
	public int dailyCrystalDonateTimeRemain = 1;
	public int dailyBigCrystalDonateTimeRemain = 10;
	public int dailyBigCrystalDonateTime = 0;
	public int dailyAddPeopleTime = 10;
	public int dailySkillFv = 100;
	public int dailyHongbao;
	public int dailyWaterTime = 30;
	public int dailyExploreCrystalSum = 50;

	public int orderHelpLeft = 20;
	public int orderRequestLeft = 20;

	public long refreshMarketTime;
	public long refreshUserMarketTime;
	public int dailyMarketPublish;
	public int marketDailySoldSum;
	public int marketStorageExpandSum;
	public ArrayList<StorageDish> marketDishStorage = new ArrayList<>();
	public ArrayList<GoodsBean> systemMarket = new ArrayList<>();

	public boolean[] availablePlace = new boolean[10];
	public int dailyMarketPurchase;

	public ArrayList<Integer> promoteUsers = new ArrayList<>();
	public int assisatntId = -1;

	private int pcct;

	public int totalBoughtCoins;
	public int totalOrderSum;

	public RevenueRecBean revenueRec = new RevenueRecBean();
	public boolean[] crossPromoteReward = new boolean[64];
	public String cpCode = "JP44";

	public ArrayList<PointsBean> points = new ArrayList<>();
	public ArrayList<ExchangeRecBean> exchangeRec = new ArrayList<>();
	public int totalCrystalDonationSum;

	public int continueErrorPartyTime;
	private long cacheTime;
	private long saveTime;

	public MarryStatusBean marryStatus = new MarryStatusBean();
	public ArrayList<Integer> myBless = new ArrayList<>();
	public MarryMissionBean marryMission = new MarryMissionBean();
	private long beatTime;
	private int psct;
	/**
	 * Set through Tool.getRandomIn with bounds 50 and 100 each time an instance is constructed,
	 * rather than held as a constant.
	 */
	private int pctt = Tool.getRandomIn(50, 100);
	private int pstt = Tool.getRandomIn(50, 100);
	public int lastNotifyFamilyMessageId;
	private ContestInfoBean contestInfoBean;
	private ContestScoreBean scoreBean;

	public HandleActionSet myHandleAction = new HandleActionSet();

	public int feverProgress;

	public ArrayList<Long> dislikeTime = new ArrayList<>();

	public int combineExp;
	public boolean monthcardGashaponPicked;
	public boolean monthcardCrystalsPicked;
	public int rollCardCurrent;
	public int rollCardStarCurrent;
	public int rollCardTotal;
	public int rollCardLastCombo;
	private long tempBlockToTime;
	private boolean readonly;
	private long lastSaveGpExpCoinsTime;
	private ArrayList<StorageFurnitureSet> kitchens = new ArrayList<>();
	private ArrayList<StorageFurnitureSet> containers = new ArrayList<>();
	private ArrayList<StorageFurnitureSet> tables = new ArrayList<>();
	private ArrayList<StorageFurnitureSet> chairs = new ArrayList<>();
	private ArrayList<StorageFurnitureSet> vendings = new ArrayList<>();
	private ArrayList<StorageFurnitureSet> shelfs = new ArrayList<>();
	private ArrayList<StorageFurnitureSet> floors = new ArrayList<>();
	private ArrayList<StorageFurnitureSet> walls = new ArrayList<>();
	private ArrayList<StorageFurnitureSet> wallDecos = new ArrayList<>();
	private ArrayList<StorageFurnitureSet> decos = new ArrayList<>();
	private ArrayList<StorageFurnitureSet> monthcards = new ArrayList<>();
	private ArrayList<StorageFurnitureSet> rIndoor = new ArrayList<>();
	private ArrayList<StorageFurnitureSet> rOutdoor = new ArrayList<>();

	public ArrayList<ThemePoolBean> themePool = new ArrayList<>();
	public boolean[] themeUnlocked = new boolean[50];

	public SocialActivityRecord socialRecords = new SocialActivityRecord();

	public boolean pushSellOutOn = false;
	public boolean pushAPOn = true;
	public boolean pushCookOn = true;
	public boolean pushResearchOn = true;
	public boolean pushExploreOn = false;
	public boolean loadGifOnMobileNetwork = true;
	public ContractBean contract = new ContractBean();
	public int daily_active_time = 0;
	public int accumulated_active_time = 0;
	public int last_active_info_time = 0;
	public int accumulated_offline_time = 0;

	/**
	 * Still initialized to an empty list, so reading it never yields null even though it is
	 * deprecated.
	 */
	@Deprecated
	public ArrayList<TrainingSequence> trainingSq = new ArrayList<>();

	public ActivitySakuraBean activitySakura = new ActivitySakuraBean();

	public ActivitySummerBean activitySummer = new ActivitySummerBean();
	public ActivityHalloweenBean activityHalloween = new ActivityHalloweenBean();
	public ActivityXmasBean activityXmas = new ActivityXmasBean();
	public ActivityCommonBean activitySpring = new ActivityCommonBean();
	public ActivityCommonBean activitySummer2017 = new ActivityCommonBean();

	public ArrayList<UserInfo> detectiveList = new ArrayList<>();

	public MasterBean masterBean = new MasterBean();

	public boolean enableOrder = false;
	public boolean enableSupply = false;
	public int order1Level;
	public int supplyLevel;

	public int dailyOrderRemain = 5;
	public int dailySupplyRemain = 1000;

	private int group = -1;
	private int tempGPLimit = -1;
	/**
	 * A separate per-instance array holding the same seven values as staffBaseScore, so changing
	 * one leaves the other as it was.
	 */
	private int[] staffStarScore = {10, 20, 30, 90, 150, 300, 500};
	/**
	 * 512 flags, indices 0 to 511.
	 */
	private boolean[] collected = new boolean[512];
	private int team = -1;
	private ArrayList<GoodsBean> goods = new ArrayList<>();

	public int itemExpandSum;
	public int staffExpandSum;
	public int furnitureExpandSum;

	public int restaurantXTileSum;
	public int restaurantYTileSum;

	public int staffRoomXTileSum;
	public int staffRoomYTileSum;

	public int familyRoomXTileSum;
	public int familyRoomYTileSum;

	/**
	 * Starts null, unlike blockBean and followList below. The same holds for familyData,
	 * contestInfoBean, scoreBean and logger.
	 */
	private UserIdListBean friendshipBean;

	private UserBlockStatusBean blockBean = new UserBlockStatusBean();
	private UserIdListBean followList = new UserIdListBean();

	public MonthCardRecbean monthcardRec = new MonthCardRecbean();

	public ArrayList<Integer> dislikes = new ArrayList<>();
	private ArrayList<StaffFlowerBean> flowerBeans = new ArrayList<>();
	public int flowerPotSum;

	/**
	 * Vector synchronizes each single call, but a check followed by an add is still two separate
	 * calls.
	 */
	private Vector<String> facilityCache = new Vector<>();

	private int exchangeTriggerId;
	private int exchangeTriggerSum;
	private long expJump = 0;
	/**
	 * This class itself implements MGC2UserLogger and also keeps this separate logger, which
	 * starts null.
	 */
	private MGC2UserLogger logger;
	private int versionCode;

	/**
	 * Leaves every tile size at 0 and menuList as an empty list, while fields with initializers
	 * still get their values.
	 */
	public GameData() {

	}
	/**
	 * Builds a fresh save with the starting room sizes. The given list becomes menuList itself, so
	 * later changes through either reference are seen by both.
	 */
	public GameData(ArrayList<Menu> menuList) {
		this.menuList = menuList;
		itemExpandSum = 0;
		staffExpandSum = 0;
		furnitureExpandSum = 0;

		// The restaurant starts as a 7 by 7 tile grid, the staff room as 3 by 3 and the family
		// room as 10 by 10. The no-argument constructor leaves all six sizes at 0.
		restaurantXTileSum = 7;
		restaurantYTileSum = 7;

		staffRoomXTileSum = 3;
		staffRoomYTileSum = 3;

		familyRoomXTileSum = 10;
		familyRoomYTileSum = 10;
	}

	/**
	 * Returns the next locally unique id, prefixed by the user id.
	 */
	public long getNextUID() {
		// Increments before use, so the first id handed out is the stored uid plus one and the
		// last stored value is never returned again.
		uid++;
		// The user id fills the digits from 10^10 upward and the counter the ten below. With uid
		// now 42 and getUserId() returning 7, the result is 70000000042. Ids stay distinct per
		// user only while uid is below 10000000000; past that the counter spills into the user
		// part. The literal is a long, so the product is computed in long and wraps once
		// getUserId() exceeds 922337203.
		return uid + getUserId() * 10000000000l;
	}
}
