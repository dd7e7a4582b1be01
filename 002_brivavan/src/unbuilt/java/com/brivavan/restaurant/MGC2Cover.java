/*
 * Runs the game's cover screen as a BaseSystem. init loads the logo, cover and button sprite sets
 * and picks the touch regions for the main, login, register, bind and setting screens. It chooses
 * them from the user source, the iOS version and how many cover frames exist, then restores the
 * saved account preferences and starts the title music. loadCover shifts and scales the cover
 * artwork to fit the cover image's pixel height and the phone type. onScreenChanged resets the HUD
 * and calls init again, and clear releases the sprites and every queued notification panel. The
 * static fields (state, notifications, update flags) are shared through the class, and the
 * constructor publishes the newest object as instance.
 */
package com.brivavan.restaurant;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.CatMD5;
import com.brivavan.moegirlcafe.kaptcha.KaptchaBean;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.dialog.WaitingDialogCover;
import com.brivavan.restaurant.utils.AdsFeedback;
import java.util.ArrayList;

public class MGC2Cover extends BaseSystem {
    /**
     * Screen-state codes for the static state field; the static initializer starts state at -1,
     * the logo screen.
     */
    public static final int STATE_LOGO = -1;
    public static final int STATE_MAIN = 0;
    public static final int STATE_LOGIN = 1;
    public static final int STATE_REG = 2;
    public static final int STATE_RESET_PWD = 3;
    public static final int STATE_CHECK_RES = 4;
    public static final int STATE_DOWNLOAD_RES = 5;
    public static final int STATE_COPY_RES = 6;
    public static final int STATE_CONN_SERVER = 8;
    public static final int STATE_GET_RES_LIST = 9;
    public static final int STATE_SHOW_NOTICE = 10;
    public static final int STATE_BIND_ACCOUNT = 11;
    public static final int STATE_UNZIP_RES = 12;
    public static final int STATE_SHOW_PRIVACY = 99;
    public static final int TYPE_BOTH = 0;
    public static final int TYPE_PRIVACY = 1;
    public static final int TYPE_AGREEMENT = 2;
    /**
     * Set by the constructor, so it always refers to the most recently built cover.
     */
    public static MGC2Cover instance;
    public static int state;
    public static final String accStr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ._-@";
    public static final String pwdStr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ._-,@#%*()";
    /**
     * Overlay panels shown over the cover, such as the waiting dialog registered in init; clear
     * empties it from the end.
     */
    public static ArrayList<AbstractPanel> notifications;
    public static int localVersion;
    private static int checkSum;
    private static String currSmallFileUnzip;
    private static int smallFileUnzip;
    public static boolean forceUpdate;
    public static boolean forceRestart;
    public static boolean resCheckReturned;
    public int checkIndex;
    private int copyIndex;
    private int downloadIndex;
    private int downloadedSize;
    private int totalSize;
    public boolean[] unzipFinished;
    public int unzipIndex;
    public int unzipTotal;
    private int notReadyTime;
    private long startCover;
    private int source;
    private boolean recPassword;
    private boolean loginCancelled;
    private boolean autoLogin;
    public int verifyAnswer;
    public String verifyCode = "";
    public String answer = "0";
    public String gdtUrl = "";
    public boolean enableAccountBind = true;
    public boolean showRegVerify;
    public boolean useKaptcha;
    public int verifyCodeFontSize = 36;
    public KaptchaBean regKb;
    public Playerr logo;
    public Playerr button;
    public Playerr cover;
    /**
     * Touch regions read from cover frames in init; bindArea and settingArea are only assigned
     * when the cover set has enough frames, so they may stay null.
     */
    public CollisionArea[] bindArea;
    public CollisionArea[] mainArea;
    public CollisionArea[] loginArea;
    public CollisionArea[] regArea;
    public CollisionArea[] settingArea;
    public boolean skipOneCheck;
    public WaitingDialogCover waitingDialog;
    private boolean anysdkLoginPressed;
    private boolean qihooLoginPressed;
    private boolean baiduLoginPressed;
    private boolean xiaomiLoginPressed;
    private boolean ucLoginPressed;
    private boolean wxLoginPressed;
    private boolean openLoginPressed;
    private boolean tempLoginPressed;
    private boolean loginPressed;
    private boolean regPressed;
    private boolean resetPassPressed;
    private boolean closePressed;
    private boolean bindAccountPressed;
    private boolean bindAccount0Pressed;
    private boolean bindAccount1Pressed;
    private boolean bindAccount2Pressed;
    private boolean bindAccount3Pressed;
    private boolean bindAccount4Pressed;
    private boolean bindAccount5Pressed;
    private boolean bindAccount6Pressed;
    private boolean bindAccount7Pressed;
    private boolean googleLoginPressed;
    private boolean facebookLoginPressed;
    private boolean appleLoginPressed;
    private boolean openRegPressed;
    private boolean infoPressed;
    private boolean upgradeDialogOnShow;
    public boolean loading;
    private float privacyX;
    private float privacyY;
    private float privacyW;
    private float privacyH;
    /**
     * Filled from preferences by init and initAccountSetting; password is only overwritten when
     * the recPassword preference is true.
     */
    public String account = "";
    public String password = "";
    public String activationCode = "";
    private boolean disposed = false;
    private String miAccount = "";
    private String baiduAccount = "";
    private String qihooAccount = "";
    private String ucAccount = "";
    private String txAccount = "";
    private String vivoAccount = "";
    private String hwAccount = "";
    private String asAccount = "";
    private String miAccountInfo = "";
    private String baiduAccountInfo = "";
    private String qihooAccountInfo = "";
    private String ucAccountInfo = "";
    private String txAccountInfo = "";
    private String vivoAccountInfo = "";
    private String hwAccountInfo = "";
    private String asAccountInfo = "";
    private boolean cantDownloadRes = false;
    public String currUnzipResName = "";
    /**
     * Each {lan} placeholder is replaced at construction with the lowercased language suffix, so a
     * suffix "EN" turns "lan_0{lan}.png" into "lan_0en.png".
     */
    private String[] needZipSprite = {"bg.png", "bg02.png", "jz_map1.png", "icon_achievement_0.png",
            "icon_auximaterial_1.png", "icon_card_0.png", "icon_cat_0.png", "icon_dish_0.png", "icon_dress_0.png",
            "icon_expbook_0.png", "icon_gamepkg_0.png", "icon_gift_0.png", "icon_giftpkg_0.png", "icon_haircolor_0.png",
            "icon_mainmaterial_0.png", "icon_mission_0.png", "icon_mission_1.png", "icon_potion_0.png",
            "icon_staff_0.png", "icon_theme_0.png", "icon_vehicle_0.png", "ui_item_0.png", "x_0_0.png", "x_0_2.png",
            "ui_assistant_0.png", "ui_assistant2_0.png", "background_0.png", "ui_shop_0.png", "ui_wheel_0.png",
            "ui_gashapon_0.png", "loadingCG.png", "ui_loading_0.png", "bg_lamp.png", "ui_dressup_0.png",
            "ui_staff_0.png", "effects_0.png", "map2_0.png",
            "ui_dialog_0{lan}.png".replace("{lan}", MGC2MapManager.getLanResStr().toLowerCase()),
            "ui_dialog_1{lan}.png".replace("{lan}", MGC2MapManager.getLanResStr().toLowerCase()),
            "lan_0{lan}.png".replace("{lan}", MGC2MapManager.getLanResStr().toLowerCase())};
    private String[] needZipTimothy = {"models_0.png", "models_1.png"};
    private boolean autoLoginDelayed = false;
    private boolean autoLoginStoreAccount = true;
    private int logoStep = 0;
    public boolean firstLogin = true;
    private String getResListStatus = "RES_INIT";
    private long timeStartCheck = 0L;
    private ArrayList<String> downloadRes = new ArrayList<AbstractPanel>() == null ? null : new ArrayList<String>();
    private String bindMode = "";
    private boolean couldBindMiAccount;
    private boolean couldBindBaiduAccount;
    private boolean couldBindQihooAccount;
    private boolean couldBindUCAccount;
    private boolean couldBindTXAccount;
    private boolean couldBindVivoAccount;
    private boolean couldBindHWAccount;
    private boolean couldBindASAccount;

