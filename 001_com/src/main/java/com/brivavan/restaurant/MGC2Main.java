/*
 * Bootstraps and hosts the game as the libGDX application adapter, and answers the platform's
 * MGC2GameHandler calls. initGameSettings blocks until the device handler reports resources
 * loaded. It then picks the language, channel-dependent login flags, version-gated features,
 * logical resolution and storage roots, mostly by writing static fields on Statics, Global and
 * Sys. initGameData fills every configuration table from .bin files, initSound registers music and
 * effects, and create builds the MGC2Game that every render, touch and key callback forwards to.
 * The handler methods mostly delegate to the MGC2Client, MGC2Cover and MGC2MapManager singletons,
 * returning placeholders when no client or user exists. Ad loaders and device-id login do network
 * work on background threads and hand results back through Gdx.app.postRunnable.
 */
package com.brivavan.restaurant;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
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
 * The constructor publishes itself as the static instance. containsMethods, the device-id login
 * thread and the ad loaders read handler through that field, so they see whichever object was
 * constructed last.
 */
public class MGC2Main extends StageApplicationAdapter implements MGC2GameHandler {

	/**
	 * Set by initGameSettings from the screen's aspect ratio and read there to choose the logical
	 * resolution and gridLine. It stays 0 (normal) on platforms outside Android, iOS and desktop,
	 * because that branch never assigns it.
	 */
	public static int phoneType;
	public static final int PHONE_TYPE_NORMAL = 0;
	public static final int PHONE_TYPE_IPAD = 1;
	public static final int PHONE_TYPE_X = 2;

    /**
     * Created only in create(); render, the touch and key forwarders all dereference it, so they
     * rely on create having run first.
     */
    public MGC2Game game;
    /**
     * Platform bridge queried for language, channel (user source), version code, package name, SDK
     * level, device id and ad content.
     */
    public MGC2DeviceHandler handler;
    public static MGC2Main instance;
    /**
     * Opened lazily by getPreferences; every stored setting in this class lives under the one
     * "restaurant2" preferences file.
     */
    private static Preferences pref;
    /**
     * True while System.out and System.err point at a log file opened by setEnableScreenLog; false
     * after it is disabled.
     */
    public static boolean showLogs;
    /**
     * Console streams saved before the first redirect to a log file. A repeated enable does not
     * overwrite them, so disabling returns to the real console rather than an older log file.
     */
    private PrintStream sysErr;
    private PrintStream sysOut;
    /**
     * Memo flag for enableLive2D: once true, later calls return the cached enableLive2d without
     * checking the channel or SDK again.
     */
    private boolean deteched = false;	//等同于　wasChecked
    private boolean enableLive2d = false;

