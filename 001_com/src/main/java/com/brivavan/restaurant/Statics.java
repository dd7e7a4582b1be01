package com.brivavan.restaurant;

import java.io.File;
import java.net.URL;

/**
 * Client-wide settings, switches and game constants. Written from the code that reads them:
 * launcher and login settings (ports, paths, channel), debug switches, display options and the
 * number tables of the shop, market, favour and level systems. Fields the client or the server's
 * login answer rewrites at run time are plain statics; the rest are final.
 */
public class Statics {

	/* ---------------- 路径 ---------------- */

	/**
	 * Folder that holds the shipped resources (def/, mgc2/): the classpath folder that carries
	 * /def/ when it is a plain folder (the build's classes folder), else "" so that paths stay
	 * relative and are read from the classpath. Loaders read resPath + "def/X.bin" on Windows;
	 * the desktop uses it as the asset root suffix.
	 */
	public static String resPath = shippedResPath();
	/** Archive folder on external storage (notices, account files), set per platform by MGC2Main. */
	public static String mainArchivePath = "mgc2/";
	/** Avatar body folders under Sys.avatarRoot. */
	public static String staffBodyPath = "models";
	public static String customerBodyPath = "models";
	/** Folder of each resource type of the resource check (ResCheck Type): sprite, img, sound, avatar, particle, def. */
	public static final String[] typePath = { "mgc2/sprite/", "mgc2/img/", "mgc2/sound/", "mgc2/avatar/",
			"mgc2/particle/", "def/" };

	/* ---------------- 服务器 ---------------- */

	/** Game (logic) server port: the launcher's local test server and the server stand-in use 6000. */
	public static int LOGIC_SERVER_PORT = 6000;
	/** Login server port; the server list is served on the game port too. */
	public static int LOGIN_SERVER_PORT = 6000;
	/** Default port of a server's /info probe (ServerDefBean.info_port). */
	public static final int HTTP_SERVER_PORT = 6001;
	/** Default internal port of a server entry (ServerDefBean.internal_port). */
	public static final int INTERNAL_SERVER_PORT = 6002;
	/** Whether the server list comes from the login server; the launcher and MGC2Main set it. */
	public static boolean USE_LOGIN_SERVER = false;
	/** Set from the login answer. */
	public static boolean TEST_SERVER = false;
	public static int START_USER_ID = 0;
	public static boolean ENABLE_ADS = false;
	public static int MIN_SHOW_ADS_VIP_EXP = 0;
	public static double EXP_MULTI_RATE = 1;
	/** Idle time after which the server drops the session, in ms. */
	public static long TIMEOUT_INTEVAL = 30 * 60 * 1000L;
	/** Time a paused client may stay in the background before it logs in again, in ms. */
	public static long BACKGROUND_LIMIT_TIME = 30 * 60 * 1000L;
	/** Server time zone (hours) and its raw offset (ms). */
	public static final int SERVER_TIMEZONE = 8;
	public static final long SERVER_TIMEZONE_RAWOFFSET = SERVER_TIMEZONE * 3600 * 1000L;
	/** Developer account whose info the client reads; MGC2Main sets it by channel. */
	public static int DEVELOPER_USER_ID = 3;
	/** Accounts of the sample theme shops. */
	public static final int THEME_CHINA_USER_ID = 10;
	public static final int THEME_JAPAN_USER_ID = 11;
	public static final int THEME_EURO_USER_ID = 12;
	public static final int THEME_SCHOOL_USER_ID = 13;
	public static final int THEME_SAKURA_USER_ID = 14;
	public static final int THEME_EVA_USER_ID = 15;
	public static final int THEME_CAT_USER_ID = 16;
	public static final int THEME_SUMMER_USER_ID = 17;

	/* ---------------- 客户端 ---------------- */

	public static int VERSION_NO = 0;
	/** Launcher "readonly" switch, sent with the login. */
	public static boolean readonly = false;
	public static boolean ENABLE_PUSH_NOTIFICATION = false;
	public static boolean ENABLE_LIVE2D = true;
	/** Shortest alarm interval of a local notification, in ms. */
	public static long MIN_ALARM_INTEVAL = 60 * 1000L;
	public static long LAST_ASSISTANT_ADVERTISE_TIME = 0;
	public static boolean MANAGER_CREATED = false;
	public static boolean openDynamicUpdate = false;
	public static boolean COULD_BIND_PHONE = false;
	/** Language of new user data: 0 CN, 1 TW, 2 EN, 3 JA (as Lan.TYPE). */
	public static final int DEFAULT_LANGUAGE = 2;

	public static boolean useBuffer = false;
	public static boolean useTimothyBuffer = false;
	public static boolean highQuality = true;
	public static boolean antiAlias = true;
	public static boolean enableWeather = true;
	public static boolean shouldDrawOverlay = false;
	/** Draw names without the bordered shadow. */
	public static boolean shadowName = false;