    /**
     * Publishes this object through the static instance field; building a second cover replaces
     * the reference.
     */
    public MGC2Cover() {
        instance = this;
    }

    /**
     * Must run before any of the collision-area fields or waitingDialog are used; onScreenChanged
     * calls it again to rebuild everything for a new layout.
     */
    public void init() {
        // The old logo is cleared before it is replaced, so repeated init calls release the
        // previous sprite data first.
        if (this.logo != null) {
            this.logo.clear();
        }
        this.logo = new Playerr(String.valueOf(Sys.spriteRoot) + "UI_Logo", true, true, true);
        if (this.cover != null) {
            this.cover.clear();
        }
        this.loadCover();
        // Frame 6 of action 0 exists only in some cover sets; when it does not, bindArea keeps its
        // previous value.
        if (this.cover.getAction(0).frames.length > 6) {
            this.bindArea = this.cover.getAction(0).getFrame(6).getReformedCollisionAreas();
        }
        // Action 5 is present only when the cover has at least six actions, which guards
        // getAction(5).
        if (this.cover.getActionSum() > 5) {
            this.settingArea = this.cover.getAction(5).getFrame(0).getReformedCollisionAreas();
        }
        // Any exception while choosing the main layout, such as a missing frame, falls back to
        // frame 0 of action 0.
        try {
            int source = MGC2Main.instance.handler.getUserSource();
            // The stored custom_source preference overrides only the local source value used in
            // the inner tests; the other branches call getUserSource on the handler directly.
            source = MGC2Main.getPreferences().getInteger("custom_source", source);
            if (MGC2Main.instance.handler.getUserSource() == 4) {
                this.mainArea = this.cover.getAction(3).getFrame(1).getReformedCollisionAreas();
            } else if (MGC2Main.instance.handler.getUserSource() == 5) {
                this.mainArea = this.cover.getAction(3).getFrame(2).getReformedCollisionAreas();
            } else if (MGC2Main.instance.handler.getUserSource() == 6) {
                this.mainArea = this.cover.getAction(3).getFrame(4).getReformedCollisionAreas();
            } else if (MGC2Main.instance.handler.getUserSource() == 8) {
                this.mainArea = this.cover.getAction(3).getFrame(5).getReformedCollisionAreas();
            } else if (MGC2Main.instance.handler.getUserSource() != 0 && MGC2Main.instance.handler.getUserSource() != 3 && MGC2Main.instance.handler.getUserSource() != 9 && MGC2Main.instance.handler.getUserSource() != 29) {
                // Example: source 17, the handler reports the app installed, iOS version 13 or
                // higher and action 3 has 11 or more frames, so frame 9 is used; any of these
                // failing gives frame 3.
                if (source == 17 && MGC2Main.instance.handler.isWeChatInstalled()) {
                    // getIOSVersion is only called when containsMethods reports it, so handlers
                    // without that method always get frame 3 here.
                    if (MGC2Main.containsMethods("getIOSVersion")) {
                        if (MGC2Main.instance.handler.getIOSVersion() >= 13 && this.cover.getAction(3).frames.length > 10) {
                            this.mainArea = this.cover.getAction(3).getFrame(9).getReformedCollisionAreas();
                        } else {
                            this.mainArea = this.cover.getAction(3).getFrame(3).getReformedCollisionAreas();
                        }
                    } else {
                        this.mainArea = this.cover.getAction(3).getFrame(3).getReformedCollisionAreas();
                    }
                } else if (source == 2 || source == 17 && !MGC2Main.instance.handler.isWeChatInstalled() || source == 18 || source == 19) {
                    if (MGC2Main.containsMethods("getIOSVersion")) {
                        if (MGC2Main.instance.handler.getIOSVersion() >= 13 && this.cover.getAction(3).frames.length > 10) {
                            this.mainArea = this.cover.getAction(3).getFrame(10).getReformedCollisionAreas();
                        } else {
                            this.mainArea = this.cover.getAction(3).getFrame(6).getReformedCollisionAreas();
                        }
                    } else {
                        this.mainArea = this.cover.getAction(3).getFrame(6).getReformedCollisionAreas();
                    }
                } else if (MGC2Main.instance.handler.getUserSource() == 20) {
                    this.mainArea = this.cover.getAction(3).getFrame(6).getReformedCollisionAreas();
                } else if (MGC2Main.instance.handler.getUserSource() == 10 || MGC2Main.instance.handler.getUserSource() == 25 || MGC2Main.instance.handler.getUserSource() == 27 || MGC2Main.instance.handler.getUserSource() == 26 || MGC2Main.instance.handler.getUserSource() == 7) {
                    this.mainArea = this.cover.getAction(3).getFrame(7).getReformedCollisionAreas();
                } else if (MGC2Main.instance.handler.getUserSource() == 11) {
                    this.mainArea = this.cover.getAction(3).getFrame(7).getReformedCollisionAreas();
                } else if (MGC2Main.instance.handler.getUserSource() == 12) {
                    this.mainArea = this.cover.getAction(3).getFrame(7).getReformedCollisionAreas();
                } else {
                    this.mainArea = this.cover.getAction(3).getFrame(0).getReformedCollisionAreas();
                }
            } else if (this.enableAccountBind) {
                this.mainArea = this.cover.getAction(3).getFrame(8).getReformedCollisionAreas();
            } else {
                this.mainArea = this.cover.getAction(3).getFrame(3).getReformedCollisionAreas();
            }
        } catch (Exception e) {
            this.mainArea = this.cover.getAction(0).getFrame(0).getReformedCollisionAreas();
        }
        // The login layout does not depend on the source and always comes from frame 1 of action
        // 0.
        this.loginArea = this.cover.getAction(0).getFrame(1).getReformedCollisionAreas();
        // The verified-registration layout needs the flag, an Android official source and a ninth
        // frame; in every other case the flag is forced false so later code matches the frame-4
        // layout.
        if (this.showRegVerify && Statics.isAndroidOfficalUser(MGC2Main.instance.handler.getUserSource()) && this.cover.getAction(0).frames.length > 8) {
            this.regArea = this.cover.getAction(0).getFrame(8).getReformedCollisionAreas();
        } else {
            this.showRegVerify = false;
            this.regArea = this.cover.getAction(0).getFrame(4).getReformedCollisionAreas();
        }
        // Unlike logo and cover, the button sprite set is created only once and reused across init
        // calls until clear nulls it.
        if (this.button == null) {
            this.button = new Playerr(String.valueOf(Sys.spriteRoot) + "UI_Buttons", true, true, true);
        }
        // Each init call creates a new hidden waiting dialog and registers it in the static
        // notification list.
        this.waitingDialog = new WaitingDialogCover();
        this.waitingDialog.setVisible(false);
        addNotification(this.waitingDialog);
        MGC2Main.instance.initSound();
        // Reads the same preference keys as initAccountSetting; the defaults are an empty account,
        // auto-login off and password remembering on.
        final String account = MGC2Main.getPreferences().getString("account", "");
        final String password = MGC2Main.getPreferences().getString("password", "");
        final boolean autoLogin = MGC2Main.getPreferences().getBoolean("autoLogin", false);
        final boolean recPassword = MGC2Main.getPreferences().getBoolean("recPassword", true);
        this.account = account;
        if (recPassword) {
            this.password = password;
        }
        this.autoLogin = autoLogin;
        this.recPassword = recPassword;
        final boolean enableBgm = MGC2Main.getPreferences().getBoolean("bgm", true);
        // Title music starts only when the bgm preference is true and the client reports the app
        // as running.
        if (enableBgm && MGC2Client.isAppRunning) {
            MusicPlayer.play("title");
        }
        // The splash is hidden and delayed initialisation is triggered only after the cover
        // sprites and areas exist.
        MGC2Main.instance.handler.hideSplash();
        MGC2Main.instance.handler.delayInit();
    }

