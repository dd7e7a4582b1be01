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
import com.brivavan.moegirlcafe.bean.Revenue;
import com.brivavan.moegirlcafe.bean.RewardBean;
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
import com.brivavan.moegirlcafe.bean.UserExtraInfo;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.UserStatus;
import com.brivavan.moegirlcafe.bean.WishBean;
import com.brivavan.moegirlcafe.bean.logger.MGC2UserLogger;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishOrderLimitDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishSupplyLimitDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.AchievementDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveEventDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveEventDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.AdsDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.AutoExchangeRulesDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FaceShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairColorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.CombineHongBaoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContestDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractTaskDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.Explore;
import com.brivavan.moegirlcafe.cache.cfg.loader.Explore_AreaLv;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Mission;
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
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.GiftDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_AuxiIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarketStorageLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarryActiveEventDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterLvDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterTaskDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_CardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_ExpBookDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FortuneCatDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_GiftPackageDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_MonthCardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PackDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PotionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_IndoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.RestaurantRate;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffRollProp;
import com.brivavan.moegirlcafe.cache.cfg.loader.Theme;
import com.brivavan.moegirlcafe.cache.cfg.loader.VIP;
import com.brivavan.moegirlcafe.sequence.CookingSequence;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import com.brivavan.moegirlcafe.sequence.TrainingSequence;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.Statics;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * Saved state of a player of the cafe game.
 *
 * Whole save state of one player: profile, staff, menus, stored dishes, furniture and running
 * sequences. The private per-type furniture groups are only filled by preLoad, not by init or
 * deserialization.
 *
 * Per-user save state. All lookups below are linear scans over these lists.
 *
 * Holds one user's progress lists. callMonitor feeds a single monitored event to every tracker.
 *
 * Serializable per-player game data. The level and expand counters are row indexes into the config
 * tables read below.
 *
 * Save-data container for the player's staff, menus, storage, furniture cooldowns,
 * activities and missions.
 */
public class GameData extends SerializableBean implements MGC2UserLogger {

	public int popupNoticeId;
	public int lastRefreshDay;

	public int newDayRec; //7日活动礼包
	public int newWeekRec; //周礼包
	public int newDayTopup; //新手首日充值
	public long novicePackageExipreTime; //新手礼包

	/**
	 * Profile, currency and experience values sit here rather than in fields of this class; most
	 * getters and setters below read or write userData, and setUserData swaps in a whole new
	 * object.
	 */
	public UserData userData = new UserData();

	/**
	 * Base score per star, indexed by UserStaff.getStarIndex() in getStaffScore and
	 * getStaffScoreReal; a star index outside 0..6 throws ArrayIndexOutOfBoundsException. It is
	 * static, so every GameData instance shares the same array.
	 */
	public static int[] staffBaseScore = {10, 20, 30, 90, 150, 300, 500};
	public ArrayList<Menu> familyMenuList = new ArrayList<>();
	/**
	 * The list of costume that has been unlocked
	 */
	public ArrayList<Costume> unlockedCostumeList = new ArrayList<>();
	/**
	 * The list of costume that available to put on
	 */
	public ArrayList<StorageCostume> storageCostumeList = new ArrayList<>();
	public ArrayList<AchievementBean> achievements = new ArrayList<>();

	public ArrayList<String> finishedTut = new ArrayList<>();
	/**
	 * Kept in insertion order; addSnapshot stamps each entry with a per-staff layer, and
	 * getSnapshots returns a filtered copy sorted by that layer.
	 */
	public ArrayList<StaffSnapshotBean> snapshots = new ArrayList<>();

	private int lastViewFriendMarketId;
	private long lastViewFriendMarketTime;

	/**
	 * One flag per level-reward index. isLevelRewardGetted treats any index at or past the array
	 * length as already claimed, while setLevelRewardGetted writes without a bounds check.
	 */
	public boolean[] levelRewardGetted = new boolean[10];

	/**
	 * Takeout orders, matched mostly by place_id: addTakeoutOrder keeps at most one order per
	 * place, and setTakeoutOrders copies into the order already held for a place instead of adding
	 * a second one.
	 */
	public ArrayList<TakeoutOrderBean> orders = new ArrayList<>();
	/**
	 * Unlock flag per takeout parking slot. init opens slot 0, getUnlockedParkingPlaceSum counts
	 * the true entries, and getUnusedParkingPlace pairs these flags with the vehicles' placeId
	 * values.
	 */
	public boolean[] parkingPlace = new boolean[10];
	public ArrayList<SeedBean> seeds = new ArrayList<>();
	public long lastGetAllPrivateChatTime;
	/**
	 * Per-user counter behind getNextUID. It is incremented before every use, so the first uid
	 * handed out is built from 1 and no two calls on one object return the same value.
	 */
	public long uid;
	/**
	 * Daily trade totals, one TradeBean per (partner userId, type) pair; addTradeRec adds to an
	 * existing pair and couldTrade checks both the per-pair and per-type totals against these
	 * records.
	 */
	public ArrayList<TradeBean> dailyTrades = new ArrayList<>();
	public boolean firstCoinRollUsed = false;
	public ArrayList<Integer> pkRec = new ArrayList<>();
	public boolean needRecAction;

	public long last_be_request_time;

	public long lastOnlineTime;
	private long lastActiveTime;
	public boolean rated;

	/**
	 * One flag per rate reward, set by setRateRewardGetted; indexes 0..6 are valid.
	 */
	public boolean[] rateReward = new boolean[7];

	public long lastRateCafeTime;
	public long restaurantRateTime;

	public long lastPartyTime;
	public int dayMerit;

	public long lastClickAdBoardTime;
	public int cMonth;
	public double cMonthTopup;
	/**
	 * String keys tested with contains, so each lookup scans the list; addOneTimeRecord refuses a
	 * key already present and removeOneTimeRecord removes one occurrence.
	 */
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
	public boolean[] bonusUsed = new boolean[12];
	public int bonusCurrencyResetDate = 0;
	public int bonusCurrencyResetDatev2 = 0;
	public int bonusResetDate = 0;
	public int familyMember = 0;
	/**
	 * Read directly by packageGetted with no bounds check, so valid package indexes are 0..99.
	 */
	public boolean[] bonusPackage = new boolean[100];
	public int weather;
	private FamilyGameData familyData;
	public long lastFamilyWishTime;
	public long lastQuitFamilyTime;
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

	/**
	 * Daily events advanced by callMonitor while the player is not married; once isMarried() is
	 * true callMonitor advances marryDailyEvent instead and leaves this list alone.
	 */
	public ArrayList<DailyEventBean> dailyEvent = new ArrayList<>();

	public boolean[] dailyRewardGetted = new boolean[5];
	public int lastRewardLevel;

	public ArrayList<DailyEventBean> marryDailyEvent = new ArrayList<>();
	public boolean[] marryDailyRewardGetted = new boolean[5];
	public long lastUpdateTime;
	public int marryDailyActive;

	/**
	 * Contract task progress. callMonitor advances both this list and contractWeeklyEvent only
	 * inside the ContractMainDef window for contract.no and while contract.expWeek is below 1000.
	 */
	public ArrayList<DailyEventBean> contractDailyEvent = new ArrayList<>();
	public ArrayList<DailyEventBean> contractWeeklyEvent = new ArrayList<>();
	/**
	 * Family events, advanced by callMonitor on every call whatever the marriage state; each newly
	 * finished one adds getRewardPoint() to dailyFamilyActive.
	 */
	public ArrayList<DailyEventBean> dailyFamilyEvent = new ArrayList<>();
	/**
	 * Private chat partners, most recent first. addPrivateChatSession and chatToTop move a partner
	 * to index 0 and trim the list to 25 entries.
	 */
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

	/**
	 * Per-message repeat counter used by msgDuplicateTime; entries are added and incremented there
	 * and nothing in this class clears them.
	 */
	private HashMap<String, Integer> msgTemp = new HashMap<>();

	public boolean danmuOn = true;
	public boolean allPushOn = true;

	/**
	 * foodTrucks holds every truck the player owns, looked up by id or uid; parkingTruck below
	 * holds the trucks at a sell place, looked up and removed by sell_place.
	 */
	public ArrayList<FoodTruck> foodTrucks = new ArrayList<>();
	public ArrayList<AuxiMaterial> auxiMaterials = new ArrayList<>();
	public boolean[] foodTruckParkingPlace = new boolean[10];

	public ArrayList<FoodTruck> parkingTruck = new ArrayList<>();


	private ArrayList<GoodsBean> lastViewFriendMarketGoods = new ArrayList<>();
	/**
	 * These point lists are only handed out by their getters; nothing in this class adds to or
	 * clears them.
	 */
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

	/**
	 * Market publish slots. init and updateMarketPosition force slots 0 and 1 open,
	 * updateMarketPosition opens more by restaurant level, and getmaxGoodsPublishSum counts the
	 * open slots.
	 */
	public boolean[] availablePlace = new boolean[10];
	public int dailyMarketPurchase;

	public ArrayList<Integer> promoteUsers = new ArrayList<>();
	public int assisatntId = -1;

	private int pcct;

	public int totalBoughtCoins;
	public int totalOrderSum;
	public boolean[] crossPromoteReward = new boolean[64];
	public String cpCode = "JP44";

	public ArrayList<PointsBean> points = new ArrayList<>();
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
	 * Each new instance draws its starting pctt and pstt from Tool.getRandomIn(50, 100); they
	 * change afterwards only through their setters.
	 */
	private int pctt = Tool.getRandomIn(50, 100);
	private int pstt = Tool.getRandomIn(50, 100);
	public int lastNotifyFamilyMessageId;
	/**
	 * Null until setMyContestInfo. While it is null callMonitor skips contest scoring; once set,
	 * scoreBean must also be set before the contest window opens, because the scoring loop writes
	 * into scoreBean.pt by rule position.
	 */
	private ContestInfoBean contestInfoBean;

	public HandleActionSet myHandleAction = new HandleActionSet();

	public int feverProgress;

	/**
	 * Parallel to the dislikes list: entry i here is the time of entry i there, and addMyDislike
	 * prunes both lists at the same index so they stay aligned.
	 */
	public ArrayList<Long> dislikeTime = new ArrayList<>();

	public int combineExp;
	public boolean monthcardGashaponPicked;
	public boolean monthcardCrystalsPicked;
	public int rollCardCurrent;
	public int rollCardStarCurrent;
	public int rollCardTotal;
	public int rollCardLastCombo;
	private long tempBlockToTime;
	private long lastSaveGpExpCoinsTime;
	/**
	 * Per-type groups of StorageFurnitureSet, one set per furniture id, filled by setFurnitures
	 * from preLoad and addStorageFurnitures. removeStorageFurniture and subItem change only
	 * storageFurnitureList, so these groups reflect the pieces added through those two paths.
	 */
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

	/**
	 * Filled lazily by getThemePool, which creates and fills a pool the first time a theme id is
	 * asked for.
	 */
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

	public int dailyOrderRemain = 5;
	public int dailySupplyRemain = 1000;
	/**
	 * Star weights for getRestaurantScore, indexed by getStar() - 1; this is a separate
	 * per-instance copy of the staffBaseScore values, so changing one array does not change the
	 * other.
	 */
	private int[] staffStarScore = {10, 20, 30, 90, 150, 300, 500};
	/**
	 * Scratch flags indexed by staff id; getRestaurantScore clears all 512 entries on each call,
	 * then marks special-avatar staff so that two staff with the same id count once toward the
	 * collection bonus. A staff id of 512 or more throws.
	 */
	private boolean[] collected = new boolean[512];
	/**
	 * -1 until setMyContestInfo; group, declared further down, uses the same default, and
	 * callMonitor only finds contest rules for groups 0 to 3.
	 */
	private int team = -1;

	/**
	 * Row indexes into ItemLimit and FurnitureLimit, read by getMaxItemSum and getMaxFurnitureSum;
	 * the getNext variants look one row further and stop at the last row.
	 */
	public int itemExpandSum;
	public int furnitureExpandSum;
	/**
	 * With restaurantXTileSum, the current restaurant size in tiles. getCurrExpandRestaurantBean
	 * matches both values against Expand_Restaurant rows, getExpandTimes counts growth past 7 by
	 * 7, and getFurnitureScore measures the room left to 18 by 18.
	 */
	public int restaurantYTileSum;

	public int staffRoomXTileSum;
	public int staffRoomYTileSum;

	public int familyRoomXTileSum;
	public int familyRoomYTileSum;

	private UserIdListBean friendshipBean;

	/**
	 * Starts as a real bean and setBlockInfo ignores null, so the block check in callMonitor
	 * normally consults an actual UserBlockStatusBean.
	 */
	private UserBlockStatusBean blockBean = new UserBlockStatusBean();

	public MonthCardRecbean monthcardRec = new MonthCardRecbean();

	public ArrayList<Integer> dislikes = new ArrayList<>();
	/**
	 * Looked up by furniture_uid or by id with linear scans; updateFlowerBean copies into an
	 * existing bean with the same id or appends the argument.
	 */
	private ArrayList<StaffFlowerBean> flowerBeans = new ArrayList<>();
	public int flowerPotSum;

	/**
	 * Keys built as "sumIndex-target_id-staff_id" by the facility cache methods; addFacilityCache
	 * skips a key already present, so each combination appears at most once.
	 */
	private Vector<String> facilityCache = new Vector<>();

	/**
	 * Reset to -1 and 0 at the start of every callMonitor call and then set by the last
	 * auto-exchange rule that fired in that call, so read them right after the call they describe.
	 */
	private int exchangeTriggerId;
	private int exchangeTriggerSum;
	private long expJump = 0;
	/**
	 * May be null. addUserLog checks for null and only bumps its counters, while getUserLog,
	 * setUserLog and commitLog call straight through and need setLogger to have run.
	 */
	private MGC2UserLogger logger;
	/**
	 * Set through setVersionCode. adjust16 and adjust18 compare it against 13000 and 13387 for iOS
	 * users, so those adjustments wait until the version code has been set.
	 */
	private int versionCode;

	/**
	 * Leaves every field at its declared initializer, so the tile sums and expand counters stay 0
	 * and menuList is the empty list declared below.
	 */
	public GameData() {

	}
	/**
	 * Stores the caller's list itself, not a copy, and sets the starting room sizes.
	 */
	public GameData(ArrayList<Menu> menuList) {
		this.menuList = menuList;
		itemExpandSum = 0;
		staffExpandSum = 0;
		furnitureExpandSum = 0;

		// 7 by 7 is the baseline behind getExpandTimes (x + y - 14) and the tile-expansion sample
		// in refreshTotalMonitors, and it matches the 7 by 7 grid of pieces laid by init.
		restaurantXTileSum = 7;
		restaurantYTileSum = 7;

		// The 3 by 3 size matches the grid at coordinates 7..9 that init lays out.
		staffRoomXTileSum = 3;
		staffRoomYTileSum = 3;

		familyRoomXTileSum = 10;
		familyRoomYTileSum = 10;
	}

	/**
	 * Returns the next locally unique id, prefixed by the user id.
	 */
	public long getNextUID() {
		// The counter is raised before use and offset by userId times 10^10, so ids from different
		// users do not overlap while the counter stays below 10^10; with userId 42 and uid at 4,
		// the call returns 420000000005. getUserId() is an int, but the long literal makes the
		// product a long, so it does not overflow.
		uid++;
		return uid + getUserId() * 10000000000l;
	}

    /**
     * 地图探索经验
     */
    public ArrayList<ExploreMap> exploreMapExp = new ArrayList<ExploreMap>();

    /*
     * 外卖车辆
     */
    public ArrayList<TakeoutOrderVehicle> vehicles = new ArrayList<TakeoutOrderVehicle>();

    // 按家具类型分组的家具集合
    private ArrayList<StorageFurnitureSet> kitchens = new ArrayList<StorageFurnitureSet>();

    /**
     * Seeds a fresh account. Each piece of furniture, vehicle and staff takes its uid from
     * getNextUID, so the order of these statements decides which uid each starting object gets;
     * the method adds to the lists without clearing them, so it is meant to run once on an empty
     * object.
     */
    public void init() {
        // Ten explore maps, area ids 0..9, all starting at 0 experience; getExploreMap would
        // otherwise create them lazily on first lookup.
        for (int i = 0; i < 10; i++) {
            exploreMapExp.add(new ExploreMap(i, 0));
        }

        // Fourteen pieces of id 3 in two straight lines of seven: this loop varies the first
        // coordinate from 11 to 17 with the second fixed at 10, and the next loop does the
        // reverse.
        for (int i = 0; i < 7; i++) {
            StorageFurniture sf = new StorageFurniture(3, getNextUID(), (byte) 12,
                    (byte) 1, (byte) (11 + i), (byte) (10), (byte) 2);
            storageFurnitureList.add(sf);
        }
        for (int i = 0; i < 7; i++) {
            StorageFurniture sf = new StorageFurniture(3, getNextUID(), (byte) 12,
                    (byte) 1, (byte) (10), (byte) (11 + i), (byte) 1);
            storageFurnitureList.add(sf);
        }

        // A 7 by 7 grid at coordinates 11..17 in both directions, 49 pieces of id 1, the same span
        // as the starting restaurantXTileSum and restaurantYTileSum.
        for (int i = 11; i < 18; i++) {
            for (int j = 11; j < 18; j++) {
                StorageFurniture sf = new StorageFurniture(1, getNextUID(), (byte) 11,
                        (byte) 1, (byte) i, (byte) j, (byte) 0);
                storageFurnitureList.add(sf);
            }
        }
        // The pieces created with the fourth argument 2 are the ones adjust16 and adjust18 move
        // when that argument is their useType, which is why their coordinates here are the
        // unshifted ones.
        StorageFurniture sf = new StorageFurniture(1, getNextUID(), (byte) 12, (byte) 2,
                (byte) (9), (byte) (6), (byte) 2);
        storageFurnitureList.add(sf);
        for (int i = 0; i < 3; i++) {
            sf = new StorageFurniture(1, getNextUID(), (byte) 12, (byte) 2, (byte) (6),
                    (byte) (7 + i), (byte) 1);
            storageFurnitureList.add(sf);
        }
        // A 3 by 3 grid over coordinates 7..9, nine pieces of id 5, the same span as the 3 by 3
        // staff room set by the constructor.
        for (int i = 7; i < 10; i++) {
            for (int j = 7; j < 10; j++) {
                sf = new StorageFurniture(5, getNextUID(), (byte) 11, (byte) 2, (byte) i,
                        (byte) j, (byte) 0);
                storageFurnitureList.add(sf);
            }
        }

        // Starting value for the five-star roll meter. getRoll5StarSum computes 2000 / 150 * 10 =
        // 130, which is at least 100, so the first check succeeds for certain and leaves 500.
        rollCardStarCurrent = 2000;

        // Market slots 0 and 1 start open; updateMarketPosition also forces these two.
        availablePlace[0] = true;
        availablePlace[1] = true;
        // One vehicle and parking slot 0 start in use; getUnusedParkingPlace pairs these two
        // records.
        vehicles.add(new TakeoutOrderVehicle(0, 0, getNextUID()));
        parkingPlace[0] = true;

        foodTruckParkingPlace[0] = true;

        // Type 40 is not one of the redirected types in addItem, so these land in storageItemList,
        // and getItemSum weights them by P_PotionDef Size.
        addItem(40, 0, 2);
        addItem(40, 1, 2);

        feverProgress = 450;

        // 送三个礼物
        addGift(0);
        // Calling addGift(0) three times leaves one GiftBean with id 0 and sum 3, since addGift
        // merges by id.
        addGift(0);
        addGift(0);

        // Four type 42 stacks, ids 0..3, five each; getItemSum leaves type 42 out of the bag size,
        // while getMarketStorageSum counts each such stack.
        for (int i = 0; i < 4; i++) {
            addItem(42, i, 5);
        }

        {
            // 初始员工(3星)
            int staffId = StaffDef.datasRollType1.get(Tool.getRandom(StaffDef.datasRollType1.size())).Id;
            // The staff id comes from a random row of StaffDef.datasRollType1; the StaffRollProp
            // row for star 3 supplies charm, speed and the Knife value passed to setCook.
            StaffRollProp.StaffRollPropBean prop = StaffRollProp.getProp(3);
            // 将一名员工添加到员工数据中
            long uid = getNextUID();
            // The local uid shadows the uid field, but getNextUID has already advanced the field,
            // so later calls still yield new ids.
            UserStaff staff = new UserStaff();
            staff.setId(staffId);
            staff.setUid(uid);
            staff.setExp(UserStaff.getMaxExp(0), true, false);
            staff.setStar(3);
            staff.setRandomGiftSkill();
            // Energy is set to 99999 and work type to rest; a starting staff begins idle.
            staff.setEnergy(99999.0f);
            staff.setQuality(0);
            staff.setCharm(prop.Charm);
            staff.setSpeed(prop.Speed);
            staff.setCook(prop.Knife);
            staff.setFavorabilityPoint(0);
            staff.setWorkType(UserStaff.TYPE_REST);
            staffList.add(staff);
        }
        {
            // 初始员工(2星)
            int staffId = StaffDef.datasRollType1.get(Tool.getRandom(StaffDef.datasRollType1.size())).Id;
            // Same steps as the first staff but with the star-2 roll properties; the staff id is
            // drawn again, so both starting staff can share an id.
            StaffRollProp.StaffRollPropBean prop = StaffRollProp.getProp(2);
            // 将一名员工添加到员工数据中
            long uid = getNextUID();
            UserStaff staff = new UserStaff();
            staff.setId(staffId);
            staff.setUid(uid);
            staff.setExp(UserStaff.getMaxExp(0), true, false);
            staff.setStar(2);
            staff.setRandomGiftSkill();
            staff.setEnergy(99999.0f);
            staff.setQuality(0);
            staff.setCharm(prop.Charm);
            staff.setSpeed(prop.Speed);
            staff.setCook(prop.Knife);
            staff.setFavorabilityPoint(0);
            staff.setWorkType(UserStaff.TYPE_REST);
            staffList.add(staff);
        }
        // Type 38 is stored in storageItemList; it is also the only reward type the auto-exchange
        // rules in callMonitor grant.
        addItem(38, 7, 10);
        addItem(38, 5, 1);
        // The byte after the uid in the calls below takes the same type codes that setFurnitures
        // and getFurnitureDefBean switch on, so each starting piece lands in the group of that
        // type after preLoad.
        StorageFurniture temp;

        {
            // 添加厨房和容器
            temp = new StorageFurniture(0, getNextUID(), (byte) 8, (byte) 1,
                    (byte) 13, (byte) 16, (byte) 1);
            storageFurnitureList.add(temp);
            temp = new StorageFurniture(0, getNextUID(), (byte) 9,
                    (byte) 1, (byte) 13, (byte) 17, (byte) 3);
            storageFurnitureList.add(temp);
            // 添加装饰
            temp = new StorageFurniture(0, getNextUID(), (byte) 13, (byte) 1,
                    (byte) 11, (byte) 15, (byte) 3);
            storageFurnitureList.add(temp);

            temp = new StorageFurniture(4, getNextUID(), (byte) 13, (byte) 1,
                    (byte) 11, (byte) 16, (byte) 3);
            storageFurnitureList.add(temp);

            temp = new StorageFurniture(7, getNextUID(), (byte) 13, (byte) 1,
                    (byte) 11, (byte) 17, (byte) 3);
            storageFurnitureList.add(temp);

            temp = new StorageFurniture(41, getNextUID(), (byte) 13, (byte) 1,
                    (byte) 11, (byte) 13, (byte) 3);
            storageFurnitureList.add(temp);

            // 添加墙面装饰
            temp = new StorageFurniture(17, getNextUID(), (byte) 14, (byte) 1,
                    (byte) 10, (byte) 14, (byte) 1);
            storageFurnitureList.add(temp);

            temp = new StorageFurniture(7, getNextUID(), (byte) 14, (byte) 1,
                    (byte) 10, (byte) 12, (byte) 1);
            storageFurnitureList.add(temp);

            temp = new StorageFurniture(39, getNextUID(), (byte) 14, (byte) 1,
                    (byte) 15, (byte) 10, (byte) 2);
            storageFurnitureList.add(temp);
        }
        {
            // 桌子
            temp = new StorageFurniture(0, getNextUID(), (byte) 6, (byte) 1,
                    (byte) 13, (byte) 12, (byte) 0);
            // Three tables and, below, three chairs; a table or chair here is a separate piece
            // with its own uid, not a grouped set.
            storageFurnitureList.add(temp);
            temp = new StorageFurniture(0, getNextUID(), (byte) 6, (byte) 1,
                    (byte) 14, (byte) 12, (byte) 0);
            storageFurnitureList.add(temp);
            temp = new StorageFurniture(0, getNextUID(), (byte) 6, (byte) 1,
                    (byte) 16, (byte) 15, (byte) 0);
            storageFurnitureList.add(temp);
            // 椅子
            temp = new StorageFurniture(0, getNextUID(), (byte) 7, (byte) 1, (byte) 12,
                    (byte) 12, (byte) 3);
            storageFurnitureList.add(temp);
            temp = new StorageFurniture(0, getNextUID(), (byte) 7, (byte) 1, (byte) 15,
                    (byte) 12, (byte) 1);
            storageFurnitureList.add(temp);
            temp = new StorageFurniture(0, getNextUID(), (byte) 7, (byte) 1, (byte) 16,
                    (byte) 14, (byte) 0);
            storageFurnitureList.add(temp);

            // 餐厅室内设施
            temp = new StorageFurniture(10, getNextUID(), (byte) 15, (byte) 2,
                    (byte) 7, (byte) (9), (byte) 3);
            // Type 15 pieces are the restaurant indoor facilities read through R_IndoorDef; they
            // are created with the fourth argument 2, like the other pieces adjust16 and adjust18
            // move.
            storageFurnitureList.add(temp);
            temp = new StorageFurniture(1, getNextUID(), (byte) 15, (byte) 2,
                    (byte) (9), (byte) (7), (byte) (0));
            storageFurnitureList.add(temp);

        }
        // Both adjustments run here because a new account has its flags false; each one sets its
        // flag after shifting, so a later call does nothing unless the iOS version gate held it
        // back.
        adjust16();
        adjust18();
    }