	public static boolean DEBUG_ON = false;
	public static boolean DEBUG_INFO = false;
	public static boolean DEBUG_TILE_ON = false;
	public static boolean DEBUG_DEPTH_ON = false;
	public static boolean DEBUG_FURNITURE_ON = false;
	public static boolean DEBUG_FURNITURE_AREA_ON = false;
	public static boolean DEBUG_CUSTOMER_ON = false;

	/** Counters of written user logs, in all and per log mode. */
	public static int logWriteTime = 0;
	public static int[] logTypeWriteTime = new int[32];

	/** Channel names by user source id; "" is a free id. */
	public static final String[] USER_SOURCE_STR = { "官方", "小米", "百度", "App Store", "360", "UC", "腾讯",
			"华为", "OPPO", "vivo", "魅族", "联想", "金立", "酷派", "", "台湾官方", "海外官方", "微信", "台湾GP",
			"海外GP", "海外App Store", "B站", "TapTap", "", "", "4399", "九游", "好游快爆", "", "官方2" };

	/** China-region channels: every source but those of Taiwan and abroad. */
	public static boolean isChinaSUser(int source) {
		return source != 15 && source != 16 && source != 18 && source != 19 && source != 20;
	}

	/** China channels that sell through an app market's own store. */
	public static boolean isChinaMarketSUser(int source) {
		return isChinaSUser(source) && !isOfficalUser(source) && source != 17;
	}

	public static boolean isOfficalUser(int source) {
		return source == 0 || source == 3 || source == 9 || source == 29;
	}

	public static boolean isAndroidOfficalUser(int source) {
		return source == 0 || source == 29;
	}

	public static boolean isIOSUser(int source) {
		return source == 3 || source == 20;
	}

	public static boolean isGooglePlayUser(int source) {
		return source == 18 || source == 19;
	}

	/* ---------------- 付费 ---------------- */

	/** Price of each package in yuan, by package/currency id. */
	public static final double[] packagePrice = { 6, 30, 68, 128, 328, 648, 6, 30, 68, 128, 328, 648, 30, 30, 30,
			12, 25, 50, 98, 198, 1, 30, 68, 0, 6, 30, 68, 18, 30, 45, 6, 12, 30, 68, 128, 198, 328, 648, 6, 30 };
	/** Store product id of each package. */
	public static String[] packageSku = skus("mgc2.pkg");
	public static final String[] packageSkuIOS = skus("mgc2.ios.pkg");
	/** Package names by language (Lan.TYPE) and package id. */
	public static final String[][] packageName = { names("水晶礼包"), names("水晶禮包"), names("Crystal Pack"),
			names("クリスタルパック") };
	/** Contents of a package as type_id_sum rewards separated by '|'; 20 is the novice package. */
	public static final String[] packageContent = contents();
	/** Exchange rates from yuan to the shown currency: CNY, TWD, USD, JPY. */
	private static final double[] EXCHANGE_RATE = { 1, 4.5, 0.15, 16 };
	/** Button action of the purchase button of each currency. */
	public static final int[] CURRENCY_BTN_INDEX = { 8, 8, 8, 8 };

	/** Currency the prices are shown in: that of the current language. */
	public static int getCurrencyType() {
		int t = com.brivavan.restaurant.lan.Lan.TYPE;
		return t == 1 ? 1 : t == 2 ? 2 : t == 3 ? 3 : 0;
	}

	/** A yuan price in the shown currency, to two decimals. */
	public static double getExchangedPrice(double price) {
		return Math.round(price * EXCHANGE_RATE[getCurrencyType()] * 100) / 100d;
	}

	/** The shown price of count packages. */
	public static double getExchangedPrice(double price, int count) {
		return Math.round(getExchangedPrice(price) * count * 100) / 100d;
	}

