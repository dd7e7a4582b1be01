package com.brivavan.restaurant.net;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.brivavan.engine.Global;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.engine.util.StaticKeyValues;
import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.moegirlcafe.bean.PaymentOrderBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.TakeoutOrderRequestBean;
import com.brivavan.moegirlcafe.bean.UAction;
import com.brivavan.moegirlcafe.bean.archive.ChatSessionBean;
import com.brivavan.moegirlcafe.bean.archive.RankListBean;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClient;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.client.PushHandler;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.kaptcha.KaptchaBean;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.dialog.NotifyMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.ResLoaderBean;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

@SuppressWarnings("unused")
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

	public static boolean iOSNewInput = true;
	public static boolean iOSVersionInReview = false;

	public static MGC2Client instance;

	public static boolean isFirstLogin;

	public static boolean needUpdateSettingAfterLogin;

	public static boolean versionInReview = false;

	public static boolean forceRefreshAvatar = false;

	private static boolean soundStatus;

	private static final String[] PKG_NAMES = {
		"com.mumu.launcher",
		"com.bluestacks.home",
		"com.kaopu001.tiantianime",
		"com.genymotion.superuser",
		"com.microvirt.market",
		"com.android.coreservice",
	};

	public MGC2DeviceHandler handler;

	public MGC2MapManager mm;

	public UserBean user;

	public CommonUserBean bean;

	public String account = "";
	public String pwd = "";

	public int timeOffset;

	/**
	 * Starts at 8 but is overwritten from the device time zone in initServer().
	 */
	public int timeZone = 8;

	public int networkType;

	/**
	 * LOGIN_TYPE_NORMAL is the empty string, so a plain account login carries no type code.
	 */
	@SuppressWarnings("unused")
	public String loginType = LOGIN_TYPE_NORMAL;

	public static boolean forceExchangeCrystals;

	public ArrayList<PaymentOrderBean> unConsumedOrders = new ArrayList<PaymentOrderBean>();

	public int fromState;

	public long lastSearchTime;

	//最近一次提交的时间
	public long lastSumbitTime;

	//前台运行时为true，暂停时为false
	public static boolean isAppRunning = true;

	public NettyCallback loginCallback = null;

	public static StaticKeyValues serverValues = new StaticKeyValues();

	public static String myIP = "203.0.113.10";

	public static int AUTO_COLLECT_HEART_LEVEL = 5;

	public boolean loginInProgress;

	public boolean loginCancelled;
	public boolean kicked;

	public static boolean shouldVerifyIDNumber = false;
	public static boolean preventLoginWithoutVeirfy = false;
	//登录是否需要验证码
	public static boolean shouldVerifyCode = false;

	public static boolean instantGovRealname = false;

	public static long pauseTime;

	public static boolean[] skipCoverChangeServer = new boolean[3];

	public boolean shouldJoinContest = false;


	public KaptchaBean kbean = null;

	public NettyCallback getMailCallback = null;
	public NettyCallback getFamilyMailCallback = null;

	private long lastCallMysticShopTime;

	public int currVisitType;
	public int currVisitUserId;

	public long visitFriendTime;

	public static int checkResStatus;

	public boolean couldAutoCollectCoins;

	public long lastPublicChatGetTime;

	public long lastFamilyChannelGetTime;

	public int maxPublicChatId;

	public String facebookName;

	public String avatarUrl;

	public static ArrayList<UAction> actionRecords = new ArrayList<UAction>();
	public static boolean recordAction = false;

	public static long lastSubmitTime = 0;
	//1小时
	public static final long time1hr = 1L*60L*60L*1000L;

	public static boolean flagReConnectFromCover = false;

	public static final int VISIT_FOLLOW 		= 0;
	public static final int VISIT_FANS 			= 1;
	public static final int VISIT_DAILY_VISIT	= 2;
	public static final int VISIT_RANDOM 		= 3;
	public static final int VISIT_RANK 			= 4;
	public static final int VISIT_NEARBY 		= 5;
	public static final int VISIT_SEARCH 		= 6;
	public static final int VISIT_BLACKLIST 	= 7;
	public static final int VISIT_INVITE 		= 8;
	//ALONE
	public static final int VISIT_ALONE 		= 9;
	//FAMILY
	public static final int VISIT_FAMILY 		= 10;
	public static final int VISIT_LOTTERY 		= 11;
	//FROM MESSAGE
	public static final int VISIT_MESSAGE 		= 12;
	//FRIEND WATER
	public static final int VISIT_WATER 		= 13;
	//FRIEND MANURE
	public static final int VISIT_MANURE 		= 14;
	//临时好友
	public static final int VISIT_TEMP 			= 15;
	//排位赛好友
	public static final int VISIT_CONTEST 		= 16;
	//拜访主题咖啡馆好友
	public static final int VISIT_THEME 		= 17;

	public static final int VISIT_DETECTIVE 	= 18;
	//徒弟
	public static final int VISIT_APPRENTICE	= 19;
	//出师
	public static final int VISIT_FINISH_APPRENTICE	= 20;

	public static final int WALK_TYPE_NO		= 0;
	public static final int WALK_TYPE_WALK		= 1;
	public static final int WALK_TYPE_REN		= 2;

	public static final String LOGIN_TYPE_NORMAL 		= "";
	public static final String LOGIN_TYPE_FACEBOOK 		= "FB";
	public static final String LOGIN_TYPE_GOOGLE 		= "GG";
	public static final String LOGIN_TYPE_WX	 		= "WX";
	public static final String LOGIN_TYPE_360	 		= "QH";
	public static final String LOGIN_TYPE_OPPO	 		= "OP";
	public static final String LOGIN_TYPE_UC 			= "UC";
	public static final String LOGIN_TYPE_BAIDU 		= "BD";
	public static final String LOGIN_TYPE_XIAOMI 		= "MI";
	public static final String LOGIN_TYPE_MZ 			= "MZ";
	public static final String LOGIN_TYPE_HUAWEI 		= "HW";
	public static final String LOGIN_TYPE_LENOVO 		= "LN";
	public static final String LOGIN_TYPE_VIVO 			= "VV";
	public static final String LOGIN_TYPE_TX 			= "TX";
	public static final String LOGIN_TYPE_ANYSDK 		= "AS";
	public static final String LOGIN_TYPE_APPLE 		= "AA";
	public static final String LOGIN_TYPE_HONOR 		= "HN";

	public static final String LOGIN_TYPE_DEVICEID 		= "DI";

	public static final int FLAG_DISCONNECT 			= 0;
	public static final int FLAG_LOST_BEAT  			= 1;
	public static final int FLAG_TIME_OUT   			= 2;

	/**
	 * These values run from 0 to 12 and index rollStaffSum and rollEvents below. A new type needs
	 * an entry in both arrays at its index.
	 */
	public static final int RECRUIT_TYPE_COIN_1 		= 0;
	public static final int RECRUIT_TYPE_COIN_11		= 1;
	public static final int RECRUIT_TYPE_CRYSTALS_1		= 2;
	public static final int RECRUIT_TYPE_CRYSTALS_11	= 3;
	public static final int RECRUIT_TYPE_SENIOR_1		= 4;
	public static final int RECRUIT_TYPE_SENIOR_11		= 5;
	public static final int RECRUIT_TYPE_FRIENDSHIP_1	= 6;
	public static final int RECRUIT_TYPE_COIN_CARD		= 7;

	public static final int RECRUIT_TYPE_CRYSTALS_CARD	= 8;

	public static final int RECRUIT_TYPE_SENIOR_CARD	= 9;
	public static final int RECRUIT_TYPE_COIN_FREE		= 10;

	public static final int RECRUIT_TYPE_CRYSTALS_FREE	= 11;
	public static final int RECRUIT_TYPE_FRIENDSHIP_SENIOR	= 12;

	private NotifyMessage scorePop;

	public int merit;

	/**
	 * Every rank list is built with time1hr, which is 60 * 60 * 1000 = 3,600,000 ms.
	 */
	public static RankListBean rankFlowerGlobal 	= new RankListBean(time1hr);
	public static RankListBean rankFlowerWeek 		= new RankListBean(time1hr);
	public static RankListBean rankFlowerFriend 	= new RankListBean(time1hr);
	public static RankListBean rankRateGlobal 		= new RankListBean(time1hr);
	public static RankListBean rankRateWeek 		= new RankListBean(time1hr);
	public static RankListBean rankRateFriend 		= new RankListBean(time1hr);
	public static RankListBean rankActivityGlobal 	= new RankListBean(time1hr);
	public static RankListBean rankActivityWeek 	= new RankListBean(time1hr);
	public static RankListBean rankActivityFriend 	= new RankListBean(time1hr);
	public static RankListBean rankScoreGlobal 		= new RankListBean(time1hr);
	public static RankListBean rankScoreWeek 		= new RankListBean(time1hr);
	public static RankListBean rankScoreFriend 		= new RankListBean(time1hr);
	public static RankListBean rankMasterGlobal 	= new RankListBean(time1hr);
	public static RankListBean rankMasterWeek 		= new RankListBean(time1hr);
	public static RankListBean rankMasterFriend 	= new RankListBean(time1hr);

	/**
	 * Grouped by category (flower, rate, activity, score, master), with Global, Week, Friend
	 * inside each group. The index is category * 3 + scope, so rankScoreWeek sits at 3 * 3 + 1 =
	 * 10. Reordering the array changes every such index.
	 */
	public static RankListBean[] ranks = {
			rankFlowerGlobal,
			rankFlowerWeek,
			rankFlowerFriend,
			rankRateGlobal,
			rankRateWeek,
			rankRateFriend,
			rankActivityGlobal,
			rankActivityWeek,
			rankActivityFriend,
			rankScoreGlobal,
			rankScoreWeek,
			rankScoreFriend,
			rankMasterGlobal,
			rankMasterWeek,
			rankMasterFriend,
			};

	public static HashMap<String, String> resMds = new HashMap<String, String>();

	public int sendTime;
	private long lastSendTime;
	private static int totalSendTime;
	private int syncDataFailureTime;

	private static int DOWNLOAD_RES_FAILED = -1;
	private static int DOWNLOAD_RES_SUCCESS = 1;
	public int unreadPrivateMessage;
	public int unreadFamilyMessage;

	private static Calendar calendar;

	public static boolean enableRandomZoom = true;

	/**
	 * Set once when the class loads, to 120,000 ms (2 minutes) after that moment.
	 */
	public static long kickTime = System.currentTimeMillis() + 120000L;

	public static ArrayList<ChatRecordBean> chatRecord = new ArrayList<ChatRecordBean>();
	public static ArrayList<ChatRecordBean> familyChatRecord = new ArrayList<ChatRecordBean>();
	public static HashMap<String, ChatSessionBean> privateChatRecords = new HashMap<String, ChatSessionBean>();
	public static ArrayList<Integer> newPrivateChat = new ArrayList<Integer>();

	public static int getHongbaoSum = 0;
	public static int initApprentice = 10;
	public static int enableRandomMove = 0;

	private NettyCallback familyRankCallback;
	public int friendId;
	private int getFriendshipSum;
	private int getcoinsSum;
	private long lastPushMailTime;
	private int lastRankTo;
	private NettyCallback lockStaffCallback;

	public boolean loginBy360;
	public boolean loginByApple;
	public boolean loginByBaidu;
	public boolean loginByFacebook;
	public boolean loginByGoogle;
	public boolean loginByLENOVO;
	public boolean loginByMZ;
	public boolean loginByOPPO;
	public boolean loginByTX;
	public boolean loginByUC;
	public boolean loginByWX;
	public boolean loginByXiaoMi;
	public boolean logined;

	private NettyCallback setFavStaffCallback;

	private int vr_id;
	private int vr_sum;
	private int vr_type;

	//每种招募类型对应的招募人数
	private int[] rollStaffSum = {1, 11, 1, 11, 1, 11, 1, 1, 1, 1, 1, 1, 1};
	/**
	 * Lines up by index with rollStaffSum and the RECRUIT_TYPE constants, 13 entries each. For
	 * example, type 1 (RECRUIT_TYPE_COIN_11) recruits 11 and logs "staff_roll_coin_11".
	 */
	private final String[] rollEvents = {
		"staff_roll_coin_1",
		"staff_roll_coin_11",
		"staff_roll_crystals_1",
		"staff_roll_crystals_11",
		"staff_roll_senior_1",
		"staff_roll_senior_11",
		"staff_roll_friends",
		"staff_roll_coin_card",
		"staff_roll_crystals_card",
		"staff_roll_senior_card",
		"staff_roll_coin_free",
		"staff_roll_crystals_free",
		"staff_roll_friends_senior",
	};

	private int lastFansTo = 50;
	private boolean gettingFansPageData = false;
	private NettyCallback getInviteListCallback = null;
	private NettyCallback buyFurnitureCallback = null;
	private NettyCallback expandCallback = null;
	private NettyCallback expandFamilyCallback = null;
	private ArrayList<Long> staffUid = new ArrayList<Long>();
	private ArrayList<Integer> staffOldWorkType = new ArrayList<Integer>();
	private ArrayList<Integer> staffWorkType = new ArrayList<Integer>();
	private NettyCallback changeStaffWorkCallback = null;
	public ArrayList<StorageFurniture> pre_furniture = new ArrayList<StorageFurniture>();
	private boolean prepared = false;
	public boolean furnitureMoved = false;
	public boolean firstRegisterWithFacebook = false;
	public boolean firstRegisterWithGoogle = false;
	private String[] buyPotionEvents = {
		"shop_buy_potion1",
		"shop_buy_potion2",
		"shop_buy_potion3",
		"shop_buy_potion4",
		"shop_buy_potion5",
		"shop_buy_potion6",
		"shop_buy_potion7",
	};
	private String[] usePotionEvents = {
		"staff_drink_potion1",
		"staff_drink_potion2",
		"staff_drink_potion3",
		"staff_drink_potion4",
		"staff_drink_potion5",
		"staff_drink_potion6",
		"staff_drink_potion7",
	};
	public int friendKitchenSum = 1;
	public int friendStaffSum = 3;
	public boolean staffHandled = false;
	public boolean kithcenHandled = false;
	private NettyCallback visitCallback = null;
	/**
	 * connecting and connectFinishTime are both 1200 long and are meant to be read at the same
	 * index.
	 */
	private boolean[] connecting = new boolean[1200];
	private long[] connectFinishTime = new long[1200];
	private NettyCallback deleteAvatarCallback = null;
	private NettyCallback getAvatarCallback = null;
	private NettyCallback getRecommandUsersCallback = null;
	private boolean nearbyUserGetted = false;
	public boolean searchingNearbyUsers = false;
	private boolean firstSearch = true;
	private NettyCallback getNearbyUsersCallback = null;
	private NettyCallback updateMailCallback = null;
	private NettyCallback updateMailsCallback = null;
	private NettyCallback changeStaffWorkTypeCallback = null;
	private NettyCallback setCafeNameCallback = null;
	private NettyCallback getSignBoardCallback = null;
	private NettyCallback finishWorkCallback = null;
	private int downloadResStatus = 0;
	private NettyCallback checkInCallback = null;
	private NettyCallback logoutCallback = null;
	private NettyCallback callMysticShopCallback = null;
	private ArrayList<String> checkedAnimePic = new ArrayList<String>();
	private NettyCallback getPublicChatRecordCallback = null;
	private NettyCallback getFamilyChatRecordCallback = null;
	private NettyCallback sendVoiceCallback = null;
	private long lastPrivateMessageTime = 0L;
	private NettyCallback setManagerCallback = null;
	public ArrayList<RewardBean> cachedItems = new ArrayList<RewardBean>();
	private NettyCallback sendTakeoutOrderCallback = null;
	private ArrayList<TakeoutOrderRequestBean> excepted = new ArrayList<TakeoutOrderRequestBean>();
	public int checkGooglePlaySign = -1;
	/**
	 * Defaults to the four-letter text "null", not a null reference, so a check against null does
	 * not catch the unset case.
	 */
	public String advertiseId = "null";
	public String baiduUid = "";
	private NettyCallback getSnapshotCallback = null;
	public int checkIOSSign = -1;
	private NettyCallback foundSpecialCustomerCallback = null;
	public int defaultGender = 1;
	public String qihooUserId = "";
	private NettyCallback getMonthcardRewardCallback = null;
	private NettyCallback buyVehicleCallback = null;
	private NettyCallback useVehicleCallback = null;
	private boolean admobIntegrated = false;
	private boolean tested = false;
	private NettyCallback getSelfFamilyRankCallback = null;
	private NettyCallback createFamilyCallback = null;
	private NettyCallback joinFamilyCallback = null;
	private NettyCallback seachFamilyCallback = null;
	private NettyCallback setFamilyConditionCallback = null;
	private NettyCallback dissolutionFamilyCallback = null;
	private NettyCallback visitFamilyCallback = null;
	private NettyCallback sendFamilyWishCallback = null;
	private NettyCallback refreshFamilyShopCallback = null;
	private NettyCallback setPermissionCallback = null;
	private NettyCallback cancelApplyCallback = null;
	private NettyCallback kickFromFamilyCallback = null;
	private NettyCallback setFamilyTitleCallback = null;
	private NettyCallback setFamilyNoticeCallback = null;
	private NettyCallback quitFamilyCallback = null;
	private NettyCallback familyDonateCallback = null;
	private NettyCallback buyFamilyItemCallback = null;
	private NettyCallback upgradeFamilyBuildingCallback = null;
	private NettyCallback changeDonateNoticeCallback = null;
	private NettyCallback changePasswordCallback = null;
	private NettyCallback uploadWeatherInfoCallback = null;
	private NettyCallback changeSkillCallback = null;
	private NettyCallback tipsCallback = null;
	private boolean loaderThreadStarted = false;
	private ArrayList<ResLoaderBean> fileToLoad = new ArrayList<ResLoaderBean>();
	private long lastGetMissionScoreTime = 0L;
	/**
	 * Copies initApprentice when the client object is created. Changing initApprentice later does
	 * not affect an existing client.
	 */
	private int lastApprenticeTo = MGC2Client.initApprentice;
	private boolean gettingApprenticePageData = false;
	public int dailyRollThemeMax = 999999;
	public int dailyRollCardMax = 999999;

	/**
	 * Builds one Calendar on first use and hands back that same object on every later call.
	 * Changes made by one caller are seen by the others.
	 */
	public static Calendar getCalendar() {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		return calendar;
	}

	/**
	 * Points the client at the server and hooks up push handling and the app's pause/resume
	 * handling. Each call adds another lifecycle listener, so it is meant to run once.
	 */
	public void initServer() {
		// Default host, used whenever the device handler offers no address or asking for one
		// throws.
		GameClientHelper.SERVER_HOST = "test.server.example";
		// Any exception from the device lookup is swallowed, leaving the default host in place.
		try {
			//设备端提供了服务器地址时，使用设备端的地址
			if (MGC2Main.containsMethods("getServerUrl")) {
				GameClientHelper.SERVER_HOST = MGC2Main.instance.handler
						.getServerUrl();
			}
		} catch (Exception e) {
		}

		GameClientHelper.setPushHandler(new PushHandler() {

			@Override
			public void handle(Response response) {
				// While a network error is being simulated, pushed responses are dropped so the
				// game behaves as if nothing arrived.
				if (GameClient.simulateNetworkError) {
					return;
				}

				handleFreeResponse(response);
			}
		});

		// timeOffset keeps the raw offset in milliseconds and timeZone keeps whole hours. The
		// integer division truncates toward zero, so +5:30 (19,800,000 ms) gives 5 and -3:30 gives
		// -3. getRawOffset leaves out daylight saving.
		timeZone = (timeOffset = getCalendar().getTimeZone().getRawOffset()) /
				(60*60*1000);
		System.out.println("本地时区=" + timeZone);

		Gdx.app.addLifecycleListener(new LifecycleListener() {

			@Override
			public void resume() {
				System.out.println("MGC2Client.initServer().new LifecycleListener() {...}.resume()");
				// Puts back the sound setting saved in pause(). This relies on pause() having run
				// first; before that, soundStatus is still false and sound ends up off.
				Global.enableSound = soundStatus;
				isAppRunning = true;
				// In the foreground pauseTime is set 604,800,000 ms (7 days) ahead of now. pause()
				// later replaces it with the real moment the app went to the background.
				pauseTime = System.currentTimeMillis() + 604800000;
				//恢复到前台时重新连接
				if(flagReConnectFromCover) {
					// The flag is cleared before reconnecting, so one set flag leads to exactly
					// one reconnect.
					flagReConnectFromCover = false;
					GameClientHelper.reconnect();
				}
				// Only the cover screen has its WeChat login set up again on resume.
				if (MGC2Game.instance.currSubSys instanceof MGC2Cover) {
					MGC2Cover.instance.reinitWechatLogin();
				}
			}

			@Override
			public void pause() {
				System.out.println("MGC2Client.initServer().new LifecycleListener() {...}.pause()");
				// The current sound setting has to be saved before it is switched off. In the
				// other order resume() would always restore false.
				soundStatus = Global.enableSound;
				Global.enableSound = false;
				isAppRunning = false;
				// Records when the app went to the background. resume() overwrites it.
				pauseTime = System.currentTimeMillis();
			}

			@Override
			public void dispose() {
			}
		});

	}
}