    // 非旧版本iOS用户时, 将useType为2的家具位置偏移一次
    public void adjust16() {
        // Runs at most once per save: after the shift the flag stays true. For an iOS user with
        // versionCode below 13000 it returns without setting the flag, so the shift waits for a
        // later call after setVersionCode has raised the version.
        if (adjust16) {
            return;
        }
        if (Statics.isIOSUser(userData.source) && versionCode < 13000) {
            return;
        }
        // Every piece with useType 2 moves by +2 on both axes; after adjust16 and adjust18 have
        // both run, a piece created at (9, 6) ends at (13, 10).
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture sf = storageFurnitureList.get(i);
            if (sf.useType == 2) {
                sf.tileX += 2;
                sf.tileY += 2;
            }
        }
        adjust16 = true;
    }

    /**
     * Same shift as adjust16 with its own flag and a 13387 version gate, so the two shifts add up
     * to +4 per axis and either one can be applied on its own.
     */
    public void adjust18() {
        if (adjust18) {
            return;
        }
        if (Statics.isIOSUser(userData.source) && versionCode < 13387) {
            return;
        }
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture sf = storageFurnitureList.get(i);
            if (sf.useType == 2) {
                sf.tileX += 2;
                sf.tileY += 2;

            }
        }
        adjust18 = true;
    }

    /**
     * Meant to run once per loaded object: the furniture groups are appended to and not rebuilt,
     * so a second call would add every piece to its set again.
     */
    public void preLoad() {
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture sf = storageFurnitureList.get(i);
            // The check uses getFurnitureDef, which matches the Id field rather than list
            // position; a piece whose type/id pair has no definition is removed, and i-- keeps the
            // loop from skipping the element that shifts into slot i.
            if (getFurnitureDef(sf.type, sf.id) == null) {
                storageFurnitureList.remove(i);
                i--;
            }
        }
        setFurnitures(storageFurnitureList);

    }

    public int getUserSource() {
        return userData.source;
    }

    /**
     * 按家具类型把家具分组到对应的集合中
     *
     * @param furnitureList
     */
    private void setFurnitures(ArrayList<StorageFurniture> furnitureList) {
        // Each piece goes to the group for its type via fillFurnitureSet; types not listed fall
        // through the default case and join no group.
        for (int i = 0; i < furnitureList.size(); i++) {
            StorageFurniture sf = furnitureList.get(i);

            // Types 6 to 18 each have their own group; getFurnitureSetList returns the same lists
            // for the same codes.
            switch (sf.type) {
                case 6: {
                    fillFurnitureSet(tables, sf);
                }
                break;
                case 7: {
                    fillFurnitureSet(chairs, sf);
                }
                break;
                case 8: {
                    fillFurnitureSet(kitchens, sf);
                }
                break;
                case 9: {
                    fillFurnitureSet(containers, sf);
                }
                break;
                case 10: {
                    fillFurnitureSet(vendings, sf);
                }
                break;
                case 11: {
                    fillFurnitureSet(floors, sf);
                }
                break;
                case 12: {
                    fillFurnitureSet(walls, sf);
                }
                break;
                case 13: {
                    fillFurnitureSet(decos, sf);
                }
                break;
                case 14: {
                    fillFurnitureSet(wallDecos, sf);
                }
                break;
                case 15: {
                    fillFurnitureSet(rIndoor, sf);
                }
                break;
                case 16: {
                    fillFurnitureSet(rOutdoor, sf);
                }
                break;
                case 17: {
                    fillFurnitureSet(shelfs, sf);
                }
                break;
                case 18: {
                    fillFurnitureSet(monthcards, sf);
                }
                break;
                default:
                    break;

            }
        }
    }

    /**
     * Adds the piece to the set whose getId() equals the piece id, or starts a new set from it;
     * grouping n pieces costs a scan of the existing sets for each piece.
     */
    private void fillFurnitureSet(ArrayList<StorageFurnitureSet> kitchens2, StorageFurniture sf) {
        for (int j = 0; j < kitchens2.size(); j++) {
            if (kitchens2.get(j).getId() == sf.id) {
                kitchens2.get(j).furnitures.add(sf);
                return;
            }
        }
        kitchens2.add(new StorageFurnitureSet(sf));
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public void setUsetExtraInfo(UserExtraInfo extra) {
        userData.userExtraInfo = extra;
    }

    public String getNickName() {
        return userData.nick_name;
    }

    public void setNickName(String nick_name) {
        userData.nick_name = nick_name;
    }

    public String getCafeName() {
        return userData.cafe_name;
    }

    public void setCafeName(String cafe_name) {
        userData.cafe_name = cafe_name;
    }

    public int getGender() {
        return userData.gender;
    }

    public void setGender(int gender) {
        userData.gender = gender;
    }

    public long getCoins() {
        return userData.getCoins();
    }

    public void addCoins(int coins) {
        userData.addCoins(coins);
    }

    public void setCoins(long coins) {
        userData.setCoins(coins);
    }

    public int getRewardCrystals() {
        return userData.reward_crystals.getValue();
    }

    public void setRewardCrystals(int reward_crystals) {
        userData.reward_crystals.setValue(reward_crystals);
    }

    public int getBoughtCrystals() {
        return userData.bought_crystals.getValue();
    }

    public void setBoughtCrystals(int bought_crystals) {
        userData.bought_crystals.setValue(bought_crystals);
    }

    public int getTotalCrystals() {
        return getRewardCrystals() + getBoughtCrystals();
    }

    public int getFlower() {
        return userData.flower.getValue();
    }

    public void setFlower(int flower) {
        userData.flower.setValue(flower);
    }

    public int getAvatar() {
        return userData.avatar;
    }

    public void setAvatar(int avatar) {
        userData.avatar = avatar;
    }

    public int getGp() {
        return userData.gp.getValue();
    }

    public void addGp(int value) {
        userData.gp.addValue(value);
    }

    /**
     * 注意，设置gp是不能超过上限的,如果大于上限，会自动缩小到上限值.
     *
     * @param gp
     */
    public void setGp(int gp) {
        // A negative value is raised to 0, then the stored value is cut to getGpLimit(); with a
        // limit of 500, setGp(700) stores 500 and setGp(-5) stores 0.
        if (gp < 0)
            gp = 0;
        userData.gp.setValue(gp);
        // getGpLimit may return the cached tempGPLimit, so the cap reflects furniture and VIP
        // level only as of the last updateGpLimit or first computation.
        int gpLimit = getGpLimit();
        if (userData.gp.getValue() > gpLimit)
            userData.gp.setValue(gpLimit);
    }

    public int getFriendshipValue() {
        return userData.friendship.getValue();
    }

    public void setFriendshipValue(int value) {
        userData.friendship.setValue(value);
    }

    public void addFriendshipValue(int value) {
        userData.friendship.addValue(value);
    }

    public void subFriendshipValue(int value) {
        userData.friendship.subValue(value);
    }

    public int getSocialPt() {
        return userData.socialPt.getValue();
    }

    public void setSocialPt(int socialPt) {
        userData.socialPt.setValue(socialPt);
    }

    /**
     * Adds without any cap or lower bound, unlike setGp.
     */
    public void addSocialPt(int socialPt) {
        userData.socialPt.setValue(userData.socialPt.getValue() + socialPt);
    }

    public String getSign() {
        return userData.sign;
    }

    public void setSign(String sign) {
        userData.sign = sign;
    }

    public long getExp() {
        return userData.getExp();
    }

    public void addExp(long exp) {
        // The gain is scaled by Statics.EXP_MULTI_RATE and truncated to long, then capped at the
        // Exp of the last Restaurant row; with a rate of 1.5, addExp(3) adds 4.
        userData.addExp((long) (exp * Statics.EXP_MULTI_RATE));
        // 检查是否超过上限
        long maxExp = Restaurant.datas.get(Restaurant.datas.size() - 1).Exp;
        if (userData.getExp() > maxExp) {
            userData.setExp(maxExp);
        }
    }

    public void setExp(long exp) {
        // Also capped at the last Restaurant row's Exp, so getRestaurantLevel can reach
        // Restaurant.datas.size() but not go beyond it.
        userData.setExp(exp);
        // 检查是否超过上限
        long maxExp = Restaurant.datas.get(Restaurant.datas.size() - 1).Exp;
        if (userData.getExp() > maxExp) {
            userData.setExp(maxExp);
        }
    }

    /**
     * @return 当前等级
     */
    public int getRestaurantLevel() {
        // The level is the index of the first Restaurant row whose Exp is above the player's exp.
        // With rows of Exp 0, 100 and 300, exp 150 gives level 2 and exp 300 gives 3, the row
        // count.
        long exp = userData.getExp();
        for (int i = 0; i < Restaurant.datas.size(); i++) {
            // Methods such as getMaxFurnitureSum read row level - 1, which needs level of at least
            // 1, that is, the first row's Exp at or below the player's exp.
            if (Restaurant.datas.get(i).Exp > exp) {
                return i;
            }
        }
        return Restaurant.datas.size();
    }

    public UserStatus getUserStatus() {
        return userData.userStatus;
    }

    public int getRestaurantYTileSum() {
        return restaurantYTileSum;
    }

    public void setRestaurantYTileSum(int restaurantYTileSum) {
        this.restaurantYTileSum = restaurantYTileSum;
    }

    public int getRestaurantXTileSum() {
        return restaurantXTileSum;
    }

    public void setRestaurantXTileSum(int restaurantXTileSum) {
        this.restaurantXTileSum = restaurantXTileSum;
    }

    public ArrayList<UserStaff> getStaffList() {
        return staffList;
    }

    /**
     * Removes only the first staff with that uid and reports whether one was found.
     */
    public boolean removeStaff(long uid) {
        for (int i = 0; i < staffList.size(); i++) {
            if (staffList.get(i).getUid() == uid) {
                staffList.remove(i);
                return true;
            }
        }
        return false;
    }

    public int getStaffSum() {
        return getStaffList().size();
    }

    public ArrayList<Menu> getMenuList() {
        return menuList;
    }

    public void setMenuList(ArrayList<Menu> menuList) {
        this.menuList = menuList;
    }

    /**
     * Returns null for an unknown id; unlockMenu and the cooking-cost and research-cost methods
     * dereference the result, so they need a menu that exists.
     */
    public Menu getMenu(int menuId) {
        for (int i = 0; i < menuList.size(); i++) {
            Menu menu = menuList.get(i);
            if (menu.id == menuId) {
                return menu;
            }
        }
        return null;
    }

    /**
     * Marks the menu both unlocked and studied and raises a star of 0 to 1; a higher star is kept.
     */
    public void unlockMenu(int menuId) {
        Menu menu = getMenu(menuId);
        menu.unlocked = true;
        menu.studied = true;
        if (menu.star == 0)
            menu.star = 1;
    }

    public void addStorageDish(StorageDish dish) {
        storageDishList.add(dish);
    }

    public boolean removeStorageDish(long uid) {
        for (int i = 0; i < storageDishList.size(); i++) {
            if (storageDishList.get(i).uid == uid) {
                storageDishList.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * 根据唯一标识符查找菜品
     *
     * @param dishId
     * @return
     */
    public StorageDish getStorageDish(long dishId) {
        // Matches on the dish uid. The overload below takes an int and matches the dish type id
        // instead, so a call with an int argument selects that other method.
        for (int i = 0; i < storageDishList.size(); i++) {
            StorageDish dish = storageDishList.get(i);
            if (dish.uid == dishId) {
                return dish;
            }
        }
        return null;
    }

    /**
     * 只查找放在容器中的
     *
     * @param dishId
     * @return
     */
    public StorageDish getStorageDish(int dishId) {
        // Only dishes whose furniture is placed (useType 1) and is a container (type 9) count; the
        // first such dish of this id in list order is returned.
        for (int i = 0; i < storageDishList.size(); i++) {
            StorageDish dish = storageDishList.get(i);
            if (dish.id == dishId) {
                StorageFurniture f = getStorageFurniture(dish.furnitureUid);
                if (f != null && f.useType == 1
                        && f.type == 9) {
                    return dish;
                }
            }
        }
        return null;
    }

    /**
     * Returns the largest single stack among placed containers, not a total; with stacks of 3 and
     * 5 of the same dish it returns 5.
     */
    public int getStorageDishSum(int dishId) {
        int num = 0;
        for (int i = 0; i < storageDishList.size(); i++) {
            StorageDish dish = storageDishList.get(i);
            if (dish.id == dishId) {
                StorageFurniture f = getStorageFurniture(dish.furnitureUid);
                if (f != null && f.useType == 1
                        && f.type == 9) {
                    if (num < dish.getSum())
                        num = dish.getSum();
                }
            }
        }
        return num;
    }

    public ArrayList<CookingSequence> getCookSequenceList() {
        return cookSequenceList;
    }

    public void addCookSequence(CookingSequence cs) {
        cookSequenceList.add(cs);
    }

    public boolean removeCookSequence(long uid) {
        for (int i = 0; i < cookSequenceList.size(); i++) {
            if (cookSequenceList.get(i).uid == uid) {
                cookSequenceList.remove(i);
                return true;
            }
        }
        return false;
    }

    public CookingSequence getCookingSequence(long uid) {
        for (int i = 0; i < cookSequenceList.size(); i++) {
            CookingSequence cs = cookSequenceList.get(i);
            if (cs.uid == uid) {
                return cs;
            }
        }
        return null;
    }

    /**
     * Finds the first sequence whose furnitureUid equals the given uid, so it answers which
     * cooking run occupies a given kitchen.
     */
    public CookingSequence getCookingSequenceByKitchen(long uid) {
        for (int i = 0; i < cookSequenceList.size(); i++) {
            CookingSequence cs = cookSequenceList.get(i);
            if (cs.furnitureUid == uid) {
                return cs;
            }
        }
        return null;
    }

    public ArrayList<DishUpgradeSequence> getDishUpgradeSequenceList() {
        return dishUpgradeSequenceList;
    }

    public ArrayList<ExploreSequence> getExploreSequenceList() {
        return exploreSequenceList;
    }

    public ExploreSequence getExploreSequence(long uid) {
        for (int i = 0; i < exploreSequenceList.size(); i++) {
            ExploreSequence cs = exploreSequenceList.get(i);
            if (cs.uid == uid) {
                return cs;
            }
        }
        return null;
    }
    /**
     * 员工碎片
     */
    public ArrayList<StaffPieceBean> pieces = new ArrayList<StaffPieceBean>();

    /**
     * -1 means not yet computed; getGpLimit fills it on first use and updateGpLimit refreshes it.
     */
    private int tempGPLimit = -1;

    public void setExploreSequenceList(ArrayList<ExploreSequence> exploreSequenceList) {
        this.exploreSequenceList = exploreSequenceList;
    }

    public void addExploreSequence(ExploreSequence exploreSequence) {
        this.exploreSequenceList.add(exploreSequence);
    }


    public ArrayList<StaffCollectionInfo> getStaffCollectionList() {
        return collectionList;
    }

    /**
     * Refuses a second entry with the same id and returns false; the first entry is kept
     * unchanged.
     */
    public boolean addCollection(StaffCollectionInfo info) {
        for (int i = 0; i < collectionList.size(); i++) {
            if (collectionList.get(i).id == info.id) {
                return false;
            }
        }
        collectionList.add(info);
        return true;
    }

    public ArrayList<StorageCostume> getStorageCostumeList() {
        return storageCostumeList;
    }

    public void setStorageCostumeList(ArrayList<StorageCostume> storageCostumeList) {
        this.storageCostumeList = storageCostumeList;
    }

    public StorageCostume getStorageCostume(long uid) {
        for (int i = 0; i < storageCostumeList.size(); i++) {
            StorageCostume sc = storageCostumeList.get(i);
            if (sc.uid == uid) {
                return sc;
            }
        }
        return null;
    }

    public boolean removeStorageCostume(long uid) {
        for (int i = 0; i < storageCostumeList.size(); i++) {
            if (storageCostumeList.get(i).uid == uid) {
                storageCostumeList.remove(i);
                return true;
            }
        }
        return false;
    }


    public ArrayList<StorageFurniture> getStorageFurnitureList() {
        return storageFurnitureList;
    }

    public ArrayList<StorageItem> getStorageItemList() {
        return storageItemList;
    }

    public ArrayList<StorageItem> getStorageItemList(int type) {
        ArrayList<StorageItem> result = new ArrayList<StorageItem>();
        for (int i = 0; i < storageItemList.size(); i++) {
            if (storageItemList.get(i).type == type)
                result.add(storageItemList.get(i));
        }
        return result;
    }

    /**
     * A stack is returned when its type matches and its id is one of ids; with no ids the result
     * is empty, and order follows storageItemList.
     */
    public ArrayList<StorageItem> getStorageItemList(int type, int... ids) {
        ArrayList<StorageItem> result = new ArrayList<StorageItem>();
        for (int i = 0; i < storageItemList.size(); i++) {
            if (storageItemList.get(i).type == type) {
                for (int j = 0; j < ids.length; j++) {
                    if (ids[j] == storageItemList.get(i).id) {
                        result.add(storageItemList.get(i));
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * These "Id" accessors read and write the expand counters, which are row indexes into
     * ItemLimit, StaffLimit and FurnitureLimit.
     */
    public int getItemExpandId() {
        return itemExpandSum;
    }

    public void setItemExpandId(int id) {
        this.itemExpandSum = id;
    }

    public int getStaffExpandId() {
        return staffExpandSum;
    }

    public void setStaffExpandId(int id) {
        this.staffExpandSum = id;
    }

    public int getFurnitureExpandId() {
        return furnitureExpandSum;
    }

    public void setFurnitureExpandId(int id) {
        furnitureExpandSum = id;
    }

    public int getStaffRoomYTileSum() {
        return staffRoomYTileSum;
    }

    public void setStaffRoomYTileSum(int staffRoomYTileSum) {
        this.staffRoomYTileSum = staffRoomYTileSum;
    }

    public int getStaffRoomXTileSum() {
        return staffRoomXTileSum;
    }

    public void setStaffRoomXTileSum(int staffRoomXTileSum) {
        this.staffRoomXTileSum = staffRoomXTileSum;
    }

    /**
     * 获取userId
     */
    public int getUserId() {
        return userData.userId;
    }

    public void removeExplore(long exploreUId) {
        for (int i = 0; i < exploreSequenceList.size(); i++) {
            ExploreSequence es = exploreSequenceList.get(i);
            if (es.uid == exploreUId) {
                exploreSequenceList.remove(i);
                return;
            }
        }
    }

    /**
     * 获取指定类型和id的Item数量
     */
    public int getItemSum(int type, int id) {
        // Only type 43 reads a separate store. addItem sends types 54 and 37 to the seed and
        // staff-piece lists, which getSeedSum and getStaffPiece read; here those types are looked
        // up in storageItemList.
        if (type == 43) {
            for (int i = 0; i < auxiMaterials.size(); i++) {
                AuxiMaterial am = auxiMaterials.get(i);
                if (am.id == id) return am.sum;
            }
            return 0;
        } else {
            for (int i = 0; i < storageItemList.size(); i++) {
                StorageItem temp = storageItemList.get(i);
                if (temp.type == type && temp.id == id) return temp.sum;
            }
            return 0;
        }
    }

    /**
     * 获取指定类型和id的道具
     */
    public StorageItem getItem(int type, int id) {
        for (int i = 0; i < storageItemList.size(); i++) {
            StorageItem temp = storageItemList.get(i);
            if (temp.type == type && temp.id == id) return temp;
        }
        return null;
    }

    /**
     * Passes -1 as the uid, so the furniture branch of the full overload finds no match unless a
     * piece has uid -1.
     */
    public boolean subItem(int type, int id, int sum) {
        return subItem(type, id, sum, -1);
    }

    /**
     * 失去道具，如果已足够，将扣除，否则返回false
     */
    public boolean subItem(int type, int id, int sum, long Id) {
        // A negative amount is refused before any branch runs.
        if (sum < 0) return false;
        // Each unit is removed by its own subSeed call and only the last call's result is
        // returned; with 2 seeds and sum 3, two are removed and false is returned, and sum 0
        // returns false without removing anything.
        if (type == 54) {
            boolean f = false;
            for (int i = 0; i < sum; i++) {
                f = subSeed(id);
            }
            return f;
        } else if (type == 37) {
            // Staff pieces are all or nothing: when fewer than sum are held nothing changes and
            // false is returned.
            StaffPieceBean pieceBean = getStaffPiece(id);
            if (pieceBean != null && pieceBean.sum >= sum) {
                pieceBean.sum -= sum;
                return true;
            } else {
                return false;
            }
        } else if (type == 43) {
            // Returns true whenever the material exists; whether the held amount covers sum is
            // left to AuxiMaterial.sub.
            return subAuxiMaterials(id, sum);
        } else {
            // furniture types: removed by uid, only while in storage (useType 0)
            if (type == 11 || type == 7 || type == 9
                    || type == 13 || type == 8 || type == 6
                    || type == 12 || type == 14
                    || type == 10 || type == 15 || type == 16) {
                for (int i = 0; i < storageFurnitureList.size(); i++) {
                    StorageFurniture temp = storageFurnitureList.get(i);
                    if (temp.type == type && temp.useType == 0 && temp.uid == Id) {
                        storageFurnitureList.remove(temp);
                        return true;
                    }
                }
                return false;
            } else {
                // Only the first stack with this type and id that holds at least sum is reduced; a
                // smaller matching stack makes the call return false without change, even if
                // several stacks together would cover the amount.
                boolean changed = false;
                for (int i = 0; i < storageItemList.size(); i++) {
                    StorageItem temp = storageItemList.get(i);
                    if (temp.type == type && temp.id == id && temp.sum >= sum) {
                        temp.sum -= sum;
                        changed = true;
                        break;
                    }
                }
                // Every empty stack is dropped afterwards, and i-- keeps the scan from skipping
                // the next element. A call with sum 0 on an existing stack returns true.
                for (int i = 0; i < storageItemList.size(); i++) {
                    if (storageItemList.get(i).sum <= 0) {
                        storageItemList.remove(i);
                        i--;
                    }
                }
                return changed;
            }
        }
    }

    public StorageItem addItem(RewardBean bean) {
        return addItem(bean.type, bean.id, bean.getItemSum());
    }

    /**
     * Types 54, 43 and 37 go to their own stores and return null; every other type merges into the
     * first storageItemList stack with the same type and id or starts a new one. The amount is not
     * checked, so a negative sum lowers a stack.
     */
    public StorageItem addItem(int type, int id, int sum) {
        if (type == 54) {
            addSeed(id, sum);
            return null;
        } else if (type == 43) {
            addAuxiMaterials(id, sum);
            return null;
        } else if (type == 37) {
            addStaffPiece(id, sum);
            return null;
        }
        // The returned stack is the stored object itself, so callers that change it change the
        // inventory.
        StorageItem temp = getItem(type, id);
        if (temp != null) {
            temp.sum += sum;
        } else {
            temp = new StorageItem(type, id, sum);
            storageItemList.add(temp);
        }
        return temp;
    }

    /**
     * Adds a fractional amount to the stack's adjust field and lets StorageItem.adjust() settle
     * it; callMonitor uses this for exchange rewards and measures the whole-unit change through
     * getItemSum before and after.
     */
    public StorageItem addItemFloat(int type, int id, float delta) {
        StorageItem temp = getItem(type, id);
        if (temp != null) {
            temp.adjust += delta;
            temp.adjust();
        } else {
            temp = new StorageItem(type, id, 0);
            temp.adjust += delta;
            temp.adjust();
            storageItemList.add(temp);
        }
        return temp;
    }

    public ArrayList<StorageFurniture> getStorageFurnitureList(int type, int id) {
        ArrayList<StorageFurniture> result = new ArrayList<StorageFurniture>();
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture temp = storageFurnitureList.get(i);
            if (temp.type == type && temp.id == id) result.add(temp);
        }
        return result;
    }

    public StorageFurniture getStorageFurniture(int type, int id) {
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture temp = storageFurnitureList.get(i);
            if (temp.type == type && temp.id == id) return temp;
        }
        return null;
    }

    public UserStaff getStaff(long uid) {
        for (int i = 0; i < staffList.size(); i++) {
            if (staffList.get(i).getUid() == uid) {
                return staffList.get(i);
            }
        }
        return null;
    }

    /**
     * Appends every staff and locks those with a special avatar; the list passed in is read, not
     * kept.
     */
    public void addStaffs(ArrayList<UserStaff> staffList, String from) {
        this.staffList.addAll(staffList);
        for (int i = 0; i < staffList.size(); i++) {
            UserStaff temp = staffList.get(i);
            if (temp.isSpecialAvatar()) temp.lock = true;
        }
    }

    public void addStaff(UserStaff staff, String from) {
        staffList.add(staff);
        if (staff.isSpecialAvatar()) staff.lock = true;
    }


    public int getVipExp() {
        return userData.vip_exp.getValue();
    }

    /**
     * Both this and the static overload clamp at Statics.MAX_VIP_LEVEL, so the second clamp has no
     * further effect.
     */
    public int getVipLevel() {
        int f = getVipLevel(userData.vip_exp.getValue());
        if (f > Statics.MAX_VIP_LEVEL) f = Statics.MAX_VIP_LEVEL;
        return f;
    }

    /**
     * Same threshold search as getVipLevel but without the MAX_VIP_LEVEL clamp, so it can return
     * up to VIP.datas.size().
     */
    public int getVipHideLevel() {
        int exp = userData.vip_exp.getValue();
        for (int i = 0; i < VIP.datas.size(); i++) {
            if (VIP.datas.get(i).Exp > exp) {
                return i;
            }
        }
        return VIP.datas.size();
    }

    /**
     * Percent of progress from the current level toward the next. With VIP rows of Exp 0, 100 and
     * 300, level 2 and vip exp 150 give s = 100 and e = 200, so (150 - 100) * 100 / 200 = 25.
     */
    public int getVIPPercent() {
        int level = getVipLevel();
        // Levels 0 and 1 measure from 0 rather than from a row's Exp.
        int s = level <= 1 ? 0 : VIP.datas.get(level - 1).Exp;
        int e = VIP.datas.get(level).Exp - s;
        // Two rows with equal Exp would give a zero span; 1 is used instead so the division does
        // not throw.
        if (e == 0) {
            e = 1;
        }
        return (getVipExp() - s) * 100 / (e);
    }

    /**
     * The level is the index of the first VIP row whose Exp is above exp, the row count when none
     * is, and never above Statics.MAX_VIP_LEVEL.
     */
    public static int getVipLevel(int exp) {
        int level = VIP.datas.size();
        for (int i = 0; i < VIP.datas.size(); i++) {
            if (VIP.datas.get(i).Exp > exp) {
                level = i;
                break;
            }
        }

        if (level > Statics.MAX_VIP_LEVEL) level = Statics.MAX_VIP_LEVEL;
        return level;
    }

    /**
     * 清空数据
     */
    @Deprecated
    public void clear() {
        // Only these lists and userData are emptied; counters, flags, the other lists and the
        // furniture groups keep their values, and bonusUsed is left null.
        staffList.clear();
        menuList.clear();
        collectionList.clear();
        storageDishList.clear();
        unlockedCostumeList.clear();
        storageCostumeList.clear();
        storageFurnitureList.clear();
        storageItemList.clear();
        gifts.clear();
        pieces.clear();
        cookSequenceList.clear();
        dishUpgradeSequenceList.clear();
        exploreSequenceList.clear();
        exploreMapExp.clear();
        foundSpCustomers.clear();
        activities.clear();
        achievements.clear();
        missions.clear();
        userData.clear();
        bonusUsed = null;
    }

    public FurnitureDefBean getFurnitureDefBean(StorageFurniture f) {
        return getFurnitureDefBean(f.type, f.id);
    }

    /**
     * Looks the definition up by list position (datas.get(id)), unlike getFurnitureDef, which
     * matches the Id field; an unknown type returns null.
     */
    public FurnitureDefBean getFurnitureDefBean(int type, int id) {
        FurnitureDefBean bean = null;
        try {
            switch (type) {
                case 11:
                    bean = F_FloorDef.datas.get(id);
                    break;
                case 12:
                    bean = F_WallDef.datas.get(id);
                    break;
                case 14:
                    bean = F_WallDecoDef.datas.get(id);
                    break;
                case 13:
                    bean = F_DecoDef.datas.get(id);
                    break;
                case 7:
                    bean = F_ChairDef.datas.get(id);
                    break;
                case 6:
                    bean = F_TableDef.datas.get(id);
                    break;
                case 9:
                    bean = F_ContainerDef.datas.get(id);
                    break;
                case 8:
                    bean = F_KitchenDef.datas.get(id);
                    break;
                case 10:
                    bean = F_VendingDef.datas.get(id);
                    break;
                case 17:
                    bean = F_ShelfDef.datas.get(id);
                    break;
                case 15:
                    bean = R_IndoorDef.datas.get(id);
                    break;
                case 16:
                    bean = R_OutdoorDef.datas.get(id);
                    break;
                case 18:
                    bean = P_MonthCardDef.datas.get(id);
                    break;
            }
        } catch (Exception e) {
            // An id outside the table throws from datas.get; the exception is printed and null is
            // returned.
            e.printStackTrace();
            return null;
        }
        return bean;
    }

    /**
     * Returns the cached limit once computed; call updateGpLimit after placing, removing or
     * swapping furniture or after a VIP change, otherwise setGp and refreshTotalMonitors keep
     * using the old value.
     */
    public int getGpLimit() {
        if (tempGPLimit != -1) return tempGPLimit;
        tempGPLimit = _getGpLimit();
        return tempGPLimit;
    }

    public void updateGpLimit() {
        tempGPLimit = _getGpLimit();
    }

    /**
     * Adds the GP of every placed piece (useType 1), then, for VIP level 1 or above, the Popular
     * value of VIP row level - 1. Placed pieces of GP 30 and 20 with VIP row Popular 50 give 100.
     */
    private int _getGpLimit() {
        int c = 0;
        for (int i = 0; i < storageFurnitureList.size(); i++) {
            StorageFurniture f = storageFurnitureList.get(i);
            if (f.useType == 1) {
                FurnitureDefBean d = getFurnitureDefBean(f);
                c += d.GP;
            }
        }
        //加上VIP增加的人气
        return getVipLevel() > 0 ? c + VIP.datas.get(getVipLevel() - 1).Popular : c;
    }
	/** 活动 **/
	public ArrayList<ActivityBean> activities = new ArrayList<ActivityBean>();

	private int group = -1;
	/** My score **/
	private ContestScoreBean scoreBean;

	/**
	 * Weighted total of staff, costume, menu, furniture, master and theme parts. It calls
	 * setStaffScore on the player's real staff objects, because sl copies the list but shares the
	 * UserStaff instances.
	 */
	public int getRestaurantScore() {
	    int staffScore = 0 ;
	    int specialStaff = 0 ;
	    int specialStaffScore = 0 ;
	    int collectionSum = 0;
	    int costumeScore = 0;
	    int menuScore = 0;
	    int furnitureScore = 0;
	    int themeScore = 0;
	    
	    ArrayList<UserStaff> sl = new ArrayList<UserStaff>();
	    sl.addAll(staffList);
	    
	    // The collected flags are shared instance state; clearing them here keeps results from
	    // earlier calls out of this one.
	    for(int i = 0; i < collected.length; ++i)
	    	collected [i] = false;
	    	    
	    for(int i = 0; i < sl.size(); ++i) {
	      UserStaff s = sl.get(i) ;
	      // Staff score is (starWeight[star - 1] * (1 + quality + hearts) + level) * 10; a 3-star
	      // staff with quality 1, 2 hearts and level 20 scores (30 * 4 + 20) * 10 = 1400.
	      s.setStaffScore((staffStarScore[s.getStar() - 1 ] *(1 + s.getQuality() + s.getFavorabilityHeartSum()) + s.getLevel()) * 10) ;
	      if(s.isSpecialAvatar()) {
	        ++specialStaff ;
	        // Each special-avatar staff adds to specialStaff, while collected marks its id, so two
	        // copies of the same special staff give two 3500 bonuses but one collection step.
	        collected[s.getId()] = true;
	      }
	    }
	    
	    int collectSum = 0 ;
	    for(int i = 0; i < collected.length; ++i) {
	      if(collected[i]) {
	        ++collectSum ;
	      }
	    }
	    // The number of distinct special ids picks an entry of Statics.collectPts, holding at the
	    // last entry once the count reaches the array length.
	    collectionSum = collectSum >= Statics.collectPts.length? Statics.collectPts[Statics.collectPts.length - 1] : Statics.collectPts[collectSum] ;
	    
	    // sort staff by score, highest first
	    for(int i = 0; i < sl.size(); ++i) {
	      for(int j = i + 1; j < sl.size(); ++j) {
	        UserStaff si = sl.get(i) ;
	        UserStaff sj = sl.get(j) ;
	        if(si.getStaffScore() < sj.getStaffScore()) {
	          sl.set(i, sj) ;
	          sl.set(j, si) ;
	        }
	      }
	    }
	    
	    // Only the 50 best staff by score count; sl was sorted in place with a simple exchange
	    // sort, highest first.
	    for(int i = 0; i < sl.size() && i < 50; ++i) {
	      staffScore += sl.get(i).getStaffScore() ;
	    }
	    
	    // Special staff and the collection bonus are added after the top-50 cut, so they count
	    // even when those staff fall outside the 50.
	    specialStaffScore = specialStaff * 3500 ;
	    staffScore += specialStaffScore + collectionSum * 2;
	    
	    ArrayList<StorageCostume> scl = new ArrayList<StorageCostume>();
	    for(int i = 0; i < storageCostumeList.size(); ++i) {
	      scl.add(storageCostumeList.get(i)) ;
	    }
	    
	    // sort costumes by price value, highest first
	    for(int i = 0; i < scl.size(); ++i) {
	      for(int j = i + 1; j < scl.size(); ++j) {
	        StorageCostume csi = scl.get(i) ;
	        StorageCostume csj = scl.get(j) ;
	        DressDefBean ci = getCostumeDef(csi.type, csi.id);
	        DressDefBean cj = getCostumeDef(csj.type, csj.id);
	        // Costume value is Price / 1000 for currency type 1, Price for type 2, and 0 for any
	        // other type; the list is sorted by that value, highest first.
	        int crmbi = ci.CurrencyType==1?ci.Price / 1000 : ci.CurrencyType==2?ci.Price:0;
	        int crmbj = cj.CurrencyType==1?cj.Price / 1000 : cj.CurrencyType==2?cj.Price:0;
	        if(crmbi < crmbj) {
	          scl.set(i, csj);
	          scl.set(j, csi);
	        }
	      }
	    }
	    
	    
	    for(int i = 0; i < scl.size() && i < 50; ++i) {
	      StorageCostume sci = scl.get(i) ;
	      // Of the 50 most valuable costumes only those worn by a staff (staffUid not -1) add to
	      // the score, so spare costumes in storage add nothing.
	      if(sci.staffUid != -1) {
	        DressDefBean ci = getCostumeDef(sci.type, sci.id);
	        if(ci.CurrencyType==1) {
	        	costumeScore += ci.Price / 1000;
	        }
	        else if(ci.CurrencyType==2) {
	        	costumeScore += ci.Price;
	        }
	      }
	    }
	    
	    for(int i = 0; i < menuList.size(); ++i) {
	      Menu m = menuList.get(i);
	      if(m.isUnlocked() ) {
	        // Each unlocked menu adds 1000 plus 800 per star; a 3-star menu adds 3400.
	        menuScore += 1000 + m.star * 800;
	      }
	    }
	    
	    
	    for(int i = 0; i < storageFurnitureList.size(); ++i) {
	      StorageFurniture sf = storageFurnitureList.get(i);
	      // Stored pieces (useType 0) are skipped; everything placed is scored.
	      if(sf.useType == 0){
	    	  continue;
	      }

	      // Non-month-card furniture adds Price * 2 for currency type 2 and Price / 1000 for type
	      // 1; month-card pieces (type 18) add round(MonthCardPrice) * 120.
	      if(sf.type != 18){
	    	  FurnitureDefBean fd = getFurnitureDefBean(sf);
		    	  
			  if(fd.CurrencyType == 2) {
				  furnitureScore += fd.Price * 2;
			  }
			  else if(fd.CurrencyType == 1)
				  furnitureScore += fd.Price / 1000;
	      }else{
	    	  FurnitureDefBean fd = getFurnitureDefBean(sf);
	    	  furnitureScore += Math.round(fd.MonthCardPrice) * 120;
	      }
	    }
		
	    
	    int ml = getMasterLevel();
	    // Master part is (level + 1) * level * 10000, so master level 3 adds 120000 and level 0
	    // adds nothing.
	    int masterScore = (ml + 1) * ml * 10000;
	    
	    // Every collected theme, as counted by Theme.getThemeCollectionSum, adds 15000.
	    themeScore = Theme.getThemeCollectionSum(this) *15000 ;
	    
	    int vip = getVipLevel();

	    
	    // VIP multiplier 1 + vip / 5 in float; VIP 5 gives 2.0, and with the 0.55 factor each part
	    // is scaled by 1.1.
	    float vc = 1f + (float)vip / 5;
	    
	    // Each part is scaled and truncated to int separately before the parts are added, so the
	    // total can differ by a few points from scaling the sum once.
	    return (int)(staffScore * vc * 0.55f) + (int)(costumeScore * vc * 0.55f) + (int)(menuScore * vc * 0.55f) + (int)(furnitureScore * vc * 0.55f)
	            + (int)(masterScore * vc * 0.55f) + (int)( themeScore * vc * 0.55f) ;
	}

	public StorageCostume getCostume(long uid) {
		for (int i = 0; i < storageCostumeList.size(); i++) {
			StorageCostume c = storageCostumeList.get(i);
			if (c.uid == uid) {
				return c;
			}
		}
		return null;
	}

	public void addCostume(StorageCostume c) {
		storageCostumeList.add(c);
	}

	public void addCostumes(ArrayList<StorageCostume> list) {
		storageCostumeList.addAll(list);
	}


	public void setUserStats(UserStatus us) {
		userData.userStatus = us;
	}

	/**
	 * An unknown area is created with 0 experience and stored, so this lookup changes
	 * exploreMapExp; getExploreMapExp only reads and returns 0 instead.
	 */
	public ExploreMap getExploreMap(int areaId) {
		for (int i = 0; i < exploreMapExp.size(); i++) {
			ExploreMap m = exploreMapExp.get(i);
			if (m.mapId == areaId) {
				return m;
			}
		}
		ExploreMap m = new ExploreMap(areaId, 0);
		exploreMapExp.add(m);
		return m;
	}

	public int getExploreMapLevel(int areaId) {
		return getExploreMapLevelFromExp(areaId, getExploreMapExp(areaId));
	}

	public int getExploreMapExp(int areaId) {
		for (int i = 0; i < exploreMapExp.size(); i++) {
			ExploreMap m = exploreMapExp.get(i);
			if (m.mapId == areaId) {
				return m.mapExp;
			}
		}
		return 0;
	}

	/**
	 * The level is the first row whose AreaEXP for this area is above exp. Unlike
	 * getRestaurantLevel it stops at the last row index, so with three rows a maxed area reports
	 * 2, not 3. areaId must be a valid index into each row's AreaEXP.
	 */
	public int getExploreMapLevelFromExp(int areaId, int exp) {
		for (int i = 0; i < Explore_AreaLv.datas.size(); i++) {
			if (exp < Explore_AreaLv.datas.get(i).AreaEXP[areaId]) {
				return i;
			}
		}
		return Explore_AreaLv.datas.size() - 1;
	}

	public ArrayList<SpCustomerRecord> getUnlockedSpCustomer(int placeId) {
		ArrayList<SpCustomerRecord> ret = new ArrayList<SpCustomerRecord>();
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			if (foundSpCustomers.get(i).placeId == placeId) {
				ret.add(foundSpCustomers.get(i));
			}
		}
		return ret;
	}

	public void addNewUnlockedSpCustomer(SpCustomerRecord uspc) {
		foundSpCustomers.add(uspc);
	}

	/**
	 * Returns unlocked records but leaves out customer ids 86 to 89; getUnlockedSpecialCustomers
	 * returns those four and getMaxTakeoutOrderSum leaves them out of its count.
	 */
	public ArrayList<SpCustomerRecord> getUnlockedSpCustomers() {
		ArrayList<SpCustomerRecord> ret = new ArrayList<SpCustomerRecord>();
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			SpCustomerRecord r = foundSpCustomers.get(i);
			if (r.isUnlocked()) {
				if (r.customerId == 86 || r.customerId == 87 || r.customerId == 88 || r.customerId == 89) {
					continue;
				}
				ret.add(r);
			}

		}
		return ret;
	}

	public SpCustomerRecord getSpCustomerRecord(int customerId) {
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			if (foundSpCustomers.get(i).customerId == customerId) {
				return foundSpCustomers.get(i);
			}
		}
		return null;
	}

	/**
	 * Each record's customerId is used as an index into StaffDef.datas, and the first record whose
	 * SPAnimIndex equals animId is returned.
	 */
	public SpCustomerRecord getSpCustomerRecordByAnim(int animId) {
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			if (StaffDef.datas.get(foundSpCustomers.get(i).customerId).SPAnimIndex == animId) {
				return foundSpCustomers.get(i);
			}
		}
		return null;
	}

	public GiftBean getGift(int id) {
		for (int i = 0; i < gifts.size(); i++) {
			GiftBean g = gifts.get(i);
			if (g.id == id) {
				return g;
			}
		}
		return null;
	}

	/**
	 * Merges by id; a new gift is stored as a fresh GiftBean with the id and sum copied, so the
	 * argument itself is not kept in the list.
	 */
	public void addGift(GiftBean gift) {
		for (int i = 0; i < gifts.size(); i++) {
			GiftBean g = gifts.get(i);
			if (g.id == gift.id) {
				g.sum += gift.sum;
				return;
			}
		}
		GiftBean g = new GiftBean();
		g.id = gift.id;
		g.sum = gift.sum;
		gifts.add(g);
	}

	public void addGift(int giftId) {
		for (int i = 0; i < gifts.size(); i++) {
			GiftBean g = gifts.get(i);
			if (g.id == giftId) {
				g.sum++;
				return;
			}
		}
		GiftBean g = new GiftBean();
		g.id = giftId;
		g.sum = 1;
		gifts.add(g);
	}

	/**
	 * Takes one unit from the first gift with that id and a positive sum, dropping the entry when
	 * it reaches 0; false means none was held.
	 */
	public boolean subGift(int giftId) {
		for (int i = 0; i < gifts.size(); i++) {
			GiftBean g = gifts.get(i);
			if (g.id == giftId && g.sum > 0) {
				g.sum--;
				if (g.sum <= 0) {
					gifts.remove(i);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Ids at or past the StaffDef table size are dropped without notice; otherwise the amount
	 * merges into an existing StaffPieceBean or starts a new one.
	 */
	public void addStaffPiece(int staffId, int sum) {
		if (staffId >= StaffDef.datas.size()) {
			return;
		}
		for (int i = 0; i < pieces.size(); i++) {
			StaffPieceBean p = pieces.get(i);
			if (p.id == staffId) {
				p.sum += sum;
				return;
			}
		}
		pieces.add(new StaffPieceBean(staffId, sum));
	}

	public StaffPieceBean getStaffPiece(int staffId) {
		for (int i = 0; i < pieces.size(); i++) {
			StaffPieceBean p = pieces.get(i);
			if (p.id == staffId) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Counts the '1' characters in userData.checkin_status; "1101" gives 3.
	 */
	public int getCheckInDaySum() {
		int i = 0;
		for (int s = 0; s < userData.checkin_status.length(); s++) {
			if (userData.checkin_status.charAt(s) == '1') {
				i++;
			}
		}
		return i;
	}

	public ActivityBean getActivity(int id) {
		for (int i = 0; i < activities.size(); i++) {
			if (activities.get(i).id == id) {
				return activities.get(i);
			}
		}
		return null;
	}

	/**
	 * An activity whose id is already present is not added and a message goes to stderr; the
	 * stored bean keeps its progress.
	 */
	public void addActivity(ActivityBean activityBean) {
		for (int i = 0; i < activities.size(); i++) {
			if (activities.get(i).id == activityBean.id) {
				System.err.println("此活动已经领取了！！不可重复领取！！");
				return;
			}
		}
		activities.add(activityBean);
	}

	public int getExchangeTriggerId() {
		return exchangeTriggerId;
	}

	public int getExchangeTriggerSum() {
		return exchangeTriggerSum;
	}

	/**
	 * Contest scoring in callMonitor needs all three: the window times and rule lists from cof,
	 * group to choose rules 0 to 3, and team for getContestTeam.
	 */
	public void setMyContestInfo(ContestInfoBean cof, int group, int team) {
		this.contestInfoBean = cof;
		this.group = group;
		this.team = team;
	}

	public int getContestGroup() {
		return group;
	}

	public int getContestTeam() {
		return team;
	}

	public ContestInfoBean getContestInfoBean() {
		return contestInfoBean;
	}

	public void setMyContestScoreBean(ContestScoreBean csb) {
		this.scoreBean = csb;
	}

	public ContestScoreBean getContestScoreBean() {
		return scoreBean;
	}
	
	/**
	 * The short overloads pass id -1 and addTimezone false; id only matters for master tasks with
	 * the Master flag.
	 */
	public long callMonitorL(int type, int subID, int n, long currTime) {
		return callMonitorL(type, subID, n, currTime, false);
	}
	
	public long callMonitor(int type, int subID, int n, long currTime) {
		return callMonitor(type, subID, n, currTime, false );
	}
	
	/**
	 * n is narrowed to int, so values outside int range lose their high bits.
	 */
	public long callMonitorL(int type, int subID, long n, long currTime, boolean addTimezone) {
		return callMonitor(type, subID, (int)n, currTime, addTimezone);
	}
	
	/**
	 * The boolean travels on as addTimezone; refreshTotalMonitors and updateMission pass their own
	 * initValue flag into this slot.
	 */
	public long callMonitor(int type, int subID, int n, long currTime, boolean addTimezone) {
		return callMonitor(-1, type, subID, n, currTime, addTimezone);
	}

 	/**刷新模块
 	 * 0x1	活动
 	 * 0x10 成就
 	 * 0x100 使命
 	 * 0x1000 每日事件
 	 * 0x10000 代币兑换活动
 	 * 0x100000 比赛排名
 	 * 0x10000000 婚戒：每日事件
 	 * 0x100000000 师徒任务
 	 * 0x1000000 家庭：每日事件
 	 * */
	public long callMonitor(int id,int type,int subID, int n,long currTime, boolean addTimezone) {
		// Bit mask of modules touched by this call, using the flags listed above; the master-task
		// bit needs a long, which is why update is a long.
		long update = 0;
		// Any exception is printed and the bits gathered so far are returned; changes made before
		// the failure stay applied.
		try {
			// 是否在比赛中
			if (contestInfoBean != null && contestInfoBean.start_time<currTime&&contestInfoBean.end_time>currTime) {
				// 计算当前组别
				ArrayList<Integer> match_rules = null;
				// The group picks which rule list and multiplier list apply.
				ArrayList<Integer> match_multi = null;
				if (group == 0) {
					match_rules = contestInfoBean.match_rules0;
					match_multi = contestInfoBean.match_multi0;
				} else if (group == 1) {
					match_rules = contestInfoBean.match_rules1;
					match_multi = contestInfoBean.match_multi1;
				} else if (group == 2) {
					match_rules = contestInfoBean.match_rules2;
					match_multi = contestInfoBean.match_multi2;
				} else if (group == 3) {
					match_rules = contestInfoBean.match_rules3;
					match_multi = contestInfoBean.match_multi3;
				}
				// Contest rule at position i feeds score slot i: a match adds BaseValue * n *
				// multiplier[i] to scoreBean.pt[i], so BaseValue 2, n 3 and multiplier 5 add 30.
				int contets_slot = -1;
				boolean f = false;
				for (int i = 0; i < match_rules.size(); i++) {
					ContestDef.ContestDefBean rule = ContestDef.getRuleById(match_rules.get(i));
					int ruleMonitorType = rule.MonitorType;
					// A rule matches on monitor type and on its MonitorId being -1 (any sub id) or
					// equal to subID.
					if (ruleMonitorType == type) {
						if ((rule.MonitorId == -1 || rule.MonitorId == subID)) {
							// 监听类型137单次数值达到10及以上时不计入比赛
							if (type == 137 && n >= 10) {
							} else {
								// While the player is contest-blocked no points are added, but f
								// is still set, so the contest bit and the log line are produced
								// anyway.
								if(blockBean == null || !blockBean.isContestBlocked(currTime)){
									int cAdd = rule.BaseValue * n * match_multi.get(i);
									scoreBean.pt[i] += cAdd;
								}

								// Only slots 2 and up are remembered for the log line; matches in
								// slots 0 and 1 set f but are not reported.
								if (i>=2) {
									contets_slot = i;
									f = true;
								}else {
									f = true;
								}
							}
						}
					}
				}
				// When several high slots match, the log names the last of them and prints all
				// four totals.
				if (f) {
					update|= 0x100000;
					if (contets_slot>=0) {
						addUserLog("比赛分数变化["+contets_slot+"]->" + scoreBean.pt[0]+","+scoreBean.pt[1]+","+scoreBean.pt[2]+","+scoreBean.pt[3], 5, "比赛");	
					}
				}
			}
			// The exchange trigger is reset on every call, so a call where no rule fires reports
			// id -1 and sum 0.
			exchangeTriggerId = -1;
			exchangeTriggerSum = 0;
			for (int i = 0; i < AutoExchangeRulesDef.datas.size(); i++) {
				AutoExchangeRulesDef.AutoExchangeRulesDefBean bean = AutoExchangeRulesDef.datas.get(i);
				// With addTimezone the rule window is checked against currTime shifted by the
				// player's time zone in hours; a zone of 8 adds 28,800,000 ms. Both ends of the
				// window are inclusive here.
				if(addTimezone) {
					// Only rules that grant type 38 items can fire; the amount is reward sum * n *
					// Ratio, added as a float through addItemFloat.
					if (bean.Reward.type == 38 && 
							((bean.StartTimeMM<= (currTime+this.getTimeZone()*3600000L) && bean.EndTimeMM >= (currTime+this.getTimeZone()*3600000L)&&bean.MonitorType == type  ))) {

						// The whole-unit gain is measured before and after, so a grant of 0.4 on a
						// stack holding 2.7 reports 1 when adjust() carries it over to 3. When
						// several rules fire, the last one's id and gain remain.
						int oldSum = this.getItemSum(bean.Reward.type, bean.Reward.id);
						addItemFloat(bean.Reward.type, bean.Reward.id, bean.Reward.getItemSum()*n*bean.Ratio);
						int newSum = this.getItemSum(bean.Reward.type, bean.Reward.id);
						update|=0x10000;
						exchangeTriggerId = bean.Id;
						exchangeTriggerSum = (newSum - oldSum);

						if (bean.Reward.type == 38 && 
								bean.Reward.id==9) {
							addUserLog("消费获得樱花，总数="+this.getItemSum(38, 9), 5, "樱花");
						}

						else if (bean.Reward.type == 38 && 
								bean.Reward.id==10) {
							addUserLog("消费获得烟花，总数="+this.getItemSum(38, 10), 5, "烟花");
						}

						else if (bean.Reward.type == 38 && 
								bean.Reward.id==16) {
							addUserLog("消费获得糖果，总数="+this.getItemSum(38, 16), 5, "糖果");
						}

						else if (bean.Reward.type == 38 && 
								bean.Reward.id==19) {
							addUserLog("消费获得拐杖糖，总数="+this.getItemSum(38, 19), 5, "拐杖糖");
						}
						else if (bean.Reward.type == 38 && 
								bean.Reward.id==21) {
							addUserLog("消费获得爆竹，总数="+this.getItemSum(38, 21), 5, "爆竹");
						}
						else if (bean.Reward.type == 38 && 
								bean.Reward.id==22) {
							addUserLog("消费获得贝壳，总数="+this.getItemSum(38, 22), 5, "贝壳");
						}
					}
				}else {
					// Without addTimezone the window uses raw currTime, and exchangeTriggerSum is
					// not set in this branch, so it stays at the 0 set above.
					if (bean.Reward.type == 38 && 
							(bean.StartTimeMM<= currTime && bean.EndTimeMM >= currTime&&bean.MonitorType == type  )) {
						addItemFloat(bean.Reward.type, bean.Reward.id, bean.Reward.getItemSum()*n*bean.Ratio);
						update|=0x10000;
						exchangeTriggerId = bean.Id;

						if (bean.Reward.type == 38 && 
								bean.Reward.id==9) {
							addUserLog("消费获得樱花，总数="+this.getItemSum(38, 9), 5, "樱花");
						}

						else if (bean.Reward.type == 38 && 
								bean.Reward.id==10) {
							addUserLog("消费获得烟花，总数="+this.getItemSum(38, 10), 5, "烟花");
						}

						else if (bean.Reward.type == 38 && 
								bean.Reward.id==16) {
							addUserLog("消费获得糖果，总数="+this.getItemSum(38, 16), 5, "糖果");
						}

						else if (bean.Reward.type == 38 && 
								bean.Reward.id==19) {
							addUserLog("消费获得拐杖糖，总数="+this.getItemSum(38, 19), 5, "拐杖糖");
						}
						else if (bean.Reward.type == 38 && 
								bean.Reward.id==21) {
							addUserLog("消费获得爆竹，总数="+this.getItemSum(38, 21), 5, "爆竹");
						}
						else if (bean.Reward.type == 38 && 
								bean.Reward.id==22) {
							addUserLog("消费获得贝壳，总数="+this.getItemSum(38, 22), 5, "贝壳");
						}
					}
				}
			}

			// Married players advance only the marry daily events and unmarried players only the
			// regular ones; the two lists are never advanced in the same call.
			if (isMarried()) {
				for (int i = 0; i < marryDailyEvent.size(); i++) {
					DailyEventBean bean = marryDailyEvent.get(i);
					// Beans whose id has no row in the config table are skipped rather than
					// removed.
					if(bean.id>=MarryActiveEventDef.datas.size()) {
						continue;
					}
					ActiveEventDefBean defBean = MarryActiveEventDef.datas.get(bean.id);
					if(bean.status==DailyEventBean.STATUS_NOT_FINISH && defBean.MonitorType==type) {
						if(defBean.MonitorID!=-1&&defBean.MonitorID!=subID) {
							continue;
						}

						// Daily events always add n, even for monitor types that other trackers
						// treat as a maximum or a replacement.
						bean.value+=n;
						if(bean.value>=bean.finishValue) {
							bean.status=DailyEventBean.STATUS_FINISHED;
							bean.setNewFinishedEvent(true);
							update|=0x10000000;
							marryDailyActive+=defBean.ActivePoint;
							// A finished event feeds its ActivePoint back in as monitor type 204,
							// so trackers counting active points move in this same pass; the
							// nested call's mask is not merged into update.
							callMonitor(204, -1, defBean.ActivePoint, currTime, addTimezone);
						}

					}
				}
			}else {
				for (int i = 0; i < dailyEvent.size(); i++) {
					DailyEventBean bean = dailyEvent.get(i);
					if(bean.id>=ActiveEventDef.datas.size()) {
						continue;
					}
					ActiveEventDefBean defBean = ActiveEventDef.datas.get(bean.id);
					if(bean.status==DailyEventBean.STATUS_NOT_FINISH && defBean.MonitorType==type) {
						if(defBean.MonitorID!=-1&&defBean.MonitorID!=subID) {
							continue;
						}

						bean.value+=n;
						if(bean.value>=bean.finishValue) {
							bean.status=DailyEventBean.STATUS_FINISHED;
							bean.setNewFinishedEvent(true);
							update|=0x1000;
							dailyActive+=defBean.ActivePoint;
							callMonitor(204, -1, defBean.ActivePoint, currTime, addTimezone);
						}

					}
				}
			}

			// Family events are advanced whatever the marriage state, and a finished one feeds
			// getRewardPoint() back in as monitor type 210.
			for (int i = 0; i < dailyFamilyEvent.size(); i++) {
				DailyEventBean bean = dailyFamilyEvent.get(i);
				if(bean.id>=FM_Mission.datas.size()) {
					continue;
				}
				FM_Mission.FM_MissionDefBean defBean = FM_Mission.datas.get(bean.id);
				if(bean.status==DailyEventBean.STATUS_NOT_FINISH && defBean.MonitorType==type) {
					if(defBean.MonitorID!=-1&&defBean.MonitorID!=subID) {
						continue;
					}

					bean.value+=n;
					if(bean.value>=bean.finishValue) {
						bean.status=DailyEventBean.STATUS_FINISHED;
						bean.setNewFinishedEvent(true);
						update|=0x1000000;
						dailyFamilyActive+=defBean.getRewardPoint();
						callMonitor(210, -1, defBean.getRewardPoint(), currTime, addTimezone);
					}

				}
			}

			// The contract row comes from contract.no and is read on every call, so contract.no
			// must index a valid ContractMainDef row or the call ends in the catch below.
			ContractMainDef.ContractMainDefBean conMainDefBean = ContractMainDef.datas.get(contract.no);
			if(addTimezone) {
				// Both window ends are exclusive here, unlike the inclusive exchange window;
				// addTimezone shifts currTime by the time zone in hours, as above.
				if(conMainDefBean.StartTime.getTime()<(currTime+this.getTimeZone()*3600000L)&&conMainDefBean.EndTime.getTime()>(currTime+this.getTimeZone()*3600000L)) {
					// Once contract.expWeek reaches 1000 no contract task advances.
					if (contract.expWeek<1000) {
						for (int i = 0; i < contractDailyEvent.size(); i++) {
							DailyEventBean bean = contractDailyEvent.get(i);
							if(bean.id>=ContractTaskDef.datas.size()) {
								continue;
							}
							ContractTaskDef.ContractTaskDefBean defBean = ContractTaskDef.datas.get(bean.id);
							if(bean.status==DailyEventBean.STATUS_NOT_FINISH && defBean.MonitorType==type) {
								if(defBean.MonitorID!=-1&&defBean.MonitorID!=subID) {
									continue;
								}

								bean.value+=n;
								if(bean.value>=bean.finishValue) {
									bean.status=DailyEventBean.STATUS_FINISHED;
									bean.setNewFinishedEvent(true);
									update|=0x1000;
									// Daily and weekly contract tasks both set the 0x1000 bit, the
									// same bit as daily events, and a finished task feeds its
									// ActivePoint back in as monitor type 262.
									callMonitor(262, -1, defBean.ActivePoint, currTime, addTimezone);

								}

							}
						}
						for (int i = 0; i < contractWeeklyEvent.size(); i++) {
							DailyEventBean bean = contractWeeklyEvent.get(i);
							if(bean.id>=ContractTaskDef.datas.size()) {
								continue;
							}
							ContractTaskDef.ContractTaskDefBean defBean = ContractTaskDef.datas.get(bean.id);
							if(bean.status==DailyEventBean.STATUS_NOT_FINISH && defBean.MonitorType==type) {
								if(defBean.MonitorID!=-1&&defBean.MonitorID!=subID) {
									continue;
								}

								bean.value+=n;
								if(bean.value>=bean.finishValue) {
									bean.status=DailyEventBean.STATUS_FINISHED;
									bean.setNewFinishedEvent(true);
									update|=0x1000;
									callMonitor(262, -1, defBean.ActivePoint, currTime, addTimezone);
								}

							}
						}
					}
				}
			}else {
				// The same contract loops as above, checked against raw currTime.
				if(conMainDefBean.StartTime.getTime()<currTime&&conMainDefBean.EndTime.getTime()>currTime) {
					if (contract.expWeek<1000) {
						for (int i = 0; i < contractDailyEvent.size(); i++) {
							DailyEventBean bean = contractDailyEvent.get(i);
							if(bean.id>=ContractTaskDef.datas.size()) {
								continue;
							}
							ContractTaskDef.ContractTaskDefBean defBean = ContractTaskDef.datas.get(bean.id);
							if(bean.status==DailyEventBean.STATUS_NOT_FINISH && defBean.MonitorType==type) {
								if(defBean.MonitorID!=-1&&defBean.MonitorID!=subID) {
									continue;
								}

								bean.value+=n;
								if(bean.value>=bean.finishValue) {
									bean.status=DailyEventBean.STATUS_FINISHED;
									bean.setNewFinishedEvent(true);
									update|=0x1000;
									callMonitor(262, -1, defBean.ActivePoint, currTime, addTimezone);
								}

							}
						}
						for (int i = 0; i < contractWeeklyEvent.size(); i++) {
							DailyEventBean bean = contractWeeklyEvent.get(i);
							if(bean.id>=ContractTaskDef.datas.size()) {
								continue;
							}
							ContractTaskDef.ContractTaskDefBean defBean = ContractTaskDef.datas.get(bean.id);
							if(bean.status==DailyEventBean.STATUS_NOT_FINISH && defBean.MonitorType==type) {
								if(defBean.MonitorID!=-1&&defBean.MonitorID!=subID) {
									continue;
								}

								bean.value+=n;
								if(bean.value>=bean.finishValue) {
									bean.status=DailyEventBean.STATUS_FINISHED;
									bean.setNewFinishedEvent(true);
									update|=0x1000;
									callMonitor(262, -1, defBean.ActivePoint, currTime, addTimezone);
								}

							}
						}
					}
				}
			}

			// Master tasks: Type 1 applies only to non-masters and Type 2 only to masters.
			for (int i = 0; i < masterBean.masterAchievements.size(); i++) {
				AchievementBean achBean = masterBean.masterAchievements.get(i);
				if(achBean.id>=MasterTaskDef.datas.size()) {
					continue;
				}
				MasterTaskDef.MasterTaskDefBean masterDef = MasterTaskDef.datas.get(achBean.id);
				if(masterDef.Type==1&&masterBean.isMaster()) {
					continue;
				}
				if(masterDef.Type==2&&!masterBean.isMaster()) {
					continue;
				}

				// For tasks with the Master flag, the id argument must be one of the player's
				// current apprentices when the player is a master, or the player's master
				// otherwise; the default id -1 passed by the short overloads matches neither
				// unless a stored id is -1.
				boolean masterIdLimit = false;
				if(masterDef.Master) {
					if(masterBean.isMaster()) {
						masterIdLimit = masterBean.isMyCurrApprentice(id);
					}else {
						masterIdLimit = masterBean.myInfo.masterId==id;
					}
				}else {
					masterIdLimit = true;
				}
				if(achBean.status==0 &&masterIdLimit&& masterDef.MonitorType==type) {
					if(masterDef.MonitorId!=-1&&masterDef.MonitorId!=subID) {
						continue;
					}
					// Single monitors keep the largest n seen, total monitors replace the value
					// with n, and any other type adds n; the same three rules apply to activities,
					// achievements and missions below.
					if (isSingleMonitor(type)) {
						if(n>achBean.value) {
							achBean.value=n;
						}
					}else if (isTotalMonitor(type)) {
						achBean.value=n;
					}else {
						achBean.value+=n;
					}
					// Progress is clipped to the target and the task marked done with the server
					// time, not currTime.
					if(achBean.value>=masterDef.Value) {
						achBean.value=masterDef.Value;
						achBean.status=1;
						achBean.finishTime=ServerTool.getCurrTimeMM();

						achBean.setNewFinishedAchievement(true);
					}
					// The bit is set whenever a task matches, even if its value did not change.
					update|=0x100000000L;
				}
			}

			for (int i = 0; i < activities.size(); i++) {
				ActivityBean actBean = activities.get(i);
				if(actBean.id>=ActivityMainDef.datas.size()) {
					continue;
				}
				ActivityMainDef.ActivityMainDefBean mainDef = ActivityMainDef.datas.get(actBean.id);

				// A type 2 activity stops counting seven days after its EndTime.
				if(mainDef.ActivityType==2&&mainDef.EndTime.getTime()+7*24*60*60*1000L<=currTime) {
					continue;
				}
				boolean childUpdate = false;
				for (int j = 0; j < mainDef.ChildID.size(); j++) {
					if(mainDef.ChildID.get(j)>=ActivityChildDef.datas.size()) {
						continue;
					}
					ActivityChildDef.ActivityChildDefBean childDef = ActivityChildDef.datas.get(mainDef.ChildID.get(j));
					// A status list shorter than the definition's child list is padded here and
					// logged, so the second pass below can read index j.
					if(actBean.childIdStatus.size()<=j) {
						System.out.println("GameData.callMonitor(userId="+this.getUserId()+"error"+mainDef.Name[0]+"child="+j+")");
						actBean.childIdStatus.add(ActivityBean.STATUS_NOT_FINISH);
					}
					if(actBean.childIdStatus.size()>j&&actBean.childIdStatus.get(j)==ActivityBean.STATUS_NOT_FINISH&& childDef.MonitorType==type ) {
						if(childDef.MonitorId!=-1&&childDef.MonitorId!=subID) {
							continue;
						}
						// Child values use the same max, replace or add rule as master tasks,
						// through getChildValue and setChildValue.
						if (isSingleMonitor(type)) {
							if(n>actBean.getChildValue(j)) {
								actBean.setChildValue(j,n);
							}
						}else if (isTotalMonitor(type)) {
							actBean.setChildValue(j, n);
						}else {
							if(Statics.TEST_SERVER) {
								System.out.println("活动"+mainDef.ID+"."+childDef.ID+"增加="+(actBean.getChildValue(j)+n));
							}
							actBean.setChildValue(j,actBean.getChildValue(j)+n);
						}
						childUpdate = true;
					}
				}
				if(childUpdate) {
					update|=0x1;
				}
				// Completion is checked in a second pass, so a child finishes in the same call
				// that pushes its value to MonitorValue or beyond.
				for (int j = 0; j < mainDef.ChildID.size(); j++) {
					if(mainDef.ChildID.get(j)>=ActivityChildDef.datas.size()) {
						continue;
					}
					ActivityChildDef.ActivityChildDefBean childDef = ActivityChildDef.datas.get(mainDef.ChildID.get(j));
					if(actBean.childIdStatus.get(j)==ActivityBean.STATUS_NOT_FINISH&& childDef.MonitorType==type ) {
						if(childDef.MonitorId!=-1&&childDef.MonitorId!=subID) {
							continue;
						}

						if(actBean.getChildValue(j)>=childDef.MonitorValue) {

							actBean.childIdStatus.set(j,ActivityBean.STATUS_FINISHED);
							actBean.setNewFinishedActivity(true);
						}
					}
				}
			}

			// Achievements use the same combine rules; on reaching the target the value is
			// clipped, status set to 1 and finishTime taken from ServerTool, and the 0x10 bit is
			// set for every match.
			for (int i = 0; i < achievements.size(); i++) {
				AchievementBean achBean = achievements.get(i);
				if(achBean.id>=AchievementDef.datas.size()) {
					continue;
				}
				AchievementDef.AchievementDefBean achDef = AchievementDef.datas.get(achBean.id);
				if(achBean.status==0 && achDef.MonitorType==type) {
					if(achDef.MonitorId!=-1&&achDef.MonitorId!=subID) {
						continue;
					}
					if (isSingleMonitor(type)) {
						if(n>achBean.value) {
							achBean.value=n;
						}
					}else if (isTotalMonitor(type)) {
						achBean.value=n;
					}else {
						achBean.value+=n;
					}
					if(achBean.value>=achDef.Value) {
						achBean.value=achDef.Value;
						achBean.status=1;

						achBean.finishTime=ServerTool.getCurrTimeMM();
						achBean.setNewFinishedAchievement(true);

					}
					update|=0x10;
				}
			}

			// The loop re-reads missions.size(), so missions opened by updateMission during this
			// pass are also visited with the same event.
			for (int i = 0; i < missions.size(); i++) {
				MissionBean missionBean = missions.get(i);
				if(missionBean.id>=MissionDef.datas.size()) {
					continue;
				}
				MissionDef.MissionDefBean missionDef = MissionDef.datas.get(missionBean.id);
				// The finished state before this event is kept, so the follow-up logic runs only
				// on the call that completes the mission.
				boolean fAlreadyFinished = missionBean.isFinished();
				for (int j = 0; j < missionDef.ChildMissionID.size(); j++) {
					int childMId = missionDef.ChildMissionID.get(j);
					// childMissionStatus and childMissionValue must have an entry for each child;
					// updateMission and acceptMission create them that way.
					int childMStatus = missionBean.childMissionStatus.get(j);
					if(childMId>=MissionChildDef.datas.size()) {
						continue;
					}
					MissionChildDef.MissionChildDefBean childMission = MissionChildDef.datas.get(childMId);
					if(childMStatus==MissionBean.STATUS_NOT_FINISH && childMission.MonitorType==type) {
						if(childMission.MonitorId!=-1&&childMission.MonitorId!=subID) {
							continue;
						}
						int n0=missionBean.childMissionValue.get(j);
						// The same max, replace or add rule, clipped to the child's target, which
						// also marks the child finished.
						if(isSingleMonitor(type)){
							if(n>n0) {
								n0=n;
							}
						}else if (isTotalMonitor(type)) {
							n0=n;
						}else {
							n0+=n;
						}
						if (n0>=childMission.Value) {
							n0=childMission.Value;
							childMStatus=MissionBean.STATUS_FINISHED;
						}
						missionBean.childMissionValue.set(j, n0);
						missionBean.childMissionStatus.set(j, childMStatus);
						update |= 0x100;
					}

				}
				boolean f = missionBean.isFinished();
				if(!fAlreadyFinished&&f) {
					missionBean.setNewFinishedMission(true);

					// A newly finished mission can unlock follow-ups; updateMission is given the
					// restaurant level and user source, and if it opens any it runs
					// refreshTotalMonitors, which calls callMonitor many more times.
					updateMission(getRestaurantLevel(), getUserSource(), currTime,addTimezone);

				}
			}

			return update;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return update;
	}

	public AchievementBean getAchievement(int id) {
		for (int i = 0; i < achievements.size(); i++) {
			if (achievements.get(i).id == id) {
				return achievements.get(i);
			}
		}

		return null;
	}

	/**
	 * -1 marks a mission with no prerequisite; updateMission relies on this returning null.
	 */
	public MissionBean getMission(int id) {
		if (id == -1) {
			return null;
		} else {
			for (int i = 0; i < missions.size(); i++) {
				MissionBean mission = missions.get(i);
				if (mission.id == id) {
					return mission;
				}
			}

			return null;
		}
	}

	/**
	 * Opens every Type 0 or Type 2 mission whose source check passes, whose UnlockLv is at most
	 * srcKey, whose UnlockID is -1 or already finished, and which is not yet held, and returns how
	 * many it opened. callMonitor passes the restaurant level as srcKey and the user source as
	 * srcValue.
	 */
	public int updateMission(int srcKey, int srcValue, long currTime,
			boolean initValue) {
		int count = 0;

		int i;
		for (i = 0; i < MissionDef.datas.size(); ++i) {
			MissionDef.MissionDefBean mdb = MissionDef.datas.get(i);
			if (mdb.isSourceOK(srcValue) && (mdb.Type == 0 || mdb.Type == 2)
					&& srcKey >= mdb.UnlockLv) {
				MissionBean mb = getMission(mdb.UnlockID);
				// Definitions are visited in table order, so a mission unlocked by one opened
				// earlier in this loop is not finished yet and waits for a later call.
				if ((mdb.UnlockID == -1 || mb != null && mb.isFinished())
						&& getMission(mdb.Id) == null) {
					MissionBean mb2add = new MissionBean();
					mb2add.id = mdb.Id;

					// One value and one status per child, created together so callMonitor can
					// index both lists.
					for (int key = 0; key < mdb.ChildMissionID.size(); ++key) {
						mb2add.childMissionValue.add(Integer.valueOf(0));
						mb2add.childMissionStatus.add(Integer.valueOf(MissionBean.STATUS_NOT_FINISH));
					}

					mb2add.setNewOpened(true);
					missions.add(mb2add);
					++count;
					// Opening mission 10 sets feverProgress to 500.
					if (mdb.Id == 10) {
						feverProgress = 500;
					}
				}
			}
		}

		// Stored missions whose two child lists have different lengths are padded up to the
		// definition's child count.
		for (i = 0; i < missions.size(); ++i) {
			MissionBean mb = missions.get(i);
			if (mb.childMissionStatus.size() != mb.childMissionValue.size()) {
				MissionDef.MissionDefBean mdb = MissionDef.datas.get(mb.id);
				while (mb.childMissionStatus.size() < mdb.ChildMissionID.size()) {
					mb.childMissionStatus.add(Integer.valueOf(MissionBean.STATUS_NOT_FINISH));
				}

				while (mb.childMissionValue.size() < mdb.ChildMissionID.size()) {
					mb.childMissionValue.add(Integer.valueOf(0));
				}
			}
		}

		// Only when something opened are stock values pushed again, so trackers on the new
		// missions start from current totals.
		if (count > 0) {
			refreshTotalMonitors(currTime, initValue);
		}

		return count;
	}

	/**
	 * Pushes current totals (counts, maxima, stock levels) through callMonitor. For total monitors
	 * the value replaces the stored progress and for single monitors it raises it, so these calls
	 * bring trackers in line with state that may have changed without events.
	 */
	public void refreshTotalMonitors(long currTime, boolean initValue) {
		// Binding and marriage are sent as n = 1 only when true; nothing resets those trackers
		// when the state is false.
		if (account_bind) {
			callMonitor(252, -1, 1, currTime, initValue);
		}

		if (isMarried()) {
			callMonitor(253, -1, 1, currTime, initValue);
		}

		// The flag received here is passed as the addTimezone argument of each callMonitor call.
		callMonitor(159, -1, userData.promo_times, currTime, initValue);
		callMonitor(57, -1, followCount, currTime, initValue);
		callMonitor(113, -1, userData.fans_count, currTime, initValue);
		callMonitor(194, -1, userData.vip_exp.getValue(), currTime,
				initValue);
		callMonitor(73, -1, getGpLimit(), currTime, initValue);
		// Explore map levels are 0-based, so they are sent plus one; subIDs 0 and 1 pick the area.
		callMonitor(133, 0, getExploreMapLevel(0) + 1, currTime,
				initValue);
		callMonitor(133, 1, getExploreMapLevel(1) + 1, currTime,
				initValue);
		// Highest charm, cook, speed and level over all staff; with an empty staff list all four
		// are sent as 0.
		int maxCharm = 0;
		int maxCook = 0;
		int maxSpeed = 0;
		int maxLevel = 0;

		for (int i = 0; i < staffList.size(); ++i) {
			UserStaff us = staffList.get(i);
			maxCharm = Math.max(maxCharm, us.getCharm());
			maxCook = Math.max(maxCook, us.getCook());
			maxSpeed = Math.max(maxSpeed, us.getSpeed());
			maxLevel = Math.max(maxLevel, us.getLevel());
		}

		callMonitor(116, -1, maxCharm, currTime, initValue);
		callMonitor(117, -1, maxCook, currTime, initValue);
		callMonitor(118, -1, maxSpeed, currTime, initValue);
		callMonitor(115, -1, maxLevel, currTime, initValue);
		callMonitor(92, -1, getStorageCostumeSum(33), currTime,
				initValue);
		callMonitor(90, -1, getStorageCostumeSum(35), currTime,
				initValue);
		callMonitor(91, -1, getStorageCostumeSum(34), currTime,
				initValue);
		callMonitor(110, -1, getFlower(), currTime, initValue);
		callMonitorL(70, -1, getCoins(), currTime, initValue);
		callMonitor(93, -1, collectionList.size(), currTime, initValue);
		// Growth past the 7 by 7 start: a 9 by 8 restaurant sends 3.
		callMonitor(45, -1, restaurantXTileSum - 7 + restaurantYTileSum - 7,
				currTime, initValue);
		callMonitor(72, -1, getGp(), currTime, initValue);
		callMonitor(88, -1, getRestaurantLevel(), currTime,
				initValue);
		// starLvCount[s] counts quality-4 staff with at least s stars; a 3-star quality-4 staff
		// adds one to entries 1, 2 and 3. Star values must stay below 6 to fit the array.
		int[] starLvCount = new int[6];
		int[][] randomlvStarLvCount = new int[6][5];

		for (int i = 0; i < staffList.size(); ++i) {
			UserStaff staff = staffList.get(i);
			if (staff.getQuality() == 4) {
				for (int star = staff.getStar(); star > 0; --star) {
					++starLvCount[star];
				}
			}

			// quality above 4 counts as 4
			int quality = staff.getQuality();
			if (quality > 4) {
				quality = 4;
			}

			// randomlvStarLvCount[s][q] counts staff with at least s stars and at least quality q;
			// a 2-star quality-3 staff adds one to each of the six cells with s in 1..2 and q in
			// 1..3.
			for (; quality > 0; --quality) {
				for (int star = staff.getStar(); star > 0; --star) {
					++randomlvStarLvCount[star][quality];
				}
			}
		}

		// Per star count s is sent with subID s, so a task can ask for staff of at least s stars.
		for (int i = 1; i < 6; ++i) {
			callMonitor(119, i, starLvCount[i], currTime, initValue);
			callMonitor(120, i,
					randomlvStarLvCount[i][1], currTime, initValue);
			callMonitor(121, i,
					randomlvStarLvCount[i][2], currTime, initValue);
			callMonitor(122, i,
					randomlvStarLvCount[i][3], currTime, initValue);
			callMonitor(123, i,
					randomlvStarLvCount[i][4], currTime, initValue);
		}

		// Subid -1 gets the star-1 counts, which include every staff with any star, so these are
		// overall totals.
		callMonitor(119, -1, starLvCount[1], currTime, initValue);
		callMonitor(120, -1, randomlvStarLvCount[1][1], currTime,
				initValue);
		callMonitor(121, -1, randomlvStarLvCount[1][2], currTime,
				initValue);
		callMonitor(122, -1, randomlvStarLvCount[1][3], currTime,
				initValue);
		callMonitor(123, -1, randomlvStarLvCount[1][4], currTime,
				initValue);
		callMonitor(89, -1, getSocialPt(), currTime, initValue);
		// favorHeartCount[k] counts staff whose favorability reaches Statics.FAVOR_HEART[k]; the
		// arrays hold five entries, so FAVOR_HEART must not be longer.
		int[] favorHeartCount = new int[5];
		int[] starCount = new int[5];

		for (int i = 0; i < staffList.size(); ++i) {
			UserStaff sus = staffList.get(i);

			for (int k = 0; k < Statics.FAVOR_HEART.length; ++k) {
				if (sus.getFavorabilityPoint() >= Statics.FAVOR_HEART[k]) {
					++favorHeartCount[k];
				}
			}

			// starCount[k] counts staff with more than k stars, that is, at least k + 1.
			for (int k = 0; k < 5; ++k) {
				if (sus.getStar() > k) {
					++starCount[k];
				}
			}
		}

		// Monitor types 103 and 108 both receive the count for the highest heart threshold.
		callMonitor(103, -1, favorHeartCount[4], currTime, initValue);
		callMonitor(108, -1, favorHeartCount[4], currTime, initValue);
		callMonitor(107, -1, favorHeartCount[3], currTime, initValue);
		callMonitor(106, -1, favorHeartCount[2], currTime, initValue);
		callMonitor(105, -1, favorHeartCount[1], currTime, initValue);
		callMonitor(104, -1, favorHeartCount[0], currTime, initValue);
		callMonitor(156, -1, starCount[4], currTime, initValue);
		callMonitor(155, -1, starCount[3], currTime, initValue);
		callMonitor(154, -1, starCount[2], currTime, initValue);
		callMonitor(153, -1, starCount[1], currTime, initValue);
		callMonitor(152, -1, starCount[0], currTime, initValue);
		callMonitor(124, -1, staffList.size(), currTime, initValue);
		callMonitor(126, -1, foundSpCustomers.size(), currTime,
				initValue);
		int[] menuLvLength = new int[5];
		int studiedCount = 0;

		// studiedCount needs a menu both studied and unlocked.
		for (int i = 0; i < menuList.size(); ++i) {
			Menu menu = menuList.get(i);
			if (menu.isStudied() && menu.isUnlocked()) {
				++studiedCount;
			}

			// A menu with s stars sends n = 1 under its own id for each of the codes 55, 17, 18,
			// 19 and 20 up to the s-th one, so a 3-star menu reports under 55, 17 and 18; stars of
			// 5 or more all take the last branch.
			if (menu.star == 1) {
				++menuLvLength[0];
				callMonitor(55, menu.id, 1, currTime,
						initValue);
			} else if (menu.star == 2) {
				++menuLvLength[1];
				callMonitor(55, menu.id, 1, currTime,
						initValue);
				callMonitor(17, menu.id, 1, currTime,
						initValue);
			} else if (menu.star == 3) {
				++menuLvLength[2];
				callMonitor(55, menu.id, 1, currTime,
						initValue);
				callMonitor(17, menu.id, 1, currTime,
						initValue);
				callMonitor(18, menu.id, 1, currTime,
						initValue);
			} else if (menu.star == 4) {
				++menuLvLength[3];
				callMonitor(55, menu.id, 1, currTime,
						initValue);
				callMonitor(17, menu.id, 1, currTime,
						initValue);
				callMonitor(18, menu.id, 1, currTime,
						initValue);
				callMonitor(19, menu.id, 1, currTime,
						initValue);
			} else if (menu.star >= 5) {
				++menuLvLength[4];
				callMonitor(55, menu.id, 1, currTime,
						initValue);
				callMonitor(17, menu.id, 1, currTime,
						initValue);
				callMonitor(18, menu.id, 1, currTime,
						initValue);
				callMonitor(19, menu.id, 1, currTime,
						initValue);
				callMonitor(20, menu.id, 1, currTime,
						initValue);
			}
		}

		// Totals per star level go out with subID -1; these count menus at exactly that star,
		// while the per-menu calls above cover each level up to the menu's star.
		callMonitor(55, -1, menuLvLength[0], currTime, initValue);
		callMonitor(17, -1, menuLvLength[1], currTime, initValue);
		callMonitor(18, -1, menuLvLength[2], currTime, initValue);
		callMonitor(19, -1, menuLvLength[3], currTime, initValue);
		callMonitor(20, -1, menuLvLength[4], currTime, initValue);
		callMonitor(125, -1, studiedCount, currTime, initValue);

		// Special customers per reached heart threshold, the same counting as for staff above.
		int[] spCustomerLvLength = new int[5];
		for (int i = 0; i < foundSpCustomers.size(); ++i) {
			SpCustomerRecord scr = foundSpCustomers.get(i);
			for (int k = 0; k < Statics.FAVOR_HEART.length; ++k) {
				if (scr.favorability >= Statics.FAVOR_HEART[k]) {
					++spCustomerLvLength[k];
				}
			}
		}

		callMonitor(143, -1, spCustomerLvLength[0], currTime,
				initValue);
		callMonitor(144, -1, spCustomerLvLength[1], currTime,
				initValue);
		callMonitor(145, -1, spCustomerLvLength[2], currTime,
				initValue);
		callMonitor(146, -1, spCustomerLvLength[3], currTime,
				initValue);
		callMonitor(147, -1, spCustomerLvLength[4], currTime,
				initValue);

		// Each customer also reports n = 1 under its own id for every heart threshold it has
		// reached, on the codes 143 to 147.
		for (int i = 0; i < foundSpCustomers.size(); ++i) {
			SpCustomerRecord scr = foundSpCustomers.get(i);
			int[] spfvid = new int[] { 143, 144, 145, 146,
					147 };

			for (int k = 0; k < Statics.FAVOR_HEART.length; ++k) {
				if (scr.favorability >= Statics.FAVOR_HEART[k]) {
					callMonitor(spfvid[k], scr.customerId,
							1, currTime,
							initValue);
				}
			}
		}

		callMonitor(151, -1, getFriendshipValue(),
				currTime, initValue);
	}

	public StaffCollectionInfo getCollection(int id) {
		for (int i = 0; i < collectionList.size(); i++) {
			StaffCollectionInfo info = collectionList.get(i);

			if (info.id == id) {
				return info;
			}
		}

		return null;
	}

	/**
	 * Same search as getStorageFurniture(long) without the -1 shortcut.
	 */
	public StorageFurniture getFurniture(long uid) {
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture sf = storageFurnitureList.get(i);
			if (sf.uid == uid) {
				return sf;
			}
		}
		return null;
	}

	public DishUpgradeSequence getDishUpgradeSequence(long uid) {
		for (int i = 0; i < dishUpgradeSequenceList.size(); i++) {
			DishUpgradeSequence dus = dishUpgradeSequenceList.get(i);
			if (dus.uid == uid) {
				return dus;
			}
		}
		return null;
	}

	public DishUpgradeSequence getDishUpgradeSequenceByDishId(int dishId) {
		for (int i = 0; i < dishUpgradeSequenceList.size(); i++) {
			DishUpgradeSequence dus = dishUpgradeSequenceList
					.get(i);
			if (dus.dishId == dishId) {
				return dus;
			}
		}
		return null;
	}

	public void addDishUpgradeSequence(DishUpgradeSequence dishUpgradeSequence) {
		dishUpgradeSequenceList.add(dishUpgradeSequence);
	}

	public boolean removeDishUpgradeSequence(long uid) {
		for (int i = 0; i < dishUpgradeSequenceList.size(); i++) {
			DishUpgradeSequence dus = dishUpgradeSequenceList
					.get(i);
			if (dus.uid == uid) {
				dishUpgradeSequenceList.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * A uid of -1 returns null without scanning.
	 */
	public StorageFurniture getStorageFurniture(long uid) {
		if (uid == -1L) {
			return null;
		}

		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture sf = storageFurnitureList.get(i);
			if (sf.uid == uid) {
				return sf;
			}
		}
		return null;
	}

	/**
	 * Removes from storageFurnitureList only; the per-type furniture groups keep the piece.
	 */
	public boolean removeStorageFurniture(long uid) {
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture sf = storageFurnitureList.get(i);
			if (sf.uid == uid) {
				storageFurnitureList.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * The only add path here that also updates the per-type furniture groups, through
	 * setFurnitures on the new pieces.
	 */
	public void addStorageFurnitures(ArrayList<StorageFurniture> sfl) {
		storageFurnitureList.addAll(sfl);
		setFurnitures(sfl);
	}

	/**
	 * Base 100, plus the Friends bonus from VIP row level - 1 once VIP is at least 1; a row with
	 * Friends 20 gives 120. The borrow, request-work and water limits below follow the same
	 * pattern with bases 10, 10 and 30.
	 */
	public int getFollowLimit() {
		if (getVipLevel() > 0) {
			return VIP.datas.get(getVipLevel() - 1).Friends
					+ 100;
		}
		return 100;
	}

	public int getBorrowLimit() {
		if (getVipLevel() > 0) {
			return VIP.datas.get(getVipLevel() - 1).Borrow + 10;
		}
		return 10;
	}

	public int getRequestWorkLimit() {
		if (getVipLevel() > 0) {
			return VIP.datas.get(getVipLevel() - 1).Work + 10;
		}
		return 10;
	}

	public int getWaterTimeLimit() {
		if (getVipLevel() > 0) {
			return VIP.datas.get(getVipLevel() - 1).Water + 30;
		}
		return 30;
	}

	/**
	 * VIP 0 players pass only once rollCardCurrent reaches 10000. Others get p = rollCardCurrent *
	 * 2000 / divisor, with the divisor growing with rollCardTotal: 1000 below 10000, 1200 below
	 * 50000, 1400 below 100000, 1500 below 200000, then 2000.
	 */
	public boolean couldRollSpecialAvatar() {
		int p = 0;
		if (getVipLevel() == 0)
			return rollCardCurrent >= 10000;
		// With rollCardTotal 30000 the divisor is 1200: a current of 300 gives p = 500 and passes
		// for certain, and 50 gives p = 83, an 83 in 100 chance through ServerTool.getProb.
		// rollCardCurrent * 2000 is int arithmetic and wraps above about 1,073,741.
		if (rollCardTotal < 10000) {
			p = rollCardCurrent * 2000 / 1000;
		} else if (rollCardTotal < 50000) {
			p = rollCardCurrent * 2000 / 1200;
		} else if (rollCardTotal < 100000) {
			p = rollCardCurrent * 2000 / 1400;
		} else if (rollCardTotal < 200000) {
			p = rollCardCurrent * 2000 / 1500;
		} else if (rollCardTotal < 500000) {
			p = rollCardCurrent * 2000 / 2000;
		} else {
			p = rollCardCurrent * 2000 / 2000;
		}
		if (p >= 100)
			return true;
		if (p > 0) {
			return ServerTool.getProb(p, 100);
		}
		return false;
	}

	/**
	 * Takes away divisor * combo, with the same rollCardTotal tiers as couldRollSpecialAvatar;
	 * rollCardCurrent can go below zero.
	 */
	public void subRollValue(float combo) {
		if (rollCardTotal < 10000) {
			rollCardCurrent = (int) (rollCardCurrent - 1000.0F * combo);
		} else if (rollCardTotal < 50000) {
			rollCardCurrent = (int) (rollCardCurrent - 1200.0F * combo);
		} else if (rollCardTotal < 100000) {
			rollCardCurrent = (int) (rollCardCurrent - 1400.0F * combo);
		} else if (rollCardTotal < 200000) {
			rollCardCurrent = (int) (rollCardCurrent - 1500.0F * combo);
		} else if (rollCardTotal < 500000) {
			rollCardCurrent = (int) (rollCardCurrent - 2000.0F * combo);
		} else
			rollCardCurrent = (int) (rollCardCurrent - 2000.0F * combo);
	}

	/**
	 * v = rollCardStarCurrent / 150 * 10 with integer division first, so 700 gives 4 * 10 = 40, a
	 * 40 in 100 chance; at 1500 or more v reaches 100 and success is certain. A success takes 1500
	 * off.
	 */
	public int getRoll5StarSum() {
		boolean can = false;
		int v = rollCardStarCurrent / 150 * 10;
		if (v >= 100) {
			can = true;
		} else {
			can = ServerTool.getProb(v, 100);
		}
		if (can) {
			rollCardStarCurrent -= 1500;
		}
		return can ? 1 : 0;
	}

	/**
	 * Counts milestones of rollCardTotal in steps of 5000. Each new step reached gives one combo,
	 * plus one more at a multiple of 10000 and another at a multiple of 20000; reaching 21000 with
	 * a last mark of 15000 records 20000 and returns 3.
	 */
	public int getRollComboSum() {
		int combo = 0;

		// When the total jumps past several steps at once, only the latest step is scored and the
		// skipped ones give nothing.
		int add = rollCardTotal / 5000 * 5000;
		if (add > rollCardLastCombo) {
			rollCardLastCombo = add;

			if (add % 5000 == 0) {
				++combo;
			}
			if (add % 10000 == 0) {
				++combo;
			}
			if (add % 20000 == 0) {
				++combo;
			}
		}

		return combo;
	}

	/**
	 * The three meters rise together; couldRollSpecialAvatar, subRollValue, getRoll5StarSum and
	 * getRollComboSum each read or lower their own one.
	 */
	public void addRollCardValue(int n) {
		rollCardTotal += n;
		rollCardCurrent += n;
		rollCardStarCurrent += n;
	}

	public int getStorageCostumeSum(int type) {
		int n = 0;
		for (int i = 0; i < storageCostumeList.size(); i++) {
			if (storageCostumeList.get(i).type == type) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Returns the first staff whose furniture uid equals this piece's uid, whatever that staff's
	 * work type; getFreeKitchen looks only at cooking and research staff.
	 */
	public UserStaff getCookOnKitchen(StorageFurniture sf) {
		for (int i = 0; i < staffList.size(); i++) {
			UserStaff us = staffList.get(i);
			if (us.getFurnitureUid() == sf.uid) {
				return us;
			}

		}

		return null;
	}

	/**
	 * Counts placed vending machines from the furniture list; the vendingSum field is separate and
	 * changes only through setVendingSum.
	 */
	public int getVendingSumInCafe() {
		int sum = 0;
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture sf = storageFurnitureList.get(i);

			if (sf.type == 10 && sf.useType == 1) {
				sum++;
			}
		}
		return sum;
	}

	/**
	 * Id of the first placed vending machine in list order, or -1 when none is placed.
	 */
	public int getVendingId() {
		for (int i = 0; i < storageFurnitureList.size(); i++) {
			StorageFurniture sf = storageFurnitureList.get(i);

			if (sf.type == 10 && sf.useType == 1) {
				return sf.id;
			}
		}
		return -1;
	}

	public void addVipExp(int exp) {
		userData.vip_exp.addValue(exp);
	}

	/**
	 * Returns the ID of the first AchievementDef row whose UnlockID equals dataID, which is the
	 * achievement opened by finishing that one, or -1.
	 */
	public int getAfterAchievementId(int dataID) {
		for (int i = 0; i < AchievementDef.datas.size(); ++i) {
			AchievementDef.AchievementDefBean adb = AchievementDef.datas.get(i);
			if (adb.UnlockID == dataID) {
				return adb.ID;
			}
		}

		return -1;
	}

	/**
	 * Cost in whole units from the minutes remaining: 0 once the end time has passed, 1 under five
	 * minutes, otherwise a piecewise line per tier, times 5, rounded up.
	 */
	public int getImmediatelyUpgradeFoodTruckCost(long upgradeEndTime,
			long currTime) {
		if (upgradeEndTime < currTime) {
			return 0;
		}
		// Remaining time is truncated to whole minutes.
		int min = (int) ((upgradeEndTime - currTime) / 60L / 1000L);
		if (min < 5)
			return 1;

		float k2;
		int i1;
		int i2;
		// In each tier cost = i1 + (min - i2) / k2. At 90 minutes: 7 + 31 / 15 = 9.07; times 5
		// gives 45.33, rounded up to 46. At 30 minutes: 1 + 25 / 10 = 3.5, times 5 gives 17.5,
		// rounded up to 18.
		if (min >= 5 && min < 60) {
			k2 = 10.0F;
			i1 = 1;
			i2 = 5;
		} else if (min >= 60 && min < 120) {
			k2 = 15.0F;
			i1 = 7;
			i2 = 59;
		} else if (min >= 120 && min < 1440) {
			k2 = 20.0F;
			i1 = 11;
			i2 = 119;
		} else if (min >= 1440 && min < 10080) {
			k2 = 30.0F;
			i1 = 77;
			i2 = 1439;
		} else if (min >= 10080) {
			k2 = 35.0F;
			i1 = 365;
			i2 = 10080;
		} else {
			k2 = 0.0F;
			i1 = 0;
			i2 = 0;
		}
		float k1 = i1 + (min - i2) / k2;

		k1 *= 5.0F;
		// round up to the next whole cost
		if (k1 - (int) k1 > 0.0F) {
			k1 += 1.0F;
		}
		// A fractional part bumps the value up by one before truncation, so this is a ceiling; a
		// result at or below 0 becomes 1.
		return k1 <= 0.0F ? 1 : (int) k1;
	}

	/**
	 * The end time is the start plus the menu's cooking time, so the dish must exist in menuList.
	 * Unlike the food truck cost there is no zero-cost case: a finished cook has negative minutes
	 * and costs 1.
	 */
	public int getImmediatelyCompleteCookingCost(CookingSequence cs,
			long currTime) {
		long cookingEndTime = cs.startTime + getMenu(cs.dishId).getCookTimeMM();
		int min = (int) ((cookingEndTime - currTime) / 60L / 1000L);
		if (min < 5)
			return 1;

		float k2;
		int i1;
		int i2;
		if (min >= 5 && min < 60) {
			k2 = 10.0F;
			i1 = 1;
			i2 = 5;
		} else if (min >= 60 && min < 120) {
			k2 = 15.0F;
			i1 = 7;
			i2 = 59;
		} else if (min >= 120 && min < 1440) {
			k2 = 20.0F;
			i1 = 11;
			i2 = 119;
		} else if (min >= 1440 && min < 10080) {
			k2 = 30.0F;
			i1 = 77;
			i2 = 1439;
		} else if (min >= 10080) {
			k2 = 35.0F;
			i1 = 365;
			i2 = 10080;
		} else {
			k2 = 0.0F;
			i1 = 0;
			i2 = 0;
		}
		float k1 = i1 + (min - i2) / k2;

		// Same tiers as the food truck cost, times 2; at 30 minutes 3.5 * 2 = 7 exactly, so no
		// rounding up is needed.
		k1 *= 2.0F;
		// round up to the next whole cost
		if (k1 - (int) k1 > 0.0F) {
			k1 += 1.0F;
		}
		return k1 <= 0.0F ? 1 : (int) k1;
	}

	/**
	 * Row index into A_DishOrderLimitDef for getMaxOrderSum; supplyLevel below plays the same part
	 * for A_DishSupplyLimitDef.
	 */
	public int order1Level;// 订单等级

	public int supplyLevel;// 供货等级
	/**
	 * Also a row index, into StaffLimit, read by getMaxStaffSum and getNextMaxStaffSum.
	 */
	public int staffExpandSum;// 最大员工上限等级

	public int getImmediatelyCompleteResearchCost(DishUpgradeSequence seq,
			long now) {
		// Any exception, such as a menu missing for seq.dishId, is printed and the cost is 0.
		try {
			Menu dish = getMenu(seq.dishId);
			int cost = getImmediatelyCompleteResearchCost(
					seq.startTime + dish.getResearchTimeMM(), now);
			return cost;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * The outer branch picks a band and the inner chain sets start, min and z for it, so only one
	 * tier's values apply: cost = start + (left - min) / z, then a ceiling, with factor 1.
	 */
	public int getImmediatelyCompleteResearchCost(long etime, long now) {
		float min = 5;
		float max = 60;
		float cost = 0;
		float k = 1f;
		// remaining time in minutes
		int left = (int) ((etime - now) / 60 / 1000);

		// Five minutes or less, including times already past, costs 1.
		if (left < min) {
			cost = 1f;
		} else if ((left >= min && left < max)) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			// At 30 minutes: 1 + (30 - 5) / 10 = 3.5, rounded up to 4.
			cost = start + (left - min) / z;
		} else if (left >= max && left < 60 * 2) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			// At 90 minutes the 60..119 tier gives 7 + (90 - 59) / 15 = 9.07, rounded up to 10.
			cost = start + (left - min) / z;
		} else if (left >= 60 * 2 && left < 24 * 60) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			// At 600 minutes the 120..1439 tier gives 11 + (600 - 119) / 20 = 35.05, rounded up to
			// 36.
			cost = start + (left - min) / z;
		} else if (left >= 24 * 60) {			
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			// From 1440 minutes the inner chain splits again: 2880 minutes gives 77 + 1441 / 30 =
			// 125.03, rounded up to 126; from 10080 minutes the base is 365 plus (left - 10080) /
			// 35.
			cost = start + (left - min) / z;
		}
		cost = cost * k;
		if (cost - (int) cost > 0) {
			cost = cost + 1;
		}
		// Values at or below 0 become 1, so the smallest cost is 1.
		return (int) (cost <= 0 ? 1 : cost);
	}

	/**
	 * Ten times the research cost after its rounding; 90 minutes gives 10 * 10 = 100.
	 */
	public int getImmediatelyCompleteFamilyResearchCost(long etime, long now) {
		return getImmediatelyCompleteResearchCost(etime, now) * 10;
	}
	
	/**
	 * The same tiers as the research cost with factor 10, but the under-five-minute case returns 1
	 * directly, before the factor; 30 minutes gives 3.5 * 10 = 35.
	 */
	public int getImmediatelyCompleteTakeoutCost(long etime, long now) {
		float min = 5;
		float max = 60;
		float cost = 0;
		float k = 10;
		int left = (int) ((etime - now) / 60 / 1000);

		if (left < min) {
			return 1;
		} else if ((left >= min && left < max)) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			cost = start + (left - min) / z;
		} else if (left >= max && left < 60 * 2) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min) / z;
		} else if (left >= 60 * 2 && left < 24 * 60) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min) / z;
		} else if (left >= 24 * 60) {			
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min) / z;
		}
		cost = cost * k;
		if (cost - (int) cost > 0) {
			cost = cost + 1;
		}
		return (int) (cost <= 0 ? 1 : cost);
	}
	
	/**
	 * Same tiers with factor 1.5; 30 minutes gives 3.5 * 1.5 = 5.25, rounded up to 6, and under
	 * five minutes returns 1.
	 */
	public int getImmediatelyRefreshMarketCost(long etime, long now) {
		float min = 5;
		float max = 60;
		float cost = 0;
		float k = 1.5f;
		int left = (int) ((etime - now) / 60 / 1000);

		if (left < min) {
			return 1;
		} else if ((left >= min && left < max)) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			cost = start + (left - min) / z;
		} else if (left >= max && left < 60 * 2) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min) / z;
		} else if (left >= 60 * 2 && left < 24 * 60) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min) / z;
		} else if (left >= 24 * 60) {			
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min) / z;
		}
		cost = cost * k;
		if (cost - (int) cost > 0) {
			cost = cost + 1;
		}
		return (int) (cost <= 0 ? 1 : cost);
	}
	
	/**
	 * The dish count divided by ten is fed into the same tier curve in place of minutes: 300
	 * dishes give 30, so 3.5, rounded up to 4; fewer than 50 dishes cost 1.
	 */
	public int getImmediatelySellStorageDishesCost(int num) {
		float min = 5;
		float max = 60;
		float cost = 0;
		float k = 1f;
		int left = (num / 10);

		if (left < min) {
			cost = 1f;
		} else if ((left >= min && left < max)) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			cost = start + (left - min) / z;
		} else if (left >= max && left < 60 * 2) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min) / z;
		} else if (left >= 60 * 2 && left < 24 * 60) {
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min) / z;
		} else if (left >= 24 * 60) {			
			float start = 1;
			min = 5;
			max = 60;
			float z = 10f;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10f;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15f;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20f;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30f;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35f;
			} 
			
			cost = start + (left - min)  / z;
		}
		cost = cost * k;
		if (cost - (int) cost > 0) {
			cost = cost + 1;
		}
		return (int) (cost <= 0 ? 1 : cost);
	}
	
	/**
	 * Same tiers with factor 4; 30 minutes gives 3.5 * 4 = 14.
	 */
	public int getImmediatelyCompleteExploreCost(ExploreSequence seq,
			long now) {
		int min = 5;
		int max = 60;
		float cost = 0;
		float k = 4f;
		int left = 0;
		// If the explore time cannot be read, the exception is printed and the cost is 0.
		try {
			left = (int) ((seq.startTime + seq.getExploreTimeMM() - now) / 60 / 1000);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

		if (left < min) {
			return 1;
		} else if ((left >= min && left < max)) {
			// start is an int here, but z is a float, so the division keeps its fraction as in the
			// other cost methods.
			int start = 1;
			min = 5;
			max = 60;
			float z = 10;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35;
			} 
			cost = start + (left - min) / z;
		} else if (left >= max && left < 60 * 2) {
			int start = 1;
			min = 5;
			max = 60;
			float z = 10;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35;
			} 
			
			cost = start + (left - min) / z;
		} else if (left >= 60 * 2 && left < 24 * 60) {
			int start = 1;
			min = 5;
			max = 60;
			float z = 10;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35;
			} 
			
			cost = start + (left - min) / z;
		} else if (left >= 24 * 60) {			
			int start = 1;
			min = 5;
			max = 60;
			float z = 10;
			if (left >= min && left < max) {
				start = 1;
				min = 5;
				max = 60;
				z = 10;
			} else if (left >= max && left < 60 * 2) {
				start = 7;
				min = 60 - 1;
				max = 60 * 2;
				z = 15;
			} else if (left >= 60 * 2 && left < 24 * 60) {
				start = 11;
				min = 60 * 2 - 1;
				max = 24 * 60;
				z = 20;
			} else if (left >= 24 * 60 && left < 7 * 24 * 60) {
				start = 11 * 7;
				min = 24 * 60 - 1;
				max = 7 * 24 * 60;
				z = 30;
			} else if (left >= 7 * 24 * 60) {
				start = 365;
				min = 7 * 24 * 60;
				max = 7 * 24 * 60;
				z = 35;
			} 
			
			cost = start + (left - min) / z;
		}
		cost = cost * k;
		if (cost - (int) cost > 0) {
			cost = cost + 1;
		}
		return (int) (cost <= 0 ? 1 : cost);
	}
	
	/**
	 * Returns the row whose X and Y tile sums both equal the current room; a room size with no
	 * matching row falls back to row 0.
	 */
	public Expand_Restaurant.Expand_RestaurantBean getCurrExpandRestaurantBean() {
		for (int i = 0; i < Expand_Restaurant.datas.size(); i++) {
			Expand_Restaurant.Expand_RestaurantBean exp = Expand_Restaurant.datas
					.get(i);
			if (exp.AreaXTileSum == restaurantXTileSum
					&& exp.AreaYTileSum == restaurantYTileSum) {
				return exp;
			}
		}

		return Expand_Restaurant.datas.get(0);
	}

	/**
	 * Expansion-row WorkStaff plus a level bonus of 1 at level 60, rising by one every ten levels
	 * to 5 at level 100; level 85 adds 3. getMaxRestStaffSum uses the same ladder on RestStaff.
	 */
	public int getMaxWorkStaffSum() {
		int realExtra = getCurrExpandRestaurantBean().WorkStaff
				+ (getRestaurantLevel() >= 100 ? 5 : getRestaurantLevel() >= 90 ? 4
						: getRestaurantLevel() >= 80 ? 3
								: getRestaurantLevel() >= 70 ? 2
										: getRestaurantLevel() >= 60 ? 1 : 0);
		return realExtra;
	}

	public int getMaxRestStaffSum() {
		int realExtra = getCurrExpandRestaurantBean().RestStaff
				+ (getRestaurantLevel() >= 100 ? 5 : getRestaurantLevel() >= 90 ? 4
						: getRestaurantLevel() >= 80 ? 3
								: getRestaurantLevel() >= 70 ? 2
										: getRestaurantLevel() >= 60 ? 1 : 0);
		return realExtra;
	}

	/**
	 * Same ladder on the Kitchen column with one more step, 6 at level 120.
	 */
	public int getMaxKitchenSum() {
		int realExtra = getCurrExpandRestaurantBean().Kitchen
				+ (getRestaurantLevel() >= 120 ? 6 : getRestaurantLevel() >= 100 ? 5 : getRestaurantLevel() >= 90 ? 4
				: getRestaurantLevel() >= 80 ? 3 : getRestaurantLevel() >= 70 ? 2 : getRestaurantLevel() >= 60 ? 1 : 0);
		return realExtra;
	}

	/**
	 * FurnitureLimit row furnitureExpandSum plus the FurnitureLimit of Restaurant row level - 1; a
	 * level of 0 would read index -1.
	 */
	public int getMaxFurnitureSum() {
		return FurnitureLimit.datas.get(furnitureExpandSum).AddFurnitureNumber
				+ Restaurant.datas.get(getRestaurantLevel() - 1).FurnitureLimit;
	}

	/**
	 * Looks one expansion row ahead, staying on the last row once the counter reaches it, so at
	 * the cap this equals getMaxFurnitureSum. The item, order, supply and staff versions below
	 * follow the same pattern.
	 */
	public int getNextMaxFurnitureSum() {
		int nextIndex = furnitureExpandSum < FurnitureLimit.datas.size() - 1 ? furnitureExpandSum
				+ 1
				: furnitureExpandSum;
		return FurnitureLimit.datas.get(nextIndex).AddFurnitureNumber
				+ Restaurant.datas.get(getRestaurantLevel() - 1).FurnitureLimit;
	}

	public int getMaxItemSum() {
		return ItemLimit.datas.get(itemExpandSum).AddItemsNumber
				+ Restaurant.datas.get(getRestaurantLevel() - 1).ItemsLimit;
	}

	public int getNextMaxItemSum() {
		int nextIndex = itemExpandSum < ItemLimit.datas.size() - 1 ? itemExpandSum + 1
				: itemExpandSum;
		return ItemLimit.datas.get(nextIndex).AddItemsNumber
				+ Restaurant.datas.get(getRestaurantLevel() - 1).ItemsLimit;
	}

	public int getMaxOrderSum() {
		return A_DishOrderLimitDef.datas.get(order1Level).AddDishOrderNumber;
	}

	public int getNextMaxOrderSum() {
		int nextIndex = order1Level < A_DishOrderLimitDef.datas.size() - 1 ? order1Level + 1
				: order1Level;
		return A_DishOrderLimitDef.datas.get(nextIndex).AddDishOrderNumber;
	}

	public int getMaxSupplySum() {
		return A_DishSupplyLimitDef.datas.get(supplyLevel).AddDishSupplyLimit;
	}

	public int getNextMaxSupplySum() {
		int nextIndex = supplyLevel < A_DishSupplyLimitDef.datas.size() - 1 ? supplyLevel + 1
				: supplyLevel;
		return A_DishSupplyLimitDef.datas.get(nextIndex).AddDishSupplyLimit;
	}

	public int getMaxStaffSum() {
		return StaffLimit.datas.get(staffExpandSum).AddStaffNumber
				+ Restaurant.datas.get(getRestaurantLevel() - 1).StaffLimit;
	}

	public int getNextMaxStaffSum() {
		int nextIndex = staffExpandSum < StaffLimit.datas.size() - 1 ? staffExpandSum + 1
				: staffExpandSum;
		return StaffLimit.datas.get(nextIndex).AddStaffNumber
				+ Restaurant.datas.get(getRestaurantLevel() - 1).StaffLimit;
	}

	/**
	 * Returns whether the stored value changed, so the caller can tell a real update from a
	 * repeat.
	 */
	public boolean setVendingSum(int s) {
		if (vendingSum != s) {
			vendingSum = s;
			return true;
		}
		return false;
	}

	/**
	 * First-time recorder: returns true and stores the key only when it was absent.
	 */
	public boolean addOneTimeRecord(String id) {
		if (oneTimeRecord.contains(id)) {
			return false;
		} else {
			oneTimeRecord.add(id);
			return true;
		}
	}

	public boolean addSysMailRecord(String id) {
		if (sysMailRecord.contains(id)) {
			return false;
		} else {
			sysMailRecord.add(id);
			return true;
		}
	}

	public void removeOneTimeRecord(String id) {
		oneTimeRecord.remove(id);
	}

	/**
	 * Looked up by row index misId, but stored under the row's Id; only Type 1 missions not
	 * already held are opened, with a zeroed value and status per child.
	 */
	public boolean acceptMission(int misId, long now, boolean errorMsg) {
		MissionDef.MissionDefBean mis = MissionDef.datas.get(misId);
		if (mis.Type == 1 && getMission(mis.Id) == null) {
			MissionBean newMis = new MissionBean();
			newMis.id = mis.Id;
			for (int k = 0; k < mis.ChildMissionID.size(); k++) {
				newMis.childMissionValue.add(0);
				newMis.childMissionStatus.add(MissionBean.STATUS_NOT_FINISH);
			}
			newMis.setNewOpened(true);
			missions.add(newMis);
			return true;
		}
		return false;
	}

	/**
	 * Bag size: types 32, 37, 42, 43 and 57 take no space, the six pack-like types weigh Size per
	 * unit from their definition row (looked up by id as an index), and every other type counts
	 * one per unit.
	 */
	public int getItemSum() {
		int sum = 0;
		for (int i = 0; i < storageItemList.size(); i++) {
			StorageItem sItem = storageItemList.get(i);
			if (sItem.type == 32) {
				continue;
			}
			if (sItem.type == 37) {
				continue;
			}
			if (sItem.type == 42) {
				continue;
			}
			if (sItem.type == 43) {
				continue;
			}
			// Three potions of Size 2 take 6 slots; with 5 ordinary units as well the result is
			// 11.
			if (sItem.type == 40) {
				sum += P_PotionDef.datas.get(sItem.id).Size * sItem.sum;
				continue;
			}
			if (sItem.type == 39) {
				sum += P_PackDef.datas.get(sItem.id).Size * sItem.sum;
				continue;
			}
			if (sItem.type == 29) {
				sum += P_GiftPackageDef.datas.get(sItem.id).Size * sItem.sum;
				continue;
			}
			if (sItem.type == 28) {
				sum += P_CardDef.datas.get(sItem.id).Size * sItem.sum;
				continue;
			}
			if (sItem.type == 31) {
				sum += P_ExpBookDef.datas.get(sItem.id).Size * sItem.sum;
				continue;
			}
			if (sItem.type == 38) {
				sum += P_FortuneCatDef.datas.get(sItem.id).Size * sItem.sum;
				continue;
			}
			if (sItem.type == 57) {
				continue;
			}
			// Each unweighted stack is also printed to stdout on every call.
			sum += sItem.sum;
			System.out.println("type=" + sItem.type + " id=" + sItem.id + " sum=" + sItem.sum);
		}
		return sum;
	}

	/**
	 * A menu not found in menuList is reported as unlocked.
	 */
	public boolean isMenuUnlocked(int dishId) {
		Menu menu = getMenu(dishId);
		if (menu != null) {
			return menu.isUnlocked();
		}
		return true;
	}

	/**
	 * Returns the live group list, so changes by the caller change the groups; an unknown type
	 * gives null.
	 */
	public ArrayList<StorageFurnitureSet> getFurnitureSetList(int type) {
		switch (type) {
		case 8:
			return kitchens;
		case 9:
			return containers;
		case 6:
			return tables;
		case 7:
			return chairs;
		case 10:
			return vendings;
		case 17:
			return shelfs;
		case 11:
			return floors;
		case 12:
			return walls;
		case 14:
			return wallDecos;
		case 13:
			return decos;
		case 18:
			return monthcards;
		case 15:
			return rIndoor;
		case 16:
			return rOutdoor;
		}
		return null;
	}

	/**
	 * Counts groups with at least one available piece across the types below; shelves and month
	 * cards are not counted.
	 */
	public int getFurnitureSetSum() {
		int sum = 0;
		for (int i = 0; i < tables.size(); i++) {
			if (tables.get(i).getAvailableSum() > 0) {
				sum += 1;
			}
		}
		for (int i = 0; i < chairs.size(); i++) {
			if (chairs.get(i).getAvailableSum() > 0) {
				sum += 1;
			}
		}
		for (int i = 0; i < containers.size(); i++) {
			if (containers.get(i).getAvailableSum() > 0) {
				sum += 1;
			}
		}
		for (int i = 0; i < decos.size(); i++) {
			if (decos.get(i).getAvailableSum() > 0) {
				sum += 1;
			}
		}
		// Floor and wall sets with id 0 are skipped.
		for (int i = 0; i < floors.size(); i++) {
			StorageFurnitureSet set = floors.get(i);
			if (set.getId() == 0) {
				continue;
			}
			if (set.getAvailableSum() > 0) {
				sum += 1;
			}
		}
		for (int i = 0; i < kitchens.size(); i++) {
			if (kitchens.get(i).getAvailableSum() > 0) {
				sum += 1;
			}
		}
		for (int i = 0; i < vendings.size(); i++) {
			if (vendings.get(i).getAvailableSum() > 0) {
				sum += 1;
			}
		}
		for (int i = 0; i < walls.size(); i++) {
			StorageFurnitureSet set = walls.get(i);
			if (set.getId() == 0) {
				continue;
			}
			if (set.getAvailableSum() > 0) {
				sum += 1;
			}
		}
		for (int i = 0; i < wallDecos.size(); i++) {
			if (wallDecos.get(i).getAvailableSum() > 0) {
				sum += 1;
			}
		}
		for (int i = 0; i < rIndoor.size(); i++) {
			if (rIndoor.get(i).getAvailableSum() > 0) {
				sum += 1;
			}
		}
		for (int i = 0; i < rOutdoor.size(); i++) {
			if (rOutdoor.get(i).getAvailableSum() > 0) {
				sum += 1;
			}
		}
		return sum;
	}

	/**
	 * The new snapshot's layer is one above the highest layer held for that staff, 1 for the
	 * first; layers freed by removeSnapshot are not reused.
	 */
	public void addSnapshot(StaffSnapshotBean snap) {
		int layer = 0;
		for (int i = 0; i < snapshots.size(); i++) {
			if (snapshots.get(i).staffId == snap.staffId) {
				layer = Math.max(snapshots.get(i).layer, layer);
			}
		}
		layer += 1;
		snap.layer = layer;
		snapshots.add(snap);
	}

	/**
	 * Returns a new list holding only that staff's snapshots; the objects themselves are shared
	 * with snapshots.
	 */
	public ArrayList<StaffSnapshotBean> getSnapshots(int staffId) {
		ArrayList<StaffSnapshotBean> result = new ArrayList<StaffSnapshotBean>();
		for (int i = 0; i < snapshots.size(); i++) {
			StaffSnapshotBean snap = snapshots.get(i);
			if (snap.staffId == staffId) {
				result.add(snap);
			}
		}
		// layer 从小排到大
		for (int i = 0; i < result.size(); i++) {
			for (int j = i + 1; j < result.size(); j++) {
				StaffSnapshotBean snap1 = result.get(i);
				StaffSnapshotBean snap2 = result.get(j);
				if (snap1.layer > snap2.layer) {
					result.set(i, snap2);
					result.set(j, snap1);
				}
			}
		}
		return result;
	}

	public int getSnapshotsSum(int staffId) {
		int sum = 0;
		for (int i = 0; i < snapshots.size(); i++) {
			if (snapshots.get(i).staffId == staffId) {
				sum += 1;
			}
		}
		return sum;
	}

	/**
	 * Returns the collected entry with the largest id below the given id, or null when none is
	 * lower.
	 */
	public StaffCollectionInfo getPrevCollection(int id) {
		StaffCollectionInfo info = null;
		for (int i = 0; i < collectionList.size(); i++) {
			StaffCollectionInfo val = collectionList.get(i);
			if (val.id < id) {
				if (info == null || (info != null && info.id < val.id)) {
					info = val;
				}
			}
		}
		return info;
	}
	/** 商店已有的商品 */
    private ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();
    
    /** 返回 id 大于给定值的最小收藏项 */
	public StaffCollectionInfo getNextCollection(int staffId) {
		StaffCollectionInfo fi=null;
		for(int i=0; i<collectionList.size(); i++){
			StaffCollectionInfo aci = collectionList.get(i);
			if(aci.id>staffId){
				if(fi==null||fi.id>aci.id){
					fi = aci;
				}
			}
		}
		// null when no collected id is above staffId.
		return fi;
	}
	
	/**
	 * Matches on staffId and name, calling name.equals on the stored entry, and removes only the
	 * first match.
	 */
	public void removeSnapshot(StaffSnapshotBean sn) {
		for(int i=0; i<snapshots.size(); i++){
			StaffSnapshotBean s = snapshots.get(i);
			if(s.staffId==sn.staffId&&s.name.equals(sn.name)){
				snapshots.remove(s);
				break;
			}
		}
	}
	
	/**
	 * Counts stacks of the type, not units; two stacks of 5 count as 2.
	 */
	public int getItemTypeSum(int type){
		int sum = 0;
		for (int i=0; i<storageItemList.size(); i++){
			int aType = storageItemList.get(i).type;
			if (aType == type){
				sum+=1;
			}
		}
		return sum;
	}
	
	/**
	 * Matches the type id, not the uid, so with duplicates the first staff in list order is
	 * returned.
	 */
	public UserStaff getStaffById(int staff_id) {
		for(int i=0; i<staffList.size(); i++){
			UserStaff s = staffList.get(i);
			if(s.getId()==staff_id){
				return s;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first placed kitchen (type 8, useType 1) that no cooking or researching staff is
	 * assigned to, or null. The labelled block lets break NEXT leave the if and skip the return,
	 * moving on to the next piece.
	 */
	public StorageFurniture getFreeKitchen() {
		
		for(int i=0; i<storageFurnitureList.size(); i++) {
			StorageFurniture fur = storageFurnitureList.get(i);
			NEXT:
			if(fur.type==8&&fur.useType==1){
				for(int j=0; j<staffList.size(); j++) {
					UserStaff sf = staffList.get(j);
					if(sf.getWorkType()==UserStaff.TYPE_COOK||sf.getWorkType()==UserStaff.TYPE_RESEARCH){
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
	
	/**
	 * Returns every free placed kitchen instead of the first; staff whose uid is in forceRun do
	 * not count as occupying a kitchen.
	 */
	public ArrayList<StorageFurniture> getFreeKitchen(ArrayList<Long> forceRun) {
		ArrayList<StorageFurniture> fs = new ArrayList<>();
		for(int i=0; i<storageFurnitureList.size(); i++) {
			StorageFurniture fur = storageFurnitureList.get(i);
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


						if(sf.getWorkType()==UserStaff.TYPE_COOK||sf.getWorkType()==UserStaff.TYPE_RESEARCH){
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
	 * An index past the array counts as already claimed, so callers do not offer rewards beyond
	 * the 10 stored flags.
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
	
	/**
	 * Removes only the first wish whose item matches through RewardBean.sameAs.
	 */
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
	 * Joins each wish's getCode() with '|' between entries; an empty list gives "".
	 * setWishes(String) splits on the same separator and expects each part as type_id_sum with an
	 * optional fourth send flag.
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
	
	/**
	 * Keeps the caller's list itself.
	 */
	public void setWishes(ArrayList<WishBean> wishes){
		myWish = wishes;
	}
	/**
	 * An empty string clears the current list in place; any other value builds a new list and
	 * replaces myWish.
	 */
	public void setWishes(String str) {
		if(str.equals("")){
			myWish.clear();
			return;
		}
		// '|' becomes a space and the text is split on spaces: "21_3_5|42_1_2_1" gives two wishes,
		// the second with send true. A part with fewer than three fields or a non-number throws.
		String[] infos = str.replace("|", " ").split(" ");
		ArrayList<WishBean> wants = new ArrayList<WishBean>();
		for(int i=0; i<infos.length; i++){
			RewardBean rb = new RewardBean();
			String[] ww = infos[i].split("_");
			rb.type = Integer.parseInt(ww[0]);
			rb.id = Integer.parseInt(ww[1]);
			rb.finalSum = Integer.parseInt(ww[2]);
			WishBean wish = new WishBean();
			// A fourth field of "0" gives send false and any other fourth value gives true;
			// without one the WishBean keeps its default.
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
	/**
	 * After parsing, each of the six appearance parts the settings name is checked for ownership
	 * and granted with a fresh uid if missing, so this can consume up to six uids from getNextUID.
	 */
	public void setManager(String info) {
		managerSettings.parse(info);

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

	/**
	 * Moves an existing partner to the front through chatToTop; a new partner goes to index 0 and
	 * the list is cut back to 25 from the end.
	 */
	public void addPrivateChatSession(int uid) {
		for (int i=0; i<chatList.size(); i++) {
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
		while (chatList.size()>25) {
			chatList.remove(chatList.size()-1);
		}
	}

	/**
	 * Does nothing when the uid is not in the list.
	 */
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
	/**
	 * The player's time zone is passed with each entry.
	 */
	public void addRevenue(long time, int sum, int type) {
		revenueRec.addRevenue(time, getTimeZone(), sum, type);
	}

	/**
	 * Returns one entry per day from startDay to endDay inclusive. Days missing from the record
	 * are created and added to revenueRec.revenues, so reading a range also stores it; for days
	 * 10..12 with only day 11 stored, days 10 and 12 are created.
	 */
	public ArrayList<Revenue> getRevenues(int startDay, int endDay) {
		ArrayList<Revenue> rs = revenueRec.getRevenues(startDay, endDay);
		ArrayList<Revenue> revenues = new ArrayList<>();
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
	public void startAds(int currAdsId, int currAdsLevel, long finish) {
		this.currAdsId = currAdsId;
		this.currAdsLevel = currAdsLevel;
		this.adsFinishTime = finish;
	}

	/**
	 * The result depends only on adsFinishTime being after now; the AdsDef row for currAdsId and
	 * currAdsLevel is still read, so both must index valid entries.
	 */
	public boolean isAdsOn(long now) {
		int continueDays = AdsDef.datas.get(currAdsId).Time[currAdsLevel];
		return adsFinishTime>now;
	}

	/**
	 * Types 33, 35 and 34 are the dress, facewear and headwear tables in getCostumeDef; each of
	 * these three lookups returns the first costume of its type on that staff.
	 */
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
	 * Replaces the first order at that place and appends the new one at the end; when no order is
	 * at the place nothing is added.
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
	 * Removes every order at the new order's place, with i-- so adjacent matches are not skipped,
	 * then appends it.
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

	/**
	 * A vehicle is available when it is parked (placeId not -1), its status is 0, and
	 * availableTime has been reached.
	 */
	public ArrayList<TakeoutOrderVehicle> getAvailableVehicles(long now) {
		ArrayList<TakeoutOrderVehicle> avs = new ArrayList<>();
		for (int i=0; i<vehicles.size(); i++) {
			TakeoutOrderVehicle vi = vehicles.get(i);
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
		// Base rewards come only from menu items (type 21) and main ingredients (type 42); for any
		// other type ori stays 0 and the list starts empty.
		ArrayList<RewardBean> rewards = new ArrayList<>();
		int ori = 0;
		// Base value is finalSum * Price, five times over when reward2x is set.
		if (item.type==21) {
			MenuDef.MenuDefBean md = MenuDef.datas.get(item.id);
			ori = item.finalSum * md.Price;
			if (reward2x) {
				ori *= 5;
			}

			// Reward type 1 gets 80 percent of the base and type 22 gets base * 0.5 * level * 0.1;
			// 2 dishes at Price 100 and level 20 give 160 and 200.
			rewards.add(new RewardBean(1, -1, (int) (ori * 0.8f)));
			rewards.add(new RewardBean(22, -1, (int) (ori * 0.5f*getRestaurantLevel()*0.1f)));
		} else if (item.type == 42){
			ItemDefBean im = M_MainIngreDef.datas.get(item.id);
			ori = item.finalSum * im.Price;
			rewards.add(new RewardBean(1, -1, (int) (ori * 0.8f)));
			// Ingredients use 0.2 instead of 0.5 for the type 22 share.
			rewards.add(new RewardBean(22, -1, (int) (ori * 0.2f*getRestaurantLevel()*0.1f)));
		}
		// The bonus card is offered only when nsfw is set and is2FaceH is not.
		if  (!is2FaceH && nsfw) {
			float per = Tool.getRandomFloat();
			// f1 is close to 1 whenever ori is positive and 0 when ori is 0, so the chance is 10
			// percent only with no base value; if Tool.getRandomFloat returns values below 1, any
			// positive ori makes the bonus certain. The card is id 1 about two times in three and
			// id 2 otherwise.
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
	 * Merges by place: an order at the same place takes the new values through copyFrom, and
	 * orders at other places are appended as they are.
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
	 * No takeout orders below restaurant level 15; above that, one per found special customer
	 * other than ids 86 to 89, at most 6.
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
		// Counts the open market slots.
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
	 * Adds the amount to the first stack with the same dish id through StorageDish.add; otherwise
	 * stores the argument object itself.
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

	/**
	 * Returns the shortfall: with 3 held and 5 asked the stack is removed and 2 is returned, and
	 * an unknown id returns the whole amount. Only the first stack with the id is used.
	 */
	public int subMarketItems(int id, int sum) {
		for (int i=0; i<marketDishStorage.size(); i++) {
			StorageDish di = marketDishStorage.get(i);
			if (di.id == id) {
				int has = di.getSum();
				// When more is held than asked, sub lowers the stack; an exact match removes the
				// stack.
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

	/**
	 * Ten base slots plus the MarketStorageLimit row for marketStorageExpandSum.
	 */
	public int getMarketStorageLimit() {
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
		// One slot per market dish stack plus one per type 42 stack in the item store, whatever
		// their amounts.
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
		// No bounds check; the index must be 0..99.
		return bonusPackage[packageIndex];
	}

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
    	// Compares items with RewardBean.equals, whereas removeMyWish uses sameAs, and marks every
    	// matching wish, not just the first.
    	for(int i=0; i<myWish.size(); i++){
    		WishBean wish = myWish.get(i);
    		if(wish.item.equals(bean.item)){
    			wish.send = true;
			}
		}
    }

	/**
	 * Rewarded orders are skipped, so a staff can be matched to at most its first order still in
	 * progress.
	 */
	public TakeoutOrderBean getTakeoutOrdersByStaffUId(long staffUid) {
		for (int i=0; i<orders.size(); i++) {
			TakeoutOrderBean order = orders.get(i);
			if (!order.isRewarded() && order.staff_uid == staffUid) {
				return order;
			}
		}
		return null;
	}

	/**
	 * Opens slot i once the restaurant level reaches Statics.unlockMarketLevel[i]; slots are never
	 * closed here, and that array must not be longer than availablePlace.
	 */
	public void updateMarketPosition() {
		availablePlace[0] = true;
		availablePlace[1] = true;
		for(int i=0; i<Statics.unlockMarketLevel.length; i++){
			if(getRestaurantLevel()>= Statics.unlockMarketLevel[i]){
				availablePlace[i] = true;
			}
		}
	}
	//销售收入统计
	public RevenueRecBean revenueRec = new RevenueRecBean();
	/**
	 * Keeps the caller's object; getRevenues adds missing days to it.
	 */
	public void setRevenueRec(RevenueRecBean revenueRec) {
		
		this.revenueRec = revenueRec;
	}
	
	public StorageCostume getManagerDress(int type,int id){
		for(int i=0;i<managerDress.size();i++){
			StorageCostume cos = managerDress.get(i);
			if(cos.type == type&&cos.id == id){
				return cos;
			}
		}
		return null;
	}
	public void setBeatTime(long beatTime) {
		this.beatTime = beatTime;
	}
	public long getBeatTime(){
		return beatTime;
	}

	@Override
	@Deprecated
	public UserLogBean getUserLog() {
		// These three deprecated members forward to logger without a null check.
		return logger.getUserLog();
	}
	/**
	 * 禁止使用，请用addUserLog替换
	 * @param log
	 */
	@Override
	@Deprecated
	public void setUserLog(UserLogBean log) {
		logger.setUserLog(log);
	}
	/**
	 * 禁止使用，请用addUserLog替换
	 */
	@Override
	@Deprecated
	public void commitLog() {
		logger.commitLog();		
	}
	public void setLogger(MGC2UserLogger logger){
		this.logger = logger;
	}
	public MGC2UserLogger getLogger(){
		return logger;
	}
	@Override
	public void addUserLog(String op, int mode, String note) {
		// The global write counters in Statics rise even when logger is null; only modes inside
		// logTypeWriteTime get a per-mode count.
		Statics.logWriteTime++;
		if(mode>=0&&mode<Statics.logTypeWriteTime.length){
			Statics.logTypeWriteTime[mode]++;
		}
		if(logger==null){
			return;
		}
		logger.addUserLog(op, mode, note);
	}
	public void addErrorLog(String str){

		addUserLog(str,8,"异常错误");
	}

	/**
	 * Amount in the first type 42 stack with that id, or 0.
	 */
	public int getMainIngredientSum(int incId) {
		for(int i=0;i<storageItemList.size();i++){
			StorageItem storageItem = storageItemList.get(i);
			if(storageItem.type == 42&&
					storageItem.id == incId){
				return storageItem.sum;
			}
		}
		return 0;
	}

	/**
	 * The three subscores are averaged with integer division and capped at 100, then mapped to a
	 * RestaurantRate row: the result is one less than the index of the first row whose MinLimit is
	 * above the score.
	 */
	public int getCafeRateLevel() {

		int cafeScore = (getDishScore()+getStaffScore()+getFurnitureScore())/3;

		if(cafeScore>100){
			cafeScore = 100;
		}
		// With MinLimits 0, 20, 40, 60, 80, 90 and 95, a score of 50 stops at index 3 and returns
		// 2; when no row is above the score the result is 6, while the per-part versions below
		// return the last row index, and a score below the first row's MinLimit gives -1.
		for(int i=0;i<RestaurantRate.datas.size();i++){
			if(cafeScore<RestaurantRate.datas.get(i).MinLimit){
				return i-1;
			}
		}

		return 6;
	}
	public int getCafeTotalScore(){
		int cafeScore = (getDishScore()+getStaffScore()+getFurnitureScore())/3;

		if(cafeScore>100)return 100;
		return cafeScore;
	}
	//餐厅家具评分等级下标
	public int getCafeFurnitureRateLevel(){
		// Same row mapping for the furniture subscore alone, with the last row index as the
		// fallback; the staff and dish versions below do the same for their subscores.
		int score = getFurnitureScore();
		if(score>100){
			score = 100;
		}
		for(int i=0;i<RestaurantRate.datas.size();i++){
			if(score<RestaurantRate.datas.get(i).MinLimit){
				return i-1;
			}
		}

		return RestaurantRate.datas.size()-1;
	}
	//员工评分等级下标
	public int getStaffRateLevel(){
		int score = getStaffScore();
		if(score>100)score = 100;
		for(int i=0;i<RestaurantRate.datas.size();i++){
			if(score<RestaurantRate.datas.get(i).MinLimit){
				return i-1;
			}
		}
		return RestaurantRate.datas.size()-1;
	}
	//食物评分等级下标
	public int getDishRateLevel(){
		int score = getDishScore();
		if(score>100)score=100;
		for(int i=0;i<RestaurantRate.datas.size();i++){
			if(score<RestaurantRate.datas.get(i).MinLimit){
				return i-1;
			}
		}
		return RestaurantRate.datas.size()-1;
	}

	public int getUnlockedMenuSum() {
		int sum = 0;
		for(int i=0;i<menuList.size();i++){
			Menu menu = menuList.get(i);
			if(menu.isUnlocked()){
				sum++;
			}
		}
		return sum;
	}

	/**
	 * Returns the live definition list for a furniture type, or null with a console message for an
	 * unknown type.
	 */
	public static ArrayList<FurnitureDefBean> getFurnitureDefList(int type){
		ArrayList<FurnitureDefBean> defs = null;

		switch(type){
			case 6:
				defs = F_TableDef.datas;
				break;
			case 7:
				defs = F_ChairDef.datas;
				break;
			case 8:
				defs = F_KitchenDef.datas;
				break;
			case 9:
				defs = F_ContainerDef.datas;
				break;
			case 10:
				defs = F_VendingDef.datas;
				break;
			case 11:
				defs = F_FloorDef.datas;
				break;
			case 12:
				defs = F_WallDef.datas;
				break;
			case 13:
				defs = F_DecoDef.datas;
				break;
			case 14:
				defs = F_WallDecoDef.datas;
				break;
			case 15:
				defs = R_IndoorDef.datas;
				break;
			case 16:
				defs = R_OutdoorDef.datas;
				break;
			case 17:
				defs = F_ShelfDef.datas;
				break;
			case 18:
				defs = P_MonthCardDef.datas;
				break;
			default:
				System.out.println("GameData错误的类型："+type);
		}
		return defs;
	}
	/**
	 * 获取家具定义数据
	 * @param type
	 * @param id
	 * @return
	 */
	public static FurnitureDefBean getFurnitureDef(int type,int id){

		// Finds the definition whose Id field equals id, so it works even when Ids and list
		// positions differ; getFurnitureDefBean indexes by position instead.
		ArrayList<FurnitureDefBean> defs = getFurnitureDefList(type);

		FurnitureDefBean defBean = null;
		if(defs!=null){
			for(int i=0;i<defs.size();i++){
				defBean = defs.get(i);
				if(defBean.Id == id){
					return defBean;
				}
			}
		}
		return null;
	}
	/**
	 * Only the dress, facewear and headwear types have lists here; any other type gives null.
	 */
	public static ArrayList<DressDefBean> getCostomeDefList(int type) {
		ArrayList<DressDefBean> defs = null;
		if(type == 33){
			defs = C_DressDef.datas;
		}else if(type == 35){
			defs = C_FacewearDef.datas;
		}else if(type == 34){
			defs = C_HeadwearDef.datas;
		}
		return defs;
	}
	/**
	 * 获取服装定义数据
	 * @param type
	 * @param id
	 * @return
	 */
	public static DressDefBean getCostumeDef(int type,int id){
		// Indexes the table by id, so an id past the table throws; other types give null.
		if(type == 33){
			return C_DressDef.datas.get(id);
		}else if(type == 35){
			return C_FacewearDef.datas.get(id);
		}else if(type == 34){
			return C_HeadwearDef.datas.get(id);
		}else return null;

	}

	//所有家具（含餐厅地板）
	public int getFurnitureScore() {
		// rSum is the number of tiles the room can still grow toward 18 by 18; a 7 by 7 room gives
		// 22.
		int rSum =
				(18 - this.restaurantXTileSum) +
						(18 - this.restaurantYTileSum);

		int freeTileLimit = rSum * 2;

		// Expansions already bought are taken as the table rows left after reserving two per
		// remaining tile; with 44 rows and a 7 by 7 room, 44 - 44 = 0 rows are counted.
		int expandCount = Expand_Restaurant.datas.size()-freeTileLimit;

		int fScore1 = 0;
		for(int i=0;i<expandCount;i++){
			fScore1+=Expand_Restaurant.datas.get(i).Price;
		}
		int fScore2 = 0;
		// Placed pieces only, valued as Price / 1000 for currency type 1 and Price for type 2;
		// other currencies and missing definitions add nothing.
		for(int i=0;i<storageFurnitureList.size();i++){
			StorageFurniture furniture = storageFurnitureList.get(i);
			if(furniture.useType == 0){
				continue;
			}
			FurnitureDefBean def = getFurnitureDef(furniture.type,furniture.id);
			int fScore3 = 0;
			if(def!=null){
				if(def.CurrencyType == 1){
					fScore3 = def.Price/1000;
				}else if(def.CurrencyType == 2){
					fScore3 = def.Price;
				}else continue;
				fScore2 += fScore3;
			}
		}
		int sum = fScore1+fScore2;
		// The score follows the fourth root of the total, times 5, capped at 100: a total of 10000
		// gives 50 and 160000 gives the cap of 100.
		int score = (int) Math.round(5*Math.pow(sum,0.25));
		return Math.min(score, 100);
	}

	public int getStaffScore(){
		int fScore = 0;

		// The copy shares the UserStaff objects, so setStaffScore below writes into the player's
		// real staff.
		ArrayList<UserStaff> staffs_copy = new ArrayList<UserStaff>();

		int i = 0;
		for(i=0;i<staffList.size();i++){
			staffs_copy.add(staffList.get(i));
		}
		for(i=0;i<staffs_copy.size();i++){
			UserStaff tmpStaff1 = staffs_copy.get(i);
			int maxSkill = Math.max(Math.max(tmpStaff1.getSpeed(),tmpStaff1.getCook()), tmpStaff1.getCharm());
			// (base[starIndex] * (quality + 1 + hearts) + level * 5) * 10, plus 10 * propLimit,
			// plus 5 times the sum of the two weaker skills, plus 3500 for a special avatar. Base
			// 30, quality 1, no hearts, level 10, propLimit 5 and skills 40, 30 and 20 give 1100 +
			// 50 + 250 = 1400.
			tmpStaff1.setStaffScore((staffBaseScore[tmpStaff1.getStarIndex()] * (tmpStaff1.getQuality() + 1 + tmpStaff1.getFavorabilityHeartSum()) +
					(tmpStaff1.getLevel() * 5)) * 10 + 10 * tmpStaff1.getPropLimit() + 5 * (tmpStaff1.getSpeed()+tmpStaff1.getCook()+tmpStaff1.getCharm()-maxSkill)
					+ (tmpStaff1.isSpecialAvatar()? 3500:0));
		}
		for(i=0;i<staffs_copy.size();i++){
			for(int k=i+1;k<staffs_copy.size();k++){
				UserStaff sta1 = staffs_copy.get(i);
				UserStaff sta2 = staffs_copy.get(k);
				if(sta1.getStaffScore()<sta2.getStaffScore()){
					staffs_copy.set(i, sta2);
					staffs_copy.set(k, sta1);
				}
			}
		}
		// Costumes are ordered by value, highest first, with the same currency rule as furniture.
		ArrayList<StorageCostume> costumes_copy = new ArrayList<StorageCostume>();
		for(i=0;i<storageCostumeList.size();i++){
			costumes_copy.add(storageCostumeList.get(i));
		}
		for(i=0;i<costumes_copy.size();i++){
			for(int k=i+1;k<costumes_copy.size();k++){
				StorageCostume dre1 = costumes_copy.get(i);
				StorageCostume dre2 = costumes_copy.get(k);
				DressDefBean def1 = getCostumeDef(dre1.type, dre1.id);
				DressDefBean def2 = getCostumeDef(dre2.type, dre2.id);
				int sum1 = 0;
				if(def1.CurrencyType == 1){
					sum1 = def1.Price/1000;
				}else if(def1.CurrencyType == 2){
					sum1 = def1.Price;
				}
				int sum2 = 0;
				if(def2.CurrencyType == 1){
					sum2 = def2.Price/1000;
				}else if(def2.CurrencyType == 2){
					sum2 = def2.Price;
				}
				if(sum1<sum2){
					costumes_copy.set(i, dre2);
					costumes_copy.set(k, dre1);
				}
			}
		}
		// The top 20 staff values are computed again from the formula rather than read back from
		// getStaffScore.
		int staff_Top20_Score_Sum = 0;
		for(i = 0;i<staffs_copy.size();i++){
			if(i>=20)break;
			UserStaff te = staffs_copy.get(i);
			int maxSkill = Math.max(Math.max(te.getSpeed(),te.getCook()), te.getCharm());
			int value =
					(staffBaseScore[te.getStarIndex()] * (te.getQuality() + 1 + te.getFavorabilityHeartSum()) +
					(te.getLevel() * 5)) * 10 + 10 * te.getPropLimit() + 5 * (te.getSpeed()+te.getCook()+te.getCharm()-maxSkill)
					+ (te.isSpecialAvatar()? 3500:0);
			staff_Top20_Score_Sum+=value;
		}
		int cost_Top20_Score_Sum = 0;
		for(i=0;i<costumes_copy.size();i++){
			if(i>=20)break;
			StorageCostume te = costumes_copy.get(i);
			// Among the 20 most valuable costumes only worn ones count.
			if(te.staffUid!=-1){
				DressDefBean def1 = getCostumeDef(te.type, te.id);
				int sum1 = 0;
				if(def1.CurrencyType == 1){
					sum1 = def1.Price/1000;
				}else if(def1.CurrencyType == 2){
					sum1 = def1.Price;
				}
				cost_Top20_Score_Sum+=sum1;
			}
		}
		// 3.5 times the fourth root of staff plus costume value, capped at 100; a total of 10000
		// gives 35.
		fScore =
				(int)Math.round(3.5*Math.pow(staff_Top20_Score_Sum+cost_Top20_Score_Sum,0.25));
		return Math.min(fScore, 100);
	}

	public int getDishScore(){
		int fScore = 0;
		int sum1 = getUnlockedMenuSum();
		int sum2 = 0;
		for(int i=0;i<menuList.size();i++){
			Menu menu = menuList.get(i);
			if(menu.isUnlocked()){
				sum2 += menu.star*menu.star;
			}
		}
		// Ten per unlocked menu plus the square of each unlocked menu's star; ten unlocked 2-star
		// menus give 100 + 40 = 140, and 15.5 * 140^0.25 rounds to 53.
		int sum = sum1*10+sum2;
		fScore = (int)Math.round(15.5*Math.pow(sum,0.25));
		return Math.min(fScore, 100);
	}


	/**
	 * Raw furniture total before the fourth-root curve and cap; the staff and dish Real methods
	 * below also return their sums without the curve.
	 */
	public int getFurnitureScoreReal() {
		int rSum =
				(18 - this.restaurantXTileSum) +
						(18 - this.restaurantYTileSum);

		int freeTileLimit = rSum * 2;

		int expandCount = Expand_Restaurant.datas.size()-freeTileLimit;

		int fScore1 = 0;
		for(int i=0;i<expandCount;i++){
			fScore1+=Expand_Restaurant.datas.get(i).Price;
		}
		int fScore2 = 0;
		for(int i=0;i<storageFurnitureList.size();i++){
			StorageFurniture furniture = storageFurnitureList.get(i);
			if(furniture.useType == 0){
				continue;
			}
			FurnitureDefBean def = getFurnitureDef(furniture.type,furniture.id);
			int fScore3 = 0;
			if(def!=null){
				if(def.CurrencyType == 1){
					fScore3 = def.Price/1000;
				}else if(def.CurrencyType == 2){
					fScore3 = def.Price;
				}else continue;
				fScore2 += fScore3;
			}
		}
		int sum = fScore1+fScore2;

		return sum;
	}

	public int getStaffScoreReal() {
		int fScore = 0;

		ArrayList<UserStaff> staffs_copy = new ArrayList<UserStaff>();

		int i = 0;
		for(i=0;i<staffList.size();i++){
			staffs_copy.add(staffList.get(i));
		}
		for(i=0;i<staffs_copy.size();i++){
			UserStaff tmpStaff1 = staffs_copy.get(i);
			int maxSkill = Math.max(Math.max(tmpStaff1.getSpeed(),tmpStaff1.getCook()), tmpStaff1.getCharm());
			tmpStaff1.setStaffScore((staffBaseScore[tmpStaff1.getStarIndex()] * (tmpStaff1.getQuality()+1+tmpStaff1.getFavorabilityHeartSum()) +
					(tmpStaff1.getLevel() * 5)) * 10 + 10 * tmpStaff1.getPropLimit() + 5 * (tmpStaff1.getSpeed()+tmpStaff1.getCook()+tmpStaff1.getCharm()-maxSkill)
					+ (tmpStaff1.isSpecialAvatar()? 3500:0));
		}
		for(i=0;i<staffs_copy.size();i++){
			for(int k=i+1;k<staffs_copy.size();k++){
				UserStaff sta1 = staffs_copy.get(i);
				UserStaff sta2 = staffs_copy.get(k);
				if(sta1.getStaffScore()<sta2.getStaffScore()){
					staffs_copy.set(i, sta2);
					staffs_copy.set(k, sta1);
				}
			}
		}
		ArrayList<StorageCostume> costumes_copy = new ArrayList<StorageCostume>();
		for(i=0;i<storageCostumeList.size();i++){
			costumes_copy.add(storageCostumeList.get(i));
		}
		for(i=0;i<costumes_copy.size();i++){
			for(int k=i+1;k<costumes_copy.size();k++){
				StorageCostume dre1 = costumes_copy.get(i);
				StorageCostume dre2 = costumes_copy.get(k);
				DressDefBean def1 = getCostumeDef(dre1.type, dre1.id);
				DressDefBean def2 = getCostumeDef(dre2.type, dre2.id);
				int sum1 = 0;
				if(def1.CurrencyType == 1){
					sum1 = def1.Price/1000;
				}else if(def1.CurrencyType == 2){
					sum1 = def1.Price;
				}
				int sum2 = 0;
				if(def2.CurrencyType == 1){
					sum2 = def2.Price/1000;
				}else if(def2.CurrencyType == 2){
					sum2 = def2.Price;
				}
				if(sum1<sum2){
					costumes_copy.set(i, dre2);
					costumes_copy.set(k, dre1);
				}
			}
		}
		int staff_Top20_Score_Sum = 0;
		for(i = 0;i<staffs_copy.size();i++){
			if(i>=20)break;
			UserStaff te = staffs_copy.get(i);
			int maxSkill = Math.max(Math.max(te.getSpeed(),te.getCook()), te.getCharm());
			int value =
					(staffBaseScore[te.getStarIndex()] * (te.getQuality() + 1 + te.getFavorabilityHeartSum()) +
							(te.getLevel() * 5)) * 10 + 10 * te.getPropLimit() + 5 * (te.getSpeed()+te.getCook()+te.getCharm()-maxSkill)
							+ (te.isSpecialAvatar()? 3500:0);
			staff_Top20_Score_Sum+=value;
		}
		int cost_Top20_Score_Sum = 0;
		for(i=0;i<costumes_copy.size();i++){
			if(i>=20)break;
			StorageCostume te = costumes_copy.get(i);
			if(te.staffUid!=-1){
				DressDefBean def1 = getCostumeDef(te.type, te.id);
				int sum1 = 0;
				if(def1.CurrencyType == 1){
					sum1 = def1.Price/1000;
				}else if(def1.CurrencyType == 2){
					sum1 = def1.Price;
				}
				cost_Top20_Score_Sum+=sum1;
			}
		}
		fScore =
				staff_Top20_Score_Sum+cost_Top20_Score_Sum;
		return fScore;
	}

	public int getDishScoreReal() {
		int fScore = 0;
		int sum1 = getUnlockedMenuSum();
		int sum2 = 0;
		for(int i=0;i<menuList.size();i++){
			Menu menu = menuList.get(i);
			if(menu.isUnlocked()){
				sum2 += menu.star*menu.star;
			}
		}
		int sum = sum1*10+sum2;
		fScore = sum;
		return fScore;
	}


	/**
	 * Returns the n-th staff (0-based) by favorability, highest first, or null when n is at least
	 * the staff count.
	 */
	public UserStaff getTopFavStaff(int n) {
		ArrayList<UserStaff> stafflist = new ArrayList<UserStaff>();
		for(int i=0;i<staffList.size();i++){
			stafflist.add(staffList.get(i));
		}
		for(int i=0;i<stafflist.size();i++){
			for(int k=i+1;k<stafflist.size();k++){
				UserStaff sta1 = stafflist.get(i);
				UserStaff sta2 = stafflist.get(k);
				if(sta1.getFavorabilityPoint()<sta2.getFavorabilityPoint()){
					stafflist.set(i, sta2);
					stafflist.set(k, sta1);
				}
			}
		}
		if(stafflist.size()>n){
			return stafflist.get(n);
		}
		return null;
	}

	/**
	 * Locked menus are skipped, so the first unlocked menu becomes the initial best. Ties on star
	 * go to the higher MenuDef price, looked up by list position id. An empty list, or one with no
	 * unlocked menu, returns null.
	 */
	public Menu getBestMenu() {
		 Menu bestMenu = null;
		for(int i=0;i<menuList.size();i++){
			Menu fMenu = menuList.get(i);
			if(!fMenu.isUnlocked())continue;
			if(bestMenu == null){
				bestMenu = fMenu;
				continue;
			}
			if(!bestMenu.isUnlocked())continue;
			if(bestMenu.star<fMenu.star){
				bestMenu = fMenu;
			}else if(bestMenu.star == fMenu.star){
				MenuDef.MenuDefBean best = MenuDef.datas.get(bestMenu.id);
				MenuDef.MenuDefBean check = MenuDef.datas.get(fMenu.id);
				if(best.Price<check.Price){
					bestMenu = fMenu;
				}
			}
		}
		return bestMenu;
	}

	/**
	 * No bounds check; valid indexes are 0..6.
	 */
	public void setRateRewardGetted(int fId) {
		rateReward[fId] = true;
	}


	public void setLastRateCafeTime(long tt2) {
		lastRateCafeTime = tt2;
	}

	/**
	 * null is ignored, so the previous block bean stays in place.
	 */
	public void setBlockInfo(UserBlockStatusBean userBlockStatusBean) {
		if(userBlockStatusBean!=null)
		blockBean = userBlockStatusBean;
	}
	public UserBlockStatusBean getBlockInfo(){
		return blockBean;
	}

	/**
	 * 0 when the piece has no cooldown record.
	 */
	public long getLastUseTime(long uid) {
		for(int i=0;i<furnitureCds.size();i++){
			FurnitureCDBean bean = furnitureCds.get(i);
			if(bean.uid == uid){
				return bean.time;
			}
		}
		return 0;
	}
	/** 员工信息 */
	public ArrayList<UserStaff> staffList = new ArrayList<>();
	/** 用户菜单信息 */
	public ArrayList<Menu> menuList = new ArrayList<>();

	/** 图鉴 */
	public ArrayList<StaffCollectionInfo> collectionList = new ArrayList<>();
	/** 菜品仓库 */
	public ArrayList<StorageDish> storageDishList = new ArrayList<>();
	/** 店长装扮 */
	public ArrayList<StorageCostume> managerDress = new ArrayList<>();
	/** 家具仓库 */
	public ArrayList<StorageFurniture> storageFurnitureList = new ArrayList<>();
	/** 杂物仓库 */
	public ArrayList<StorageItem> storageItemList = new ArrayList<>();
	/** 礼物仓库 */
	public ArrayList<GiftBean> gifts = new ArrayList<>();

	public ArrayList<CookingSequence> cookSequenceList = new ArrayList<>();

	public ArrayList<DishUpgradeSequence> dishUpgradeSequenceList = new ArrayList<>();
	/**
	 * 派遣任务队列
	 */
	public ArrayList<ExploreSequence> exploreSequenceList = new ArrayList<>();
	/** 用户发现过的特殊顾客 */
	public ArrayList<SpCustomerRecord> foundSpCustomers = new ArrayList<>();

	/** 家具冷却时间 */
	public ArrayList<FurnitureCDBean> furnitureCds = new ArrayList<>();

	public ArrayList<MissionBean> missions = new ArrayList<>();
	/** 每日用钻石刷新订单的次数 */
	public int dailyCrystalRefreshOrderTime = 0;
	/** 兑换记录 */
	public ArrayList<ExchangeRecBean> exchangeRec = new ArrayList<>();

	private UserIdListBean followList = new UserIdListBean();
	/**
	 * Declared here but set by the menu-list constructor and read by every size-based method
	 * above.
	 */
	public int restaurantXTileSum;

	/**
	 * Stores the last-use time of a piece by uid, updating the existing record or adding one.
	 */
	public void useFurniture(long uid, long time) {
		for (int i = 0; i < furnitureCds.size(); i++) {
			FurnitureCDBean b = furnitureCds.get(i);
			if (b.uid == uid) {
				b.time = time;
				return;
			}
		}
		FurnitureCDBean f = new FurnitureCDBean();
		f.uid = uid;
		f.time = time;
		furnitureCds.add(f);
	}

	public void setFollowList(UserIdListBean followList) {
		this.followList = followList;
	}

	public UserIdListBean getFollowList() {
		return followList;
	}

	/**
	 * Makes sure the activity list matches ActivityMainDef. Types 1, 4 and 5 are created whenever
	 * missing; other types only while the definition window contains nowTime. Activities not yet
	 * started are only resized when already present.
	 */
	public void checkActivity(Date nowTime) {

		for (int i = 0; i < ActivityMainDef.datas.size(); i++) {
			ActivityMainDef.ActivityMainDefBean def = ActivityMainDef.datas.get(i);
			getActivity(def.ID);
			if (def.ActivityType == 4 || def.ActivityType == 1 || def.ActivityType == 5) {
				ActivityBean activity2 = getActivity(def.ID);
				if (activity2 == null) {
					ActivityBean activityBean = new ActivityBean();
					activityBean.id = def.ID;
					activityBean.startTime = ServerTool.getCurrTimeMM();
					// A new activity's own window starts at the server's current time and lasts as
					// long as the definition's window, so each player's window opens when the
					// activity is first added.
					activityBean.endTime = activityBean.startTime + (def.EndTime.getTime() - def.StartTime.getTime());
					for (int j = 0; j < def.ChildID.size(); j++) {
						activityBean.childIdStatus.add(Integer.valueOf(ActivityBean.STATUS_NOT_FINISH));
					}
					for (int j = 0; j < def.ChildID.size(); j++) {
						activityBean.childValue.add(Integer.valueOf(0));
					}
					addActivity(activityBean);
				} else {
					// An existing activity's child lists are cut or padded to the current child
					// count; new statuses start unfinished and new values take the activity's
					// value field.
					while (activity2.childIdStatus.size() > def.ChildID.size()) {
						activity2.childIdStatus.remove(activity2.childIdStatus.size() - 1);
					}
					while (activity2.childValue.size() > def.ChildID.size()) {
						activity2.childValue.remove(activity2.childValue.size() - 1);
					}
					while (activity2.childIdStatus.size() < def.ChildID.size()) {
						activity2.childIdStatus.add(Integer.valueOf(ActivityBean.STATUS_NOT_FINISH));
					}
					while (activity2.childValue.size() < def.ChildID.size()) {
						activity2.childValue.add(Integer.valueOf(activity2.value));
					}
				}
			} else {
				if (def.StartTime.before(nowTime) && def.EndTime.after(nowTime)) {

					ActivityBean activity2 = getActivity(def.ID);
					if (activity2 == null) {
						ActivityBean activityBean = new ActivityBean();
						activityBean.id = def.ID;
						activityBean.startTime = ServerTool.getCurrTimeMM();
						activityBean.endTime = activityBean.startTime + (def.EndTime.getTime() - def.StartTime.getTime());
						for (int j = 0; j < def.ChildID.size(); j++) {
							activityBean.childIdStatus.add(Integer.valueOf(ActivityBean.STATUS_NOT_FINISH));
						}
						for (int j = 0; j < def.ChildID.size(); j++) {
							// A new time-window activity fills its child values from
							// activityBean.value, the fresh bean's default, rather than a literal
							// 0.
							activityBean.childValue.add(Integer.valueOf(activityBean.value));
						}
						addActivity(activityBean);
					} else {
						while (activity2.childIdStatus.size() > def.ChildID.size()) {
							activity2.childIdStatus.remove(activity2.childIdStatus.size() - 1);
						}
						while (activity2.childValue.size() > def.ChildID.size()) {
							activity2.childValue.remove(activity2.childValue.size() - 1);
						}
						while (activity2.childIdStatus.size() < def.ChildID.size()) {
							activity2.childIdStatus.add(Integer.valueOf(ActivityBean.STATUS_NOT_FINISH));
						}
						while (activity2.childValue.size() < def.ChildID.size()) {
							activity2.childValue.add(Integer.valueOf(activity2.value));
						}
					}

				} else if (def.StartTime.after(nowTime)) {
					//活动未开始
					ActivityBean activity2 = getActivity(def.ID);
					// Activities not yet started are not created here, only brought to the right
					// child count if already held.
					if (activity2 != null) {
						while (activity2.childIdStatus.size() > def.ChildID.size()) {
							activity2.childIdStatus.remove(activity2.childIdStatus.size() - 1);
						}
						while (activity2.childValue.size() > def.ChildID.size()) {
							activity2.childValue.remove(activity2.childValue.size() - 1);
						}
						while (activity2.childIdStatus.size() < def.ChildID.size()) {
							activity2.childIdStatus.add(Integer.valueOf(ActivityBean.STATUS_NOT_FINISH));
						}
						while (activity2.childValue.size() < def.ChildID.size()) {
							activity2.childValue.add(Integer.valueOf(activity2.value));
						}
					}
				}
			}
		}
	}

	/**
	 * 获取时区
	 */
	public int getTimeZone() {
		return this.userData.timeZone;
	}

	/**
	 * True when the piece has no cooldown record, or when its record is at least CD seconds old;
	 * with CD 60 a piece used at time t can be used again from t + 60000. A record whose
	 * definition is missing makes the answer false.
	 */
	public boolean couldUseFurniture(StorageFurniture furniture, UserStaff staff, long nowTime) {
		boolean isAdd = false;
		boolean isUsed = false;
		for (int i = 0; i < furnitureCds.size(); i++) {
			FurnitureCDBean b = furnitureCds.get(i);
			if (b.uid == furniture.uid) {
				isAdd = true;
				FurnitureDefBean def = GameData.getFurnitureDef(furniture.type, furniture.id);
				if (def != null && b.time + (def.CD * 1000) <= nowTime) {
					isUsed = true;
					break;
				}
			}
		}
		if (!isAdd)
			isUsed = true;
		return isUsed;
	}

	public boolean useFurniture(StorageFurniture furniture, UserStaff staff, long nowTime, boolean forceUse) {

		boolean isAdd = false;
		boolean isUsed = false;
		for (int i = 0; i < furnitureCds.size(); i++) {
			FurnitureCDBean b = furnitureCds.get(i);
			if (b.uid == furniture.uid) {
				isAdd = true;
				FurnitureDefBean def = GameData.getFurnitureDef(furniture.type, furniture.id);
				// forceUse skips the cooldown test but still needs the definition for an existing
				// record; a successful use stamps nowTime.
				if (def != null && (b.time + (def.CD * 1000) <= nowTime || forceUse)) {
					b.time = nowTime;
					isUsed = true;
					break;
				}
			}
		}
		// A piece with no record is always usable and gets its first record here.
		if (!isAdd) {
			FurnitureCDBean f = new FurnitureCDBean();
			f.uid = furniture.uid;
			f.time = nowTime;
			furnitureCds.add(f);
			isUsed = true;
		}

		// On use, effect type 1 gives the staff EffectSum energy and type 2 gives EffectSum
		// favorability; other effect types change nothing.
		if (isUsed) {
			FurnitureDefBean def = GameData.getFurnitureDef(furniture.type, furniture.id);
			if (def.EffectType == 1) {
				staff.addEnergy(def.EffectSum);

			} else if (def.EffectType == 2) {
				staff.addFavorabilityPoint(def.EffectSum);
			}
		}

		return isUsed;
	}

	/**
	 * Returns the records for customer ids 86 to 89, whether or not they are unlocked.
	 */
	public ArrayList<SpCustomerRecord> getUnlockedSpecialCustomers() {
		ArrayList<SpCustomerRecord> alreadyUnlocked = new ArrayList<>();
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			SpCustomerRecord spRec = foundSpCustomers.get(i);
			if (spRec.customerId == 87 || spRec.customerId == 86 || spRec.customerId == 88 || spRec.customerId == 89) {
				alreadyUnlocked.add(spRec);
			}
		}

		return alreadyUnlocked;
	}

	/**
	 * Updates the stored record for the same customer through loadFrom, or appends the argument
	 * when the customer is new.
	 */
	public void addSpCustomerRec(SpCustomerRecord spRecord) {
		boolean isNewCustomer = true;
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			SpCustomerRecord spRec = foundSpCustomers.get(i);
			if (spRec.customerId == spRecord.customerId) {
				isNewCustomer = false;
				spRec.loadFrom(spRecord);
				break;
			}
		}
		if (isNewCustomer) {
			foundSpCustomers.add(spRecord);
		}

	}

	public ExchangeRecBean getExchangeRecord(int id) {
		for (int i = 0; i < exchangeRec.size(); i++) {
			if (exchangeRec.get(i).id == id) {
				return exchangeRec.get(i);
			}
		}
		return null;
	}

	/**
	 * Always appends a new record; callers should check getExchangeRecord first to avoid two
	 * records for one id.
	 */
	public ExchangeRecBean addExchangeRecord(int id) {
		ExchangeRecBean b = new ExchangeRecBean();
		b.id = id;
		exchangeRec.add(b);
		return b;
	}

	/**
	 * 5 crystals plus 5 per refresh already made today, capped at 50; three earlier refreshes cost
	 * 20 and nine or more cost 50.
	 */
	public int getRefreshTakeoutCost() {
		int cost = dailyCrystalRefreshOrderTime * 5 + 5;
		if (cost > 50) {
			cost = 50;
		}
		return cost;
	}

	/**
	 * 裁减一下不合法的数据
	 */
	public void trim() {
		// Drops saved entries whose ids no longer have a config row. Each loop runs backward, so
		// removing an element does not shift entries still to be checked.
		for (int i = staffList.size() - 1; i > -1; i--) {
			if (staffList.get(i).getId() >= StaffDef.datas.size()) {
				staffList.remove(i);
			}
		}

		for (int i = collectionList.size() - 1; i > -1; i--) {
			if (collectionList.get(i).getId() >= StaffDef.datas.size()) {
				collectionList.remove(i);
			}
		}

		for (int i = pieces.size() - 1; i > -1; i--) {
			if (pieces.get(i).id >= StaffDef.datas.size()) {
				pieces.remove(i);
			}
		}
		for (int i = foundSpCustomers.size() - 1; i > -1; i--) {
			if (foundSpCustomers.get(i).customerId >= StaffDef.datas.size()) {
				foundSpCustomers.remove(i);
			}
		}

		for (int i = menuList.size() - 1; i > -1; i--) {
			if (menuList.get(i).id >= MenuDef.datas.size()) {
				menuList.remove(i);
			}
		}
		for (int i = cookSequenceList.size() - 1; i > -1; i--) {
			if (cookSequenceList.get(i).dishId >= MenuDef.datas.size()) {
				cookSequenceList.remove(i);
			}
		}
		for (int i = dishUpgradeSequenceList.size() - 1; i > -1; i--) {
			if (dishUpgradeSequenceList.get(i).dishId >= MenuDef.datas.size()) {
				dishUpgradeSequenceList.remove(i);
			}
		}
		for (int i = exploreSequenceList.size() - 1; i > -1; i--) {
			// Explore sequences are checked against Explore.datasByList rather than a datas list.
			if (exploreSequenceList.get(i).placeId >= Explore.datasByList.size()) {
				exploreSequenceList.remove(i);
			}
		}

		for (int i = storageDishList.size() - 1; i > -1; i--) {
			if (storageDishList.get(i).id >= MenuDef.datas.size()) {
				storageDishList.remove(i);
			}
		}
		for (int i = storageCostumeList.size() - 1; i > -1; i--) {
			StorageCostume costume = storageCostumeList.get(i);
			if (costume.type == 33 && costume.id >= C_DressDef.datas.size()) {
				storageCostumeList.remove(i);
			} else if (costume.type == 34 && costume.id >= C_HeadwearDef.datas.size()) {
				storageCostumeList.remove(i);
			} else if (costume.type == 35 && costume.id >= C_FacewearDef.datas.size()) {
				storageCostumeList.remove(i);
			}

		}

		for (int i = managerDress.size() - 1; i > -1; i--) {
			StorageCostume costume = managerDress.get(i);
			if (costume.type == 33 && costume.id >= C_DressDef.datas.size()) {
				managerDress.remove(i);
			} else if (costume.type == 34 && costume.id >= C_HeadwearDef.datas.size()) {
				managerDress.remove(i);
			} else if (costume.type == 35 && costume.id >= C_FacewearDef.datas.size()) {
				managerDress.remove(i);
			} else if (costume.type == 47 && costume.id >= C_FaceShapeDef.datas.size()) {
				managerDress.remove(i);
			} else if (costume.type == 46 && costume.id >= C_HairShapeDef.datas.size()) {
				managerDress.remove(i);
			} else if (costume.type == 48 && costume.id >= C_HairColorDef.datas.size()) {
				managerDress.remove(i);
			}
		}
		for (int i = storageFurnitureList.size() - 1; i > -1; i--) {
			StorageFurniture furniture = storageFurnitureList.get(i);
			if (furniture.type == 7 && furniture.id >= F_ChairDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 6 && furniture.id >= F_TableDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 9 && furniture.id >= F_ContainerDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 8 && furniture.id >= F_KitchenDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 10 && furniture.id >= F_VendingDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 15 && furniture.id >= R_IndoorDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 16 && furniture.id >= R_OutdoorDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 17 && furniture.id >= F_ShelfDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 11 && furniture.id >= F_FloorDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 12 && furniture.id >= F_WallDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 14 && furniture.id >= F_WallDecoDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 13 && furniture.id >= F_DecoDef.datas.size()) {
				storageFurnitureList.remove(i);
			} else if (furniture.type == 18 && furniture.id >= P_MonthCardDef.datas.size()) {
				storageFurnitureList.remove(i);
			}
		}

		// Items are removed by object here; only the listed types are checked, and other types are
		// kept whatever their id.
		for (int i = storageItemList.size() - 1; i > -1; i--) {
			StorageItem item = storageItemList.get(i);
			if (item.type == 32 && item.id >= GiftDef.datas.size()) {
				storageItemList.remove(item);
			} else if (item.type == 37 && item.id >= StaffDef.datas.size()) {
				storageItemList.remove(item);
			} else if (item.type == 42 && item.id >= M_MainIngreDef.datas.size()) {
				storageItemList.remove(item);
			} else if (item.type == 43 && item.id >= M_AuxiIngreDef.datas.size()) {
				storageItemList.remove(item);
			} else if (item.type == 40 && item.id >= P_PotionDef.datas.size()) {
				storageItemList.remove(item);
			} else if (item.type == 28 && item.id >= P_CardDef.datas.size()) {
				storageItemList.remove(item);
			} else if (item.type == 39 && item.id >= P_PackDef.datas.size()) {
				storageItemList.remove(item);
			} else if (item.type == 29 && item.id >= P_GiftPackageDef.datas.size()) {
				storageItemList.remove(item);
			} else if (item.type == 31 && item.id >= P_ExpBookDef.datas.size()) {
				storageItemList.remove(item);
			} else if (item.type == 38 && item.id >= P_FortuneCatDef.datas.size()) {
				storageItemList.remove(item);
			}

		}
		for (int i = gifts.size() - 1; i > -1; i--) {
			GiftBean item = gifts.get(i);
			if (item.id >= GiftDef.datas.size()) {
				gifts.remove(item);
			}

		}
	}

	/**
	 * 获取扩展次数
	 */
	public int getExpandTimes() {
		// Tiles added beyond the starting 7 by 7; a 9 by 8 restaurant gives 3.
		int result = this.restaurantXTileSum + this.restaurantYTileSum - 14;
		return result;
	}

	/**
	 * 获取当前未完成的主线任务 id，没有则返回 0
	 */
	public int getCurrentMainMissionId() {
		// Returns the first unfinished Type 0 mission in list order.
		for (int i = 0; i < missions.size(); i++) {
			MissionBean mb = missions.get(i);
			if (MissionDef.datas.get(mb.id).Type == 0 && !mb.isFinished()) {
				return missions.get(i).id;
			}
		}
		return 0;
	}

	/**
	 * 统计特殊任务（Type 为 1）的数量
	 */
	public int getFinishedSpMissionSum() {
		int sum = 0;
		for (int i = 0; i < missions.size(); i++) {
			MissionBean mb = missions.get(i);
			if (MissionDef.datas.get(mb.id).Type == 1) {
				sum++;
			}
		}
		return sum;
	}

	/**
	 * 获取你的员工里面等级最大的那个员工的等级
	 */
	public int getStffTopLevel() {
		int max = 0;
		for (int i = 0; i < staffList.size(); i++) {
			UserStaff staff = staffList.get(i);
			max = Math.max(staff.getLevel(), max);
		}
		return max;
	}

	/**
	 * 获取你的员工里面品质最高的那个的品质
	 */
	public int getStaffTopQuality() {
		int max = 0;
		for (int i = 0; i < staffList.size(); i++) {
			UserStaff staff = staffList.get(i);
			max = Math.max(staff.getQuality(), max);
		}
		return max;
	}

	/**
	 * 获取你的特殊顾客中达成买断权限的个数
	 */
	public int getExchangeSpCustomerSum() {
		// Counts customers with at least one true flag in unlockStar; one customer counts once
		// however many flags are set.
		int sum = 0;
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			SpCustomerRecord spRec = foundSpCustomers.get(i);
			for (int j = 0; j < spRec.unlockStar.length; j++) {
				if (spRec.unlockStar[j] == true) {
					sum++;
					break;
				}
			}

		}
		return sum;
	}

	/**
	 * 获取特殊顾客中最高的好感度星数
	 */
	public int getSpTopFav() {
		int topFav = 0;
		for (int i = 0; i < foundSpCustomers.size(); i++) {
			SpCustomerRecord spRec = foundSpCustomers.get(i);
			// Favor progress is scaled to five stars and truncated; 0.75 gives 3.
			topFav = Math.max((int) (spRec.getFavProgress() * 5F), topFav);
		}
		return topFav;
	}

	/**
	 * 获取你的菜谱中最高星级的菜谱星级
	 */
	public int getTopMenuStar() {
		int topStar = 0;
		for (int i = 0; i < menuList.size(); i++) {
			Menu menu = menuList.get(i);
			topStar = Math.max(menu.star, topStar);
		}
		return topStar;

	}
    public int getStaffTopFav() {
        int fav=0;
        for(int i=0;i<staffList.size();i++){
            fav=Math.max(fav, staffList.get(i).getFavorabilityHeartSum());
        }
        return fav;
    }
    public StorageFurniture getMonthCardFurniture(int fid){
        for(int i=0;i<storageFurnitureList.size();i++){
            StorageFurniture e=storageFurnitureList.get(i);
            if(e.type==18 && e.id==fid){
                return e;
            }
        }
        return null;
    }

    public int getUnlockedParkingPlaceSum(){
        int sum=0;
        for(int i=0;i<parkingPlace.length;i++){
            if(parkingPlace[i]) sum++;
        }
        return sum;
    }

    /**
     * Marks slots used by parked vehicles, then returns the first slot below
     * Statics.MAX_TAKEOUT_PLACE that is unlocked and free, or -1.
     */
    public int getUnusedParkingPlace() {
        boolean[] usingPlace=new boolean[parkingPlace.length];
        for (int i = 0; i < vehicles.size(); i++) {
            TakeoutOrderVehicle vehicle = vehicles.get(i);
            // A vehicle's placeId must be below the number of parking slots, as it is used as an
            // index.
            if (vehicle.placeId!=-1) usingPlace[vehicle.placeId]=true;
        }
        for(int i=0;i<Statics.MAX_TAKEOUT_PLACE;i++){
            if(parkingPlace[i] && !usingPlace[i]){
                return i;
            }
        }
        return -1;
    }

    /**
     * A card is active strictly before its expiry time in userData; at the expiry millisecond it
     * is already off.
     */
    public boolean isMonthcardAvailable(int card_id, long curTime) {
        return curTime<userData.monthCardExpireTime[card_id];
    }
    public void setLastSaveGpCoinsExpTime(long lastSaveGpCoinsExpTime) {
        this.lastSaveGpExpCoinsTime = lastSaveGpCoinsExpTime;
    }
    public long getLastSaveGpCoinsExpTime(){
        return lastSaveGpExpCoinsTime;
    }

    public int getLan() {
        return userData.lan;
    }

    public void setLan(int lan) {
        this.userData.lan = lan;
    }

    public String getCountryCode() {
        return userData.countryCode;
    }

    public void setCountryCode(String code) {
        userData.countryCode =code;
    }

    /**
     * A missing theme pool is created, filled and stored, so this lookup can change themePool.
     */
    public ThemePoolBean getThemePool(int themeId){
        for(int i=0;i<themePool.size();i++){
            if(themePool.get(i).themeId==themeId) return themePool.get(i);
        }
        ThemePoolBean themePoolBean=new ThemePoolBean();
        themePoolBean.themeId=themeId;
        themePoolBean.fillPool();
        themePool.add(themePoolBean);
        return themePoolBean;
    }

    public boolean addMyDislike(int toUserId, long currentTime) {
        //超过7天的记录先清除
        for(int i=0;i<dislikeTime.size();i++){
            // 604800000 ms is the week-long retention.
            long ll=dislikeTime.get(i);
            if(ll+604800000L<currentTime){
                dislikeTime.remove(i);
                // dislikes.remove(i) takes an int index, so it removes by position, keeping the
                // two lists aligned, not by user id value.
                dislikes.remove(i);
                i--;
            }
        }
        // A user already disliked within the week is refused and their timestamp is not refreshed.
        if(dislikes.indexOf(toUserId)==-1){
            dislikes.add(toUserId);
            dislikeTime.add(currentTime);
            return true;
        }
        return false;
    }

    //个人累积送信上限
    public int getMaxDonateSum(){
        // Four times the VIP experience.
        return getVipExp()*4;
    }
    /**
     * Copies the family id and name into userData, so getFamilyId and isInFamily follow the new
     * family.
     */
    public void setFamilyData(FamilyGameData familyData) {
        this.familyData=familyData;
        userData.familyId=familyData.getFamilyId();
        userData.familyName=familyData.getFamilyName();
    }
    public FamilyGameData getFamilyData() {
        return familyData;
    }
    public int getFamilyId() {
        return userData.familyId;
    }
    /**
     * Family ids of 0 or below mean no family.
     */
    public boolean isInFamily() {
        return userData.familyId>0;
    }

    //家族贡献
    public int getFamilyContribution() {
        return userData.contribution;
    }
    public void setContribution(int contribution) {
        userData.contribution=contribution;
    }
    /**
     * Also copied into userData.version; adjust16 and adjust18 read versionCode.
     */
    public void setVersionCode(int vc){
        versionCode=vc;
        userData.version =vc;
    }
    public int getVersionCode(){
        return versionCode;
    }
    //标记数据为只读
    private boolean readonly;
    public boolean isReadonly() {
        return readonly;
    }
    public void setReadonly(boolean b) {
        this.readonly=b;
    }
    /**
     * Fires with probability set by Tool.getProb(totalOrderSum * 20, 100) and takes 5 off on
     * success; from 3 it drops to -2, and at 0 or below it does not fire.
     */
    public boolean triggerSPOrder() {
        if(totalOrderSum>0 && Tool.getProb(totalOrderSum*20, 100)){
            totalOrderSum-=5;
            return true;
        }
        return false;
    }
    public void setFlowerBeans(ArrayList<StaffFlowerBean> flowerBeans2) {
        this.flowerBeans=flowerBeans2;
    }
    public ArrayList<StaffFlowerBean> getFlowerBeans() {
        return flowerBeans;
    }
    public StaffFlowerBean getFlowerBeanByFurnitureUid(long uid) {
        for(int i=0;i<flowerBeans.size();i++){
            StaffFlowerBean fb=flowerBeans.get(i);
            if(fb.furniture_uid==uid) return fb;
        }
        return null;
    }
    public StaffFlowerBean getFlowerBean(int uid) {
        for(int i=0;i<flowerBeans.size();i++){
            StaffFlowerBean fb=flowerBeans.get(i);
            if(fb.id==uid) return fb;
        }
        return null;
    }

    /**
     * Adds to the first seed entry with this id or starts a new one.
     */
    public void addSeed(int id, int sum) {
        for(int i=0;i<seeds.size();i++){
            SeedBean sb=seeds.get(i);
            if(sb.id==id){
                sb.sum+=sum;
                return;
            }
        }
        seeds.add(new SeedBean(id, sum));
    }
    /**
     * Takes one seed and drops the entry at 0; subItem calls this once per unit.
     */
    public boolean subSeed(int id) {
        for(int i=0;i<seeds.size();i++){
            SeedBean sb=seeds.get(i);
            if(sb.id==id && sb.sum>=1){
                sb.sum-=1;
                if(sb.sum<=0){
                    seeds.remove(i);
                }
                return true;
            }
        }
        return false;
    }

    public void setFriendshipBean(UserIdListBean bean){
        this.friendshipBean=bean;
    }
    public UserIdListBean getFriendshipBean() {
        return friendshipBean;
    }
    public static boolean couldSell(StorageFurniture sf) {
        if(sf.type==13 && Statics.isFigmaCabinet(sf.id)) {//125号柜子不能出售
            if(sf.id==125) return false;
        }
        // Flower decorations cannot be sold, whatever their type.
        if(Statics.isFlowerDeco(sf.type,sf.id)) return false;
        return true;
    }
    public static boolean couldSell(FurnitureDefBean bf) {
        if(bf.Type==13 && Statics.isFigmaCabinet(bf.Id)) {//125号柜子不能出售
            if(bf.Id==125) return false;
        }
        if(Statics.isFlowerDeco(bf.Type,bf.Id)) return false;
        return true;
    }
    /**
     * Copies into the held bean with the same id, or appends the argument.
     */
    public void updateFlowerBean(StaffFlowerBean fb) {
        StaffFlowerBean me=getFlowerBean(fb.id);
        if(me!=null){
            me.copyFrom(fb);
        }else{
            flowerBeans.add(fb);
        }
    }
    public int getSeedSum(int id) {
        for(int i=0;i<seeds.size();i++){
            SeedBean bean=seeds.get(i);
            if(bean.id==id) return bean.sum;
        }
        return 0;
    }
    public int getSeedSum() {
        int sum=0;
        for(int i=0;i<seeds.size();i++){
            SeedBean bean=seeds.get(i);
            sum+=bean.sum;
        }
        return sum;
    }
    public void setCacheTime(long parseLong) {
        this.cacheTime=parseLong;
    }
    public long getCacheTime() {
        return cacheTime;
    }
    public boolean couldTrade(int userId, int type, int subsum) {
        // The developer account is exempt from both caps.
        if(userId==Statics.DEVELOPER_USER_ID) return true;
        for(int i=0;i<dailyTrades.size();i++){
            TradeBean bean=dailyTrades.get(i);
            // Per partner and type, the running total plus this amount may not pass 100; 90
            // already with 10 more is allowed, with 11 more it is refused.
            if(bean.userId==userId && bean.type==type){
                if(bean.sum+subsum>100)
                    return false;
            }
        }
        // Across all partners, the per-type total may not pass 200.
        int tradeSum=getTradeSum(type);
        if(tradeSum+subsum>200){
            return false;
        }
        return true;
    }
    /**
     * Adds to the partner's record for this type or creates it; couldTrade should be checked
     * first, since nothing here enforces the caps.
     */
    public void addTradeRec(int userId, int type, int subsum) {
        for(int i=0;i<dailyTrades.size();i++){
            TradeBean bean=dailyTrades.get(i);
            if(bean.userId==userId&&bean.type==type) {
                bean.sum+=subsum;
                return;
            }
        }
        TradeBean bean=new TradeBean();
        bean.userId=userId;
        bean.type=type;
        bean.sum=subsum;
        dailyTrades.add(bean);
    }
    public int getTradeSum(int type) {
        int sum=0;
        for(int i=0;i<dailyTrades.size();i++){
            TradeBean bean=dailyTrades.get(i);
            if(bean.type==type) sum+=bean.sum;
        }
        return sum;
    }
    /**
     * Level is one more than the index of the first threshold above combineExp, so the levels
     * start at 1; when every threshold is met it is 5.
     */
    public int getCombinePotLevel() {
        for(int i=0;i<Statics.COMBINE_POT_EXP.length;i++){
            if(Statics.COMBINE_POT_EXP[i]>combineExp){
                return (i+1);
            }
        }
        return 5;
    }
    public boolean isMarried(){
        return marryStatus.status==MarryStatusBean.STATUS_MARRIED;
    }
    public int getMikuSum() {
        int sum=0;
        for(int i=0;i<staffList.size();i++){
            if(staffList.get(i).getId()==14) sum++;
        }
        return sum;
    }
    public AuxiMaterial getAuxiMaterial(int id) {
        for (int i = 0; i < auxiMaterials.size(); i++) {
            if(auxiMaterials.get(i).id==id) return auxiMaterials.get(i);
        }
        return null;
    }
    /**
     * Creates the material with the given amount or adds to the existing one; the result is the
     * stored object.
     */
    private AuxiMaterial addAuxiMaterials(int id, int sum) {
        AuxiMaterial auxiMaterial = getAuxiMaterial(id);
        if (auxiMaterial == null) {
            auxiMaterial = new AuxiMaterial();
            auxiMaterial.type = 43;
            auxiMaterial.id = id;
            auxiMaterial.sum = sum;
            auxiMaterials.add(auxiMaterial);
            return auxiMaterial;
        }
        auxiMaterial.add(sum);
        return auxiMaterial;
    }
    /**
     * Returns true whenever the material exists; the amount check, if any, is up to
     * AuxiMaterial.sub.
     */
    private boolean subAuxiMaterials(int id, int sum) {
        AuxiMaterial auxiMaterial = getAuxiMaterial(id);
        if (auxiMaterial == null) return false;
        auxiMaterial.sub(sum);
        return true;
    }

    public FoodTruck getFoodTruckById(int id) {
        for (int i = 0; i < foodTrucks.size(); i++) {
            if(foodTrucks.get(i).id==id) return foodTrucks.get(i);
        }
        return null;
    }
    public FoodTruck getFoodTruckByUid(int id) {
        for (int i = 0; i < foodTrucks.size(); i++) {
            if(foodTrucks.get(i).uid==id) return foodTrucks.get(i);
        }
        return null;
    }
    public void addFoodTruck(FoodTruck foodTruck) {
        foodTrucks.add(foodTruck);
    }
    public FoodTruck getParkingTruckByParkingPlaceId(int str) {
        for (int i = 0; i < parkingTruck.size(); i++) {
            FoodTruck t=parkingTruck.get(i);
            if(t.sell_place==str) return t;
        }
        return null;
    }
    public FoodTruck getParkingTruckByTruckUid(int truckUid) {
        for (int i = 0; i < parkingTruck.size(); i++) {
            FoodTruck t=parkingTruck.get(i);
            if(t.uid==truckUid) return t;
        }
        return null;
    }
    public boolean isFoodTruckParkingPlaceUnlocked(int place) {
        return foodTruckParkingPlace[place];
    }
    public void removeParkingPlaceTruck(int sell_place) {
        for (int i = 0; i < parkingTruck.size(); i++) {
            FoodTruck t=parkingTruck.get(i);
            if(t.sell_place==sell_place) {
                parkingTruck.remove(i);
                break;
            }
        }
    }
    public void clearCombineHongbao(int activeType) {
        //清除合成红包道具，activeType为-1时全部清除
        for(int j=0;j<storageItemList.size();j++){
            // Type 57 stacks are removed when activeType is -1, or when their CombineHongBaoDef
            // row, indexed by item id, has that ActiveType; j-- keeps the next element from being
            // skipped.
            StorageItem si=storageItemList.get(j);
            if(si.type==57){
                if(activeType==-1){
                    storageItemList.remove(j--);
                    continue;
                }
                if(CombineHongBaoDef.datas.get(si.id).ActiveType==activeType){
                    storageItemList.remove(j--);
                }
            }
        }
    }

    public void updateSaveTime(long parseLong) {
        this.saveTime=parseLong;
    }
    public long getSaveTime() {
        return saveTime;
    }
    /**
     * Key format "sumIndex-target_id-staff_id", so (2, 15, 7) gives "2-15-7"; the check, add and
     * remove all use Vector's linear equals search.
     */
    public void addFacilityCache(int sumIndex,int target_id,int staff_id){
        String key=sumIndex+"-"+target_id+"-"+staff_id;
        if(!facilityCache.contains(key)) facilityCache.add(key);
    }
    public void removeFacilityCache(int sumIndex,int target_id,int staff_id){
        String key=sumIndex+"-"+target_id+"-"+staff_id;
        facilityCache.remove(key);
    }
    public boolean containsFacilityCache(int sumIndex,int target_id,int staff_id){
        String key=sumIndex+"-"+target_id+"-"+staff_id;
        if(facilityCache.contains(key)) return true;
        return false;
    }
    public void setSingled(boolean singled){
        this.singled=singled;
    }
    public boolean isSingled(){
        return singled;
    }
    public long getExpJump(){
        return expJump;
    }
    public void addExpJump(long expJmp){
        this.expJump+=expJmp;
    }
    /**
     * Index of the first row whose Exp is above the master experience; when every row is met the
     * result is the last row index, not the row count.
     */
    public int getMasterLevel() {
        int masterExp=userData.masterExp;
        for (int i = 0; i < MasterLvDef.datas.size(); i++) {
            MasterLvDef.MasterLvDefBean def=MasterLvDef.datas.get(i);
            if (masterExp < def.Exp) {
                return i;
            }
        }
        return MasterLvDef.datas.size()-1;
    }
    /**
     * Needs restaurant level 50 and fewer unfinished apprentices than getMaxApprenticeSum allows.
     */
    public boolean couldAgreeMoreApprentice() {
        if(getRestaurantLevel()<50) return false;
        int maxSum= getMaxApprenticeSum();
        return masterBean.getNotFinishApprenticeSum()<maxSum;
    }
    /**
     * ApprenticeLimit of the current master row, plus the Message bonus of VIP row level - 1 once
     * VIP is at least 1.
     */
    public int getMaxApprenticeSum() {
        MasterLvDef.MasterLvDefBean mlb = MasterLvDef.datas.get(getMasterLevel());
        if(getVipLevel()-1==-1){
            return mlb.ApprenticeLimit;
        }
        return mlb.ApprenticeLimit+ VIP.datas.get(getVipLevel()-1).Message;
    }
    /**
     * Takes vipLevel as the VIP row index directly, without the - 1 used by the instance method.
     */
    public static int getMaxApprenticeSum(int vipLevel, int masterLevel) {
        return MasterLvDef.datas.get(masterLevel).ApprenticeLimit+VIP.datas.get(vipLevel).Message;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
    public void setUserInfo(UserInfo ui){
        this.userInfo=ui;
    }
    /**
     * Counts how often a message text has been seen. The first call stores 1 and returns 1; later
     * calls return the stored count before incrementing it, so the returns run 1, 1, 2, 3.
     */
    public int msgDuplicateTime(String msg) {
        Integer integer = msgTemp.get(msg);
        if(integer==null || integer==0){
            msgTemp.put(msg, 1);
            return 1;
        }
        msgTemp.put(msg, integer+1);
        return integer;
    }
    public void setTempBlockToTime(long l) {
        tempBlockToTime=l;
    }
    public long getTempBlockToTime() {
        return tempBlockToTime;
    }

    public int getPsct() {
        return psct;
    }
    public void setPsct(int i) {
        this.psct=i;
    }

    public int getPstt() {
        return pstt;
    }

    public int getPcct() {
        return pcct;
    }
    public void setPcct(int i) {
        this.pcct=i;
    }

    public int getPctt() {
        return pctt;
    }
    public void setPctt(int i) {
        this.pctt=i;
    }
    public void setPstt(int i) {
        this.pstt=i;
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
    public void setLastViewFriendMarketId(int i) {
        this.lastViewFriendMarketId=i;
    }
    public void setLastViewFriendMarketTime(long l) {
        this.lastViewFriendMarketTime =l;
    }

    public void setLastViewFriendMarketGoods(ArrayList<GoodsBean> tmpBeans) {
        this.lastViewFriendMarketGoods=tmpBeans;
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
    public void setKitchenSum(int i) {
        this.kitchenSum=i;
    }
    public int getKitchenSum() {
        return kitchenSum;
    }
    public boolean isCollectActivityOn(){
        if(activitySummer.activityOn) return true;
        if(activitySpring.activityOn) return true;
        return false;
    }
    public void setTransfered(boolean b) {
        this.transfered=b;
    }
    public boolean isTransfered() {
        return transfered;
    }
    //是否是独立的监控资源
    private boolean isSingleMonitor(int id){
        // Monitor types whose progress keeps the largest value seen rather than adding or
        // replacing, as applied in callMonitor.
        if(id==94 || id==14 || id==73 || id==133
                || id==116 || id==117 || id==115 || id==118 || id==13){
            return true;
        }
        if(id==149 || id==267){
            return true;
        }
        return false;
    }

    //是否计入共用的监控存量上限
    private boolean isTotalMonitor(int id){
        // Monitor types whose progress is replaced by each reported value, so refreshTotalMonitors
        // can report current stock levels; types in neither list add n up.
        if(id==92 ||id==70 || id==194 || id==93 || id==45 || id==90 || id==113 || id==72 || id==91 || id==110
                || id==88 || id==119 || id==89 || id==103){
            return true;
        }
        if(id==104 ||id==105 || id==106 || id==107 ||id==108 || id==124 || id==125 ||
        id==126 || id==55 || id==17 || id==18 || id==19 || id==20 || id==143 || id==144 || id==145 || id==146
        || id==147 || id==151 || id==57 || id==120 || id==121 || id==122 || id==123 || id==152
        || id==153 || id==154 || id==155 || id==156 || id==159 || id==268 || id==269
        || id==270){
            return true;
        }
        return false;
    }
}