	/** Comma-separated ints, or def when the text is empty or not a list of ints. */
	public static int[] getIntArray(String text, int[] def) {
		if (text == null || text.trim().length() == 0) {
			return def;
		}
		try {
			String[] parts = text.split(",");
			int[] r = new int[parts.length];
			for (int i = 0; i < parts.length; i++) {
				r[i] = Integer.parseInt(parts[i].trim());
			}
			return r;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/* ---------------- 数值 ---------------- */

	public static int MAX_VIP_LEVEL = 15;
	public static final int MAX_MASTER_LEVEL = 10;
	public static final int MAX_TAKEOUT_PLACE = 4;
	public static final int MAX_FAMILY_FACILITY_TYPE = 8;
	/** Favour points at which each of the five hearts fills; FAVOR_MAX caps a customer's favour. */
	public static final int[] FAVOR_HEART = { 100, 300, 600, 1000, 1500 };
	public static final int FAVOR_MAX = 1500;
	public static final int[] FRIENDSHIP_LEVELS = { 0, 50, 150, 300, 500, 800, 1200, 1800, 2500, 3500 };
	/** Experience to reach each level of the combine pot, the gashapon machine and the diamond tree. */
	public static final int[] COMBINE_POT_EXP = { 100, 300, 700, 1500, 3000 };
	public static final int[] GASHAPON_MACHINE_EXP = { 100, 300, 700, 1500, 3000 };
	public static final int[] DIAMOND_TREE_EXP = { 100, 300, 700, 1500, 3000 };
	/** Restaurant level that opens each explore map. */
	public static final int[] EXPLORE_MAP_AVAILABLE_LV = { 5, 20 };
	/** VIP level and crystal price of each theme save slot. */
	public static final int[] THEME_GRID_UNLOCK_VIP = { 0, 0, 3, 6, 9, 12 };
	public static final int[] THEME_GRID_UNLOCK_PRICE = { 0, 100, 200, 300, 400, 500 };
	/** Restaurant level and crystal price of each market stall (0..4 first row, 5..9 second). */
	public static final int[] unlockMarketLevel = { 10, 10, 15, 20, 25, 30, 35, 40, 45, 50 };
	public static final int[] unlockMarketPrice = { 0, 0, 50, 100, 150, 200, 250, 300, 350, 400 };
	/** Coins and crystals to unlock each star of a special customer. */
	public static final int[] spCustomerUnlockPriceCoins = { 0, 5000, 20000, 50000, 100000 };
	public static final int[] spCustomerUnlockPriceCrystals = { 0, 50, 100, 200, 300 };
	/** Market amounts to sell, overwritten from the server values at login. */
	public static int[] marketMaterialSum = { 1, 2, 5, 10 };
	public static int[] marketDishSum = { 100, 200, 500, 1000 };
	public static int MAX_DISH_PRICE_MULTI_TIMES = 2;
	/** Order amounts and the extra crystals an order may offer. */
	public static final int[] orderMaterialSum = { 1, 2, 5, 10 };
	public static final int[] orderDishSum = { 100, 200, 500, 1000 };
	public static final int[] orderCrystalSum = { 5, 10, 20 };
	/** By VIP level (0..21). */
	public static final int[] orderFreeCrystasSum = vip(1, 1);
	public static final int[] orderBonusOrderSum = vip(1, 1);
	public static final int[] remainDishOrderSum = vip(3, 1);
	public static final int[] DAILY_PUBLIC_MSG_SUM = vip(3, 1);
	public static final int[] AUTO_FERT_SUM_PER_VIP_LEVEL = vip(0, 10);
	/** Red packet limits. */
	public static int MAX_HONGBAO_CRYSTAL_SUM = 2050;
	public static int MIN_PER_HONGBAO_CRYSTAL_SUM = 1;
	/** Collection points by the number of collected sets. */
	public static final int[] collectPts = { 0, 10, 30, 60, 100, 150, 210, 280, 360, 450 };
	/** Gift of the mail reward: the last giftlevel value reached picks giftId. */
	public static final int[] giftlevel = { 100, 500, 1000 };
	public static final int[] giftId = { 0, 1, 2 };
	/** Price and currency (1 coins, 2 crystals) of each item of Feng Na's shop. */
	public static final int[] fengNaPrice = { 5000, 50, 10000, 100, 20 };
	public static final int[] fengNaCurrency = { 1, 2, 1, 2, 2 };
	/** Upgrade success rate by star and by quality. */
	public static final int[] UPGRADE_STAR = { 100, 80, 60, 40 };
	public static final int[] UPGRADE_QUALITY = { 100, 80, 60, 40 };

	/** Flower decorations (outdoor type 16 from id 200) and the figure cabinets. */
	public static boolean isFlowerDeco(int type, int id) {
		return type == 16 && id >= 200;
	}

	public static boolean isFigmaCabinet(int id) {
		return id == 125;
	}

	/** Colours by quality. */
	public static class Color {
		public static final int[] card_outline = { 0x666666, 0x2e8b23, 0x2564b4, 0x8a2fb4, 0xd07a00, 0xc42828 };
	}

	private static int[] vip(int base, int step) {
		int[] r = new int[22];
		for (int i = 0; i < r.length; i++) {
			r[i] = base + i * step;
		}
		return r;
	}

	private static String[] skus(String prefix) {
		String[] r = new String[packagePrice.length];
		for (int i = 0; i < r.length; i++) {
			r[i] = prefix + i;
		}
		return r;
	}

	private static String[] names(String name) {
		String[] r = new String[packagePrice.length];
		for (int i = 0; i < r.length; i++) {
			r[i] = name + " " + i;
		}
		return r;
	}

	private static String[] contents() {
		String[] r = new String[packagePrice.length];
		for (int i = 0; i < r.length; i++) {
			r[i] = "2_0_" + (int) (packagePrice[i] * 10);
		}
		r[20] = "1_0_10000|2_0_100|18_0_1";
		return r;
	}

	private static String shippedResPath() {
		try {
			URL url = Statics.class.getResource("/def/");
			if (url != null && "file".equals(url.getProtocol())) {
				return new File(url.toURI()).getParentFile().getAbsolutePath().replace('\\', '/') + "/";
			}
		} catch (Exception e) {
		}
		return "";
	}
}
