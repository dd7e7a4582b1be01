/*
 * Boots the restaurant game on libGDX and bridges the platform device handler to the game. The
 * framework calls initGameSettings first, which waits for the handler's resources, then picks the
 * language, user source, screen class, virtual resolution and asset roots. initGameData then loads
 * every binary config table, and initSound registers music and effects; both read paths and flags
 * set in that first step. After create builds MGC2Game, render, HUD, touch and key calls are
 * forwarded to it. The remaining MGC2GameHandler methods route device-side requests (login,
 * payments, ads, logging) to the MGC2Client, MGC2Cover and MGC2MapManager singletons, usually
 * after a null or login check.
 */
package com.brivavan.restaurant;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TActionGroup;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.ActionGroup;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.freetype.FairyFreeType;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishOrderLimitDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishSupplyLimitDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.AchievementDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveEventDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveRewardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.AdsDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.AssistantDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.AutoExchangeRulesDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.B_BoxDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FaceShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairColorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.CollectRankRewardDefDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.CombineHongBaoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContestDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContestRewardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractRewardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractTaskDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Currency;
import com.brivavan.moegirlcafe.cache.cfg.loader.DoubleResetDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ExchangeChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ExchangeMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Family;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.Explore;
import com.brivavan.moegirlcafe.cache.cfg.loader.Explore_AreaLv;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_DecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_DonateShop;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_ExpBook;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_FloorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Ingre;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Lv;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Mission;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Order;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Power;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_StorageLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Training;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_WallDecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_WallDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Wish;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_WishReward;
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
import com.brivavan.moegirlcafe.cache.cfg.loader.FoodTruckDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FoodTruckRewardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.GiftDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Invite;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.LevelRewardPkgDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.LevelUpReward;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_AuxiIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarisaShopDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarketStorageLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarryActiveEventDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarryActiveRewardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterGiftDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterLvDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterTaskDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MonthReward;
import com.brivavan.moegirlcafe.cache.cfg.loader.MysticShopDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.OrderRewardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_CardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_ExpBookDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FlowerDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FortuneCatDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_GiftPackageDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_MonthCardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PackDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PotionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_VehicleDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ParkingDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.QuestionsDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_IndoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.RankRate;
import com.brivavan.moegirlcafe.cache.cfg.loader.RankRose;
import com.brivavan.moegirlcafe.cache.cfg.loader.RankSocial;
import com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant;
import com.brivavan.moegirlcafe.cache.cfg.loader.RestaurantRate;
import com.brivavan.moegirlcafe.cache.cfg.loader.RollWheelData;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.moegirlcafe.cache.cfg.loader.SkillDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffClothesDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffEat;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffGrads;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffLv;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffRollProp;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffTrain;
import com.brivavan.moegirlcafe.cache.cfg.loader.StarChance;
import com.brivavan.moegirlcafe.cache.cfg.loader.TakeoutOrderDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.Theme;
import com.brivavan.moegirlcafe.cache.cfg.loader.Tips;
import com.brivavan.moegirlcafe.cache.cfg.loader.UnderageTimeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.VIP;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.restaurant.lan.CN;
import com.brivavan.restaurant.lan.EN;
import com.brivavan.restaurant.lan.JA;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.lan.TW;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.dialog.InfoDialogCover;
import com.brivavan.restaurant.userdata.AdmobNativeAdBean;
import com.brivavan.util.ScreenCapture;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as both the application adapter driving MGC2Game and the MGC2GameHandler that platform code
 * calls back into.
 */
public class MGC2Main extends StageApplicationAdapter implements MGC2GameHandler {

	/**
	 * Set in the constructor so static helpers such as containsMethods and the background threads
	 * below can reach the handler; it holds the most recently constructed adapter.
	 */
	public static MGC2Main instance;

	/**
	 * Lazily opened by getPreferences; every settings read and write in this class goes through
	 * that accessor rather than this field.
	 */
	private static Preferences pref;

	/**
	 * Together with enableLive2d this caches the answer of enableLive2D, so the source and SDK
	 * checks run only on the first call.
	 */
	private boolean deteched = false;
	private boolean enableLive2d = false;

	public MGC2Game game;

	public static final int PHONE_TYPE_NORMAL = 0;
	public static final int PHONE_TYPE_IPAD = 1;
	public static final int PHONE_TYPE_X = 2;
	/**
	 * One of the three PHONE_TYPE_* constants, chosen from the screen's aspect ratio in
	 * initGameSettings; it picks the virtual resolution and gridLine.
	 */
	public static int phoneType = PHONE_TYPE_NORMAL;

	/**
	 * Set to 9 for the 16:9 and wide layouts and 12 for the 4:3 layout in initGameSettings; 12 is
	 * the initial value before that runs.
	 */
	public static int gridLine = 12;

	/**
	 * Platform bridge supplying resource state, versions, user source, device IDs and ad data;
	 * most branches in this class depend on its answers.
	 */
	public MGC2DeviceHandler handler;

	public MGC2Main(MGC2DeviceHandler handler) {
		super();
		this.handler = handler;

		// Publishing the instance here, before any init method runs, lets initGameSettings read
		// instance.handler.
		instance = this;

		// Initial value only; initGameSettings reassigns keepAspectRatio several times and finally
		// from the stored preference.
		keepAspectRatio = true;
	}

	@Override
	public void initGameSettings() {

		// 语言设置
		while (!handler.isResLoadFinished()) {
			// Blocks the calling thread, polling every 30 ms until the handler reports its
			// resources are loaded; an interrupt is printed and the loop keeps waiting.
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// Language codes 0 to 3 are the only ones accepted; any other value chosen below is
		// replaced by the default, 2.
		Sys.setSupportedLanguage(new int[] {0, 1, 2, 3 });
		Sys.setDefaultLanguage(2);

		int lan = handler.getSystemLanguage();

		// A switchable-server build lets the saved "custom_source" preference override the
		// handler's source; on desktop without that switch the handler's source is saved instead,
		// so a later switchable run starts from it.
		int source = instance.handler.getUserSource();
		if (InfoDialogCover.couldSwitchServer()) {
			source = MGC2Main.getPreferences().getInteger("custom_source", source);
		} else {
			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				MGC2Main.getPreferences().putInteger("custom_source", source);
				MGC2Main.getPreferences().flush();
			}
		}

		int ln;
		// On desktop the launcher's MGC2Desktop_CN.lan wins unless it is -1, in which case the
		// saved "language" preference is used even if it is also -1; elsewhere the preference
		// replaces the system language only when it has been set.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			ln = MGC2Desktop_CN.lan;
			if (ln != -1) {
				lan = ln;
			} else {
				lan = getPreferences().getInteger("language", -1);
			}
		} else {
			ln = getPreferences().getInteger("language", -1);
			if (ln != -1) {
				lan = ln;
			}
		}