    /**
     * keepAspectRatio starts as true but initGameSettings reassigns it before any screen setup
     * uses it.
     */
    public MGC2Main(MGC2DeviceHandler handler) {
        this.handler = handler;
        instance = this;
        keepAspectRatio = true;
    }
    @Override
    public void initGameSettings() {

        // 强制等待，在资源加载完成之前一直循环
        while(!handler.isResLoadFinished()){
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Four language codes, 0 to 3, are supported and 2 is the fallback. The branches below map
        // 0 to CN, 1 to TW, 2 to EN and 3 to JA text tables.
        Sys.setSupportedLanguage(0, 1, 2, 3);
        Sys.setDefaultLanguage(2);
        int systemLanguage = handler.getSystemLanguage();
        int userSource = instance.handler.getUserSource();

        // When server switching is allowed, a previously stored custom_source overrides the
        // handler's channel. Otherwise, on desktop, the handler's channel is written and flushed
        // so later reads of custom_source, such as in loginWithDeviceId, see it.
        if (InfoDialogCover.couldSwitchServer()) {
            userSource = getPreferences().getInteger("custom_source", userSource);
        } else {
            if (Gdx.app.getType() == ApplicationType.Desktop) {
                getPreferences().putInteger("custom_source",userSource);
                getPreferences().flush();
            }
        }

        int customLan;
        // Desktop takes the launcher's MGC2Desktop_CN.lan unless it is -1, then the saved
        // language, which may still be -1. Other platforms take the saved language and fall back
        // to the system one. Example: Android with nothing saved and system language 3 gives 3.
        if (Gdx.app.getType() == ApplicationType.Desktop) {
            if (MGC2Desktop_CN.lan != -1) {
                customLan = MGC2Desktop_CN.lan;
            } else {
                customLan = getPreferences().getInteger("language", -1);
            }
        } else {
            customLan = getPreferences().getInteger("language", -1);
            if (customLan == -1) {
                customLan = systemLanguage;
            }
        }
        // Any code outside the supported set, for example -1 left over on desktop or 7, is
        // replaced by the default 2.
        if (!Sys.isSupported(customLan)) {
            customLan = Sys.getDefaultLanguage();
        }
        Sys.setLanguage(customLan);

        // Each language initialises its text tables with the resolved channel; any other value of
        // Sys.lan falls back to the TW tables.
        if (Sys.lan==0) {
            CN.init(userSource);

        } else if (Sys.lan==1) {
            TW.init(userSource);
        } else if (Sys.lan==2) {
            EN.init(userSource);
            Date date = new Date();
            // getYear counts from 1900 and getMonth from zero, so the printed month is one less
            // than the calendar month.
            System.out.println((date.getYear() + 1900)+" "+date.getMonth()+" "+date.getDate());
            int year = date.getYear() + 1900;
            // 2018年9月30日及之后使用新封面
            if (year > 2018 || (year == 2018 && (date.getMonth() > 8 || (date.getMonth() == 8 && date.getDate() >= 30)))) {
                Lan.cover = EN.cover2;
            }
            try {
                // The flag is set only after reflection confirms a public field of that name on
                // FairyFreeType. Any exception from the check or the write is swallowed, leaving
                // word splitting as it was.
                if (containsField(FairyFreeType.class, "splitByEnglishWord")) {
                    FairyFreeType.splitByEnglishWord = true;
                }
            } catch (Exception e) {
            }

        } else if (Sys.lan==3) {
            JA.init(userSource);
        } else {
            TW.init(userSource);
        }

        boolean isDesktop = Gdx.app.getType() == ApplicationType.Desktop;

        // iOS builds swap in the iOS product SKU; other platforms keep Statics.packageSku
        // unchanged.
        if (Gdx.app.getType() == ApplicationType.iOS) {
            Statics.packageSku = Statics.packageSkuIOS;
        }

        // Channels 15 and 18 use developer id 100000000, and 16, 19 and 20 use 200000000. Channels
        // 1 and 2 and all others use 3. In every branch a non-desktop build turns the login server
        // on, while desktop leaves USE_LOGIN_SERVER as it was.
        if (userSource == 15 || userSource == 18) {
            if (!isDesktop) {
                Statics.USE_LOGIN_SERVER = true;
            }
            Statics.DEVELOPER_USER_ID = 100000000;
        } else if (userSource == 16 || userSource == 19 || userSource == 20) {
            if (!isDesktop) {
                Statics.USE_LOGIN_SERVER = true;
            }
            Statics.DEVELOPER_USER_ID = 200000000;
        } else if (userSource == 1 || userSource == 2) {
            if (!isDesktop) {
                Statics.USE_LOGIN_SERVER = true;
            }
            Statics.DEVELOPER_USER_ID = 3;
        } else {
            if (!isDesktop) {
                Statics.USE_LOGIN_SERVER = true;
            }
            Statics.DEVELOPER_USER_ID = 3;
        }

        Statics.VERSION_NO = handler.getVersionCode();
        // Push notifications turn on for version codes above 10707. The handler's minimum alarm
        // interval is read only if its class exposes a method of that name, and only a positive
        // value replaces Statics.MIN_ALARM_INTEVAL.
        if (handler.getVersionCode() > 10707) {
            Statics.ENABLE_PUSH_NOTIFICATION = true;	// 10708 及之后的版本支持推送
            if (containsMethods("getMinAlarmInteval")) {
                long minAlarmInteval = handler.getMinAlarmInteval();
                if (minAlarmInteval > 0) {
                    Statics.MIN_ALARM_INTEVAL = minAlarmInteval;
                }
            }
        }

        // Version codes of 10920 and up switch avatar painting to the v2 path; older clients keep
        // the default.
        if(handler.getVersionCode()>=10920){
            TPlayerr.setPaintV2(true);
        }

        // Both branches set the same 9999 load sums. Only Android and desktop also copy them into
        // the underscore-prefixed fields.
        if (Gdx.app.getType() == ApplicationType.Android || Gdx.app.getType() == ApplicationType.Desktop) {
            Global.frameModuleLoadSum = 9999;
            Global.frameTModuleLoadSum = 9999;

            Global._frameModuleLoadSum=Global.frameModuleLoadSum;
            Global._frameTModuleLoadSum=Global.frameTModuleLoadSum;

        } else {
            Global.frameModuleLoadSum = 9999;
            Global.frameTModuleLoadSum = 9999;
        }

        // libGDX's pedantic mode would throw when a shader uniform or attribute being set is
        // absent; turning it off lets such sets be ignored.
        ShaderProgram.pedantic = false;

        if (Gdx.app.getType() == ApplicationType.Android || Gdx.app.getType() == ApplicationType.iOS  || Gdx.app.getType() == ApplicationType.Desktop) {
            // Long side over short side, so the ratio does not depend on orientation. Examples:
            // 2048x1536 gives 1.33, the tablet layout; 1920x1080 gives 1.78, normal; 2340x1080
            // gives 2.17, the wide X layout.
            float aspectRatio = (Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) + 0.0f) / (Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) + 0.0f);
            // isIPad is called only when the handler's class has a public method of that name; a
            // ratio under 1.53 selects the tablet layout either way.
            if (aspectRatio < 1.53f || (containsMethods("isIPad") && handler.isIPad())) {
                keepAspectRatio = false;
                phoneType = PHONE_TYPE_IPAD;
            }else if(aspectRatio < 1.95f){
                keepAspectRatio = false;
                phoneType = PHONE_TYPE_NORMAL;
            }else{
                keepAspectRatio = false;
                phoneType = PHONE_TYPE_X;
            }
        } else {
            keepAspectRatio = true;
        }

        // Channel 4 forces keepAspectRatio off, read from the handler directly rather than the
        // possibly overridden userSource.
        if (handler.getUserSource()==4) {
            keepAspectRatio = false;
        }


        // The stored preference, false when absent, is the value the overlay decision below uses.
        keepAspectRatio = getPreferences().getBoolean("keepAspectRatio", false);

        // Catching BACK stops libGDX from passing the back key to the operating system, so the
        // game's own key handling decides what it does.
        Gdx.input.setCatchKey(Keys.BACK, true);
        // Logical resolution per layout: tablet 1600x1200 (4:3) with 12 grid lines, wide 1948x900
        // with 9, and normal 1600x900 (16:9) with 9.
        if(phoneType==PHONE_TYPE_IPAD) {
            Global.setScreenResolution(1600, 1200);
            Global.setHUDResolution(1600, 1200);
            gridLine = 12;
        }
        else if(phoneType==PHONE_TYPE_X) {
            Global.setScreenResolution(1948, 900);
            Global.setHUDResolution(1948, 900);
            gridLine = 9;
        }
        else {
            Global.setScreenResolution(1600, 900);
            Global.setHUDResolution(1600, 900);
            gridLine = 9;
        }
        // Rendering is capped at 35 frames per second while animation frames last 50 ms, so the
        // two rates are independent.
        setFps(35);
        Global.setFrameDuration(50);
        this.setEnablePinchZoom(true);
        Sys.ENABLE_LOG = true;