    /**
     * Resizes the HUD viewport to the global HUD size, points the sprite batch at the HUD camera,
     * then rebuilds the cover through init.
     */
    public void onScreenChanged() {
        StageApplicationAdapter.instance.HUD.setViewport(Global.HUDWidth, Global.HUDHeight, MGC2Main.keepAspectRatio);
        final OrthographicCamera camera = StageApplicationAdapter.instance.HUD.getCamera();
        StageApplicationAdapter.instance.HUD.getSpriteBatch().setScreen(Global.HUDWidth, Global.HUDHeight);
        StageApplicationAdapter.instance.HUD.getSpriteBatch().setCamera(camera);
        this.init();
        if (MGC2Main.phoneType != 1) {
            int phoneType = MGC2Main.phoneType;
        }
        System.out.println("Nothing to change for now. MGC2Main.phoneType=" + MGC2Main.phoneType);
    }

    /**
     * Builds a new cover sprite set whose resource name carries the language suffix, then edits
     * frame positions and scales in place to match the loaded image size.
     */
    private void loadCover() {
        this.cover = new Playerr(String.valueOf(Sys.spriteRoot) + "UI_Cover" + MGC2MapManager.getLanResStr(), true, true, true);
        // For a 901-pixel-high cover: phone type 1 moves module 0 down 200, scales it by 1.3334
        // and moves module 1 left 400 and up 120. Type 2 only scales. Other types move module 0
        // down 150 and module 1 left 400.
        if (this.cover.getAction(0).getFrame(0).modules[0].image.getHeight() == 901) {
            if (MGC2Main.phoneType == 1) {
                this.cover.getAction(0).getFrame(0).locy[0] += 200.0f;
                // Frame 7 is adjusted alongside frame 0 only when the language suffix is empty.
                if (MGC2MapManager.getLanResStr().equals("")) {
                    this.cover.getAction(0).getFrame(7).locy[0] += 200.0f;
                }
                // 1.3334 enlarges the image about four thirds, so a 900-pixel height becomes about
                // 1200.
                this.cover.getAction(0).getFrame(0).moduleScaleX[0] = 1.3334f;
                this.cover.getAction(0).getFrame(0).moduleScaleY[0] = 1.3334f;
                if (MGC2MapManager.getLanResStr().equals("")) {
                    this.cover.getAction(0).getFrame(7).moduleScaleX[0] = 1.3334f;
                    this.cover.getAction(0).getFrame(7).moduleScaleY[0] = 1.3334f;
                }
                this.cover.getAction(0).getFrame(0).locx[1] -= 400.0f;
                this.cover.getAction(0).getFrame(0).locy[1] -= 120.0f;
                if (MGC2MapManager.getLanResStr().equals("")) {
                    this.cover.getAction(0).getFrame(7).locx[1] -= 400.0f;
                    this.cover.getAction(0).getFrame(7).locy[1] -= 120.0f;
                }
            } else if (MGC2Main.phoneType == 2) {
                this.cover.getAction(0).getFrame(0).moduleScaleX[0] = 1.3334f;
                this.cover.getAction(0).getFrame(0).moduleScaleY[0] = 1.3334f;
                if (MGC2MapManager.getLanResStr().equals("")) {
                    this.cover.getAction(0).getFrame(7).moduleScaleX[0] = 1.3334f;
                    this.cover.getAction(0).getFrame(7).moduleScaleY[0] = 1.3334f;
                }
            } else {
                this.cover.getAction(0).getFrame(0).locy[0] += 150.0f;
                if (MGC2MapManager.getLanResStr().equals("")) {
                    this.cover.getAction(0).getFrame(7).locy[0] += 150.0f;
                }
                this.cover.getAction(0).getFrame(0).locx[1] -= 400.0f;
                if (MGC2MapManager.getLanResStr().equals("")) {
                    this.cover.getAction(0).getFrame(7).locx[1] -= 400.0f;
                }
            }
        } else if (this.cover.getAction(0).getFrame(0).modules[0].image.getHeight() == 900) {
            if (MGC2Main.phoneType == 1) {
                this.cover.getAction(0).getFrame(0).locy[0] += 200.0f;
                if (MGC2MapManager.getLanResStr().equals("")) {
                    this.cover.getAction(0).getFrame(7).locy[0] += 200.0f;
                }
                this.cover.getAction(0).getFrame(0).moduleScaleX[0] = 1.3334f;
                this.cover.getAction(0).getFrame(0).moduleScaleY[0] = 1.3334f;
                if (MGC2MapManager.getLanResStr().equals("")) {
                    this.cover.getAction(0).getFrame(7).moduleScaleX[0] = 1.3334f;
                    this.cover.getAction(0).getFrame(7).moduleScaleY[0] = 1.3334f;
                }
            } else if (MGC2Main.phoneType == 2) {
                this.cover.getAction(0).getFrame(0).moduleScaleX[0] = 1.3334f;
                this.cover.getAction(0).getFrame(0).moduleScaleY[0] = 1.3334f;
                if (MGC2MapManager.getLanResStr().equals("")) {
                    this.cover.getAction(0).getFrame(7).moduleScaleX[0] = 1.3334f;
                    this.cover.getAction(0).getFrame(7).moduleScaleY[0] = 1.3334f;
                }
            } else {
                this.cover.getAction(0).getFrame(0).locy[0] += 150.0f;
                if (MGC2MapManager.getLanResStr().equals("")) {
                    this.cover.getAction(0).getFrame(7).locy[0] += 150.0f;
                }
            }
        } else if (this.cover.getAction(0).getFrame(0).modules[0].image.getHeight() == 1200 && MGC2Main.phoneType == 2) {
            this.cover.getAction(0).getFrame(0).moduleScaleX[0] = 1.2175f;
            this.cover.getAction(0).getFrame(0).moduleScaleY[0] = 1.2175f;
            if (MGC2MapManager.getLanResStr().equals("")) {
                this.cover.getAction(0).getFrame(7).moduleScaleX[0] = 1.2175f;
                this.cover.getAction(0).getFrame(7).moduleScaleY[0] = 1.2175f;
            }
        }
    }