		if (ln != -1) {
			lan = ln;
		}
		
		// Catches the -1 that can reach this point from an unset preference, as well as any code
		// outside 0 to 3.
		if (!Sys.isSupported(lan)) {
			lan = Sys.getDefaultLanguage();
		}

		Sys.setLanguage(lan);

		// Each language code initialises its own text class with the user source; an unexpected
		// value falls back to TW, although isSupported has already limited lan to 0 to 3.
		if (Sys.lan == 0) {
			CN.init(source);
		} else if (Sys.lan == 1) {
			TW.init(source);
		} else if (Sys.lan == 2) {
			EN.init(source);

			Date date = new Date();
			System.out.println(new StringBuilder().append(date.getYear() + 1900).append(" ").append(date.getMonth()).append(" ").append(date.getDate()).toString());
			// 2018年9月30日起使用新封面
			if ((date.getYear() + 1900) * 10000 + date.getMonth() * 100 + date.getDate() >= 2018 * 10000 + 8 * 100 + 30) {
				Lan.cover = EN.cover2;
			}

			// Sets the word-splitting flag only when this FairyFreeType build exposes the public
			// field, so the code still runs against builds without it; any reflection failure is
			// ignored.
			try {
				if (containsField(FairyFreeType.class, "splitByEnglishWord")) {
					FairyFreeType.splitByEnglishWord = true;
				}
			} catch (Exception e) {
			}

		} else if (Sys.lan == 3) {
			JA.init(source);
		} else {
			TW.init(source);
		}

		{

			boolean isDesktop = false;
			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				isDesktop = true;
			}

			// iOS builds use their own SKU set, replacing the default packageSku.
			if (Gdx.app.getType() == Application.ApplicationType.iOS) {
				Statics.packageSku = Statics.packageSkuIOS;
			}

			// Every source group turns on the login server except on desktop; the groups differ
			// only in DEVELOPER_USER_ID, which is 100000000 for sources 15 and 18, 200000000 for
			// 16, 19 and 20, and 3 for all others including 1 and 2.
			if (source == 15 || source == 18) {
				if (!isDesktop)
					Statics.USE_LOGIN_SERVER = true;
				Statics.DEVELOPER_USER_ID = 100000000;
			} else if (source == 16 || source == 19 || source == 20) {
				if (!isDesktop)
					Statics.USE_LOGIN_SERVER = true;
				Statics.DEVELOPER_USER_ID = 200000000;
			} else if (source == 1 || source == 2) {
				if (!isDesktop)
					Statics.USE_LOGIN_SERVER = true;
				Statics.DEVELOPER_USER_ID = 3;
			} else {
				if (!isDesktop)
					Statics.USE_LOGIN_SERVER = true;
				Statics.DEVELOPER_USER_ID = 3;
			}

			Statics.VERSION_NO = handler.getVersionCode();

			// Push notifications need a client whose version code is above 10707; the handler's
			// minimum alarm interval replaces the default only when the handler class has that
			// method and returns a positive value.
			if (handler.getVersionCode() > 10707) {
				Statics.ENABLE_PUSH_NOTIFICATION = true;
				if (containsMethods("getMinAlarmInteval")) {
					long minInteval = handler.getMinAlarmInteval();
					if (minInteval > 0) {
						Statics.MIN_ALARM_INTEVAL = minInteval;
					}
				}
			}

			// Clients at version 10920 or later switch TPlayerr to its second paint path; the same
			// threshold also adds the rain ambience track in initSound.
			if (handler.getVersionCode() >= 10920) {
				TPlayerr.setPaintV2(true);
			}