        ScreenCapture.suffix = "png";

        // Records the real pixel size alongside the logical resolution just chosen.
        Global.setDevSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        if (keepAspectRatio) {
            // Exact float comparison, so any mismatch between the device ratio and the HUD ratio
            // enables the overlay. Example: 2340x1080 (2.1667) against 1600x900 (1.7778) gives
            // true.
            Statics.shouldDrawOverlay = (Gdx.graphics.getWidth()+0.0f) / (Gdx.graphics.getHeight()+0.0f) - (Global.HUDWidth+0.0f) / (Global.HUDHeight+0.0f) != 0;
        } else {
            Statics.shouldDrawOverlay = false;
        }

        if (isDesktop) {
            Gdx.app.setLogLevel(Application.LOG_DEBUG);
        } else {
            Gdx.app.setLogLevel(Application.LOG_NONE);
        }

        // 非Google Play渠道且系统不高于Android 10时使用公共目录，否则使用包名目录
        if (!Statics.isGooglePlayUser(instance.handler.getUserSource())
                && (Gdx.app.getType() != ApplicationType.Android || instance.handler.getVersionCode() <= 13393)
                && instance.handler.getAndroidSDKVersion() <= 29) {
            System.out.println("not google play and android 10 root -> Android/data/brivavan/mgc2/assets/");
            Global.setSDCardRootSuffix("Android/data/catstudio/mgc2/assets/");
            Statics.mainArchivePath = "Android/data/catstudio/mgc2/";
        } else {
            System.out.println("google play or android 11 root -> Android/data/"+instance.handler.getPackageName()+"/assets/");
            Global.setSDCardRootSuffix("Android/data/"+instance.handler.getPackageName()+"/assets/");
            Statics.mainArchivePath = "Android/data/"+instance.handler.getPackageName()+"/mgc2/";
        }
        
        ActionGroup.tryReadFromSDCard = true;
        TActionGroup.tryReadFromSDCard = true;

        // Desktop resolves resources under Statics.resPath; every other platform uses the fixed
        // "mgc2/" prefix.
        if (Gdx.app.getType() == ApplicationType.Desktop) {
            Global.setRootSuffix(Statics.resPath);
        } else {
            Global.setRootSuffix("mgc2/");
        }

        Statics.staffBodyPath = "models";
        Statics.customerBodyPath = "models";