    /**
     * Reloads only the saved account fields, without rebuilding sprites; with recPassword false
     * the current password field is left as it is.
     */
    public void initAccountSetting() {
        final String account = MGC2Main.getPreferences().getString("account", "");
        final String password = MGC2Main.getPreferences().getString("password", "");
        final boolean autoLogin = MGC2Main.getPreferences().getBoolean("autoLogin", false);
        final boolean recPassword = MGC2Main.getPreferences().getBoolean("recPassword", true);
        this.account = account;
        if (recPassword) {
            this.password = password;
        }
        this.autoLogin = autoLogin;
        this.recPassword = recPassword;
    }

    /**
     * Runs on a new thread so the HTTP requests do not block the caller. It sends a fixed
     * conversion request, and on iOS it also sends a second request built by AdsFeedback.
     */
    private void adsMonitorCallback() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String adwordsUrl = "https://www.googleadservices.com/pagead/conversion/YOUR_CONVERSION_ID/?label=YOUR_CONVERSION_LABEL&muid=YOUR_MUID&bundleid=com.brivavan.moegirlcafe2&idtype=idfa&lat=0";
                HttpUtil.submitGet(adwordsUrl);
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    String idfamd5 = "";
                    // The identifier is read only when the handler exposes getIDFA, and is hashed
                    // with MD5 and lowercased before use.
                    if (MGC2Main.containsMethods("getIDFA")) {
                        final String idfa = MGC2Main.instance.handler.getIDFA();
                        if (idfa != null) {
                            idfamd5 = CatMD5.getMD5ofStr(idfa).toLowerCase();
                        }
                    }
                    // An unavailable or null identifier leaves the hash empty, which skips the
                    // second request; the URL is stamped with the current time in seconds.
                    if (!idfamd5.equals("")) {
                        MGC2Cover.this.gdtUrl = AdsFeedback.getGdtUrl("YOUR_APP_ID", "MOBILEAPP_ACTIVITE", "YOUR_ADVERTISER_ID", "YOUR_SIGN_KEY", "YOUR_ENCRYPT_KEY", "IOS", "", System.currentTimeMillis() / 1000L, idfamd5);
                        HttpUtil.submitGet(MGC2Cover.this.gdtUrl);
                    }
                }
            }
        }).start();
    }

    /**
     * Releases the sprite sets and nulls them, so a later init recreates all three, including
     * button.
     */
    public void clear() {
        if (this.cover != null) {
            this.cover.clear();
            this.cover = null;
        }
        if (this.logo != null) {
            this.logo.clear();
            this.logo = null;
        }
        if (this.button != null) {
            this.button.clear();
            this.button = null;
        }
        // Walks from the last index down so each remove does not shift the entries still to be
        // visited; each removed panel is cleared as well.
        for (int i = MGC2Cover.notifications.size() - 1; i > -1; --i) {
            MGC2Cover.notifications.remove(i).clear();
        }
        // The dialog was already removed and cleared by the loop if init had registered it.
        this.waitingDialog = null;
    }

    static {
        // Resets shared state when the class loads: state -1 is the logo screen, localVersion
        // starts at 1 and the update and restart flags start false.
        MGC2Cover.instance = null;
        MGC2Cover.state = -1;
        MGC2Cover.notifications = new ArrayList<AbstractPanel>();
        MGC2Cover.localVersion = 1;
        MGC2Cover.currSmallFileUnzip = "";
        MGC2Cover.smallFileUnzip = 0;
        MGC2Cover.forceUpdate = false;
        MGC2Cover.forceRestart = false;
        MGC2Cover.resCheckReturned = false;
    }
}