			// Every platform gets 9999 for both load sums; only Android and desktop also copy them
			// into the underscored fields.
			if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.Desktop) {
				Global.frameModuleLoadSum = 9999;
				Global.frameTModuleLoadSum = 9999;
				Global._frameModuleLoadSum = Global.frameModuleLoadSum;
				Global._frameTModuleLoadSum = Global.frameTModuleLoadSum;
			} else {
				Global.frameModuleLoadSum = 9999;
				Global.frameTModuleLoadSum = 9999;
			}

			// With pedantic off, libGDX does not throw when a uniform or attribute set by the code
			// is absent from a compiled shader.
			ShaderProgram.pedantic = false;

			if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS || Gdx.app.getType() == Application.ApplicationType.Desktop) {
				// Uses the long over the short side so the ratio is the same in portrait and
				// landscape; for example 1920x1080 gives 1.78 (normal), 2340x1080 gives 2.17
				// (PHONE_TYPE_X) and 2048x1536 gives 1.33 (PHONE_TYPE_IPAD).
				float ww = Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
				float hh = Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
				float scrrenRatio = (0.0f + ww) / (0.0f + hh);

				// A ratio under 1.53, or a handler that reports an iPad, selects the 4:3 layout;
				// under 1.95 is the normal layout, and anything wider is the wide layout.
				if (scrrenRatio < 1.53f || (containsMethods("isIPad") && handler.isIPad())) {
					keepAspectRatio = false;
					phoneType = PHONE_TYPE_IPAD;
				} else if (scrrenRatio < 1.95f) {
					keepAspectRatio = false;
					phoneType = PHONE_TYPE_NORMAL;
				} else {
					keepAspectRatio = false;
					phoneType = PHONE_TYPE_X;
				}
			} else {
				keepAspectRatio = true;
			}

			if (handler.getUserSource() == 4) {
				keepAspectRatio = false;
			}

			// The final value comes from the stored "keepAspectRatio" preference, false when
			// unset; it decides shouldDrawOverlay below.
			keepAspectRatio = getPreferences().getBoolean("keepAspectRatio", false);

			// Makes libGDX deliver the Android back key to the game instead of letting the system
			// close the activity.
			Gdx.input.setCatchBackKey(true);

			// The wide layout keeps a height of 900 and adds 348 to the width, giving 1948x900
			// (about 2.16:1); the 4:3 layout uses 1600x1200 and the normal one 1600x900, with HUD
			// and world resolutions always kept equal.
			if (phoneType == PHONE_TYPE_X) {
				Global.setScreenResolution(1600 + 348, 900);
				Global.setHUDResolution(1600 + 348, 900);

				gridLine = 9;
			} else if (phoneType == PHONE_TYPE_IPAD) {
				Global.setScreenResolution(1600, 1200);
				Global.setHUDResolution(1600, 1200);

				gridLine = 12;
			} else {
				Global.setScreenResolution(1600, 900);
				Global.setHUDResolution(1600, 900);

				gridLine = 9;
			}
			setFps(35);
			Global.setFrameDuration(50);
			setEnablePinchZoom(true);

			Sys.ENABLE_LOG = true;
			ScreenCapture.suffix = "png";

			Global.setDevSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

			// With letterboxing on, an overlay is drawn only when the device ratio differs from
			// the HUD ratio; a 1920x1080 device against 1600x900 gives two identical float
			// quotients and no overlay, while 2340x1080 against 1948x900 (2.167 versus 2.164)
			// needs one.
			if (keepAspectRatio) {
				Statics.shouldDrawOverlay = (0.0f + Gdx.graphics.getWidth()) / (0.0f + Gdx.graphics.getHeight()) - (0.0f + Global.HUDWidth) / (0.0f + Global.HUDHeight) != 0;
			} else {
				Statics.shouldDrawOverlay = false;
			}

			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				Gdx.app.setLogLevel(Application.LOG_DEBUG);
			} else {
				Gdx.app.setLogLevel(Application.LOG_NONE);
			}
			
			MGC2DeviceHandler handler = instance.handler;
			
			// Uses the shared folder only when the user is not a Google Play user, the client is
			// not a newer Android build (version code above 13393), and the OS API level is at
			// most 29; otherwise both the SD-card root and the main archive sit under the
			// package-specific folder.
			if (!Statics.isGooglePlayUser(handler.getUserSource())
					&& (Gdx.app.getType() != Application.ApplicationType.Android || handler.getVersionCode() <= 13393)
					&& handler.getAndroidSDKVersion() <= 29) {
				System.out.println("not google play and android 10 root -> Android/data/acmegames/mgc2/assets/");
				Global.setSDCardRootSuffix("Android/data/acmegames/mgc2/assets/");
				Statics.mainArchivePath = "Android/data/acmegames/mgc2/";
			} else {
				System.out.println("google play or android 11 root -> Android/data/" + handler.getPackageName() + "/assets/");
				Global.setSDCardRootSuffix("Android/data/" + handler.getPackageName() + "/assets/");
				Statics.mainArchivePath = "Android/data/" + handler.getPackageName() + "/mgc2/";
			}

			// Lets both animation group types look for their data on external storage first.
			ActionGroup.tryReadFromSDCard = true;
			TActionGroup.tryReadFromSDCard = true;
			// Desktop reads assets from Statics.resPath while other platforms use the "mgc2/"
			// root.
			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				Global.setRootSuffix(Statics.resPath);
			} else {
				Global.setRootSuffix("mgc2/");
			}

			Statics.staffBodyPath = "models";
			Statics.customerBodyPath = "models";

			// Long.parseLong throws NumberFormatException if the "res_version" property holds
			// non-numeric text; a missing property gives the default "0".
			System.out.println("assets version from client = " + Long.parseLong(handler.getProp("res_version", "0")));
		}
	}

	@Override
	public void initGameData() {
		{
			// Each definition class reads its own binary table from Sys.sdCarddefRoot; some file
			// names differ from the class names (MysticShop2, ParkingReward for
			// FoodTruckRewardDef, StorageLimit for MarketStorageLimit, M_ViceIngre for
			// M_AuxiIngreDef), so match loaders to files by this list.
			ActiveEventDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "ActiveEventDef.bin", 1));
			ActiveRewardDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "ActiveRewardDef.bin", 1));
			MarryActiveEventDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "MarryActiveEventDef.bin", 1));
			MarryActiveRewardDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "MarryActiveRewardDef.bin", 1));
			AutoExchangeRulesDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "AutoExchangeRulesDef.bin", 1));
			AssistantDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Assistant.bin", 1));
			AdsDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Ads.bin", 1));
			AchievementDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Achievement.bin", 1));
			ExchangeChildDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "ExchangeChild.bin", 1));
			ExchangeMainDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "ExchangeMain.bin", 1));
			B_BoxDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "B_Box.bin", 1));
			VIP.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "VIP.bin", 1));
			MysticShopDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "MysticShop2.bin", 1));
			MarisaShopDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "MarisaShop.bin", 1));
			OrderRewardDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "OrderReward.bin", 1));
			FoodTruckRewardDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "ParkingReward.bin", 1));
			MissionDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Mission.bin", 1));
			MissionChildDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "MissionChild.bin", 1));
			ActivityMainDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "ActivityMain2.bin", 1));
			ActivityChildDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "ActivityChild.bin", 1));
			TakeoutOrderDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "TakeoutOrder.bin", 1));
			ItemLimit.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "ItemLimit.bin", 1));
			MarketStorageLimit.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "StorageLimit.bin", 1));
			StaffLimit.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "StaffLimit.bin", 1));
			FurnitureLimit.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "FurnitureLimit.bin", 1));
			GiftDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Gift.bin", 1));
			P_VehicleDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "P_Vehicle.bin", 1));
			QuestionsDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Questions.bin", 1));
			P_PotionDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "P_Potion.bin", 1));
			P_GiftPackageDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "P_GiftPkg.bin", 1));
			P_MonthCardDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "P_MonthCard.bin", 1));
			P_PackDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "P_Pack.bin", 1));
			P_ExpBookDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "P_ExpBook.bin", 1));
			P_CardDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "P_Card.bin", 1));
			P_FlowerDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "P_Flower.bin", 1));
			P_FortuneCatDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "P_FortuneCat.bin", 1));
			C_HairShapeDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "C_HairShapeDef.bin", 1));
			C_HairColorDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "C_HairColorDef.bin", 1));
			C_FaceShapeDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "C_FaceShapeDef.bin", 1));
			C_DressDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "C_Dress.bin", 1));
			C_FacewearDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "C_Face.bin", 1));
			C_HeadwearDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "C_Head.bin", 1));
			Currency.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Currency.bin", 1));
			MonthReward.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "MonthReward.bin", 1));
			Expand_Restaurant.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Expand_Restaurant.bin", 1));
			// FurnitureLimit.bin is read a second time here, after being loaded earlier in the
			// list.
			FurnitureLimit.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "FurnitureLimit.bin", 1));
			Explore.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Explore.bin", 1));
			Explore_AreaLv.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Explore_AreaLv.bin", 1));
			F_ChairDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "F_Chair.bin", 1));
			F_ContainerDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "F_Container.bin", 1));
			F_DecoDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "F_Deco2.bin", 1));
			F_FloorDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "F_Floor.bin", 1));
			F_ShelfDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "F_Shelf.bin", 1));
			F_KitchenDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "F_Kitchen.bin", 1));
			F_TableDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "F_Table.bin", 1));
			F_VendingDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "F_Vending.bin", 1));
			F_WallDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "F_Wall.bin", 1));
			F_WallDecoDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "F_WallDeco.bin", 1));
			R_IndoorDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "R_Indoor.bin", 1));
			R_OutdoorDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "R_Outdoor.bin", 1));
			Invite.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Invite.bin", 1));
			LevelRewardPkgDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "LvReward.bin", 1));
			RollWheelData.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "RollWheelData.bin", 1));
			LevelUpReward.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "LevelUpReward.bin", 1));
			MenuDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Menu2.bin", 1));
			RankRate.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "RankRate.bin", 1));
			RankRose.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "RankRose.bin", 1));
			RankSocial.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "RankSocial.bin", 1));
			Restaurant.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Restaurant2.bin", 1));
			RestaurantRate.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "RestaurantRate.bin", 1));
			StaffDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Staff.bin", 1));
			StaffGrads.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "StaffGrads.bin", 1));
			StaffEat.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "StaffEat.bin", 1));
			StaffClothesDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "StaffClothes.bin", 1));
			SkillDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Skill.bin", 1));
			StaffLv.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "StaffLv.bin", 1));
			StaffRollProp.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "StaffRoll.bin", 1));
			StarChance.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "StarChance.bin", 1));
			Theme.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Theme2.bin", 1));
			Tips.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Tips.bin", 1));
			UnderageTimeDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "UnderageTime.bin", 1));
			StaffTrain.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "StaffTrain.bin", 1));
			M_AuxiIngreDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "M_ViceIngre.bin", 1));
			M_MainIngreDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "M_MainIngre.bin", 1));
			SensitiveWords.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "SensitiveWords.bin", 1));
			Expand_Family.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Expand_Family.bin", 1));
			FM_DecoDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "FM_Deco.bin", 1));
			FM_DonateShop.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "FM_DonateShop.bin", 1));
			FM_ExpBook.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "FM_ExpBook.bin", 1));
			FM_FloorDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "FM_Floor.bin", 1));
			FM_Ingre.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "FM_Ingre.bin", 1));
			FM_Lv.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "FM_Lv.bin", 1));
			FM_MenuDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "FM_Menu.bin", 1));
			FM_Mission.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "FM_Mission.bin", 1));
			FM_Order.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "FM_Order.bin", 1));
			FM_Power.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "FM_Power.bin", 1));
			FM_StorageLimit.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "FM_StorageLimit.bin", 1));
			FM_Training.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "FM_Train.bin", 1));
			FM_WallDecoDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "FM_WallDeco.bin", 1));
			FM_WallDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "FM_Wall.bin", 1));
			FM_Wish.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "FM_Wish.bin", 1));
			FM_WishReward.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "FM_WishReward.bin", 1));
			ContestDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "ContestDef.bin", 1));
			ContestRewardDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "ContestRewardDef.bin", 1));
			FoodTruckDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "FoodTruck.bin", 1));
			ParkingDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Parking.bin", 1));
			ContractMainDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "ContractMain.bin", 1));
			// ContractRewardDef is the only loader here that takes an extra leading argument,
			// passed as -1.
			ContractRewardDef.load(-1,Tool.getDataInputStream(Sys.sdCarddefRoot + "ContractReward.bin", 1));
			ContractTaskDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "ContractTask.bin", 1));
			MasterLvDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "MasterLv.bin", 1));
			MasterTaskDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "MasterTask.bin", 1));
			MasterGiftDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "MasterGift.bin", 1));
			CombineHongBaoDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "CombineHongBao.bin", 1));
			A_DishOrderLimitDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "A_DishOrderLimit.bin", 1));
			A_DishSupplyLimitDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "A_DishSupplyLimit.bin", 1));
			CollectRankRewardDefDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "CollectRankRewardDef.bin", 1));
			DoubleResetDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "DoubleReset.bin", 1));
			System.out.println("所有数据表格载入完毕。");
		}
	}

	@Override
	public void initSound() {
		// Both players append this suffix to the bare names passed below, so the lists carry no
		// file extension.
		String suffix = ".mp3";
		{
			SoundPlayer.setSuffix(suffix);
			MusicPlayer.setSuffix(suffix);
		}

		// Clients at version 10920 or later get a fourth looping track, amb_rain; music volumes
		// are set per index, so the track order must match the setVolume calls.
		if (handler.getVersionCode() >= 10920) {
			MusicPlayer.init(new String[] {
					Sys.soundRoot + "title",
					Sys.soundRoot + "bgm",
					Sys.soundRoot + "bgm_fever",
					Sys.soundRoot + "amb_rain"
			}, new boolean[] {true, true, true, true});
			
			MusicPlayer.musics[0].setVolume(0.5f);
			MusicPlayer.musics[1].setVolume(0.5f);
			MusicPlayer.musics[2].setVolume(1f);
			MusicPlayer.musics[3].setVolume(0.75f);
		} else {
			MusicPlayer.init(new String[] {
					Sys.soundRoot + "title",
					Sys.soundRoot + "bgm",
					Sys.soundRoot + "bgm_fever"
			}, new boolean[] {true, true, true});
			
			MusicPlayer.musics[0].setVolume(0.5f);
			MusicPlayer.musics[1].setVolume(0.5f);
			MusicPlayer.musics[2].setVolume(1f);
		}

		int i = 0;
		// Effects are registered by position in this array; setSndLength below pairs its 47
		// entries with these 47 names one to one, so adding a sound needs a length at the same
		// index.
		String[] sndName = new String[] { Sys.soundRoot + "pop_break",
				Sys.soundRoot + "casher",
				Sys.soundRoot + "cooking",
				Sys.soundRoot + "shot",
				Sys.soundRoot + "shot2",
				Sys.soundRoot + "btn_bubble",
				Sys.soundRoot + "pop_add",
				Sys.soundRoot + "pop_coins",
				Sys.soundRoot + "pop_star",
				Sys.soundRoot + "btn_normal",
				Sys.soundRoot + "dont_allow",
				Sys.soundRoot + "dish_finish",
				Sys.soundRoot + "tip_finish",
				Sys.soundRoot + "cafe_lup",
				Sys.soundRoot + "roll_book",
				Sys.soundRoot + "roll_card",
				Sys.soundRoot + "train_finish",
				Sys.soundRoot + "dish_lup_success",
				Sys.soundRoot + "select",
				Sys.soundRoot + "combine_finish",
				Sys.soundRoot + "new_msg",
				Sys.soundRoot + "open_box",
				Sys.soundRoot + "pay_success",
				Sys.soundRoot + "dish_lup_fail",
				Sys.soundRoot + "fly_dish",
				Sys.soundRoot + "btn_bubble2",
				Sys.soundRoot + "npc_out",
				Sys.soundRoot + "get_reward",
				Sys.soundRoot + "btn_close",
				Sys.soundRoot + "get_item",
				Sys.soundRoot + "open_card",
				Sys.soundRoot + "open_sp_card",
				Sys.soundRoot + "handle",
				Sys.soundRoot + "dont_allow_putdown",
				Sys.soundRoot + "btn_deselect",
				Sys.soundRoot + "combine_start",
				Sys.soundRoot + "combine_anim_end",
				Sys.soundRoot + "gashapon",
				Sys.soundRoot + "use_potion",
				Sys.soundRoot + "pk_crush",
				Sys.soundRoot + "pk_lose",
				Sys.soundRoot + "pk_start",
				Sys.soundRoot + "pk_win",
				Sys.soundRoot + "horn",
				Sys.soundRoot + "amb_thunder_01",
				Sys.soundRoot + "amb_thunder_02",
				Sys.soundRoot + "amb_thunder_03"
		};

		SoundPlayer.init(sndName);

		SoundPlayer.setSndLength(new long[] { 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000,
				1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, });

		// At most 8 effects are allowed at once.
		SoundPlayer.setMaxSndSum(8);
		// Starts at index 2, so pop_break and casher keep their default minDivide while every
		// later effect gets 200.
		for (i = 2; i < SoundPlayer.minDivide.length; i++) {
			SoundPlayer.minDivide[i] = 200;
		}
		// Every effect index, including the first two, gets a multi-sum of 2.
		for (i = 0; i < SoundPlayer.minDivide.length; i++) {
			SoundPlayer.setMultiSum(i, 2);
		}

		// Saved toggles default to true, so a fresh install starts with effects, music and danmu
		// all on.
		SoundPlayer.enableSound = MGC2Main.getPreferences().getBoolean("sfx", true);
		MusicPlayer.enableMusic = MGC2Main.getPreferences().getBoolean("bgm", true);

		MGC2MapManager.showDanmu = MGC2Main.getPreferences().getBoolean("show_danmu", true);

	}

	/**
	 * Opens the "restaurant2" preferences on first use and returns the same object afterwards; it
	 * needs Gdx.app to exist, so it cannot run before the libGDX application starts.
	 */
	public static Preferences getPreferences() {
		if (pref == null) {
			pref = Gdx.app.getPreferences("restaurant2");
		}
		return pref;
	}

	@Override
	public void create() {
		// super.create runs first so the adapter's own setup exists before MGC2Game is built with
		// the handler.
		super.create();
		game = new MGC2Game(handler);
	}

	@Override
	public void render(Graphics g) {
		// Game logic advances once per rendered frame, before drawing, so each frame shows the
		// state after that tick.
		game.logic();

		g.begin();

		g.enableBlending();

		{
			game.render(g);
		}

		g.end();
	}

	@Override
	public void renderHUD(Graphics g) {
		// The HUD pass only draws; the logic tick happens once in render.
		g.begin();

		g.enableBlending();

		{
			game.renderHUD(g);
		}

		g.end();
	}

	@Override
	public void resume() {
	}

	@Override
	public void pause() {
	}

	/**
	 * Touches are dropped while MGC2Game.showLoading is set; this and the two methods below return
	 * false in every case.
	 */
	@Override
	public boolean pTouchDown(float x, float y, int pointer) {
		if (!MGC2Game.showLoading) {
			game.pointerPressed(x, y, pointer);
		}

		return false;
	}

	@Override
	public boolean pTouchDragged(float x, float y, int pointer) {
		if (!MGC2Game.showLoading) {
			game.pointerDragged(x, y, pointer);
		}
		return false;
	}

	@Override
	public boolean pTouchUp(float x, float y, int pointer) {
		if (!MGC2Game.showLoading) {
			game.pointerReleased(x, y, pointer);
		}
		return false;
	}

	/**
	 * HUD touches follow the same loading rule as world touches but go to the HUD pointer methods.
	 */
	@Override
	public void pHUDToucDown(float x, float y, int pointer) {
		if (!MGC2Game.showLoading) {
			game.HUDPointerPressed(x, y, pointer);
		}
	}

	@Override
	public void pHUDTouchDragged(float x, float y, int pointer) {
		if (!MGC2Game.showLoading) {
			game.HUDPointerDragged(x, y, pointer);
		}
	}

	@Override
	public void pHUDTouchUp(float x, float y, int pointer) {
		if (!MGC2Game.showLoading) {
			game.HUDPointerReleased(x, y, pointer);
		}
	}

	@Override
	public void pKeyTyped(char character) {
		// The current subsystem sees each typed character first, then the base adapter, then the
		// zoom keys below.
		this.game.currSubSys.keyTyped(character);
		super.pKeyTyped(character);

		{
			// Keys 'w' and 's' step the target pinch zoom by 0.1 toward minPinchZoom or
			// maxPinchZoom and clamp there, so 1.0 becomes 0.9 after 'w'; 'q' resets it to 1.
			if (character == 'w') {
				StageApplicationAdapter.instance.targetPinchZoom -= 0.1f;
				if (StageApplicationAdapter.instance.targetPinchZoom < StageApplicationAdapter.instance.minPinchZoom) {
					StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.minPinchZoom;
				}
				System.out.println(StageApplicationAdapter.instance.targetPinchZoom);
			}
			if (character == 's') {
				StageApplicationAdapter.instance.targetPinchZoom += 0.1f;
				if (StageApplicationAdapter.instance.targetPinchZoom > StageApplicationAdapter.instance.maxPinchZoom) {
					StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.maxPinchZoom;
				}
				System.out.println(StageApplicationAdapter.instance.targetPinchZoom);
			}
			if (character == 'q') {
				StageApplicationAdapter.instance.targetPinchZoom = 1;

				System.out.println(StageApplicationAdapter.instance.targetPinchZoom);
			}
		}
	}

	@Override
	public void pKeyDown(int keycode) {
		this.game.currSubSys.keyDown(keycode);
	}

	@Override
	public void pKeyUp(int keycode) {
		this.game.currSubSys.keyUp(keycode);
	}

	@Override
	public int getUserId() {
		// Returns -1 when there is no client or no logged-in user.
		return MGC2Client.instance != null && MGC2Client.instance.user != null ? MGC2Client.instance.user.getUserId() : -1;
	}

	@Override
	public void logout() {
		if (MGC2Client.instance != null) {
			MGC2Client.instance.logout();
		}
	}

	@Override
	public String getAccount() {
		// Returns a fixed placeholder text instead of null when no user is present.
		return MGC2Client.instance != null && MGC2Client.instance.user != null ? MGC2Client.instance.account : "未登录用户";
	}

	@Override
	public void uploadLog(String log) {
		if (MGC2Client.instance != null) {
			MGC2Client.instance.uploadLog(log);
		}
	}

	@Override
	public void pauseGame() {
		// 暂停地图
		if (MGC2MapManager.instance != null) {
			MGC2MapManager.instance.pause();
		}
	}

	@Override
	public boolean isLogined() {
		return MGC2Client.instance != null && MGC2Client.instance.user != null && MGC2Client.instance.logined;
	}

	@Override
	public long getCookdoneTime() {
		// Like the three getters below, this needs isLogined to be true, otherwise it returns
		// Integer.MAX_VALUE widened to long as a sentinel.
		return isLogined() ? MGC2Client.instance.user.getCookdoneTime() : Integer.MAX_VALUE;
	}

	@Override
	public long getDishSoldoutTime() {
		return isLogined() ? MGC2Client.instance.user.getDishSoldoutTime() : Integer.MAX_VALUE;
	}

	@Override
	public long getEnergyFullTime() {
		return isLogined() ? MGC2Client.instance.user.getEnergyFullTime() : Integer.MAX_VALUE;
	}

	@Override
	public long getExploreFinishTime() {
		return isLogined() ? MGC2Client.instance.user.getExploreFinishTime() : Integer.MAX_VALUE;
	}

	@Override
	public void resumeGame() {
		if (MGC2MapManager.instance != null) {
			MGC2MapManager.instance.resume();
		}
	}

	@Override
	public void uploadMyLocation(double latitude, double lontitude, String cityCode, String myLocationDescription) {
		// Sends the location only when the client has a user; MGC2Client.instance itself is not
		// checked here.
		if (MGC2Client.instance.user != null)
			MGC2Client.instance.uploadMyLocation(latitude, lontitude, cityCode, myLocationDescription);
	}

	@Override
	public boolean isPaused() {
		// Reads MGC2MapManager.instance directly, without the null check used by pauseGame and
		// resumeGame.
		return MGC2MapManager.instance.isPaused;
	}

	@Override
	public boolean enableLive2D() {
		if (deteched) {
			return enableLive2d;
		}

		// For user source 8, the Statics flag applies only when the handler exposes
		// getAndroidSDKVersion and reports an API level below 23; otherwise it is off. Every other
		// source uses the Statics flag. The result is cached on the first call.
		if (handler.getUserSource() == 8) {
			if (containsMethods("getAndroidSDKVersion") && handler.getAndroidSDKVersion() < 23) {
				deteched = true;
				enableLive2d = Statics.ENABLE_LIVE2D;

				return enableLive2d;
			} else {
				deteched = true;
				enableLive2d = false;

				return enableLive2d;
			}
		} else {
			deteched = true;
			enableLive2d = Statics.ENABLE_LIVE2D;

			return enableLive2d;
		}
	}

	@Override
	public boolean isDebugInfoOnShow() {
		return Statics.DEBUG_INFO;
	}

	@Override
	public void showDebugInfo(boolean onshow) {
		Statics.DEBUG_INFO = onshow;
	}

	@Override
	public boolean checkGooglePlaySignAsync(String signedData, String signature) {
		return MGC2Client.instance.checkGooglePlaySignAsync(signedData, signature);
	}

	@Override
	public void saveGooglePlayOrderState(String mOrderId, String mPackageName, int mPurchaseState, long mPurchaseTime, String mSku, String mDeveloperPayload, String mToken, String mSignature,
			String mOriginalJson, double mPrice, int currRetryTime, Callback callback) {
		MGC2Client.instance.saveGooglePlayOrderState(mOrderId, mPackageName, mPurchaseState, mPurchaseTime, mSku, mDeveloperPayload, mToken, mSignature, mOriginalJson, mPrice, currRetryTime, callback);
	}

	@Override
	public void checkPayment(String out_trade_no) {
		// Starts the payment check with 0 as the client's second argument.
		MGC2Client.instance.checkPayment(out_trade_no, 0);
	}

	/**
	 * Original System.out and System.err, saved on the first enable so disabling the screen log
	 * can restore them.
	 */
	private PrintStream sysOut;
	private PrintStream sysErr;
	/**
	 * Current file-backed stream that replaces both System.out and System.err while screen logging
	 * is on; null when it is off.
	 */
	private PrintStream logStream;

	public static boolean showLogs = false;

	@Override
	public void setEnableScreenLog(boolean enable) {
		if (enable) {
			// Creates the package's mgc2/log folder on external storage when it is missing.
			FileHandle handle = Gdx.files.external("Android/data/" + instance.handler.getPackageName() + "/mgc2/log/");
			if (!handle.file().exists()) {
				handle.file().mkdirs();
			}

			Date date = new Date();
			// Builds a file name of year, one-based month, day and current milliseconds joined by
			// underscores, so each enable writes to a new file.
			String str = new StringBuilder().append(date.getYear() + 1900).append("_").append(date.getMonth() + 1).append("_").append(date.getDate()).append("_").append(System.currentTimeMillis())
					.toString();
			FileHandle log = Gdx.files.external("Android/data/" + instance.handler.getPackageName() + "/mgc2/log/" + str);
			try {
				PrintStream ps1 = new MGC2PrintStream(log.file());
				PrintStream oldLog = logStream;
				// The console streams are saved only when no log is active yet; otherwise a second
				// enable would save the log stream as the console and disabling could never
				// restore the real output.
				if (oldLog == null) {
					sysOut = System.out;
					sysErr = System.err;
				}
				System.setOut(ps1);
				System.setErr(ps1);
				logStream = ps1;
				// The previous log file is closed only after System.out and System.err point at
				// the new one, so no write goes to a closed stream.
				if (oldLog != null) {
					oldLog.close();
				}

				showLogs = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Restores the saved streams before closing the log, and clears logStream so the next
			// enable saves the console streams again.
			if (sysOut != null) {
				System.setOut(sysOut);
			}
			if (sysErr != null) {
				System.setErr(sysErr);
			}
			if (logStream != null) {
				logStream.close();
				logStream = null;
			}

			showLogs = false;
		}
	}

	@Override
	public void syncTapjoyCrystals(int balance) {
		// The balance argument is not used; a logged-in client simply resyncs user data with type
		// 2.
		if (MGC2Client.instance.logined) {
			MGC2Client.instance.syncUserData(2);
		}
	}

	@Override
	public void loginWithDeviceId() {
		// Registration runs on a new thread; its callback hands the result back to the libGDX
		// thread with postRunnable because it touches cover UI.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The account name is "DI#" followed by the device ID, and the source is the saved
				// "custom_source" preference when present, read here without the switchable-server
				// check used in initGameSettings.
				MGC2Cover.instance.account = "DI#" + MGC2Main.instance.handler.getDeviceId();
				MGC2Cover.instance.password = "PASSWORD_PLACEHOLDER";
				int source = MGC2Main.instance.handler.getUserSource();
				source = MGC2Main.getPreferences().getInteger("custom_source", source);
				MGC2Client.instance.register(source, MGC2Cover.instance.account, MGC2Cover.instance.password, "", "", "", new Callback() {
					@Override
					public void callback(int code) {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								// Code 0 hides the waiting dialog, marks the cover as loading and
								// logs in by the "DI" route; any other code only hides the dialog.
								if (code == 0) {
									MGC2Cover.instance.waitingDialog.setVisible(false);
									MGC2Cover.instance.loading = true;

									System.out.println("login from LOGIN_TYPE_DEVICEID");

									MGC2Cover.instance.login("DI");
								} else {
									MGC2Cover.instance.waitingDialog.setVisible(false);
								}
							}
						});
					}
				});
			}
		}).start();
	}

	/**
	 * Checks the handler's runtime class for a public method with this name, inherited ones
	 * included; only the name is compared, not the parameter types, and it needs instance to be
	 * set.
	 */
	public static boolean containsMethods(String methodName) {
		Method[] methods = instance.handler.getClass().getMethods();
		boolean containsMethods = false;
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(methodName)) {
				containsMethods = true;
				break;
			}
		}

		return containsMethods;
	}

	/**
	 * Same name-only search over the class's public fields, inherited ones included; non-public
	 * fields are never found.
	 */
	public static boolean containsField(Class clazz, String fieldName) {
		Field[] fields = clazz.getFields();
		boolean containsFields = false;
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getName().equals(fieldName)) {
				containsFields = true;
				break;
			}
		}

		return containsFields;
	}

	@Override
	public void updateAdvertiseId(String advertiseId) {
		// Stores the ID on the client before uploading it.
		MGC2Client.instance.advertiseId = advertiseId;
		MGC2Client.instance.uploadAdvertiseId(advertiseId);
	}

	@Override
	public boolean checkIOSSignAsync(String key, String orderid, Callback callback) {
		// Returns false on every call, leaving the callback unused.
		return false;
	}

	@Override
	public String getUserName() {
		// Returns the text "null" rather than a null reference when there is no user.
		return MGC2Client.instance != null && MGC2Client.instance.user != null ? MGC2Client.instance.user.getUserData().nick_name : "null";
	}

	@Override
	public int getUserLevel() {
		// Falls back to level 1 when there is no user.
		return MGC2Client.instance != null && MGC2Client.instance.user != null ? MGC2Client.instance.user.getRestaurantLevel() : 1;
	}

	@Override
	public void setCurrServer(String serverIp) {
		// Marks server info as stale and sets the new host; reconnecting, clearing cover
		// notifications and moving the cover to state 8 happen only once a best server has been
		// chosen.
		GameClientHelper.serverInfoObtained = false;
		GameClientHelper.SERVER_HOST = serverIp;
		if (GameClientHelper.bestServer != null) {
			GameClientHelper.bestServer.Host = serverIp;
			// Clearing the last connected server before reconnect makes the reconnect target the
			// edited best-server host.
			GameClientHelper.lastConnectServer = null;
			GameClientHelper.reconnect();

			MGC2Cover.notifications.clear();
			MGC2Cover.instance.setState(8);
		}
	}

	@Override
	public String getQihooUserId() {
		return MGC2Client.instance != null && MGC2Client.instance.user != null ? MGC2Client.instance.qihooUserId : "";
	}

	@Override
	public void loginWithBaiduAccount() {
		MGC2Cover.instance.loginWithBaiduAccount();
	}

	@Override
	public void saveAnySdkOrderState(String mOrderId, String mPackageName, int mPurchaseState, long mPurchaseTime, String mSku, String mDeveloperPayload, String mToken, String mSignature,
			String mOriginalJson, double mPrice, int currRetryTime, Callback callback) {
		MGC2Client.instance.saveAnySdkOrderState(mOrderId, mPackageName, mPurchaseState, mPurchaseTime, mSku, mDeveloperPayload, mToken, mSignature, mOriginalJson, mPrice, currRetryTime, callback);
	}

	@Override
	public void getVideoReward(int amount) {
		// An amount of 0 requests the item reward; any other value, negative included, requests a
		// crystal reward of that amount.
		if (amount == 0) {
			MGC2Client.instance.getVideoItemReward();
		} else {
			MGC2Client.instance.getVideoCrystalReward(amount);
		}
	}

	@Override
	public void getNativeContentAdBean(Callback callback) {
		// When native content ads are off, the callback gets null at once on the caller's thread.
		if (!handler.isAdmobNativeContentAdsEnabled()) {
			callback.callback(null);
		} else {
			// Downloads run on a new thread and images are only cached to files there; building
			// the bean and decoding images happen in the runnable posted to the libGDX thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						{
							FileHandle file = Gdx.files.external("Android/data/" + instance.handler.getPackageName() + "/mgc2/admob/");

							if (!file.file().exists()) {
								file.file().mkdirs();
							}
						}

						final ArrayList<String> adImage = handler.getNativeContentAdImageUrl();

						// Files are cached by the name Tool.getFileName extracts from each URL, so
						// an image whose file already exists is not downloaded again, even if the
						// URL differs.
						for (int i = 0; i < adImage.size(); i++) {
							String url = adImage.get(i);
							String name = Tool.getFileName(url);

							FileHandle image = Gdx.files.external("Android/data/" + instance.handler.getPackageName() + "/mgc2/admob/" + name);
							if (!image.exists()) {
								System.out.println("开始下载广告图片：" + url);
								byte[] bytes = Tool.getNetResource(url);
								image.writeBytes(bytes, false);
								System.out.println("存储广告大图成功！");
							}
						}

						final String logoImage = handler.getNativeContentAdLogoUrl();

						if (logoImage != null) {
							String url = logoImage;
							String name = Tool.getFileName(url);

							FileHandle image = Gdx.files.external("Android/data/" + instance.handler.getPackageName() + "/mgc2/admob/" + name);
							if (!image.exists()) {
								System.out.println("开始下载广告图片：" + url);
								byte[] bytes = Tool.getNetResource(url);
								image.writeBytes(bytes, false);
								System.out.println("存储广告LOGO图片成功！");
							}
						}

						// Text fields are read from the handler at posting time, and images are
						// decoded from the cached files; a file that is missing or fails to decode
						// is skipped.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								AdmobNativeAdBean bean = new AdmobNativeAdBean();
								bean.NativeAdAdvertiser = handler.getNativeContentAdAdvertiser();
								bean.NativeAdBody = handler.getNativeContentAdBody();
								bean.NativeAdCallToAction = handler.getNativeContentAdCallToAction();
								bean.NativeHeadline = handler.getNativeContentAdHeadline();
								try {
									String logoName = Tool.getFileName(logoImage);
									FileHandle image = Gdx.files.external("Android/data/" + instance.handler.getPackageName() + "/mgc2/admob/" + logoName);
									if (image.exists()) {
										bean.NativeAdLogo = Image.createImage(image);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								for (int i = 0; i < adImage.size(); i++) {
									String url = adImage.get(i);
									String name = Tool.getFileName(url);

									FileHandle image = Gdx.files.external("Android/data/" + instance.handler.getPackageName() + "/mgc2/admob/" + name);
									if (image.exists()) {
										try {
											bean.NativeAdImage.add(Image.createImage(image));
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}

								// The callback runs only when the bean passes isDataLegal;
								// otherwise, or when an exception is thrown earlier, the caller
								// gets no callback at all.
								if (bean.isDataLegal()) {
									callback.callback(bean);
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	@Override
	public void getNativeInstallAdBean(Callback callback) {
		// Mirrors getNativeContentAdBean for install ads, with null passed to the callback at once
		// when they are disabled.
		if (!handler.isAdmobNativeInstallAdsEnabled()) {
			callback.callback(null);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						{
							FileHandle file = Gdx.files.external("Android/data/" + instance.handler.getPackageName() + "/mgc2/admob/");

							if (!file.file().exists()) {
								file.file().mkdirs();
							}
						}

						// Same file-name cache as the content ad; the icon URL plays the role of
						// the logo.
						final ArrayList<String> adImage = handler.getNativeInstallAdImageUrl();

						for (int i = 0; i < adImage.size(); i++) {
							String url = adImage.get(i);
							String name = Tool.getFileName(url);

							FileHandle image = Gdx.files.external("Android/data/" + instance.handler.getPackageName() + "/mgc2/admob/" + name);
							if (!image.exists()) {
								byte[] bytes = Tool.getNetResource(url);
								image.writeBytes(bytes, false);
							}
						}

						final String logoImage = handler.getNativeInstallAdIconUrl();

						if (logoImage != null) {
							String url = logoImage;
							String name = Tool.getFileName(url);

							FileHandle image = Gdx.files.external("Android/data/" + instance.handler.getPackageName() + "/mgc2/admob/" + name);
							if (!image.exists()) {
								byte[] bytes = Tool.getNetResource(url);
								image.writeBytes(bytes, false);
							}
						}

						// Install ads use the store as the advertiser text and also fill rating
						// and price; the same isDataLegal rule decides whether the callback runs.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								AdmobNativeAdBean bean = new AdmobNativeAdBean();
								bean.NativeAdAdvertiser = handler.getNativeInstallAdStore();
								bean.NativeAdBody = handler.getNativeInstallAdBody();
								bean.NativeAdCallToAction = handler.getNativeInstallAdCallToAction();
								bean.NativeHeadline = handler.getNativeInstallAdHeadline();
								bean.Rating = handler.getNativeInstallAdStarRating();
								bean.Price = handler.getNativeInstallAdPrice();
								try {
									String logoName = Tool.getFileName(logoImage);
									FileHandle image = Gdx.files.external("Android/data/" + instance.handler.getPackageName() + "/mgc2/admob/" + logoName);
									if (image.exists()) {
										bean.NativeAdLogo = Image.createImage(image);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								for (int i = 0; i < adImage.size(); i++) {
									String url = adImage.get(i);
									String name = Tool.getFileName(url);

									FileHandle image = Gdx.files.external("Android/data/" + instance.handler.getPackageName() + "/mgc2/admob/" + name);
									if (image.exists()) {
										try {
											bean.NativeAdImage.add(Image.createImage(image));
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}

								if (bean.isDataLegal()) {
									callback.callback(bean);
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * True only on desktop with MGC2Desktop_CN.DESKTOP_TEST_MODE set.
	 */
	public static boolean isDesktopTest() {
		return Gdx.app.getType() == Application.ApplicationType.Desktop && MGC2Desktop_CN.DESKTOP_TEST_MODE;
	}
}