        // The handler's res_version property is parsed as a long with "0" as default; a
        // non-numeric value makes Long.parseLong throw NumberFormatException out of this method.
        System.out.println("assets version from client = " + Long.parseLong(instance.handler.getProp("res_version","0")));

    }

    /**
     * Loads every configuration table from a .bin file under Sys.sdCarddefRoot, one after another,
     * with no try/catch here, so a failing load propagates out and stops the rest. Several file
     * names differ from their class names, so renaming a class does not rename the file it reads.
     */
    public void initGameData() {
        ActiveEventDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot+"ActiveEventDef.bin", 1));
        ActiveRewardDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot+"ActiveRewardDef.bin", 1));
        MarryActiveEventDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot+"MarryActiveEventDef.bin", 1));
        MarryActiveRewardDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot+"MarryActiveRewardDef.bin", 1));
        AutoExchangeRulesDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot+"AutoExchangeRulesDef.bin", 1));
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
        // The food-truck reward table is read from ParkingReward.bin, not a file named after the
        // class.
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
        FurnitureLimit.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "FurnitureLimit.bin", 1));
        Explore.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Explore.bin", 1));
        Explore_AreaLv.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "Explore_AreaLv.bin", 1));
        F_ChairDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "F_Chair.bin", 1));
        F_ContainerDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "F_Container.bin", 1)); 
        F_DecoDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "F_Deco2.bin", 1));
        F_FloorDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "F_Floor.bin", 1));
        F_ShelfDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "F_Shelf.bin", 1));
        F_KitchenDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "F_Kitchen.bin", 1));//炉灶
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
        // The auxiliary-ingredient table comes from M_ViceIngre.bin.
        M_AuxiIngreDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "M_ViceIngre.bin", 1));
        M_MainIngreDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "M_MainIngre.bin", 1));
        SensitiveWords.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "SensitiveWords.bin", 1));

        // The family (FM_) tables follow; FM_Training reads FM_Train.bin.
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
        // ContractRewardDef's loader takes an extra leading int argument, passed as -1, unlike
        // every other loader here.
        ContractRewardDef.load(-1, Tool.getDataInputStream(Sys.sdCarddefRoot + "ContractReward.bin", 1));
        ContractTaskDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "ContractTask.bin", 1));
        MasterLvDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "MasterLv.bin", 1));
        MasterTaskDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "MasterTask.bin", 1));
        MasterGiftDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "MasterGift.bin", 1));
        
        CombineHongBaoDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "CombineHongBao.bin", 1));
        A_DishOrderLimitDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "A_DishOrderLimit.bin", 1));
        A_DishSupplyLimitDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "A_DishSupplyLimit.bin", 1));
        CollectRankRewardDefDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "CollectRankRewardDef.bin", 1));
        DoubleResetDef.load(Tool.getDataInputStream(Sys.sdCarddefRoot + "DoubleReset.bin", 1));

        // Printed only after every load above returned without throwing.
        System.out.println("所有数据表格载入完毕。");
    }

    /**
     * Both suffixes are set before either init call.
     */
    public void initSound() {
        SoundPlayer.setSuffix(".mp3");
        MusicPlayer.setSuffix(".mp3");
        // Clients from version 10920 register a fourth track, amb_rain. Volumes are set by array
        // position, so reordering the names means moving the matching setVolume lines. musics[3]
        // is touched only in this branch, where it exists.
        if (handler.getVersionCode() >= 10920) {
            MusicPlayer.init(
                    new String[] {
                            Sys.soundRoot + "title", Sys.soundRoot + "bgm", Sys.soundRoot + "bgm_fever", Sys.soundRoot + "amb_rain"
                    },
                    new boolean[] {
                            true, true, true, true
                    }
            );
            MusicPlayer.musics[0].setVolume(0.5f);
            MusicPlayer.musics[1].setVolume(0.5f);
            MusicPlayer.musics[2].setVolume(1.0f);
            MusicPlayer.musics[3].setVolume(0.75f);

        } else {
            MusicPlayer.init(
                    new String[] {
                            Sys.soundRoot + "title", Sys.soundRoot + "bgm", Sys.soundRoot + "bgm_fever"
                    },
                    new boolean[] {
                            true, true, true
                    }
            );
            MusicPlayer.musics[0].setVolume(0.5f);
            MusicPlayer.musics[1].setVolume(0.5f);
            MusicPlayer.musics[2].setVolume(1.0f);
        }

        // Each effect's position in this array is its index for the per-sound settings below;
        // there are 47 names, and the trailing comma is legal in a Java array initialiser.
        SoundPlayer.init(
                new String[] {
                        Sys.soundRoot + "pop_break", Sys.soundRoot + "casher", Sys.soundRoot + "cooking", Sys.soundRoot + "shot",
                        Sys.soundRoot + "shot2", Sys.soundRoot + "btn_bubble", Sys.soundRoot + "pop_add", Sys.soundRoot + "pop_coins",
                        Sys.soundRoot + "pop_star", Sys.soundRoot + "btn_normal", Sys.soundRoot + "dont_allow", Sys.soundRoot + "dish_finish",
                        Sys.soundRoot + "tip_finish", Sys.soundRoot + "cafe_lup", Sys.soundRoot + "roll_book", Sys.soundRoot + "roll_card",
                        Sys.soundRoot + "train_finish", Sys.soundRoot + "dish_lup_success", Sys.soundRoot + "select", Sys.soundRoot + "combine_finish",
                        Sys.soundRoot + "new_msg", Sys.soundRoot + "open_box", Sys.soundRoot + "pay_success", Sys.soundRoot + "dish_lup_fail",
                        Sys.soundRoot + "fly_dish", Sys.soundRoot + "btn_bubble2", Sys.soundRoot + "npc_out", Sys.soundRoot + "get_reward",
                        Sys.soundRoot + "btn_close", Sys.soundRoot + "get_item", Sys.soundRoot + "open_card", Sys.soundRoot + "open_sp_card",
                        Sys.soundRoot + "handle", Sys.soundRoot + "dont_allow_putdown", Sys.soundRoot + "btn_deselect", Sys.soundRoot + "combine_start",
                        Sys.soundRoot + "combine_anim_end", Sys.soundRoot + "gashapon", Sys.soundRoot + "use_potion", Sys.soundRoot + "pk_crush",
                        Sys.soundRoot + "pk_lose", Sys.soundRoot + "pk_start", Sys.soundRoot + "pk_win", Sys.soundRoot + "horn",
                        Sys.soundRoot + "amb_thunder_01", Sys.soundRoot + "amb_thunder_02", Sys.soundRoot + "amb_thunder_03",
                }
        );

        // One length per effect, 47 entries of 1000, matching the 47 names above; adding a sound
        // means adding an entry here too.
        SoundPlayer.setSndLength(new long[] {
                1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000,
                1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000,
                1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000
        });

        // minDivide is set to 200 from index 2 onward, so the first two entries keep their
        // existing values. Every index gets a multi-sum of 2. Both loops run to minDivide.length,
        // not to the sound count.
        SoundPlayer.setMaxSndSum(8);
        for (int i = 2; i < SoundPlayer.minDivide.length; i++) {
            SoundPlayer.minDivide[i] = 200;
        }
        for (int i = 0; i < SoundPlayer.minDivide.length; i++) {
            SoundPlayer.setMultiSum(i, 2);
        }
        // sfx, bgm and show_danmu each default to enabled when no preference is stored.
        SoundPlayer.enableSound = getPreferences().getBoolean("sfx", true);
        MusicPlayer.enableMusic = getPreferences().getBoolean("bgm", true);
        MGC2MapManager.showDanmu = getPreferences().getBoolean("show_danmu", true);
    }
    /**
     * Opens the "restaurant2" preferences on first use and reuses the same object afterwards. Keys
     * used in this class are custom_source, language, keepAspectRatio, sfx, bgm and show_danmu.
     * Writes need flush() to persist, as the desktop channel save does.
     */
    public static Preferences getPreferences() {
        if (pref == null) {
            pref = Gdx.app.getPreferences("restaurant2");
        }
        return pref;
    }

    /**
     * super.create runs before the game is constructed; render and input forwarding only work
     * after this assignment.
     */
    public void create() {
        super.create();

        game = new MGC2Game(handler);
    }

    /**
     * Game logic and drawing share one call, so the game advances exactly once per rendered frame.
     * begin and end bracket the world draw with blending enabled.
     */
    public void render(Graphics g) {
        game.logic(); //逻辑在render中执行
        g.begin();
        g.enableBlending();
        game.render(g);		//开始调用游戏的render函数
        g.end();
    }

    /**
     * Same bracket as render but for the HUD layer, and without running logic a second time.
     */
    @Override
    public void renderHUD(Graphics g) {
        g.begin();
        g.enableBlending();
        game.renderHUD(g);
        g.end();
    }

    /**
     * While MGC2Game.showLoading is true, touches are dropped before reaching the game. Every
     * touch forwarder returns false whether or not it forwarded.
     */
    @Override
    public boolean pTouchDown(float sx, float sy, int index) {
        if(MGC2Game.showLoading)return false;
        game.pointerPressed(sx, sy, index);
        return false;
    }

    @Override
    public boolean pTouchDragged(float sx, float sy, int index) {
        if(MGC2Game.showLoading)return false;
        game.pointerDragged(sx, sy, index);
        return false;
    }

    @Override
    public boolean pTouchUp(float sx, float sy, int index) {
        if(MGC2Game.showLoading)return false;
        game.pointerReleased(sx, sy, index);
        return false;
    }

    /**
     * HUD touches are gated by the same loading flag as world touches.
     */
    @Override
    public void pHUDToucDown(float sx, float sy, int index) {
        if(MGC2Game.showLoading)return;
        game.HUDPointerPressed(sx, sy, index);
    }

    @Override
    public void pHUDTouchDragged(float sx, float sy, int index) {
        if(MGC2Game.showLoading)return;
        game.HUDPointerDragged(sx, sy, index);
    }

    @Override
    public void pHUDTouchUp(float sx, float sy, int index) {
        if(MGC2Game.showLoading)return;
        game.HUDPointerReleased(sx, sy, index);
    }

    /**
     * The current subsystem sees the character first, then the base adapter. Then w zooms out and
     * s zooms in by 0.1, clamped to the adapter's min and max, and q resets to 1.0. Example:
     * target 1.05 with w becomes 0.95, or the minimum if that is higher. These keys act on
     * StageApplicationAdapter.instance and are not limited to desktop.
     */
    @Override
    public void pKeyTyped(char character) {
        game.currSubSys.keyTyped(character);

        super.pKeyTyped(character);
        if (character=='w') {
            StageApplicationAdapter.instance.targetPinchZoom -= 0.1f;
            if (StageApplicationAdapter.instance.targetPinchZoom<StageApplicationAdapter.instance.minPinchZoom)
                StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.minPinchZoom;
            System.out.println(StageApplicationAdapter.instance.targetPinchZoom);
        }
        if (character=='s') {
            StageApplicationAdapter.instance.targetPinchZoom += 0.1f;
            if (StageApplicationAdapter.instance.targetPinchZoom>StageApplicationAdapter.instance.maxPinchZoom)
                StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.maxPinchZoom;
            System.out.println(StageApplicationAdapter.instance.targetPinchZoom);
        }
        if (character=='q') {
            StageApplicationAdapter.instance.targetPinchZoom = 1.0f;
            System.out.println(StageApplicationAdapter.instance.targetPinchZoom);
        }
    }

    @Override
    public void pKeyDown(int keycode) {
        // Key-down goes only to the current subsystem, with no loading check unlike touches.
        game.currSubSys.keyDown(keycode);
    }
    public void pKeyUp(int keycode) {
        game.currSubSys.keyUp(keycode);
    }
    /**
     * Lifecycle resume and pause do nothing here; map pausing is driven by pauseGame and
     * resumeGame instead.
     */
    @Override
    public void resume() {
    }
    @Override
    public void pause() {
    }

    /**
     * Starts at 12 and is reassigned to 12 or 9 in initGameSettings according to the layout.
     */
    public static int gridLine = 12;

    /**
     * Returns -1 until a client with a user exists.
     */
    @Override
    public int getUserId() {
        if (MGC2Client.instance != null
                && MGC2Client.instance.user != null) {
            return MGC2Client.instance.user.getUserId();
        }
        return -1;
    }
    @Override
    public void logout() {
        if (MGC2Client.instance != null) {
            MGC2Client.instance.logout();
        }
    }

    /**
     * The account is returned only once a user exists; before that a fixed placeholder text is
     * returned.
     */
    @Override
    public String getAccount() {
        if (MGC2Client.instance != null && MGC2Client.instance.user != null) {
            return MGC2Client.instance.account;
        }
        return "未登录用户";
    }
    @Override
    public void uploadLog(String message) {
        if (MGC2Client.instance != null)
            MGC2Client.instance.uploadLog(message);
    }
    @Override
    public void pauseGame() {
        if (MGC2MapManager.instance != null)
            MGC2MapManager.instance.pause();
    }
    /**
     * All three must hold: a client, a user on it, and the client's logined flag.
     */
    @Override
    public boolean isLogined() {
        return MGC2Client.instance != null
                && MGC2Client.instance.user != null
                && MGC2Client.instance.logined;
    }
    /**
     * When not logged in, Integer.MAX_VALUE (2147483647) is returned as a long placeholder; the
     * three time getters below do the same.
     */
    @Override
    public long getCookdoneTime() {
        if (isLogined()) {
            return MGC2Client.instance.user.getCookdoneTime();
        }
        return Integer.MAX_VALUE;
    }
    @Override
    public long getDishSoldoutTime() {
        if (isLogined()) {
            return MGC2Client.instance.user.getDishSoldoutTime();
        }
        return Integer.MAX_VALUE;
    }
    @Override
    public long getEnergyFullTime() {
        if (isLogined()) {
            return MGC2Client.instance.user.getEnergyFullTime();

        }
        return Integer.MAX_VALUE;
    }
    @Override
    public long getExploreFinishTime() {
        if (isLogined()) {
            return MGC2Client.instance.user.getExploreFinishTime();
        }
        return Integer.MAX_VALUE;
    }
    @Override
    public void resumeGame() {
        if (MGC2MapManager.instance != null)
            MGC2MapManager.instance.resume();
    }
    /**
     * Only the user is checked, so this expects MGC2Client.instance to exist already.
     */
    @Override
    public void uploadMyLocation(double longitude, double latitude, String province, String city) {
        if (MGC2Client.instance.user != null) {
            MGC2Client.instance.uploadMyLocation(longitude, latitude, province, city);
        }
    }
    /**
     * Reads the map manager's flag directly, so it expects MGC2MapManager.instance to exist.
     */
    @Override
    public boolean isPaused() {
        return MGC2MapManager.instance.isPaused;
    }
    /**
     * The result is decided on the first call and cached, so later changes to
     * Statics.ENABLE_LIVE2D are not seen. Channel 8 copies the flag only when the handler has
     * getAndroidSDKVersion and reports below 23, and otherwise gets false. Example: channel 8 on
     * SDK 28 gives false. Other channels copy the flag.
     */
    @Override
    public boolean enableLive2D() {
        if (deteched)	//等同于　wasChecked
            return enableLive2d;

        if (handler.getUserSource() == 8) {
            // 该渠道需要先检测sdk版本
            if (containsMethods("getAndroidSDKVersion") && handler.getAndroidSDKVersion() < 23) {
                // The memo flag is set before the result in each branch, which is the order the
                // existing note asks for.
                deteched = true;		//注意要先操作　wasChecked
                enableLive2d = Statics.ENABLE_LIVE2D;
            } else {
                deteched = true;
                enableLive2d = false;
            }
        } else {
            deteched = true;
            enableLive2d = Statics.ENABLE_LIVE2D;
        }
        return enableLive2d;
    }
    @Override
    public boolean isDebugInfoOnShow() {
        return Statics.DEBUG_INFO;
    }

    @Override
    public void showDebugInfo(boolean show) {
        Statics.DEBUG_INFO = show;
    }

    /**
     * Delegates straight to the client and returns its result.
     */
    public boolean checkGooglePlaySignAsync(String paymentTransaction, String signature) {
        return MGC2Client.instance.checkGooglePlaySignAsync(paymentTransaction, signature);
    }
    @Override
    public void saveGooglePlayOrderState(String orderIdStr, String productId, int quantity, long createTime, String purchaseData, String dataSignature, String provinceId, String orderPriceTypeCode, String token, double money, int purchaseFrom, Callback callback) {
        MGC2Client.instance.saveGooglePlayOrderState(orderIdStr, productId, quantity, createTime, purchaseData, dataSignature, provinceId, orderPriceTypeCode, token, money, purchaseFrom, callback);
    }
    /**
     * The client is called with the order id and a fixed second argument of 0.
     */
    @Override
    public void checkPayment(String orderId) {
        MGC2Client.instance.checkPayment(orderId, 0);
    }
    /**
     * Enabling saves the current System.out and System.err, then sends both to one new file under
     * the package's mgc2/log directory; a second enable keeps the streams saved by the first and
     * closes the log it replaces. If the file cannot be opened, the streams and showLogs stay as
     * they were. Disabling restores the saved streams.
     */
    @Override
    public void setEnableScreenLog(boolean enable) {
        if (enable) {
            // The log directory is created on first use. The path is under external storage and
            // named by the package, independent of the mainArchivePath chosen at startup.
            FileHandle logDirs = Gdx.files.external("Android/data/"+instance.handler.getPackageName()+"/mgc2/log/");
            if (!logDirs.file().exists()) {
                logDirs.file().mkdirs();
            }
            Date date = new Date();
            // Name is year_month_day_millis with the month made one-based. The millisecond suffix
            // keeps names distinct between enables made at different times on the same day.
            String logName = (date.getYear()+1900)+"_"+(date.getMonth()+1)+"_"+date.getDate()+"_"+System.currentTimeMillis();
            FileHandle appStart = Gdx.files.external("Android/data/"+instance.handler.getPackageName()+"/mgc2/log/" + logName);
            try {
                final PrintStream ps = new MGC2PrintStream(appStart.file());
                PrintStream oldLog = System.out;
                // Originals are saved only when the current stdout is not already one of these log
                // streams, so chaining enables keeps the true console.
                if (!(oldLog instanceof MGC2PrintStream)) {
                    sysOut = System.out;
                    sysErr = System.err;
                }
                System.setOut(ps);
                System.setErr(ps);
                // The previous log is closed only after both streams point at the new one, so
                // nothing writes to a closed stream.
                if (oldLog instanceof MGC2PrintStream) {
                    oldLog.close();
                }
                showLogs = true;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // The current stream is captured before restoring. It is closed only if it is a log
            // stream and no longer System.out, so when nothing was saved the stream stays open.
            PrintStream logStream = System.out;
            if (sysOut != null) {
                System.setOut(sysOut);
            }
            if (sysErr != null) {
                System.setErr(sysErr);
            }
            if (logStream instanceof MGC2PrintStream && logStream != System.out) {
                logStream.close();
            }
            showLogs = false;
        }
    }

    /**
     * The type argument is ignored; when the client is logged in it syncs user data with a fixed
     * kind of 2.
     */
    @Override
    public void syncTapjoyCrystals(int type) {
        if (MGC2Client.instance.logined)
            MGC2Client.instance.syncUserData(2);
    }

    // 使用设备ID注册并登录
    @Override
    public void loginWithDeviceId() {
        new Thread(new Runnable() {
            public void run() {
                if (containsMethods("_getDeviceId")) {
                    MGC2Cover.instance.account = "DI#"+instance.handler._getDeviceId();
                }
                MGC2Cover.instance.password = "DEVICE_LOGIN_PASSWORD";

                final int userSource = instance.handler.getUserSource();		// 读原始渠道号
                // custom_source, written at startup when server switching is off on desktop or by
                // a server switch, wins over the handler's channel; otherwise the handler's
                // channel is used.
                final int source = getPreferences().getInteger("custom_source", userSource);	// 如果中途改过渠道，那读存的渠道号
                MGC2Client.instance.register(
                        source,
                        MGC2Cover.instance.account,
                        MGC2Cover.instance.password,
                        "", "", "",
                        new Callback() {
                            public void callback(final int value) {
                                // The register result arrives off the render thread, so the UI
                                // changes are posted to it. A result of 0 hides the waiting
                                // dialog, marks the cover loading and logs in with "DI"; any other
                                // value only hides the dialog.
                                Gdx.app.postRunnable(new Runnable() {
                                    public void run() {
                                        if (value == 0) {
                                            MGC2Cover.instance.waitingDialog.setVisible(false);
                                            MGC2Cover.instance.loading = true;
                                            System.out.println("login from LOGIN_TYPE_DEVICEID");
                                            MGC2Cover.instance.login("DI");
                                        } else {
                                            // 出错的处理
                                            MGC2Cover.instance.waitingDialog.setVisible(false);
                                        }
                                    }
                                });
                            }
                        }
                );
            }
        }).start();
    }
    /**
     * Uses getMethods, so only public methods, inherited ones included, are seen. It matches on
     * name alone, ignoring parameters, and scans linearly on each call. Throws if instance is not
     * yet set.
     */
    public static boolean containsMethods(String str) {
        Method[] methods = instance.handler.getClass().getMethods();

        for (int i = 0; i < methods.length; i++) {
            String methodName = methods[i].getName();

            if (methodName.equals(str)) {
                return true;
            }

        }
        return false;
    }

    /**
     * getFields lists public fields only, inherited ones included; matching is by exact name.
     */
    public static boolean containsField(Class cls, String fieldName) {
        Field[] fields = cls.getFields();

        for (int i = 0; i < fields.length; i++) {
            String fName = fields[i].getName();

            if (fName.equals(fieldName)) {
                return true;
            }

        }
        return false;
    }
    /**
     * The id is stored on the client before being uploaded; this expects the client to exist.
     */
    @Override
    public void updateAdvertiseId(String ai) {
        MGC2Client.instance.advertiseId = ai;
        MGC2Client.instance.uploadAdvertiseId(ai);
    }
    /**
     * Returns the literal text "null" when there is no client or user.
     */
    @Override
    public String getUserName() {
        if (MGC2Client.instance != null && MGC2Client.instance.user != null)
            return MGC2Client.instance.user.getUserData().nick_name;
        return "null";
    }
    /**
     * Level 1 is the placeholder when there is no client or user.
     */
    @Override
    public int getUserLevel() {
        if (MGC2Client.instance != null && MGC2Client.instance.user != null)
            return MGC2Client.instance.user.getRestaurantLevel();
        return 1;
    }
    /**
     * The new host is stored and serverInfoObtained cleared. Only when a best server is already
     * known is its host rewritten, the last connection forgotten, a reconnect started, cover
     * notifications cleared and the cover moved to state 8. Otherwise only the two helper fields
     * change.
     */
    @Override
    public void setCurrServer(String address) {
        GameClientHelper.serverInfoObtained = false;
        GameClientHelper.SERVER_HOST = address;

        if(GameClientHelper.bestServer != null) {
            GameClientHelper.bestServer.Host = address;
            GameClientHelper.lastConnectServer = null;
            GameClientHelper.reconnect();
            MGC2Cover.notifications.clear();
            MGC2Cover.instance.setState(8);
        }

    }
    /**
     * Returns false and never calls the callback.
     */
    public boolean checkIOSSignAsync(String paymentTransaction, String signature, Callback co) {
        return false;
    }

    /**
     * Returns the client's stored id only when a user exists; otherwise an empty string.
     */
    @Override
    public String getQihooUserId() {
        if (MGC2Client.instance != null
                && MGC2Client.instance.user != null) {
            return MGC2Client.instance.qihooUserId;
        }
        return "";
    }

    @Override
    public void loginWithBaiduAccount() {
        MGC2Cover.instance.loginWithBaiduAccount();
    }
    @Override
    public void saveAnySdkOrderState(String orderIdStr, String productId, int quantity, long createTime, String purchaseData, String dataSignature, String provinceId, String orderPriceTypeCode, String token, double money, int purchaseFrom, Callback callback) {
        MGC2Client.instance.saveAnySdkOrderState(orderIdStr, productId, quantity, createTime, purchaseData, dataSignature, provinceId, orderPriceTypeCode, token, money, purchaseFrom, callback);
    }
    /**
     * Id 0 claims the item reward; any other id, negative ones included, is passed to the crystal
     * reward.
     */
    @Override
    public void getVideoReward(int id) {
        if (id == 0) {
            MGC2Client.instance.getVideoItemReward();
        } else {
            MGC2Client.instance.getVideoCrystalReward(id);
        }
    }
    /**
     * When content ads are disabled, the callback receives null on the calling thread and nothing
     * else runs. Otherwise images are fetched on a background thread and the bean is built on the
     * render thread. The callback fires only if the bean passes isDataLegal, so a failed download
     * or incomplete bean means it is never called.
     */
    public void getNativeContentAdBean(final Callback callback) {
        if (!handler.isAdmobNativeContentAdsEnabled()) {
            callback.callback(null);
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Downloads are cached under the package's mgc2/admob directory, which is
                    // created here if missing.
                    FileHandle admobDirs = Gdx.files.external("Android/data/"+instance.handler.getPackageName()+"/mgc2/admob/");
                    if (!admobDirs.file().exists()) {
                        admobDirs.file().mkdirs();
                    }
                    final ArrayList<String> imageUrls = handler.getNativeContentAdImageUrl();
                    for(int i=0;i<imageUrls.size();i++) {
                        String url = imageUrls.get(i);
                        String fileName = Tool.getFileName(url);
                        // Files are keyed by Tool.getFileName(url), so a file that already exists
                        // is reused without downloading, even when two URLs share a file name.
                        FileHandle snapFile = Gdx.files.external("Android/data/"+instance.handler.getPackageName()+"/mgc2/admob/" + fileName);
                        if(!snapFile.exists()) {
                            System.out.println("开始下载广告图片：" + url);
                            // writeBytes with append false replaces the file contents with the
                            // fetched bytes.
                            snapFile.writeBytes(Tool.getNetResource(url), false);
                            System.out.println("存储广告大图成功！");
                        }
                    }

                    final String logoImage = handler.getNativeContentAdLogoUrl();
                    if (logoImage != null) {
                        String fileName = Tool.getFileName(logoImage);
                        FileHandle snapFile = Gdx.files.external("Android/data/"+instance.handler.getPackageName()+"/mgc2/admob/" + fileName);
                        if(!snapFile.exists()) {
                            System.out.println("开始下载广告图片：" + logoImage);
                            snapFile.writeBytes(Tool.getNetResource(logoImage), false);
                            System.out.println("存储广告LOGO图片成功！");
                        }
                    }

                    // Image creation is posted to the render thread. Handler text fields are read
                    // there too, at the time the runnable runs rather than when the download
                    // finished.
                    Gdx.app.postRunnable(new Runnable() {
                        public void run() {
                            AdmobNativeAdBean bean = new AdmobNativeAdBean();
                            bean.NativeAdAdvertiser = handler.getNativeContentAdAdvertiser();
                            bean.NativeAdBody = handler.getNativeContentAdBody();
                            bean.NativeAdCallToAction = handler.getNativeContentAdCallToAction();
                            bean.NativeHeadline = handler.getNativeContentAdHeadline();
                            try {
                                String fileName = Tool.getFileName(logoImage);
                                FileHandle snapFile = Gdx.files.external("Android/data/"+instance.handler.getPackageName()+"/mgc2/admob/" + fileName);
                                // Only files that exist are turned into images; a missing logo
                                // leaves NativeAdLogo unset, and image errors are printed and
                                // skipped.
                                if (snapFile.exists()) {
                                    bean.NativeAdLogo = Image.createImage(snapFile);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            for (int i=0;i<imageUrls.size();i++) {
                                String url = imageUrls.get(i);
                                String fileName = Tool.getFileName(url);
                                FileHandle snapFile = Gdx.files.external("Android/data/"+instance.handler.getPackageName()+"/mgc2/admob/" + fileName);
                                if (snapFile.exists()) {
                                    try {
                                        bean.NativeAdImage.add(Image.createImage(snapFile));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // isDataLegal is the only gate; when it fails, the callback is not
                            // called at all, not even with null.
                            if (bean.isDataLegal())
                                callback.callback(bean);
                        }
                    });
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same flow as the content-ad loader: null callback when disabled, background downloads into
     * the same admob directory, then bean assembly on the render thread. The differences are that
     * the store name fills the advertiser field, the icon URL supplies the logo, and rating and
     * price are copied in.
     */
    public void getNativeInstallAdBean(final Callback callback) {
        if (!handler.isAdmobNativeInstallAdsEnabled()) {
            callback.callback(null);
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    FileHandle admobDirs = Gdx.files.external("Android/data/"+instance.handler.getPackageName()+"/mgc2/admob/");
                    if (!admobDirs.file().exists()) {
                        admobDirs.file().mkdirs();
                    }
                    final ArrayList<String> imageUrls = handler.getNativeInstallAdImageUrl();
                    for(int i=0;i<imageUrls.size();i++) {
                        String url = imageUrls.get(i);
                        String fileName = Tool.getFileName(url);
                        FileHandle snapFile = Gdx.files.external("Android/data/"+instance.handler.getPackageName()+"/mgc2/admob/" + fileName);
                        // No progress is printed here, unlike the content-ad loader; existing
                        // files are reused by name in the same way.
                        if(!snapFile.exists()) {
                            snapFile.writeBytes(Tool.getNetResource(url), false);
                        }
                    }

                    final String logoImage = handler.getNativeInstallAdIconUrl();
                    if (logoImage != null) {
                        String fileName = Tool.getFileName(logoImage);
                        FileHandle snapFile = Gdx.files.external("Android/data/"+instance.handler.getPackageName()+"/mgc2/admob/" + fileName);
                        if(!snapFile.exists()) {
                            snapFile.writeBytes(Tool.getNetResource(logoImage), false);
                        }
                    }

                    Gdx.app.postRunnable(new Runnable() {
                        public void run() {
                            AdmobNativeAdBean bean = new AdmobNativeAdBean();
                            bean.NativeAdAdvertiser = handler.getNativeInstallAdStore();
                            bean.NativeAdBody = handler.getNativeInstallAdBody();
                            bean.NativeAdCallToAction = handler.getNativeInstallAdCallToAction();
                            bean.NativeHeadline = handler.getNativeInstallAdHeadline();
                            // Rating and price are filled only for install ads; content-ad beans
                            // leave them at their defaults.
                            bean.Rating = handler.getNativeInstallAdStarRating();
                            bean.Price = handler.getNativeInstallAdPrice();

                            try {
                                String fileName = Tool.getFileName(logoImage);
                                FileHandle snapFile = Gdx.files.external("Android/data/"+instance.handler.getPackageName()+"/mgc2/admob/" + fileName);
                                if (snapFile.exists()) {
                                    bean.NativeAdLogo = Image.createImage(snapFile);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            for (int i=0;i<imageUrls.size();i++) {
                                String url = imageUrls.get(i);
                                String fileName = Tool.getFileName(url);
                                FileHandle snapFile = Gdx.files.external("Android/data/"+instance.handler.getPackageName()+"/mgc2/admob/" + fileName);
                                if (snapFile.exists()) {
                                    try {
                                        bean.NativeAdImage.add(Image.createImage(snapFile));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The bean is delivered only when it passes isDataLegal, the same gate
                            // as the content-ad path.
                            if (bean.isDataLegal())
                                callback.callback(bean);
                        }
                    });
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * True only on desktop with the launcher's DESKTOP_TEST_MODE set; other platforms return false
     * without reading that field.
     */
    public static boolean isDesktopTest() {
        return Gdx.app.getType() == ApplicationType.Desktop && MGC2Desktop_CN.DESKTOP_TEST_MODE ;
    }

}
