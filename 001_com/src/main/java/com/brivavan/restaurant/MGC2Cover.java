/*
 * Runs the screen shown before the game proper, as a BaseSystem. paintHUD draws whatever the
 * static state field selects, and it also drives startup: logo fade, privacy prompt (99), server
 * wait (8), resource list request (9), copy (6), check (4) and download (5). Startup ends on the
 * main (0) or login (1) screen. Worker threads started by copyRes, _checkRes and startUpdateGame
 * report progress through plain fields such as copyIndex, downloadIndex and unzipIndex, which
 * paintHUD reads every frame. The static notifications list holds dialogs; they are drawn on top
 * and get each pointer event first. A successful login passes through continueLogin, which applies
 * ID-number age and time rules and then switches to MGC2MapManager.
 */
package com.brivavan.restaurant;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.CatBase64;
import com.brivavan.engine.util.CatMD5;
import com.brivavan.engine.util.Tool;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.ResCheck;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.moegirlcafe.cache.cfg.loader.ServerDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.UnderageTimeDef;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.kaptcha.KaptchaBean;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.dialog.BindAccountAndIDNumberDialogCover;
import com.brivavan.restaurant.ui.dialog.BindIDNumberDialogCover;
import com.brivavan.restaurant.ui.dialog.InfoDialogCover;
import com.brivavan.restaurant.ui.dialog.KaptchaDialogCover;
import com.brivavan.restaurant.ui.dialog.TextDialogCover;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.dialog.WaitingDialogCover;
import com.brivavan.restaurant.userdata.AnySdkBean;
import com.brivavan.restaurant.userdata.BaiduUserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.FacebookUserBean;
import com.brivavan.restaurant.userdata.GoogleUserBean;
import com.brivavan.restaurant.userdata.QihooUserBean;
import com.brivavan.restaurant.userdata.UCUserBean;
import com.brivavan.restaurant.userdata.VivoUserBean;
import com.brivavan.restaurant.userdata.WXUserBean;
import com.brivavan.restaurant.userdata.XiaoMiUserBean;
import com.brivavan.restaurant.utils.AdsFeedback;
import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Cover and login screen. paintHUD draws whatever the static state selects: -1 logo, 8 waiting for
 * a server, 9 resource check timer, 4/5/6 check, download and copy progress, 0 main buttons, 1
 * login form, 2 register form, 10 nothing (a dialog is shown), 11 account binding.
 *
 * Cover screen system for the main, login, register and channel-bind screens. The static state
 * picks the screen: 0 main, 1 login, 2 register, 11 bind. The *Pressed flags are read on release
 * and cleared at the end of HUDPointerReleased.
 */
public class MGC2Cover extends BaseSystem {

	/**
	 * Numeric state codes. setState, paintHUD and HUDPointerReleased mostly use the bare literals
	 * rather than these constants, so renumbering a state means changing both the constant and
	 * every literal that switches on it.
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
	/**
	 * Content selectors that match showPrivacyDialog's contentType: 0 shows Lan.both, 1
	 * Lan.privacy, 2 Lan.agreement. Any other value falls back to Lan.both.
	 */
	public static final int TYPE_BOTH = 0;
	public static final int TYPE_PRIVACY = 1;
	public static final int TYPE_AGREEMENT = 2;
	/**
	 * Assigned by the constructor, so it always refers to the most recently built cover. Dialog
	 * constructors and the loading callback in continueLogin reach the screen through it.
	 */
	public static MGC2Cover instance;
	/**
	 * Static, so it survives a new cover instance. setState writes it and also hides the text
	 * input and runs state-entry logic. resetState writes it directly without either.
	 */
	public static int state = STATE_LOGO;
	/**
	 * Shown in the version banner, padded by Tool.trimNum to four places. copyRes raises it to the
	 * largest data.Version it meets, so during a run it only grows.
	 */
	public static int localVersion = 1;
	/**
	 * Counts _checkRes attempts across all checkRes calls. It is only printed and is never reset,
	 * so a second check run continues numbering from the first.
	 */
	private static int checkSum;
	/**
	 * Allowed characters for account names and passwords. accLegal and pwdLegal repeat the same
	 * literal strings instead of reading these constants, so a change to the allowed set must be
	 * made in both places.
	 */
	public static final String accStr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ._-@";
	public static final String pwdStr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ._-,@#%*()";
	/**
	 * Written by _unzip after each extracted entry. paintHUD state 6 shows the last path while
	 * unzipIndex is 0 and the count is positive. Both are static and the count is never reset, so
	 * it accumulates over every _unzip call in a run.
	 */
	private static String currSmallFileUnzip = "";
	private static int smallFileUnzip = 0;

	/**
	 * Recomputed by _checkRes whenever a non-empty list arrives: both are cleared, then set if any
	 * resource with a differing MD5 carries the flag. forceUpdate makes declining the update exit
	 * the process except on desktop. forceRestart forces the confirmation dialog whatever the
	 * download size.
	 */
	public static boolean forceUpdate = false;
	public static boolean forceRestart = false;
	/**
	 * Latch shared by checkRes and the _checkRes callback. The first server answer sets it and
	 * later answers return at once; checkRes polls it every 100 ms. This class only ever sets it
	 * to true.
	 */
	public static boolean resCheckReturned = false;
	/**
	 * Press-highlight flags. They only change drawing; the action is chosen on release by
	 * hit-testing again. Releasing outside the button therefore does nothing, and in state 11 the
	 * matching flag is required as well as the hit.
	 */
	private boolean anysdkLoginPressed;
	private boolean appleLoginPressed;
	private boolean autoLogin;
	private boolean baiduLoginPressed;
	private boolean bindAccount0Pressed;
	private boolean bindAccount1Pressed;
	private boolean bindAccount2Pressed;
	private boolean bindAccount3Pressed;
	private boolean bindAccount4Pressed;
	private boolean bindAccount5Pressed;
	private boolean bindAccount6Pressed;

	private boolean bindAccount7Pressed;
	private boolean bindAccountPressed;
	/**
	 * Hit areas from cover action 0 frame 6, loaded only when that action has more than 6 frames.
	 * State 11 drawing and input index it up to 18 without a null check.
	 */
	public CollisionArea[] bindArea;
	/**
	 * Progress count shown by paintHUD in state 4, against the size of ResCheck.datas.
	 */
	public int checkIndex;
	private boolean closePressed;
	/**
	 * Written by the copyRes worker as i + 1 after each entry, including skipped and failed ones,
	 * so the state 6 counter always reaches the list size.
	 */
	private int copyIndex;
	/**
	 * Per-provider results of searchAccountInfos. true selects button action 101 and the brown
	 * label colour in the state 11 panel; false selects action 100 and grey. bindAccount clears
	 * them all before new lookups start.
	 */
	private boolean couldBindASAccount;
	private boolean couldBindBaiduAccount;
	private boolean couldBindHWAccount;
	private boolean couldBindMiAccount;
	private boolean couldBindQihooAccount;
	private boolean couldBindTXAccount;
	private boolean couldBindUCAccount;
	private boolean couldBindVivoAccount;
	/**
	 * Bytes fetched so far for a chunked download: startOffset after each 100000-byte chunk,
	 * totalSize after the final request. paintHUD shows it divided by 1024 only while totalSize is
	 * positive.
	 */
	private int downloadedSize;
	private boolean facebookLoginPressed;
	private boolean googleLoginPressed;
	private boolean infoPressed;
	/**
	 * Blocks a second login button release while a login is in flight. It is set before login() on
	 * the button and after a successful registration, and cleared by the login callback or by the
	 * waiting dialog's callback.
	 */
	public boolean loading;
	public CollisionArea[] loginArea;
	private boolean loginCancelled;
	private boolean loginPressed;
	public Playerr logo;
	/**
	 * Frames spent in state 8 while the server is not ready. It is never reset: below 150 one
	 * message shows, after that two messages alternate every 30 frames.
	 */
	private int notReadyTime;
	private boolean openLoginPressed;
	private boolean openRegPressed;
	/**
	 * Rectangle of the two policy links in the footer, recomputed on each paint while Lan.TYPE is
	 * 0. HUDPointerReleased splits it at its horizontal middle to choose the privacy or the
	 * agreement text. Until the first such paint every value is 0, and no point can satisfy x > 0
	 * and x < 0.
	 */
	private float privacyH;
	private float privacyW;
	private float privacyX;
	private float privacyY;
	private boolean qihooLoginPressed;
	/**
	 * When false, init and initAccountSetting do not load the stored password into the form.
	 * Turning it off on the login screen also turns autoLogin off, and both choices are saved.
	 */
	private boolean recPassword;
	public CollisionArea[] regArea;
	/**
	 * Picture captcha for the register form when useKaptcha is set. The register button compares
	 * answer with its code0 as an exact string.
	 */
	public KaptchaBean regKb;
	private boolean regPressed;
	private boolean resetPassPressed;

	public CollisionArea[] settingArea;
	/**
	 * Whether the register form shows a verification row. init forces it to false unless
	 * isAndroidOfficalUser accepts the source and action 0 has more than 8 frames. paintHUD and
	 * input also require regArea to have more than 11 areas.
	 */
	public boolean showRegVerify;
	/**
	 * When true, the next reCheckServer skips GameClientHelper.resetServerStatus once. It is set
	 * when a cancelled login brings the cover back.
	 */
	public boolean skipOneCheck;
	/**
	 * User source captured by login, with the custom_source preference overriding the handler's
	 * value. continueLogin reads it later for the official-user and age rules, so login must run
	 * first.
	 */
	private int source;
	private boolean tempLoginPressed;
	/**
	 * Length of the resource being downloaded in chunks, or 0 for a single-request download; 0
	 * makes paintHUD omit the KB figures.
	 */
	private int totalSize;

	private boolean ucLoginPressed;
	/**
	 * Progress of unzipLowRes. The array and unzipTotal cover all sprite and model names, and
	 * unzipIndex is the current position. States 4, 5 and 6 switch to this display only while
	 * unzipIndex is above 0, so the first image (index 0) still shows the normal progress text.
	 */
	public boolean[] unzipFinished;
	public int unzipIndex;
	public int unzipTotal;
	/**
	 * Stops paintHUD, which runs every frame in state 8, from opening the upgrade dialog more than
	 * once. Nothing clears it, so the dialog appears at most once per cover instance.
	 */
	private boolean upgradeDialogOnShow;
	/**
	 * Chooses the picture captcha over the arithmetic question on the register form. When set,
	 * state 8 also requests a registration captcha from MGC2Client as startup continues.
	 */
	public boolean useKaptcha;
	/**
	 * Correct result of the question that setState(2) builds. The register button compares it with
	 * answer parsed as an int.
	 */
	public int verifyAnswer;
	public WaitingDialogCover waitingDialog;
	private boolean wxLoginPressed;
	private boolean xiaomiLoginPressed;
	/**
	 * For the handler sources grouped in init's branch for 0, 3, 9 and 29, chooses cover action 3
	 * frame 8 over frame 3.
	 */
	public boolean enableAccountBind = true;
	/**
	 * Size picked by Tool.getRandomIn(32, 42) for each new question. It is applied to every
	 * character as it is drawn.
	 */
	public int verifyCodeFontSize = 36;
	public String verifyCode = "";
	/**
	 * Text typed into the answer field; it starts as "0". A value that Integer.parseInt rejects
	 * counts as a wrong answer.
	 */
	public String answer = "0";
	/**
	 * Set by adsMonitorCallback to the URL that AdsFeedback.getGdtUrl builds, just before that URL
	 * is requested.
	 */
	public String gdtUrl = "";
	/**
	 * Form fields shared by the login, register and bind flows. login saves account and password
	 * to preferences only when the account has no '#'. The automatic-login checks also skip
	 * accounts that contain '#'.
	 */
	public String account = "";
	public String password = "";
	public String activationCode = "";
	private boolean disposed = false;
	/**
	 * Channel account key chosen in the bind panel and passed to register. Entering state 2 clears
	 * it, so the bind handlers assign it after calling setState(2).
	 */
	private String bindMode = "";
	/**
	 * Printed in the debug line under the version; it becomes RES_OK or RES_FAIL when the resource
	 * list request answers.
	 */
	private String getResListStatus = "RES_INIT";
	/**
	 * Set right after each resource list request; state 9 shows the milliseconds elapsed since
	 * then.
	 */
	private long timeStartCheck = 0L;
	/**
	 * Frame counter for drawLogo: steps 0–49 fade in, 50–99 show the logo fully, 100–149 fade out,
	 * then the screen is blank until 300, when state 99 starts.
	 */
	private int logoStep = 0;
	/**
	 * Allows one automatic login when state 1 is entered. That login clears it, and so does any
	 * pointer press or release on the cover.
	 */
	public boolean firstLogin = true;
	/**
	 * Prefixed channel keys read from the *.account files by bindAccount. An empty key means no
	 * file was read, and that bind button then shows a toast instead of opening registration.
	 */
	private String miAccount = "";
	private String baiduAccount = "";
	private String qihooAccount = "";
	private String ucAccount = "";
	private String txAccount = "";
	private String vivoAccount = "";
	private String hwAccount = "";
	private String asAccount = "";
	/**
	 * Text shown in each bind row. It is filled at once when the file is missing, and by the
	 * searchAccountInfos callback otherwise.
	 */
	private String miAccountInfo = "";
	private String baiduAccountInfo = "";
	private String qihooAccountInfo = "";
	private String ucAccountInfo = "";
	private String txAccountInfo = "";
	private String vivoAccountInfo = "";
	private String hwAccountInfo = "";
	private String asAccountInfo = "";
	/**
	 * Set by the download worker when a request fails. It ends the watcher thread's wait, and the
	 * watcher then offers a restart. checkRes clears it.
	 */
	private boolean cantDownloadRes = false;
	public String currUnzipResName = "";
	private String[] needZipSprite = new String[] { "bg.png", "bg02.png", "jz_map1.png", "icon_achievement_0.png",
			"icon_auximaterial_1.png", "icon_card_0.png", "icon_cat_0.png", "icon_dish_0.png", "icon_dress_0.png",
			"icon_expbook_0.png", "icon_gamepkg_0.png", "icon_gift_0.png", "icon_giftpkg_0.png",
			"icon_haircolor_0.png", "icon_mainmaterial_0.png", "icon_mission_0.png", "icon_mission_1.png",
			"icon_potion_0.png", "icon_staff_0.png", "icon_theme_0.png", "icon_vehicle_0.png", "ui_item_0.png",
			"x_0_0.png", "x_0_2.png", "ui_assistant_0.png", "ui_assistant2_0.png", "background_0.png", "ui_shop_0.png",
			"ui_wheel_0.png", "ui_gashapon_0.png", "loadingCG.png", "ui_loading_0.png", "bg_lamp.png",
			"ui_dressup_0.png", "ui_staff_0.png", "effects_0.png" ,"map2_0.png",  "ui_dialog_0{lan}.png".replace("{lan}",MGC2MapManager.getLanResStr().toLowerCase()),
			"ui_dialog_1{lan}.png".replace("{lan}",MGC2MapManager.getLanResStr().toLowerCase()),"lan_0{lan}.png".replace("{lan}",
					MGC2MapManager.getLanResStr().toLowerCase())
	};
	private String[] needZipTimothy = new String[] {
			 "models_0.png" , "models_1.png" };
	/**
	 * Lets autoLogin start a channel SDK login. reCheckServer clears it, and autoLogin clears it
	 * for source 8; after that only the player's buttons start a login.
	 */
	private boolean autoLoginStoreAccount = true;
	/**
	 * Copy of the names being downloaded; paintHUD state 5 uses its size as the total.
	 */
	private ArrayList<String> downloadRes = new ArrayList<String>();

	/**
	 * Only records the instance; sprites and hit areas are loaded by init.
	 */
	public MGC2Cover() {
		instance = this;
	}

	/**
	 * Loads the logo and cover sprites, picks the hit areas for every screen and restores the
	 * saved login settings. The mainArea frame depends on the handler's user source, or in later
	 * branches the custom_source preference, because each frame of cover action 3 lays out a
	 * different set of buttons. Any exception while choosing falls back to action 0 frame 0.
	 * onScreenChanged calls init again.
	 */
	@Override
	public void init() {
		logo = new Playerr(Sys.spriteRoot + "UI_Logo", true, true, true);
		loadCover();
		if (cover.getAction(0).frames.length > 6) {
			// State 11 uses bindArea without a null check, so a cover whose action 0 has 7 or
			// fewer frames must never enter that state.
			bindArea = cover.getAction(0).getFrame(6).getReformedCollisionAreas();
		}
		if (cover.getActionSum() > 5) {
			// The info button lives in action 5. Drawing and hit tests need more than 39 areas and
			// pick index 35, 39 or 34 according to phoneType.
			settingArea = cover.getAction(5).getFrame(0).getReformedCollisionAreas();
		}
		try {

			int userSource = MGC2Main.instance.handler.getUserSource();

			// Only the branches that test customSource honour the preference; the earlier branches
			// compare the handler's raw source.
			int customSource = MGC2Main.getPreferences().getInteger("custom_source", userSource);
			if (MGC2Main.instance.handler.getUserSource() == 4) {
				mainArea = cover.getAction(3).getFrame(1).getReformedCollisionAreas();
			} else if (MGC2Main.instance.handler.getUserSource() == 5) {
				mainArea = cover.getAction(3).getFrame(2).getReformedCollisionAreas();
			} else if (MGC2Main.instance.handler.getUserSource() == 6) {
				mainArea = cover.getAction(3).getFrame(4).getReformedCollisionAreas();
			} else if (MGC2Main.instance.handler.getUserSource() == 8) {
				mainArea = cover.getAction(3).getFrame(5).getReformedCollisionAreas();
			} else if (MGC2Main.instance.handler.getUserSource() == 0 || MGC2Main.instance.handler.getUserSource() == 3
					|| MGC2Main.instance.handler.getUserSource() == 9 || MGC2Main.instance.handler.getUserSource() == 29) {
				// Frame 8 carries the bind button read at mainArea[12]; frame 3 is used when
				// binding is disabled.
				if (enableAccountBind) {
					mainArea = cover.getAction(3).getFrame(8).getReformedCollisionAreas();
				} else {
					mainArea = cover.getAction(3).getFrame(3).getReformedCollisionAreas();
				}
			
			} else if (customSource == 17 && MGC2Main.instance.handler.isWeChatInstalled()) { // 微信
				// Frames 9 and 10 are used only when the handler has getIOSVersion, it reports 13
				// or more, and action 3 has more than 10 frames. Otherwise frames 3 and 6 are
				// used.
				if (MGC2Main.containsMethods("getIOSVersion")) {
					if (MGC2Main.instance.handler.getIOSVersion() >= 13 && cover.getAction(3).frames.length > 10) {
						mainArea = cover.getAction(3).getFrame(9).getReformedCollisionAreas();
					} else {
						mainArea = cover.getAction(3).getFrame(3).getReformedCollisionAreas();
					}
				} else {
					mainArea = cover.getAction(3).getFrame(3).getReformedCollisionAreas();
				}
			} else if (customSource == 2 || customSource == 17 && !MGC2Main.instance.handler.isWeChatInstalled() || customSource == 18 || customSource == 19) {
				if (MGC2Main.containsMethods("getIOSVersion")) {
					if (MGC2Main.instance.handler.getIOSVersion() >= 13 && cover.getAction(3).frames.length > 10) {
						mainArea = cover.getAction(3).getFrame(10).getReformedCollisionAreas();
					} else {
						mainArea = cover.getAction(3).getFrame(6).getReformedCollisionAreas();
					}
				} else {
					mainArea = cover.getAction(3).getFrame(6).getReformedCollisionAreas();
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 20) {
				mainArea = cover.getAction(3).getFrame(6).getReformedCollisionAreas();
			} else if (MGC2Main.instance.handler.getUserSource() == 10 || MGC2Main.instance.handler.getUserSource() == 25 || MGC2Main.instance.handler.getUserSource() == 27 || MGC2Main.instance.handler.getUserSource() == 26 || MGC2Main.instance.handler.getUserSource() == 7) {
				mainArea = cover.getAction(3).getFrame(7).getReformedCollisionAreas();
			} else if (MGC2Main.instance.handler.getUserSource() == 11) {
				mainArea = cover.getAction(3).getFrame(7).getReformedCollisionAreas();
			} else if (MGC2Main.instance.handler.getUserSource() == 12) {
				mainArea = cover.getAction(3).getFrame(7).getReformedCollisionAreas();
			} else if (MGC2Main.instance.handler.getUserSource() == 13) {
				mainArea = cover.getAction(3).getFrame(7).getReformedCollisionAreas();
			} else {
				mainArea = cover.getAction(3).getFrame(0).getReformedCollisionAreas();
			}
		} catch (Exception e) {
			// Action 0 frame 0 is the backdrop that paintHUD draws, so its areas keep mainArea
			// non-null if choosing a frame throws.
			mainArea = cover.getAction(0).getFrame(0).getReformedCollisionAreas();
		}
		loginArea = cover.getAction(0).getFrame(1).getReformedCollisionAreas();
		// Frame 8 adds the verification row; when its conditions fail, showRegVerify is cleared so
		// paintHUD and input use the plain frame 4 layout consistently.
		if (showRegVerify && Statics.isAndroidOfficalUser(MGC2Main.instance.handler.getUserSource())&&cover.getAction(0).frames.length > 8) {
			regArea = cover.getAction(0).getFrame(8).getReformedCollisionAreas();
		} else {
			showRegVerify = false;
			regArea = cover.getAction(0).getFrame(4).getReformedCollisionAreas();
		}
		// Kept if already loaded, because init runs again on screen changes. paintHUD reloads it
		// after clear has set it to null.
		if (button == null) {
			button = new Playerr(Sys.spriteRoot + "UI_Buttons", true, true, true);
		}

		// Each init adds a fresh waiting dialog to notifications, and the field always refers to
		// the newest one.
		waitingDialog = new WaitingDialogCover();
		waitingDialog.setVisible(false);
		addNotification(waitingDialog);
		MGC2Main.instance.initSound();

		// Same reads as initAccountSetting. The password is copied only when recPassword is set;
		// otherwise the field keeps its current value.
		String account = MGC2Main.getPreferences().getString("account", "");
		String password = MGC2Main.getPreferences().getString("password", "");
		boolean autoLogin = MGC2Main.getPreferences().getBoolean("autoLogin", false);
		boolean recPss = MGC2Main.getPreferences().getBoolean("recPassword", true);
		this.account = account;
		if (recPss)
			this.password = password;
		this.autoLogin = autoLogin;
		recPassword = recPss;
		// Title music starts only when the bgm preference is on (default on) and
		// MGC2Client.isAppRunning is true.
		if (MGC2Main.getPreferences().getBoolean("bgm", true) && MGC2Client.isAppRunning) {
			MusicPlayer.play("title");
		}
		MGC2Main.instance.handler.hideSplash();
	}

	/**
	 * Resizes the HUD viewport and sprite batch to the global HUD size and points the batch at the
	 * HUD camera. It then reruns init, which reloads the cover and rebuilds every hit area for the
	 * new layout.
	 */
	public void onScreenChanged() {
		StageApplicationAdapter.instance.HUD.setViewport(Global.HUDWidth, Global.HUDHeight, MGC2Main.keepAspectRatio);
		OrthographicCamera camera = StageApplicationAdapter.instance.HUD.getCamera();
		StageApplicationAdapter.instance.HUD.getSpriteBatch().setScreen(Global.HUDWidth, Global.HUDHeight);
		StageApplicationAdapter.instance.HUD.getSpriteBatch().setCamera(camera);
		init();
		if (MGC2Main.phoneType != 1) {
			if (MGC2Main.phoneType == 2) {

			} else {

			}
		} else {

		}
		System.out.println("Nothing to change for now. MGC2Main.phoneType="+MGC2Main.phoneType);
	}

	/**
	 * Loads the cover sprite for the current language and adjusts the backdrop in place. Which
	 * offsets and scales apply depends on the height of module 0's image and on
	 * MGC2Main.phoneType. For example, a 901-pixel image on phoneType 1 moves module 0 down 200
	 * and scales it by 1.3334, and moves module 1 left 400 and up 120. Because the edits are
	 * cumulative, each call first builds a new Playerr.
	 */
	private void loadCover() {

		cover = new Playerr(Sys.spriteRoot + "UI_Cover" + MGC2MapManager.getLanResStr(), true, true, true);
		if (cover.getAction(0).getFrame(0).modules[0].image.getHeight() == 901) {
			if (MGC2Main.phoneType == 1) {
				cover.getAction(0).getFrame(0).locy[0] += 200;
				cover.getAction(0).getFrame(0).moduleScaleX[0] = 1.3334f;
				cover.getAction(0).getFrame(0).moduleScaleY[0] = 1.3334f;
				cover.getAction(0).getFrame(0).locx[1] -= 400;
				cover.getAction(0).getFrame(0).locy[1] -= 120;
			} else if (MGC2Main.phoneType == 2) {
				cover.getAction(0).getFrame(0).moduleScaleX[0] = 1.3334f;
				cover.getAction(0).getFrame(0).moduleScaleY[0] = 1.3334f;
			} else {
				cover.getAction(0).getFrame(0).locy[0] += 150;

				cover.getAction(0).getFrame(0).locx[1] -= 400;
			}
		} else if (cover.getAction(0).getFrame(0).modules[0].image.getHeight() == 900) {
			if (MGC2Main.phoneType == 1) {
				cover.getAction(0).getFrame(0).locy[0] += 200;
				cover.getAction(0).getFrame(0).moduleScaleX[0] = 1.3334f;
				cover.getAction(0).getFrame(0).moduleScaleY[0] = 1.3334f;
			} else if (MGC2Main.phoneType == 2) {
				cover.getAction(0).getFrame(0).moduleScaleX[0] = 1.3334f;
				cover.getAction(0).getFrame(0).moduleScaleY[0] = 1.3334f;
			} else {
				cover.getAction(0).getFrame(0).locy[0] += 150;
			}
		} else if (cover.getAction(0).getFrame(0).modules[0].image.getHeight() == 1200) {
			if (MGC2Main.phoneType == 2) {
				cover.getAction(0).getFrame(0).moduleScaleX[0] = 1.2175f;
				cover.getAction(0).getFrame(0).moduleScaleY[0] = 1.2175f;
			}
		}
		// frame 7 gets the same adjustment when no language suffix is used
		if(MGC2MapManager.getLanResStr().equals("")) {
			// Frame 7 is the alternative backdrop paintHUD draws when Lan.TYPE is 0 and
			// isCanTingMengWuYu returns true. The size test still reads frame 0's image, so both
			// frames are adjusted by the same rule.
			if (cover.getAction(0).getFrame(0).modules[0].image.getHeight() == 901) {
				if (MGC2Main.phoneType == 1) {
					cover.getAction(0).getFrame(7).locy[0] += 200;
					cover.getAction(0).getFrame(7).moduleScaleX[0] = 1.3334f;
					cover.getAction(0).getFrame(7).moduleScaleY[0] = 1.3334f;
					cover.getAction(0).getFrame(7).locx[1] -= 400;
					cover.getAction(0).getFrame(7).locy[1] -= 120;
				} else if (MGC2Main.phoneType == 2) {
					cover.getAction(0).getFrame(7).moduleScaleX[0] = 1.3334f;
					cover.getAction(0).getFrame(7).moduleScaleY[0] = 1.3334f;
				} else {
					cover.getAction(0).getFrame(7).locy[0] += 150;

					cover.getAction(0).getFrame(7).locx[1] -= 400;
				}
			} else if (cover.getAction(0).getFrame(0).modules[0].image.getHeight() == 900) {
				if (MGC2Main.phoneType == 1) {
					cover.getAction(0).getFrame(7).locy[0] += 200;
					cover.getAction(0).getFrame(7).moduleScaleX[0] = 1.3334f;
					cover.getAction(0).getFrame(7).moduleScaleY[0] = 1.3334f;
				} else if (MGC2Main.phoneType == 2) {
					cover.getAction(0).getFrame(7).moduleScaleX[0] = 1.3334f;
					cover.getAction(0).getFrame(7).moduleScaleY[0] = 1.3334f;
				} else {
					cover.getAction(0).getFrame(7).locy[0] += 150;
				}
			} else if (cover.getAction(0).getFrame(0).modules[0].image.getHeight() == 1200) {
				if (MGC2Main.phoneType == 2) {
					cover.getAction(0).getFrame(7).moduleScaleX[0] = 1.2175f;
					cover.getAction(0).getFrame(7).moduleScaleY[0] = 1.2175f;
				}
			}
		}
	}

	/**
	 * Reloads the saved account, password and checkbox choices. The register form's close button
	 * uses it to restore the fields that opening registration had cleared.
	 */
	public void initAccountSetting(){
		String account = MGC2Main.getPreferences().getString("account", "");
		String password = MGC2Main.getPreferences().getString("password", "");
		boolean autoLogin = MGC2Main.getPreferences().getBoolean("autoLogin", false);
		boolean recPss = MGC2Main.getPreferences().getBoolean("recPassword", true);
		this.account = account;
		if (recPss)
			this.password = password;
		this.autoLogin = autoLogin;
		recPassword = recPss;
	}
	
	/**
	 * Sends conversion requests on a background thread so network calls do not block rendering. On
	 * iOS the second request is made only when the handler has getIDFA and it returns a non-null
	 * value. That value's MD5 is lower-cased and passed to AdsFeedback.getGdtUrl with the current
	 * time in seconds.
	 */
	private void adsMonitorCallback(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				// 谷歌广告回调
				HttpUtil.submitGet(
						"https://www.googleadservices.com/pagead/conversion/YOUR_CONVERSION_ID/?label=YOUR_CONVERSION_LABEL&muid=YOUR_DEVICE_ID&bundleid=com.brivavan.moegirlcafe2&idtype=idfa&lat=0");
				// 广点通广告回调
				if (Gdx.app.getType() == Application.ApplicationType.iOS) {
					String idfaMd5 = "";
					String idfa = null;
					if(MGC2Main.containsMethods("getIDFA")) {
						idfa = MGC2Main.instance.handler.getIDFA();
						if(idfa!=null)
							idfaMd5 = CatMD5.getMD5ofStr(idfa).toLowerCase();
					}
					if (!idfaMd5.equals("")) {
						gdtUrl = (AdsFeedback.getGdtUrl("YOUR_APP_ID", "MOBILEAPP_ACTIVITE",
								"YOUR_ADVERTISER_ID", "YOUR_KEY_1",
								"YOUR_KEY_2", "IOS", "",
								System.currentTimeMillis() / 1000, idfaMd5));
						HttpUtil.submitGet(gdtUrl);
					}
				}
			}
		}).start();
	}
	
	/**
	 * Releases the three sprites and every notification. The list is walked from the end so each
	 * removal does not shift entries still to be visited. The list is static, so dialogs added
	 * from elsewhere are cleared too. paintHUD and init recreate what they need if the cover is
	 * shown again.
	 */
	@Override
	public void clear() {
		if (cover != null) {
			cover.clear();
			cover = null;
		}

		if (logo != null) {
			logo.clear();
			logo = null;
		}

		if (button != null) {
			button.clear();
			button = null;
		}

		for (int i = notifications.size() - 1; i > -1; i--) {
			AbstractPanel dialog = notifications.remove(i);
			dialog.clear();
		}
		waitingDialog = null;
	}


	public Playerr cover;// UI
	public Playerr button;// UI Button 公用按钮类

	/**
	 * 0 until state 8 is first painted. After that the version line appends the seconds elapsed
	 * since then.
	 */
	private long startCover;// 开始Cover的时间

	/**
	 * Runs every frame. It makes sure the sprites and waiting dialog exist, then draws in order:
	 * black fill, backdrop, version and debug lines, footer, the current state's screen, the info
	 * button, and finally visible notifications so dialogs sit on top. States 8 and -1 also
	 * advance startup here, so startup only progresses while frames are being rendered.
	 */
	@Override
	public void paintHUD(Graphics graphics) {
		// Exceptions from the hideLive2DCharacter calls are ignored so that drawing continues.
		try {
			MGC2Main.instance.handler.hideLive2DCharacter();
			MGC2Game.instance.hideLive2DCharacter();
		} catch (Exception e) {
		}
		if (cover == null) {
			loadCover();
		}
		if (button == null) {
			button = new Playerr(Sys.spriteRoot + "UI_Buttons", true, true, true);
		}
		if (waitingDialog == null) {
			waitingDialog = new WaitingDialogCover();
			waitingDialog.setVisible(false);
			addNotification(waitingDialog);
		}
		graphics.setColor(0);
		graphics.fillRect(0.0f, 0.0f, Global.scrWidth, Global.scrHeight);
		graphics.setColor(0xFFFFFF);
		FairyFont font = MGC2Game.font;
		try {
			// The alternative backdrop is used only with Lan.TYPE 0 and the handler method
			// present. Any exception falls back to frame 0.
			if (MGC2Main.containsMethods("isCanTingMengWuYu") && Lan.TYPE == 0) {
				cover.getAction(0).getFrame(MGC2Main.instance.handler.isCanTingMengWuYu() ? 7 : 0).paint(graphics);
			} else {
				cover.getAction(0).getFrame(0).paint(graphics);
			}
		} catch (Exception e) {
			cover.getAction(0).getFrame(0).paint(graphics);
		}
		font.setSize(20);
		int defaultSource = MGC2Main.instance.handler.getUserSource();
		int source = MGC2Main.getPreferences().getInteger("custom_source", defaultSource);
		String userCountry = MGC2Main.instance.handler.getUserCountry();
		// Only the first two characters of the country are shown; for example "USA" prints as
		// "US".
		if (userCountry.length() > 2)
			userCountry = userCountry.substring(0, 2);
		// The elapsed time is whole seconds by integer division; for example 12345 ms prints 12.
		if (startCover == 0l) {
			font.drawBorderedStringWidthRGBA(graphics, "V " + MGC2Main.instance.handler.getVersionCode() + "("
					+ Lan.cover[5][0] + Tool.trimNum(localVersion, 4) + ") [" + source + "][" + userCountry + "]",
					Global.HUDWidth, 0.0f, Graphics.TOP | Graphics.RIGHT, 0x88444444, 0xFFFFFF, 1);
		} else {
			font.drawBorderedStringWidthRGBA(graphics, "V " + MGC2Main.instance.handler.getVersionCode() + "("
					+ Lan.cover[5][0] + Tool.trimNum(localVersion, 4) + ") [" + source + "][" + userCountry + "]["
					+ (System.currentTimeMillis() - startCover) / 1000 + "]", Global.HUDWidth, 0.0f,
					Graphics.TOP | Graphics.RIGHT, 0x88444444, 0xFFFFFF, 1);
		}
		// Debug line with the window size, best server name and ping, resource list status and
		// client activity; it is drawn only once a best server is known.
		ServerDefBean best = GameClientHelper.getBestServer();
		if (best != null) {
			font.setSize(12);
			font.drawBorderedStringWidthRGBA(graphics,
					"[" + Gdx.graphics.getWidth() + "*" + Gdx.graphics.getHeight() + "][" + best.Name + "][" + best.ping
							+ "][" + getResListStatus + "][" + GameClientHelper.isGameClientActive() + "]",
					Global.HUDWidth, 24.0f, Graphics.TOP | Graphics.RIGHT, 0x44444444, 0xFFFFFF, 1);
		}
		if (Lan.TYPE == 0) {
			font.setSize(24);
			font.drawBorderedStringWidthRGBA(graphics, "抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。",
					Global.halfHUDW, Global.HUDHeight - 68, Graphics.VCENTER | Graphics.HCENTER, 0x33444444, 0xF3F3F3, 1);
			font.setSize(18);
			font.drawBorderedStringWidthRGBA(graphics,
					"网络游戏出版物号：ISBN 978-7-7979-7969-6 批准文号：新广出审〔2017〕4616号 备案号：京ICP备15054094号-2A 出版单位：示例发行方 著作权人：示例工作室 ",
					Global.halfHUDW, Global.HUDHeight - 42, Graphics.VCENTER | Graphics.HCENTER, 0x33444444, 0xF3F3F3, 1);
			font.setSize(24);
			font.drawBorderedStringWithColor(graphics,
					"#FFFFFF游戏隐私权政策和用户服务条款请参阅#0000FF《隐私政策》#FFFFFF和#0000FF《用户协议》",
					Global.halfHUDW, Global.HUDHeight - 3, Graphics.BOTTOM | Graphics.HCENTER, 0x888888, 1, 999.0f);
			// The links are the right-hand part of the centred sentence, so privacyX = centre +
			// half the sentence width − link width. For example, centre 640, sentence 700 and
			// links 300 give 640 + 350 − 300 = 690. privacyY is the bottom-anchored baseline minus
			// 24, matching the 24-pixel font.
			privacyW = font.getWidth("《隐私政策》和《用户协议》");
			privacyH = 24;
			privacyX = Global.halfHUDW
					+ font.getWidth("游戏隐私权政策和用户服务条款请参阅《隐私政策》和《用户协议》") / 2.0f - privacyW;
			privacyY = Global.HUDHeight - 27;
		}
		font.setSize(32);
		switch (state) {
		case -1:
			drawLogo(graphics);
			break;
		case 8:
			// Recorded once, on the first frame in state 8, for the elapsed-seconds display.
			if (startCover == 0l) {
				startCover = System.currentTimeMillis();
			}
			if (!GameClientHelper.isServerReady()) {
				// Below 150 frames one message shows. After that notReadyTime % 60 below 30 shows
				// cover[9][0], otherwise cover[9][1]. For example, frame 170 gives 50, so
				// cover[9][1] shows.
				if (++notReadyTime < 150) {
					font.drawBorderedStringWidth(graphics, Lan.cover[5][1], Global.halfHUDW, Global.HUDHeight - 100,
							Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF, 2);
				} else if (notReadyTime % 60 < 30) {
					font.drawBorderedStringWidth(graphics, Lan.cover[9][0], Global.halfHUDW, Global.HUDHeight - 100,
							Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF, 2);
				} else {
					font.drawBorderedStringWidth(graphics, Lan.cover[9][1], Global.halfHUDW, Global.HUDHeight - 100,
							Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF, 2);
				}
			} else {
				font.drawBorderedStringWidth(graphics, Lan.cover[5][2], Global.halfHUDW, Global.HUDHeight - 100,
						Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF, 2);
				// Once the server is ready, startup takes one of three paths: a server notice
				// dialog, an upgrade prompt, or straight on to state 9. Each path reaches
				// getResList only through a state change, so this branch does not rerun the next
				// frame.
				ServerDefBean bestServer = best;
				if (bestServer == null) {
					bestServer = GameClientHelper.getBestServer();
				}
				if (bestServer != null) {
					// The server list connection is closed and dropped once a server has been
					// chosen.
					if (GameClientHelper.serverListChannel != null) {
						System.out.println("释放连接[" + GameClientHelper.serverListChannel.hashCode() + "]");
						GameClientHelper.serverListChannel.close();
						GameClientHelper.serverListChannel = null;
					}
					if (bestServer.notice != null && !bestServer.notice.equals("")) {
						// The '|' separators are first replaced with a plain marker because split
						// takes a regular expression, in which a lone '|' matches between every
						// character. The notice needs three parts: text, button label, and a link
						// that option 10 opens when it starts with "http". Fewer parts throw
						// either here or on the click.
						String[] split = bestServer.notice.replace("|", "@@@@@").split("@@@@@");
						final String[] notice = split;
						TextDialogCover tdc = new TextDialogCover(MGC2Game.font, 24, split[0].replace("\r\n", "\n"),
								split[1]);
						tdc.setCallback(new Callback() {

							@Override
							public void callback(int flag) {
								if (flag == 10) {
									// 跳转到指定链接
									if (notice[2].startsWith("http")) {
										MGC2Main.instance.handler.openUrl(notice[2]);
									}
									// 继续后取检查资源完整性并登陆
									setState(9);
									getResList();
								}
							}
						});
						addNotification(tdc);
						// State 10 draws nothing itself while the dialog shows, and it keeps this
						// branch from creating a second dialog next frame.
						setState(10);
					} else if (((Gdx.app.getType() == Application.ApplicationType.iOS)
							|| (Gdx.app.getType() == Application.ApplicationType.Desktop))
							&& (MGC2Main.instance.handler.getVersionCode() < bestServer.warn_version)) {
						// 需要弹出升级对话框
						if (!upgradeDialogOnShow) {
							TextMessage.showTextDialog(new Callback() {
								public void callback(int flag) {
									// Option 10 opens new_version_ios and leaves startup waiting
									// in state 8. The dialog flag stays set, so no further prompt
									// appears. Any other option continues to the resource list.
									if (flag == 10) {
										// 跳转到指定链接
										MGC2Main.instance.handler
												.openUrl(GameClientHelper.getBestServer().new_version_ios);
									} else {
										// 继续后取检查资源完整性并登陆
										setState(9);
										getResList();
									}
								}
							}, Lan.common[110][0], Lan.common[110][1], Lan.common[110][2]);
							upgradeDialogOnShow = true;
						}
					} else {
						// Moving to 9 before the request keeps this branch from starting a second
						// request on the next frame.
						setState(9);
						getResList();
						if (useKaptcha) {
							MGC2Client.instance.getRegCaptcha();
						}
					}
				}
			}
			break;
		case 9:
			// Elapsed milliseconds since the request are appended, except for Lan.TYPE 2 on iOS
			// sources while MGC2Client.iOSVersionInReview is set.
			if (Lan.TYPE == 2 && Statics.isIOSUser(MGC2Main.instance.handler.getUserSource())
					&& MGC2Client.iOSVersionInReview) {
				font.drawBorderedStringWidth(graphics, Lan.cover[5][3], Global.halfHUDW, Global.HUDHeight - 100,
						Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF, 2);
			} else {
				font.drawBorderedStringWidth(graphics,
						Lan.cover[5][3] + " " + (System.currentTimeMillis() - timeStartCheck), Global.halfHUDW,
						Global.HUDHeight - 100, Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF, 2);
			}
			break;
		case 6:
			// Progress text has a priority order: the unzipLowRes position first, then _unzip's
			// file count, then the copy count against ResCheck.datas.
			if (unzipIndex > 0) {
				font.setSize(32);
				font.drawBorderedStringWidth(graphics,
						Lan.cover[5][9] + "[" + currUnzipResName + "](" + this.unzipIndex + "/" + this.unzipTotal + ")",
						Global.halfHUDW, Global.HUDHeight - 100, Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF, 2);
				font.setSize(24);
				font.drawBorderedStringWidth(graphics, Lan.cover[5][10], Global.halfHUDW, Global.HUDHeight - 60,
						Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF, 2);
			} else if (smallFileUnzip > 0) {
				font.setSize(32);
				font.drawBorderedStringWidth(graphics, Lan.cover[5][9] + "[" + currSmallFileUnzip + "]", Global.halfHUDW,
						Global.HUDHeight - 100, Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF, 2);
				font.setSize(24);
				font.drawBorderedStringWidth(graphics, Lan.cover[5][10], Global.halfHUDW, Global.HUDHeight - 60,
						Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF, 2);
			} else {
				font.drawBorderedStringWidth(graphics, Lan.cover[5][4] + "(" + this.copyIndex + "/" + ResCheck.datas.size() + ")",
						Global.halfHUDW, Global.HUDHeight - 100, Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF, 2);
			}
			break;
		case 4:
			if (unzipIndex > 0) {
				font.setSize(32);
				font.drawBorderedStringWidth(graphics,
						Lan.cover[5][9] + "[" + currUnzipResName + "](" + this.unzipIndex + "/" + this.unzipTotal + ")",
						Global.halfHUDW, Global.HUDHeight - 100, Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF, 2);
				font.setSize(24);
				font.drawBorderedStringWidth(graphics, Lan.cover[5][10], Global.halfHUDW, Global.HUDHeight - 60,
						Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF, 2);
			} else {
				// checkIndex is drawn against the full resource list size.
				font.drawBorderedStringWidth(graphics,
						Lan.cover[5][5] + "(" + this.checkIndex + "/" + ResCheck.datas.size() + ")", Global.halfHUDW,
						Global.HUDHeight - 100, Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF, 2);
			}
			break;
		case 5:
			if (unzipIndex > 0) {
				font.setSize(32);
				font.drawBorderedStringWidth(graphics,
						Lan.cover[5][9] + "[" + currUnzipResName + "](" + this.unzipIndex + "/" + this.unzipTotal + ")",
						Global.halfHUDW, Global.HUDHeight - 100, Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF, 2);
				font.setSize(24);
				font.drawBorderedStringWidth(graphics, Lan.cover[5][10], Global.halfHUDW, Global.HUDHeight - 60,
						Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF, 2);
			} else {
				// For example, downloadedSize 300000 and totalSize 1048576 display as
				// 292KB/1024KB, using integer division by 1024.
				if (totalSize > 0) {
					font.drawBorderedStringWidth(graphics, Lan.cover[5][6] + "(" + this.downloadIndex + "/"
							+ downloadRes.size() + ")" + "[" + (downloadedSize / 1024) + "KB/" + (totalSize / 1024) + "KB]",
							Global.halfHUDW, Global.HUDHeight - 100, Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF,
							2);
				} else {
					font.drawBorderedStringWidth(graphics, Lan.cover[5][6] + "(" + this.downloadIndex + "/"
							+ downloadRes.size() + ")", Global.halfHUDW, Global.HUDHeight - 100,
							Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF, 2);
				}
			}
			break;
		case 0:
			// The translucent panel sits behind the buttons. Each of areas 1 to 5 is drawn at 50%
			// grey while its press flag is set. Channel buttons are drawn only when mainArea is
			// long enough, and an exception in that part is swallowed so the common buttons still
			// show.
			graphics.setAlpha(0.5f);
			cover.getAction(1).getFrame(9).paintNinePatch(graphics, mainArea[0]);
			graphics.setAlpha(1f);
			if (openRegPressed) {
				graphics.setColor(0.5f, 0.5f, 0.5f, 1f);
			}
			cover.getAction(2).getFrame(0).paintFrame(graphics, mainArea[1]);
			graphics.setColor(1f, 1f, 1f, 1f);
			if (openLoginPressed) {
				graphics.setColor(0.5f, 0.5f, 0.5f, 1f);
			}
			cover.getAction(2).getFrame(1).paintFrame(graphics, mainArea[2]);
			graphics.setColor(1f, 1f, 1f, 1f);
			if (facebookLoginPressed) {
				graphics.setColor(0.5f, 0.5f, 0.5f, 1f);
			}
			cover.getAction(2).getFrame(2).paintFrame(graphics, mainArea[3]);
			graphics.setColor(1f, 1f, 1f, 1f);
			if (googleLoginPressed) {
				graphics.setColor(0.5f, 0.5f, 0.5f, 1f);
			}
			cover.getAction(2).getFrame(4).paintFrame(graphics, mainArea[4]);
			graphics.setColor(1f, 1f, 1f, 1f);
			if (tempLoginPressed) {
				graphics.setColor(0.5f, 0.5f, 0.5f, 1f);
			}
			cover.getAction(2).getFrame(3).paintFrame(graphics, mainArea[5]);
			graphics.setColor(1f, 1f, 1f, 1f);
			try {
				// The channel button is chosen by the handler source, while the later mainArea[16]
				// button uses the custom_source value, so both can appear together.
				if (MGC2Main.instance.handler.getUserSource() == 4) {
					if (mainArea.length > 6) {
						if (xiaomiLoginPressed) {
							graphics.setColor(0.5f, 0.5f, 0.5f, 1f);
						}
						cover.getAction(2).getFrame(5).paintFrame(graphics, mainArea[6]);
						graphics.setColor(1f, 1f, 1f, 1f);
					}
				} else if (MGC2Main.instance.handler.getUserSource() == 5) {
					if (mainArea.length > 7) {
						if (ucLoginPressed) {
							graphics.setColor(0.5f, 0.5f, 0.5f, 1f);
						}
						cover.getAction(2).getFrame(6).paintFrame(graphics, mainArea[7]);
						graphics.setColor(1f, 1f, 1f, 1f);
					}
				} else if (MGC2Main.instance.handler.getUserSource() == 6) {
					if (mainArea.length > 9) {
						if (qihooLoginPressed) {
							graphics.setColor(0.5f, 0.5f, 0.5f, 1f);
						}
						cover.getAction(2).getFrame(8).paintFrame(graphics, mainArea[9]);
						graphics.setColor(1f, 1f, 1f, 1f);
					}
				} else if (MGC2Main.instance.handler.getUserSource() == 8) {
					if (mainArea.length > 10) {
						if (baiduLoginPressed) {
							graphics.setColor(0.5f, 0.5f, 0.5f, 1f);
						}
						cover.getAction(2).getFrame(9).paintFrame(graphics, mainArea[10]);
						graphics.setColor(1f, 1f, 1f, 1f);
					}
				} else if ((MGC2Main.instance.handler.getUserSource() == 10)
						|| (MGC2Main.instance.handler.getUserSource() == 7)
						|| (MGC2Main.instance.handler.getUserSource() == 25)
						|| (MGC2Main.instance.handler.getUserSource() == 27)
						|| (MGC2Main.instance.handler.getUserSource() == 26)
						|| (MGC2Main.instance.handler.getUserSource() == 11)
						|| (MGC2Main.instance.handler.getUserSource() == 12)
						|| (MGC2Main.instance.handler.getUserSource() == 13)) {
					if (mainArea.length > 11) {
						if (anysdkLoginPressed) {
							graphics.setColor(0.5f, 0.5f, 0.5f, 1f);
						}
						cover.getAction(2).getFrame(1).paintFrame(graphics, mainArea[11]);
						graphics.setColor(1f, 1f, 1f, 1f);
					}
				} else if ((MGC2Main.instance.handler.getUserSource() == 3)
						|| (MGC2Main.instance.handler.getUserSource() == 0)
						|| (MGC2Main.instance.handler.getUserSource() == 29)
						|| (source == 17)
						|| (MGC2Main.instance.handler.getUserSource() == 9)) {
					if (mainArea.length > 8) {
						if (wxLoginPressed) {
							graphics.setColor(0.5f, 0.5f, 0.5f, 1f);
						}
						cover.getAction(2).getFrame(7).paintFrame(graphics, mainArea[8]);
						graphics.setColor(1f, 1f, 1f, 1f);
					}
					if (mainArea.length > 12) {
						if (bindAccountPressed) {
							graphics.setColor(0.5f, 0.5f, 0.5f, 1f);
						}
						cover.getAction(2).getFrame(10).paintFrame(graphics, mainArea[12]);
						graphics.setColor(1f, 1f, 1f, 1f);
					}
				}
				// The button at mainArea[16] needs more than 16 areas, which only some action 3
				// frames provide.
				if ((source == 17)
						|| (source == 2)
						|| (source == 18)
						|| (source == 19)) {
					if (mainArea.length > 16) {
						if (appleLoginPressed) {
							graphics.setColor(0.5f, 0.5f, 0.5f, 1f);
						}
						cover.getAction(2).getFrame(11).paintFrame(graphics, mainArea[16]);
						graphics.setColor(1f, 1f, 1f, 1f);
					}
				}
			} catch (Exception e) {
			}
			break;
		case 1:
			// The dimmed panel covers loginArea[0] at 0.4 alpha before the form frame is drawn
			// over it.
			cover.getAction(1).getFrame(0).paintNinePatch(graphics, loginArea[0], 0.4f);
			cover.getAction(0).getFrame(1).paint(graphics);
			cover.getAction(1).getFrame(2).paintNinePatch(graphics, loginArea[1]);
			cover.getAction(1).getFrame(2).paintNinePatch(graphics, loginArea[2]);
			cover.getAction(1).getFrame(3).paintFrame(graphics, loginArea[6], closePressed ? 0.9f : 1f);
			// Frames 4 and 5 are the off and on check boxes; each box reflects its flag directly.
			cover.getAction(1).getFrame(!recPassword ? 4 : 5).paintFrame(graphics, loginArea[4]);
			cover.getAction(1).getFrame(!autoLogin ? 4 : 5).paintFrame(graphics, loginArea[5]);
			font.setSize(32);
			font.drawString(graphics, account.equals("") ? Lan.cover[1][0] : account, loginArea[1].x + 30,
					loginArea[1].centerY(), Graphics.VCENTER | Graphics.LEFT, account.equals("") ? 0xAAAAAA : 0x444444);
			String secPwd = "";
			if (password.equals("")) {
				font.drawString(graphics, Lan.cover[1][1], loginArea[2].x + 30, loginArea[2].centerY(),
						Graphics.VCENTER | Graphics.LEFT, password.equals("") ? 0xAAAAAA : 0x444444);
			} else {
				// The password is shown as one ● per character; for example "abc" appears as three
				// dots.
				int length = password.length();
				for (int i = 0; i < length; i++) {
					secPwd += "●";
				}
				font.drawString(graphics, secPwd, loginArea[2].x + 30, loginArea[2].centerY(),
						Graphics.VCENTER | Graphics.LEFT, password.equals("") ? 0xAAAAAA : 0x444444);
			}
			// Frame 1 is the pressed button. The label is raised 8 pixels when not pressed, so it
			// sinks with the frame when pressed.
			button.getAction(1).getFrame(loginPressed ? 1 : 0).paintFrame(graphics, loginArea[3]);
			font.drawBorderedStringWidth(graphics, Lan.cover[1][2], loginArea[3].centerX(),
					loginArea[3].centerY() + (loginPressed ? 0 : -8), Graphics.VCENTER | Graphics.HCENTER, 0x138200, 0xFFFFFF,
					2);
			font.setSize(28);
			font.drawBorderedStringWidth(graphics, Lan.cover[1][8], loginArea[7].left(), loginArea[7].centerY(),
					Graphics.VCENTER | Graphics.LEFT, 0x88444444, 0xFFFFFF, 2);
			font.drawBorderedStringWidth(graphics, Lan.cover[1][9], loginArea[8].left(), loginArea[8].centerY(),
					Graphics.VCENTER | Graphics.LEFT, 0x88444444, 0xFFFFFF, 2);
			break;
		case 2:
			cover.getAction(1).getFrame(0).paintNinePatch(graphics, regArea[0], 0.4f);
			// The verification layout is used only when showRegVerify is set and regArea has more
			// than 11 areas; otherwise frame 4 is the form background.
			if (showRegVerify && (regArea.length > 11)) {
				cover.getAction(0).getFrame(8).paint(graphics);
			} else {
				cover.getAction(0).getFrame(4).paint(graphics);
			}
			cover.getAction(1).getFrame(2).paintNinePatch(graphics, regArea[4]);
			cover.getAction(1).getFrame(2).paintNinePatch(graphics, regArea[5]);
			cover.getAction(1).getFrame(2).paintNinePatch(graphics, regArea[6]);
			if (showRegVerify && (regArea.length > 11))
				cover.getAction(1).getFrame(2).paintNinePatch(graphics, regArea[11]);
			button.getAction(32).getFrame(regPressed ? 1 : 0).paintFrame(graphics, regArea[8]);
			cover.getAction(1).getFrame(3).paintFrame(graphics, regArea[9], closePressed ? 0.9f : 1f);

			font.setSize(28);
			font.drawString(graphics, Lan.cover[2][0], regArea[1].x + 30, regArea[1].centerY(),
					Graphics.VCENTER | Graphics.LEFT, 0x222222);
			font.drawString(graphics, Lan.cover[2][1], regArea[2].x + 30, regArea[2].centerY(),
					Graphics.VCENTER | Graphics.LEFT, 0x222222);

			if (showRegVerify && (regArea.length > 11)) {
				if (useKaptcha && regKb != null && regKb.getImage(0) != null) {
					// The captcha image is drawn at twice its pixel size, centred in regArea[10].
					graphics.drawImage(regKb.getImage(0), regArea[10].centerX(), regArea[10].centerY(),
							regKb.getImage(0).getWidth() * 2, regKb.getImage(0).getHeight() * 2,
							Graphics.VCENTER | Graphics.HCENTER);
					font.setSize(28);
					font.drawString(graphics, "" + answer, regArea[11].x + 30, regArea[11].centerY(),
							Graphics.VCENTER | Graphics.LEFT, 0x444444);
				} else {
					// Each character is drawn separately and advanced by its own width, so the one
					// or two random spaces between terms widen the gaps.
					char[] vc = verifyCode.toCharArray();
					int xOffset = 0;
					for (int i = 0; i < vc.length; i++) {
						font.setSize(verifyCodeFontSize);
						String temp = "" + vc[i];
						font.drawString(graphics, temp, regArea[10].x + 30 + xOffset, regArea[10].centerY(),
								Graphics.VCENTER | Graphics.LEFT, 0x222222);
						xOffset += font.getWidth(temp);
					}
					font.setSize(28);
					font.drawString(graphics, "" + answer, regArea[11].x + 30, regArea[11].centerY(),
							Graphics.VCENTER | Graphics.LEFT, 0x444444);
				}
			}

			font.setSize(28);
			font.drawString(graphics, Lan.cover[2][2], regArea[3].x + 30, regArea[3].centerY(),
					Graphics.VCENTER | Graphics.LEFT, 0x222222);
			font.drawString(graphics, account.equals("") ? Lan.cover[2][3] : account, regArea[4].x + 30,
					regArea[4].centerY(), Graphics.VCENTER | Graphics.LEFT, account.equals("") ? 0xAAAAAA : 0x444444);
			font.drawString(graphics, password.equals("") ? Lan.cover[2][4] : password, regArea[5].x + 30,
					regArea[5].centerY(), Graphics.VCENTER | Graphics.LEFT, password.equals("") ? 0xAAAAAA : 0x444444);
			font.drawString(graphics, activationCode.equals("") ? Lan.cover[2][5] : activationCode, regArea[6].x + 30,
					regArea[6].centerY(), Graphics.VCENTER | Graphics.LEFT, activationCode.equals("") ? 0xAAAAAA : 0x444444);
			font.setSize(28);
			// The underline spans the measured text width, centred on the link area's bottom edge.
			float w = font.getWidth(Lan.cover[2][6]);
			font.drawString(graphics, Lan.cover[2][6], regArea[7].centerX(), regArea[7].centerY(),
					Graphics.VCENTER | Graphics.HCENTER, 0x0000FF);
			graphics.setColor(0x0000FF);
			graphics.drawLine(regArea[7].centerX() - w * 0.5f, regArea[7].bottom(),
					regArea[7].centerX() + w * 0.5f, regArea[7].bottom());
			font.setSize(32);
			font.drawBorderedStringWidth(graphics, Lan.cover[2][7], regArea[8].centerX(),
					regArea[8].centerY() + (regPressed ? -3 : -8), Graphics.VCENTER | Graphics.HCENTER, 0x138200, 0xFFFFFF, 2);
			graphics.setColor(0xFFFFFF);
			break;
		case 10:
			// Nothing of the cover's own is drawn in state 10; the notice dialog appears through
			// drawNotifications.
			break;
		case 11:
			// Eight provider rows use text areas 2–9 and buttons 10–17 in the same order. Every
			// row wraps text to bindArea[2].width − 40. A button uses action 101 and the brown
			// label only when its couldBind flag is set.
			cover.getAction(1).getFrame(0).paintNinePatch(graphics, bindArea[0], 0.4f);
			cover.getAction(0).getFrame(6).paint(graphics);
			cover.getAction(1).getFrame(7).paintNinePatch(graphics, bindArea[2]);
			cover.getAction(1).getFrame(7).paintNinePatch(graphics, bindArea[3]);
			cover.getAction(1).getFrame(7).paintNinePatch(graphics, bindArea[4]);
			cover.getAction(1).getFrame(7).paintNinePatch(graphics, bindArea[5]);
			cover.getAction(1).getFrame(7).paintNinePatch(graphics, bindArea[6]);
			cover.getAction(1).getFrame(7).paintNinePatch(graphics, bindArea[7]);
			cover.getAction(1).getFrame(7).paintNinePatch(graphics, bindArea[8]);
			cover.getAction(1).getFrame(7).paintNinePatch(graphics, bindArea[9]);
			button.getAction(!couldBindMiAccount ? 100 : 101).getFrame(bindAccount0Pressed ? 1 : 0)
					.paintFrame(graphics, bindArea[10]);
			button.getAction(!couldBindBaiduAccount ? 100 : 101).getFrame(bindAccount1Pressed ? 1 : 0)
					.paintFrame(graphics, bindArea[11]);
			button.getAction(!couldBindQihooAccount ? 100 : 101).getFrame(bindAccount2Pressed ? 1 : 0)
					.paintFrame(graphics, bindArea[12]);
			button.getAction(!couldBindUCAccount ? 100 : 101).getFrame(bindAccount3Pressed ? 1 : 0)
					.paintFrame(graphics, bindArea[13]);
			button.getAction(!couldBindTXAccount ? 100 : 101).getFrame(bindAccount4Pressed ? 1 : 0)
					.paintFrame(graphics, bindArea[14]);
			button.getAction(!couldBindVivoAccount ? 100 : 101).getFrame(bindAccount5Pressed ? 1 : 0)
					.paintFrame(graphics, bindArea[15]);
			button.getAction(!couldBindHWAccount ? 100 : 101).getFrame(bindAccount6Pressed ? 1 : 0)
					.paintFrame(graphics, bindArea[16]);
			button.getAction(!couldBindASAccount ? 100 : 101).getFrame(bindAccount7Pressed ? 1 : 0)
					.paintFrame(graphics, bindArea[17]);
			cover.getAction(1).getFrame(3).paintFrame(graphics, bindArea[1], closePressed ? 0.9f : 1f);

			font.setSize(28);
			font.drawBorderedStringWidth(graphics, Lan.bindAccount[4][3], bindArea[10].centerX(),
					bindArea[10].centerY() + (bindAccount0Pressed ? -3 : -8), Graphics.VCENTER | Graphics.HCENTER,
					couldBindMiAccount ? 0x935400 : 0x656565, 0xFFFFFF, 2);
			font.drawBorderedStringWidth(graphics, Lan.bindAccount[4][3], bindArea[11].centerX(),
					bindArea[11].centerY() + (bindAccount1Pressed ? -3 : -8), Graphics.VCENTER | Graphics.HCENTER,
					couldBindBaiduAccount ? 0x935400 : 0x656565, 0xFFFFFF, 2);
			font.drawBorderedStringWidth(graphics, Lan.bindAccount[4][3], bindArea[12].centerX(),
					bindArea[12].centerY() + (bindAccount2Pressed ? -3 : -8), Graphics.VCENTER | Graphics.HCENTER,
					couldBindQihooAccount ? 0x935400 : 0x656565, 0xFFFFFF, 2);
			font.drawBorderedStringWidth(graphics, Lan.bindAccount[4][3], bindArea[13].centerX(),
					bindArea[13].centerY() + (bindAccount3Pressed ? -3 : -8), Graphics.VCENTER | Graphics.HCENTER,
					couldBindUCAccount ? 0x935400 : 0x656565, 0xFFFFFF, 2);
			font.drawBorderedStringWidth(graphics, Lan.bindAccount[4][3], bindArea[14].centerX(),
					bindArea[14].centerY() + (bindAccount4Pressed ? -3 : -8), Graphics.VCENTER | Graphics.HCENTER,
					couldBindTXAccount ? 0x935400 : 0x656565, 0xFFFFFF, 2);
			font.drawBorderedStringWidth(graphics, Lan.bindAccount[4][3], bindArea[15].centerX(),
					bindArea[15].centerY() + (bindAccount5Pressed ? -3 : -8), Graphics.VCENTER | Graphics.HCENTER,
					couldBindVivoAccount ? 0x935400 : 0x656565, 0xFFFFFF, 2);
			font.drawBorderedStringWidth(graphics, Lan.bindAccount[4][3], bindArea[16].centerX(),
					bindArea[16].centerY() + (bindAccount6Pressed ? -3 : -8), Graphics.VCENTER | Graphics.HCENTER,
					couldBindHWAccount ? 0x935400 : 0x656565, 0xFFFFFF, 2);
			font.drawBorderedStringWidth(graphics, Lan.bindAccount[4][3], bindArea[17].centerX(),
					bindArea[17].centerY() + (bindAccount7Pressed ? -3 : -8), Graphics.VCENTER | Graphics.HCENTER,
					couldBindASAccount ? 0x935400 : 0x656565, 0xFFFFFF, 2);

			font.setSize(24);
			graphics.setColor(0x444444);
			// A row shows Lan.bindAccount[0][0] until its key is read. After that it shows the
			// info text, which is still empty while the server lookup is pending.
			if (miAccount.equals("")) {
				font.drawString(graphics, Lan.bindAccount[0][0], bindArea[2].x + 20, bindArea[2].centerY(),
						Graphics.VCENTER | Graphics.LEFT, 0x444444);
			} else {
				font.drawStringMulti(graphics, miAccountInfo, bindArea[2].x + 20, bindArea[2].centerY(),
						Graphics.VCENTER | Graphics.LEFT, bindArea[2].width - 40);
			}
			if (baiduAccount.equals("")) {
				font.drawString(graphics, Lan.bindAccount[0][0], bindArea[3].x + 20, bindArea[3].centerY(),
						Graphics.VCENTER | Graphics.LEFT, 0x444444);
			} else {
				font.drawStringMulti(graphics, baiduAccountInfo, bindArea[3].x + 20, bindArea[3].centerY(),
						Graphics.VCENTER | Graphics.LEFT, bindArea[2].width - 40);
			}
			if (qihooAccount.equals("")) {
				font.drawString(graphics, Lan.bindAccount[0][0], bindArea[4].x + 20, bindArea[4].centerY(),
						Graphics.VCENTER | Graphics.LEFT, 0x444444);
			} else {
				font.drawStringMulti(graphics, qihooAccountInfo, bindArea[4].x + 20, bindArea[4].centerY(),
						Graphics.VCENTER | Graphics.LEFT, bindArea[2].width - 40);
			}
			if (ucAccount.equals("")) {
				font.drawString(graphics, Lan.bindAccount[0][0], bindArea[5].x + 20, bindArea[5].centerY(),
						Graphics.VCENTER | Graphics.LEFT, 0x444444);
			} else {
				font.drawStringMulti(graphics, ucAccountInfo, bindArea[5].x + 20, bindArea[5].centerY(),
						Graphics.VCENTER | Graphics.LEFT, bindArea[2].width - 40);
			}
			if (txAccount.equals("")) {
				font.drawString(graphics, Lan.bindAccount[0][0], bindArea[6].x + 20, bindArea[6].centerY(),
						Graphics.VCENTER | Graphics.LEFT, 0x444444);
			} else {
				font.drawStringMulti(graphics, txAccountInfo, bindArea[6].x + 20, bindArea[6].centerY(),
						Graphics.VCENTER | Graphics.LEFT, bindArea[2].width - 40);
			}
			if (vivoAccount.equals("")) {
				font.drawString(graphics, Lan.bindAccount[0][0], bindArea[7].x + 20, bindArea[7].centerY(),
						Graphics.VCENTER | Graphics.LEFT, 0x444444);
			} else {
				font.drawStringMulti(graphics, vivoAccountInfo, bindArea[7].x + 20, bindArea[7].centerY(),
						Graphics.VCENTER | Graphics.LEFT, bindArea[2].width - 40);
			}
			if (hwAccount.equals("")) {
				font.drawString(graphics, Lan.bindAccount[0][0], bindArea[8].x + 20, bindArea[8].centerY(),
						Graphics.VCENTER | Graphics.LEFT, 0x444444);
			} else {
				font.drawStringMulti(graphics, hwAccountInfo, bindArea[8].x + 20, bindArea[8].centerY(),
						Graphics.VCENTER | Graphics.LEFT, bindArea[2].width - 40);
			}
			if (asAccount.equals("")) {
				font.drawString(graphics, Lan.bindAccount[0][0], bindArea[9].x + 20, bindArea[9].centerY(),
						Graphics.VCENTER | Graphics.LEFT, 0x444444);
			} else {
				font.drawStringMulti(graphics, asAccountInfo, bindArea[9].x + 20, bindArea[9].centerY(),
						Graphics.VCENTER | Graphics.LEFT, bindArea[2].width - 40);
			}
			font.setSize(24);
			font.drawString(graphics, Lan.bindAccount[0][1], bindArea[18].centerX(), bindArea[18].centerY(),
					Graphics.VCENTER | Graphics.HCENTER, 0x444444);
			break;
		}
		// Drawn in every state except the logo. The info button index follows the same phoneType
		// rule as the pointer handlers: 35, 39 or 34.
		if ((state != -1) && (settingArea != null) && settingArea.length > 39) {
			if (cover.getAction(4).frames.length > 6) {
				if (MGC2Main.phoneType == 1) {
					cover.getAction(4).getFrame(6).paintFrame(graphics, settingArea[35], infoPressed ? 0.9f : 1f);
				} else if (MGC2Main.phoneType == 2) {
					cover.getAction(4).getFrame(6).paintFrame(graphics, settingArea[39], infoPressed ? 0.9f : 1f);
				} else {
					cover.getAction(4).getFrame(6).paintFrame(graphics, settingArea[34], infoPressed ? 0.9f : 1f);
				}
			}
			if (MGC2Main.containsMethods("showCapda")) {
				if (MGC2Main.instance.handler.showCapda() && cover.getActionSum() > 7) {
					int width = cover.getAction(7).getFrame(1).modules[0].width;
					int height = cover.getAction(7).getFrame(1).modules[0].height;
					// Placed near the bottom-left corner using the module's size, 10 pixels in
					// from the edges.
					cover.getAction(7).getFrame(1).paintFrame(graphics, height / 2 + 10, Global.HUDHeight - width / 2 - 10);
				}
			}
		}
		// Dialogs are drawn last so they cover the screen underneath.
		drawNotifications(graphics);
		graphics.setColor(0xFFFFFF);
	}

	/**
	 * Requests the resource checker list. On success ResCheck.datas is replaced and copyRes
	 * starts; a null payload leaves state 9 showing with no further progress. On failure, option 1
	 * retries by sending a new request. timeStartCheck is set after the request is issued, so
	 * state 9 counts from then.
	 */
	private void getResList() {
		MGC2Client.instance.getResCheckerList(new Callback() {

			@Override
			public void callback(Object msg) {
				getResListStatus = "RES_OK";
				if (msg != null) {
					ArrayList resList = (ArrayList) msg;
					ResCheck.datas.clear();
					ResCheck.datas.addAll(resList);
					copyRes(GameClientHelper.getBestServer());
				}

			}

			@Override
			public void callback(int option) {
				getResListStatus = "RES_FAIL";
				if (option == 1) {
					getResList();
				}
			}

		});
		timeStartCheck = System.currentTimeMillis();

	}

	/**
	 * Fades the logo over white, using logoStep as the frame counter. Alpha is logoStep / 50 for
	 * steps 0–49, full for 50–99, and 1 − (logoStep − 100) / 50 for 100–149; steps 25 and 125 both
	 * give 0.5. Sources that isChinaSUser accepts also get licence text and, if action 7 exists, a
	 * badge.
	 */
	private void drawLogo(Graphics g) {
		g.fillRect(0, 0, Global.HUDWidth, Global.HUDHeight, 0xFFFFFF);
		if (logoStep < 50) {
			g.setColor(1, 1, 1, logoStep / 50f);
			logo.getFrame(0).paintFrame(g);
			g.setColor(1, 1, 1, 1);
		} else if (logoStep < 100) {
			logo.getFrame(0).paintFrame(g);
		} else if (logoStep < 150) {
			g.setColor(1, 1, 1, 1 - (logoStep - 100) / 50f);
			logo.getFrame(0).paintFrame(g);
			g.setColor(1, 1, 1, 1);
		}
		g.setColor(1, 1, 1, 1);
		if (Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())) {
			MGC2Game.font.setSize(24);
			MGC2Game.font.drawBorderedStringWidthRGBA(g, "文网游备字〔2017〕M-SLG 0255", Global.halfHUDW, Global.HUDHeight - 240, 3, 0xffffff, 0x444444, 1);
			MGC2Game.font.drawBorderedStringWidthRGBA(g, "新广出审〔2017〕4616号", Global.halfHUDW, Global.HUDHeight - 210, 3, 0xffffff, 0x444444, 1);
			MGC2Game.font.drawBorderedStringWidthRGBA(g, "出版物号：ISBN 978-7-7979-7969-6", Global.halfHUDW, Global.HUDHeight - 180, 3, 0xffffff, 0x444444, 1);
			MGC2Game.font.drawBorderedStringWidthRGBA(g, "著作权人：示例游戏工作室", Global.halfHUDW, Global.HUDHeight - 150, 3, 0xffffff, 0x444444, 1);
			MGC2Game.font.drawBorderedStringWidthRGBA(g, "出版单位：示例发行方", Global.halfHUDW, Global.HUDHeight - 120, 3, 0xffffff, 0x444444, 1);
			MGC2Game.font.drawBorderedStringWidthRGBA(g, "运营单位：示例游戏工作室", Global.halfHUDW, Global.HUDHeight - 90, 3, 0xffffff, 0x444444, 1);
			MGC2Game.font.drawBorderedStringWidthRGBA(g, "京ICP备15054094号-2A", Global.halfHUDW, Global.HUDHeight - 60, 3, 0xffffff, 0x444444, 1);
			MGC2Game.font.drawBorderedStringWidthRGBA(g, "抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。", Global.halfHUDW,
					Global.HUDHeight - 30, 3, 0xffffff, 0x444444, 1);
			if (cover.getActionSum() > 7) {
				float w = cover.getAction(7).getFrame(1).modules[0].width;
				float h = cover.getAction(7).getFrame(1).modules[0].height;
				cover.getAction(7).getFrame(1).paintFrame(g, h / 2 + 20, Global.HUDHeight - 60 - w / 2);
			}
		}
		// Sources outside isChinaMarketSUser advance two steps per frame and reach 300 in 150
		// frames instead of 300. At 300 the logo is released and state 99 starts the privacy
		// check.
		if (logoStep < 300) {
			logoStep++;
			if (!Statics.isChinaMarketSUser(MGC2Main.instance.handler.getUserSource())) {
				logoStep++;
			}
		} else {
			logo.clear();
			logo = null;
			setState(99);
		}

	}

	/**
	 * Paints visible panels in list order, so the most recently added dialog is on top. The
	 * pointer handlers walk the list in reverse to match.
	 */
	private void drawNotifications(Graphics g) {
		for (int i = 0; i < notifications.size(); i++) {

			AbstractPanel panel = notifications.get(i);
			if (panel.visible) {
				panel.paint(g, 0, 0);
			}
		}
	}

	/**
	 * In the main and login states, while the game client is active, calls isServerReady on every
	 * tick; the returned value is not used here.
	 */
	@Override
	public void logic() {
		if ((state == 0 || state == 1) && GameClientHelper.isGameClientActive()) {
			GameClientHelper.isServerReady();
		}
	}

	/**
	 * Writes the static state and hides the text input on every change. Entering 1 may start the
	 * one-time automatic login. Entering 2 clears bindMode and builds a new arithmetic question.
	 * Entering 99 runs the privacy flow, which later sets state 8 either at once or from a
	 * callback.
	 */
	public void setState(int state) {
		MGC2Cover.state = state;
		MGC2Main.instance.handler.hideInput();
		// Automatic login on entering state 1 needs firstLogin, autoLogin, a non-empty account and
		// no '#' in it. firstLogin is cleared first, so re-entering state 1 does not log in twice.
		if (state == 1) {
			if (firstLogin) {
				if (autoLogin) {
					if (!account.equals("")) {
						if (!account.contains("#")) {
							firstLogin = false;
							System.out.println("login from set state");
							login("");
						}
					}
				}
			}
		}
		if (state == 2) {
			bindMode = "";

			// 随机生成一道加、减或乘法验证题
			int random = Tool.getRandom(100);
			StringBuffer sb = new StringBuffer();
			int first = Tool.getRandom(10);
			int second = Tool.getRandom(10);

			if (random < 50) {
				verifyAnswer = first + second;
				sb.append(first);
				int n = Tool.getRandomIn(1, 2);
				for (int i = 0; i < n; i++) {
					sb.append(" ");
				}
				sb.append("+");
				n = Tool.getRandomIn(1, 2);
				for (int i = 0; i < n; i++) {
					sb.append(" ");
				}
				sb.append(second);
				n = Tool.getRandomIn(1, 2);
				for (int i = 0; i < n; i++) {
					sb.append(" ");
				}
				sb.append("=");
				n = Tool.getRandomIn(1, 2);
				for (int i = 0; i < n; i++) {
					sb.append(" ");
				}
				verifyCode = sb.toString();
				verifyCodeFontSize = Tool.getRandomIn(32, 42);
			} else if (random < 80) {
				// Swapping keeps the difference non-negative, so the answer field never needs a
				// minus sign.
				if (first < second) {
					int temp = first;
					first = second;
					second = temp;
				}
				verifyAnswer = first - second;
				sb.append(first);
				int n = Tool.getRandomIn(1, 2);
				for (int i = 0; i < n; i++) {
					sb.append(" ");
				}
				sb.append("-");
				n = Tool.getRandomIn(1, 2);
				for (int i = 0; i < n; i++) {
					sb.append(" ");
				}
				sb.append(second);
				n = Tool.getRandomIn(1, 2);
				for (int i = 0; i < n; i++) {
					sb.append(" ");
				}
				sb.append("=");
				n = Tool.getRandomIn(1, 2);
				for (int i = 0; i < n; i++) {
					sb.append(" ");
				}
				verifyCode = sb.toString();
				verifyCodeFontSize = Tool.getRandomIn(32, 42);
			} else {
				if (first < second) {
					int temp = first;
					first = second;
					second = temp;
				}
				verifyAnswer = first * second;
				sb.append(first);
				int n = Tool.getRandomIn(1, 2);
				for (int i = 0; i < n; i++) {
					sb.append(" ");
				}
				sb.append("x");
				n = Tool.getRandomIn(1, 2);
				for (int i = 0; i < n; i++) {
					sb.append(" ");
				}
				sb.append(second);
				n = Tool.getRandomIn(1, 2);
				for (int i = 0; i < n; i++) {
					sb.append(" ");
				}
				sb.append("=");
				n = Tool.getRandomIn(1, 2);
				for (int i = 0; i < n; i++) {
					sb.append(" ");
				}
				verifyCode = sb.toString();
				verifyCodeFontSize = Tool.getRandomIn(32, 42);
			}
		}

		// The saved privacy preference decides the path. If it is already accepted: state 8 and
		// delayInit. Otherwise, when showPrivacyOnCover exists, either the in-game dialog is shown
		// (with delayInit called right away) or showPrivacyWeb is used. Its callback saves
		// acceptance, calls delayInit and reaches state 8, through doAfterPrivacy when present.
		// Without showPrivacyWeb, acceptance is saved without asking. Without showPrivacyOnCover
		// only the dialog is shown.
		if (state == 99) {
			boolean privacyShowed = MGC2Main.getPreferences().getBoolean("privacy", false);
			System.out.println("准备显示隐私权弹窗 privacyShowed=" + privacyShowed);
			if (!privacyShowed) {
				if (MGC2Main.containsMethods("showPrivacyOnCover")) {
					boolean show = MGC2Main.instance.handler.showPrivacyOnCover();
					if (show) {
						showPrivacyDialog(true, 0);
						MGC2Main.instance.handler.delayInit();
					} else {
						if (MGC2Main.containsMethods("showPrivacyWeb")) {
							System.out.println("显示隐私权弹窗");
							MGC2Main.instance.handler.showPrivacyWeb(true, new Callback() {

								@Override
								public void callback(int option) {
									MGC2Main.getPreferences().putBoolean("privacy", true);
									MGC2Main.getPreferences().flush();
									MGC2Main.instance.handler.delayInit();
									if (MGC2Main.containsMethods("doAfterPrivacy")) {
										MGC2Main.instance.handler.doAfterPrivacy(new Callback() {

											@Override
											public void callback(int option) {
												setState(8);

											}

										});
									} else {
										setState(8);
									}
								}

							});
						} else {
							MGC2Main.getPreferences().putBoolean("privacy", true);
							MGC2Main.getPreferences().flush();
							setState(8);
							MGC2Main.instance.handler.delayInit();
						}
					}
				} else {
					showPrivacyDialog(true, 0);
				}
			} else {
				setState(8);
				MGC2Main.instance.handler.delayInit();
			}
		}

	}

	/**
	 * 
	 * @param showDecline
	 *            显示取消按钮
	 * @param contentType
	 *            0=both 1=privacy 2=agreement
	 */
	private void showPrivacyDialog(boolean showDecline, int contentType) {
		// Builds the dialog inside postRunnable, so it is created on the render thread even when
		// called from a platform callback. With showDecline, option 10 saves acceptance and option
		// 11 ends the process. The single-button form is used for reading the links from the
		// footer or register form, and its button changes no state.
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				String[] options = null;
				if (showDecline) {
					options = new String[2];
					options[0] = Lan.cover[10][0];
					options[1] = Lan.cover[10][1];
				} else {
					options = new String[1];
					options[0] = Lan.cover[5][7];
				}
				TextDialogCover textDialogCover = null;
				if (contentType == 0) {
					textDialogCover = new TextDialogCover(MGC2Game.font, 24, Lan.both, options);
				} else if (contentType == 1) {
					textDialogCover = new TextDialogCover(MGC2Game.font, 24, Lan.privacy, options);
				} else if (contentType == 2) {
					textDialogCover = new TextDialogCover(MGC2Game.font, 24, Lan.agreement, options);
				} else {
					textDialogCover = new TextDialogCover(MGC2Game.font, 24, Lan.both, options);
				}
				MGC2Cover.addNotification(textDialogCover);
				textDialogCover.setCallback(new Callback() {

					@Override
					public void callback(int option) {
						if (option == 10) {
							if (showDecline) {
								MGC2Main.getPreferences().putBoolean("privacy", true);
								MGC2Main.getPreferences().flush();
								// Startup resumes from state 8 when it is waiting in state 99, or
								// when autoLogin was deferred for lack of consent. The deferral
								// flag is cleared so the resume happens once.
								if (autoLoginDelayed || state == STATE_SHOW_PRIVACY) {
									autoLoginDelayed = false;
									setState(8);
								}
							}
						} else if (option == 11) {
							System.exit(0);
						}

					}
				});
			}
		});

	}

	@Override
	public void keyDown(int keycode) {

		// Exceptions from showExitDialog are ignored so the key press has no further effect.
		if (keycode == 4) {
			// 手机按下返回键

			try {
				MGC2Main.instance.handler.showExitDialog();
			} catch (Exception e) {

			}

		}

		// Desktop-only keys open the login or register screen or the privacy dialog. They also
		// resize the MGC2Desktop_CN window when it exists, or otherwise toggle the Statics debug
		// flags. Each window size is half the previous one: 1600×900, 800×450, 400×225, 200×112.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			if (keycode == 40) {
				setState(1);
			} else if (keycode == 46) {
				setState(2);
			} else if (keycode == 48) {
				showPrivacyDialog(true, 0);
			}
			if (MGC2Desktop_CN.canvas != null) {
				if (keycode == 135) {
					MGC2Desktop_CN.canvas.getContentPane().setSize(1600, 900);
					MGC2Desktop_CN.canvas.getContentPane().setPreferredSize(new Dimension(1600, 900));
					MGC2Desktop_CN.canvas.pack();
				} else if (keycode == 136) {
					MGC2Desktop_CN.canvas.getContentPane().setSize(800, 450);
					MGC2Desktop_CN.canvas.getContentPane().setPreferredSize(new Dimension(800, 450));
					MGC2Desktop_CN.canvas.pack();
				} else if (keycode == 137) {
					MGC2Desktop_CN.canvas.getContentPane().setSize(400, 225);
					MGC2Desktop_CN.canvas.getContentPane().setPreferredSize(new Dimension(400, 225));
					MGC2Desktop_CN.canvas.pack();
				} else if (keycode == 138) {
					MGC2Desktop_CN.canvas.getContentPane().setSize(200, 112);
					MGC2Desktop_CN.canvas.getContentPane().setPreferredSize(new Dimension(200, 112));
					MGC2Desktop_CN.canvas.pack();
				}
			} else {
				if (keycode == 45) {
					Statics.DEBUG_INFO = !Statics.DEBUG_INFO;
				} else if (keycode == 32) {
					Statics.DEBUG_ON = !Statics.DEBUG_ON;
				}
			}
		}
	}

	/**
	 * 登录
	 */
	public void login(final String uuid) {
		// Shows the waiting dialog on the render thread and saves the form's credentials unless
		// the account has a '#'. It then calls MGC2Client.login with the effective source and the
		// given uuid. On code 0, official sources go through more checks: accounts starting "DI#"
		// must bind, then code verification, then ID verification, then continueLogin. Other
		// sources go straight to continueLogin. Any other code hides the dialog.
		System.out.println("============================================MGC2Cover.login()");
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				MGC2Main.instance.handler.hideInput();
				waitingDialog.setContent(Lan.cover[1][5], Lan.cover[1][7], 10000L, new Callback() {

					@Override
					public void callback(int option) {
						// The waiting dialog's callback marks the client login as cancelled and
						// re-enables the login button. continueLogin's loading callback uses that
						// mark to return to the cover.
						MGC2Client.instance.loginCancelled = true;
						loading = false;
					}

				});
				if (waitingDialog != null) {
					waitingDialog.setVisible(true);
				}
			}
		});
		if (!account.contains("#")) {
			MGC2Main.getPreferences().putString("account", account);
			MGC2Main.getPreferences().putString("password", password);
			MGC2Main.getPreferences().flush();
		}
		MGC2Client.instance.kicked = false;

		// Stored in the field, not a local variable, because continueLogin reads it later.
		source = MGC2Main.instance.handler.getUserSource();
		source = MGC2Main.getPreferences().getInteger("custom_source", source);
		MGC2Client.instance.login(account, password, uuid, source, true, false, new Callback() {

			@Override
			public void callback(final int code) {
				loading = false;

				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						if (code == 0) {
							if (Statics.isOfficalUser(source)) {
								// These accounts see the notice dialog. Its second button (11)
								// opens the binding dialog, whose result 0 continues the login;
								// the first button marks the client as not logged in.
								if (account.startsWith("DI#")) {
									if (waitingDialog != null) {
										waitingDialog.setVisible(false);
									}

									// 绑定弹窗
									TextMessage.showTextDialog(new Callback() {

										public void callback(int option) {
											super.callback(option);
											if (option == 11) {
												final BindAccountAndIDNumberDialogCover dialog = new BindAccountAndIDNumberDialogCover(MGC2Cover.instance);
												dialog.setCallback(new Callback() {

													public void callback(int option) {
														if (option == 0) {
															MGC2Cover.this.continueLogin();
														}
													};
												});
												addNotification(dialog);
											} else {
												MGC2Client.instance.logined = false;
											}
										};
									}, "萌娘小执事温馨提示：\n根据国家防沉迷通知的相关要求，我们已经关闭游客体验通道，请注册账号或者使用其他登录方式登入游戏。",
											"确定", "绑定账号");
								} else {
									// The flags come from MGC2Client. Code verification, when
									// required, later chains on to ID verification itself.
									if (MGC2Client.shouldVerifyCode) {
										showCodeVerify(0);
									} else if (MGC2Client.shouldVerifyIDNumber) {
										showNameIDVerify();
									} else {
										continueLogin();
									}
								}
							} else {
								continueLogin();
							}
						} else {
							loading = false;
							if (waitingDialog != null) {
								waitingDialog.setVisible(false);
							}
						}
					}
				});
			}

		});

	}

	/**
	 * Returns true for any source that isChinaSUser rejects. Otherwise only the 20:00 hour counts,
	 * on Friday, Saturday, Sunday or a day UnderageTimeDef.isHoliday accepts. The deprecated Date
	 * getters need getYear() + 1900 and getMonth() + 1, and getDay() 0 is Sunday. For example,
	 * Saturday 20:30 passes, while Saturday 21:00 and Wednesday 20:30 do not.
	 */
	private static boolean timeAllowChildrenLogin(final int userSource) {
		if (!Statics.isChinaSUser(userSource)) {
			return true;
		}
		final Date now = new Date(System.currentTimeMillis());
		return ((now.getHours() == 20)
				&& ((now.getDay() == 5) || (now.getDay() == 6) || (now.getDay() == 0) || UnderageTimeDef.isHoliday(now.getYear() + 1900, now.getMonth() + 1, now.getDate())));
	}

	/**
	 * For official sources, a player with no ID number, or under 18 by IDNumberVerify, is stopped
	 * outside the allowed hour and offered the ID dialog. It returns early, and only the dialog's
	 * choice sets logined false. Otherwise it clears autoLogin, hides the waiting dialog, resets
	 * loading progress and switches to MGC2MapManager.
	 */
	public void continueLogin() {
		System.out.println("MGC2Cover.continueLogin()");
		if (Statics.isOfficalUser(source)) {
			if (MGC2Client.instance.user.gameData.getUserData().userExtraInfo.idNumber.equals("")) {
				if (!timeAllowChildrenLogin(source)) {
					if (waitingDialog != null) {
						waitingDialog.setVisible(false);
					}
					TextMessage.showTextDialog(new Callback() {

						@Override
						public void callback(int value) {
							super.callback(value);
							// In this dialog the first button (10) opens ID verification; the
							// other ends the login.
							if (value == 10) {
								showNameIDVerify();
							} else {
								MGC2Client.instance.logined = false;
							}
						}

					}, "萌娘小执事温馨提示：\n根据国家《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》相关要求，请在游戏之前进行实名认证。#666666您的身份信息将仅用于实名认证，我们不会泄露或用于其他用途。",
							"确认", "取消");
					return;
				}
			} else {
				final int age = IDNumberVerify.getIdNumberAge(MGC2Client.instance.user.gameData.getUserData().userExtraInfo.idNumber);
				if (age < 18) {
					if (!timeAllowChildrenLogin(source)) {
						if (waitingDialog != null) {
							waitingDialog.setVisible(false);
						}
						TextMessage.showTextDialog(new Callback() {
							@Override
							public void callback(int value) {
								super.callback(value);
								// In this dialog the second button (11) opens ID verification; the
								// first ends the login.
								if (value == 11) {
									showNameIDVerify();
								} else {
									MGC2Client.instance.logined = false;
								}
							}
						}, "萌娘小执事温馨提示：\n根据国家防沉迷通知的相关要求，由于您是未成年玩家（或者未进行实名认证），仅能在周五、周六、周日和法定节假日每日20时至21时登录游戏，在上述时间段之外无法游戏，请注意休息哦。", "确定", "我已成年");
						return;
					}
				}

			}
		}
		autoLogin = false;
		if (waitingDialog != null) {
			waitingDialog.setVisible(false);
		}
		MGC2Game.loadingProgress = 0;
		MGC2Game.showLoading = true;
		// Value 10 clears this cover's sprites and dialogs on the render thread. Value 100 drops
		// MGC2Game's load screen. If the login was cancelled while loading and the cover is not
		// current, it also reinstates the cover with skipOneCheck, so reCheckServer leaves server
		// status alone once.
		MGC2Game.instance.setLoadingCallback(new Callback() {
			@Override
			public void callback(final int value) {
				if (value == 10) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							MGC2Cover.this.clear();
						}
					});
				} else if (value == 100) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							if (MGC2Game.instance.load != null) {
								MGC2Game.instance.load.clear();
								MGC2Game.instance.load = null;
							}
							if (MGC2Client.instance.loginCancelled && !MGC2Game.instance.currSubSys.equals(MGC2Cover.instance)) {
								MGC2Cover.instance.setSkipOneCheck(true);
								MGC2Game.instance.setCurrSys(MGC2Cover.instance, true, true);
							}
						}
					});
				}
			}
		});
		MGC2Game.instance.setCurrSys(MGC2MapManager.instance, false, true);
	}

	@Override
	public void HUDPointerPressed(final float x, final float y, final int pointer) {
		// Any press cancels a pending automatic first login. Visible notifications are offered the
		// press from the top down, and the first that returns true takes it.
		firstLogin = false;
		for (int i = notifications.size() - 1; i > -1; i--) {
			final AbstractPanel panel = notifications.get(i);
			boolean b = false;
			if (panel.visible) {
				b = panel.pointerPressed(x, y);
			}
			if (b) {
				return;
			}
		}
		// Same index rule as paintHUD: 35 for phoneType 1, 39 for phoneType 2, 34 otherwise.
		final int t = MGC2Main.phoneType == 1 ? 35 : MGC2Main.phoneType == 2 ? 39 : 34;
		if ((settingArea != null) && (settingArea.length > 39)) {
			if (settingArea[t].contains(x, y)) {
				infoPressed = true;
			}
		}
		// Only press flags and sounds are set here; every action runs on release. Optional areas
		// are tested only when mainArea is long enough.
		if (state == 0) {
			// 等待玩家选择登录方式
			if (mainArea[1].contains(x, y)) {
				openRegPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (mainArea[2].contains(x, y)) {
				openLoginPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (mainArea[3].contains(x, y)) {
				facebookLoginPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (mainArea[4].contains(x, y)) {
				googleLoginPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (mainArea[5].contains(x, y)) {
				tempLoginPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if ((mainArea.length > 6) && mainArea[6].contains(x, y)) {
				xiaomiLoginPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if ((mainArea.length > 7) && mainArea[7].contains(x, y)) {
				ucLoginPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if ((mainArea.length > 8) && mainArea[8].contains(x, y)) {
				wxLoginPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if ((mainArea.length > 9) && mainArea[9].contains(x, y)) {
				qihooLoginPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if ((mainArea.length > 10) && mainArea[10].contains(x, y)) {
				qihooLoginPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if ((mainArea.length > 11) && mainArea[11].contains(x, y)) {
				anysdkLoginPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if ((mainArea.length > 12) && mainArea[12].contains(x, y)) {
				// 绑定账号
				bindAccountPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if ((mainArea.length > 16) && mainArea[16].contains(x, y)) {
				// 苹果登录平台登录
				appleLoginPressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		} else if (state == 11) {
			// 绑定账号面板
			if (bindArea[1].contains(x, y)) {
				closePressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (bindArea[10].contains(x, y)) {
				bindAccount0Pressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (bindArea[11].contains(x, y)) {
				bindAccount1Pressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (bindArea[12].contains(x, y)) {
				bindAccount2Pressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (bindArea[13].contains(x, y)) {
				bindAccount3Pressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (bindArea[14].contains(x, y)) {
				bindAccount4Pressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (bindArea[15].contains(x, y)) {
				bindAccount5Pressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (bindArea[16].contains(x, y)) {
				bindAccount6Pressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (bindArea[17].contains(x, y)) {
				bindAccount7Pressed = true;
				SoundPlayer.play("btn_bubble2");
			}

		} else if (state == 1) {
			// 登录面板
			if (loginArea[1].contains(x, y)) {
				SoundPlayer.play("btn_bubble2");
			} else if (loginArea[2].contains(x, y)) {
				SoundPlayer.play("btn_bubble2");
			} else if (loginArea[3].contains(x, y)) {
				// 登录
				loginPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (loginArea[4].contains(x, y)) {
				// 注册
				regPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (loginArea[5].contains(x, y)) {
				// 忘记密码
				resetPassPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (loginArea[6].contains(x, y)) {
				// 关闭
				closePressed = true;
				SoundPlayer.play("btn_close");
			}

		} else if (state == 2) {
			// 注册面板
			if (regArea[4].contains(x, y)) {
				SoundPlayer.play("btn_bubble2");
			} else if (regArea[5].contains(x, y)) {
				SoundPlayer.play("btn_bubble2");
			} else if (regArea[6].contains(x, y)) {
				SoundPlayer.play("btn_bubble2");
			} else if (showRegVerify && (regArea.length > 11) && regArea[11].contains(x, y)) {
				SoundPlayer.play("btn_bubble2");
			} else if (regArea[7].contains(x, y)) {
				SoundPlayer.play("btn_bubble2");
			} else if (regArea[8].contains(x, y)) {
				regPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (regArea[9].contains(x, y)) {
				// 关闭
				closePressed = true;
				SoundPlayer.play("btn_close");
			}

		}
	}

	/**
	 * Shows one captcha dialog for round index. Result 0 shows the next round while kbean.codeTime
	 * exceeds index + 1, and otherwise moves on to ID verification or continueLogin. For example,
	 * with codeTime 2, round 0 passes and 2 > 1, so round 1 shows; when round 1 passes, 2 > 2
	 * fails and login continues.
	 */
	private void showCodeVerify(final int index) {
		final int verifyTime = index;
		final KaptchaDialogCover pwdCover = new KaptchaDialogCover(this);
		pwdCover.setData(MGC2Client.instance.kbean, verifyTime);
		pwdCover.coverCallback = new Callback() {
			@Override
			public void callback(final int value) {
				if (value == 0) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							if (MGC2Client.instance.kbean.codeTime > (verifyTime + 1)) {
								MGC2Cover.this.showCodeVerify(verifyTime + 1);
							} else {
								// 接下来按需进行实名认证的弹窗
								if (MGC2Client.shouldVerifyIDNumber) {
									MGC2Cover.this.showNameIDVerify();
								} else {
									MGC2Cover.this.continueLogin();
								}
							}
						}
					});
				} else {
					// On any non-zero result, the waiting dialog is hidden after 4 seconds, on the
					// render thread. An interrupt only cuts the wait short.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(4000);
							} catch (final InterruptedException e) {
								e.printStackTrace();
							}
							// 过几秒钟隐藏等待框
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									if (waitingDialog != null) {
										waitingDialog.setVisible(false);
									}
								}
							});
						}
					}).start();
				}
			}
		};
		addNotification(pwdCover);
	}

	private void showNameIDVerify() {
		// Result 0 continues the login on the render thread, unless
		// MGC2Client.preventLoginWithoutVeirfy is set; then the login is dropped. Any other result
		// hides the waiting dialog and drops the login.
		final Callback cb = new Callback() {
			@Override
			public void callback(int value) {
				if (value == 0) {
					if (MGC2Client.preventLoginWithoutVeirfy) {
						MGC2Client.instance.logined = false;
					} else {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								MGC2Cover.this.continueLogin();
							}
						});
					}
				} else {
					if (waitingDialog != null) {
						waitingDialog.setVisible(false);
					}
					MGC2Client.instance.logined = false;
				}
			}
		};
		final BindIDNumberDialogCover c = new BindIDNumberDialogCover(MGC2Cover.instance);
		c.coverCallback = cb;
		MGC2Cover.addNotification(c);
	}
    /*
     * 封面
     * 登录页面
     * 注册页面
     */
    public CollisionArea mainArea[];

    /**
     * Shared by every cover instance. Drawn in list order and hit-tested in reverse, so the newest
     * panel is both on top and first to receive input.
     */
    public static ArrayList<AbstractPanel> notifications = new ArrayList<AbstractPanel>();

    /**
     * Notifications get the release first, topmost first. The info dialog opens only if the info
     * button was also pressed. The state's action is found by hit-testing the release point again.
     * When a notification takes the event, or the guest button hands off to the SDK login, the
     * method returns early and the press flags stay set until a later release clears them.
     */
    @Override
    public void HUDPointerReleased(float x, float y, int pointer) {
        firstLogin = false;
        for (int n = notifications.size() - 1; n > -1; n--) {
            AbstractPanel p = notifications.get(n);
            if (p.visible ? p.pointerReleased(x, y) : false) {
                return;
            }
        }

        int infoIndex = MGC2Main.phoneType == 1 ? 35 : (MGC2Main.phoneType == 2 ? 39 : 34);
        if (infoPressed) {
            if (settingArea != null && settingArea.length > 39) {
                if (settingArea[infoIndex].contains(x, y)) {
                    MGC2Cover.addNotification(new InfoDialogCover(MGC2MapManager.instance.font));
                }
            }
        }
        // 以按下时的状态为准，处理过程中的状态切换不影响本次判断
        int currentState = state;
        switch (currentState) {
            case 0:
                // Register opens an empty form; closing it restores the saved values through
                // initAccountSetting.
                if (mainArea[1].contains(x, y)) {
                    account = "";
                    password = "";
                    setState(2);
                } else if (mainArea[2].contains(x, y)) {
                    setState(1);
                } else if (mainArea[3].contains(x, y)) {
                    //FACEBOOK登录
                    MGC2Main.instance.handler.loginWithFacebook(new Callback() {
                        @Override
                        public void callback(Object o) {
                            // A null result shows Lan.errorCode[0][0] as a toast instead of
                            // logging in; the SDK buttons below follow the same rule.
                            if (o != null) {
                                FacebookUserBean data = (FacebookUserBean) o;
                                MGC2Client.instance.loginWithFacebook(data);
                            } else {
                                ToastMessage.showToast(Lan.errorCode[0][0]);
                            }
                        }
                    });
                } else if (mainArea[4].contains(x, y)) {
                    System.out.println("==========================发起谷歌登录========================");
                    //GMAIL登录
                    MGC2Main.instance.handler.loginWithGoogle(new Callback() {
                        @Override
                        public void callback(Object o) {
                            if (o != null) {
                                GoogleUserBean data = (GoogleUserBean) o;
                                MGC2Client.instance.loginWithGoogle(data);
                            } else {
                                ToastMessage.showToast(Lan.errorCode[0][0]);
                            }
                        }
                    });
                } else if (mainArea.length > 16 && mainArea[16].contains(x, y)) {
                    System.out.println("==========================发起Apple登录========================");
                    //Apple登录
                    MGC2Main.instance.handler.loginWithApple(new Callback() {
                        @Override
                        public void callback(Object o) {
                            if (o != null) {
                                CommonUserBean data = (CommonUserBean) o;
                                MGC2Client.instance.loginWithApple(data);
                            } else {
                                ToastMessage.showToast(Lan.errorCode[0][0]);
                            }
                        }
                    });
                } else if (mainArea.length > 6 && mainArea[6].contains(x, y)) {
                    loginWithMiAccount();
                } else if (mainArea.length > 7 && mainArea[7].contains(x, y)) {
                    loginWithUCAccount();
                } else if (mainArea.length > 8 && mainArea[8].contains(x, y)) {
                    System.out.println("==========================发起WeiXin账号登录========================");
                    //微信登录
                    MGC2Main.instance.handler.loginWithWX(new Callback() {
                        @Override
                        public void callback(Object o) {
                            // Login takes two steps: the SDK returns a code, and MGC2Client
                            // exchanges it for a WXUserBean used to log in. A null bean at the
                            // second step is ignored without a message.
                            if (o != null) {
                                String code = (String) o;
                                MGC2Client.instance.getWXAccount(code, new Callback() {
                                    @Override
                                    public void callback(Object o) {
                                        if (o != null) {
                                            WXUserBean data = (WXUserBean) o;
                                            MGC2Client.instance.loginWithWXAccount(data);
                                        }
                                    }
                                });
                            } else {
                                ToastMessage.showToast(Lan.errorCode[0][0]);
                            }
                        }
                    });
                } else if (mainArea.length > 9 && mainArea[9].contains(x, y)) {
                    loginWith360Account();
                } else if (mainArea.length > 10 && mainArea[10].contains(x, y)) {
                    loginWithBaiduAccount();
                } else if (mainArea.length > 11 && mainArea[11].contains(x, y)) {
                    // The same area starts a different SDK login depending on the handler source,
                    // matching the frame 7 layouts chosen in init.
                    if (MGC2Main.instance.handler.getUserSource() == 10 || MGC2Main.instance.handler.getUserSource() == 7 || MGC2Main.instance.handler.getUserSource() == 25 || MGC2Main.instance.handler.getUserSource() == 27 || MGC2Main.instance.handler.getUserSource() == 26) {
                        loginWithOtherAccount();
                    } else if (MGC2Main.instance.handler.getUserSource() == 11) {
                        loginWithVivoAccount();
                    } else if (MGC2Main.instance.handler.getUserSource() == 12) {
                        loginWithHWAccount();
                    } else if (MGC2Main.instance.handler.getUserSource() == 13) {
                        loginWithHonorAccount();
                    }
                } else if (mainArea.length > 12 && mainArea[12].contains(x, y)) {
                    bindAccount();
                } else if (mainArea[5].contains(x, y)) {
                    // For these sources the guest button runs the SDK login instead. Otherwise a
                    // device id from _getDeviceId is needed, and the two literal values compared
                    // here get a toast. Source 17 sees the closed-guest dialog, whose second
                    // button (11) opens binding; every other source logs in with the device id.
                    if (MGC2Main.instance.handler.getUserSource() == 10 || MGC2Main.instance.handler.getUserSource() == 7 || MGC2Main.instance.handler.getUserSource() == 25 || MGC2Main.instance.handler.getUserSource() == 27 || MGC2Main.instance.handler.getUserSource() == 26) {
                        loginWithOtherAccount();
                        return;
                    }
                    String deviceID;
                    if (MGC2Main.containsMethods("_getDeviceId")) {
                        deviceID = MGC2Main.instance.handler._getDeviceId();
                    } else {
                        deviceID = "null";
                    }
                    if ("000000000000000".equals(deviceID) || "null".equals(deviceID)) {
                        ToastMessage.showToast(Lan.errorCode[4][2]);
                    } else {
                        //游客账号登录
                        if (MGC2Main.instance.handler.getUserSource() == 17) {
                            TextMessage.showTextDialog(new Callback() {
                                @Override
                                public void callback(int value) {
                                    super.callback(value);
                                    if (value == 11) {
                                        BindAccountAndIDNumberDialogCover dialog = new BindAccountAndIDNumberDialogCover(MGC2Cover.instance);
                                        dialog.setCallback(new Callback() {
                                            @Override
                                            public void callback(int value) {
                                                if (value == 0) {
                                                    continueLogin();
                                                }
                                            }
                                        });
                                        MGC2Cover.addNotification(dialog);
                                    }
                                }
                            }, "萌娘小执事温馨提示：\n根据国家防沉迷通知的相关要求，我们已经关闭游客体验通道，请注册账号或者使用其他登录方式登入游戏。", "确定");
                        } else {
                            MGC2Main.instance.loginWithDeviceId();
                        }
                    }
                } else if (x > privacyX && x < privacyX + privacyW && y > privacyY && y < privacyY + privacyH) {
                    if (x < privacyX + privacyW / 2) {
                        boolean result = MGC2Main.containsMethods("showPrivacyWeb");
                        System.out.println("showWebPrivacy = " + result);
                        if (result) {
                            MGC2Main.instance.handler.showPrivacyWeb(false, new Callback() {
                            });
                        } else {
                            showPrivacyDialog(false, 1);
                        }

                    } else {
                        if (MGC2Main.containsMethods("showAgreementWeb")) {
                            MGC2Main.instance.handler.showAgreementWeb(false, new Callback() {
                            });
                        } else {
                            showPrivacyDialog(false, 2);
                        }
                    }
                }
                break;
            case 1:
                if (loginArea[1].contains(x, y)) {
                    // The entered account is kept only when accLegal passes; otherwise the old
                    // value stays and no message appears.
                    input(Lan.cover[1][0], account, new Callback() {
                        @Override
                        public void callback(Object o) {
                            String account0 = o.toString().trim();
                            if (accLegal(account0)) {
                                account = account0;
                            }
                        }
                    });
                } else if (loginArea[2].contains(x, y)) {
                    // The password prompt starts empty and accepts any trimmed text.
                    input(Lan.cover[1][1], "", new Callback() {
                        @Override
                        public void callback(Object o) {
                            String password0 = o.toString().trim();
                            password = password0;
                        }
                    });
                } else if (loginArea[3].contains(x, y)) {
                    // Needs a non-empty account and no login already in flight. loading is set
                    // before login, so a quick second release does nothing.
                    if (!account.equals("") && !loading) {
                        loading = true;
                        System.out.println("login from button action");
                        login("");
                    }
                } else if (loginArea[4].contains(x, y) || loginArea[7].contains(x, y)) {
                    recPassword = !recPassword;
                    MGC2Main.getPreferences().putBoolean("recPassword", recPassword);
                    MGC2Main.getPreferences().flush();
                    if (!recPassword) {
                        autoLogin = false;
                        MGC2Main.getPreferences().putBoolean("autoLogin", autoLogin);
                        MGC2Main.getPreferences().flush();
                    }
                } else if (loginArea[5].contains(x, y) || loginArea[8].contains(x, y)) {
                    autoLogin = !autoLogin;
                    MGC2Main.getPreferences().putBoolean("autoLogin", autoLogin);
                    MGC2Main.getPreferences().flush();
                } else if (loginArea[6].contains(x, y)) {
                    setState(0);
                }
                break;
            case 2:
                if (regArea[4].contains(x, y)) {
                    // Illegal account or password input shows a toast and keeps the old value; the
                    // activation code and answer accept any trimmed text.
                    input(Lan.cover[2][0], account, new Callback() {
                        @Override
                        public void callback(Object o) {
                            String account0 = o.toString().trim();
                            if (accLegal(account0)) {
                                account = account0;
                            } else {
                                ToastMessage.showToast(Lan.cover[3][0]);
                            }
                        }
                    });
                } else if (regArea[5].contains(x, y)) {
                    input(Lan.cover[2][1], password, new Callback() {
                        @Override
                        public void callback(Object o) {
                            String password0 = o.toString().trim();
                            if (pwdLegal(password0)) {
                                password = password0;
                            } else {
                                ToastMessage.showToast(Lan.cover[3][1]);
                            }
                        }
                    });
                } else if (regArea[6].contains(x, y)) {
                    input(Lan.cover[2][2], activationCode, new Callback() {
                        @Override
                        public void callback(Object o) {
                            String activationCode1 = o.toString().trim();
                            activationCode = activationCode1;
                        }
                    });
                } else if (showRegVerify && regArea.length > 11 && regArea[11].contains(x, y)) {
                    input("", "", new Callback() {
                        @Override
                        public void callback(Object o) {
                            String answer0 = o.toString().trim();
                            answer = answer0;
                        }
                    });
                } else if (regArea[7].contains(x, y)) {
                    MGC2Cover.addNotification(new TextDialogCover(MGC2Game.font, 24, Lan.agreement, Lan.cover[5][7]));
                } else if (regArea[8].contains(x, y)) {
                    // Checks run in order: empty account, empty password, then the answer, but
                    // only when showRegVerify is set. With the picture captcha the answer must
                    // equal regKb.code0; otherwise it must parse to verifyAnswer.
                    if (account.equals("")) {
                        ToastMessage.showToast(Lan.cover[2][3]);
                    } else if (password.equals("")) {
                        ToastMessage.showToast(Lan.cover[2][4]);
                    } else {
                        //校验
                        boolean legal = true;
                        if (showRegVerify) {
                            if (useKaptcha) {
                                legal = answer.equals(regKb.code0);
                            } else {
                                try {
                                    legal = (verifyAnswer == Integer.parseInt(answer));
                                } catch (Exception e) {
                                    legal = false;
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (!legal) {
                            if (useKaptcha) {
                                ToastMessage.showToast("验证码输入错误哦，店长大人重新试试吧~");
                            } else {
                                ToastMessage.showToast("结果算错了哦，店长大人重新试试吧~");
                            }
                        } else {
                            // On success, register receives the effective source and bindMode.
                            // Code 0 moves to the login state and logs in straight away with
                            // loading set; any other code hides the waiting dialog.
                            waitingDialog.setContent(Lan.cover[1][6], Lan.cover[1][7], 5000L, new Callback());
                            if (waitingDialog != null) {
                                waitingDialog.setVisible(true);
                            }
                            int ds = MGC2Main.instance.handler.getUserSource();
                            int customSource = MGC2Main.getPreferences().getInteger("custom_source", ds);
                            MGC2Client.instance.register(customSource, account, password, activationCode, "", bindMode, new Callback() {
                                @Override
                                public void callback(final int code) {
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (code == 0) {
                                                setState(1);
                                                loading = true;
                                                login("");
                                            } else {
                                                if (waitingDialog != null) {
                                                    waitingDialog.setVisible(false);
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                } else if (regArea[9].contains(x, y)) {
                    // Restores the saved credentials that opening the form had cleared before
                    // returning to the main screen.
                    initAccountSetting();
                    setState(0);
                }
                break;
        }
        // Each bind button needs both the release inside it and its press flag. With a key
        // present, it opens the register form and then stores the key in bindMode; setState(2)
        // clears bindMode, so the order matters. Without a key it shows a toast.
        if (currentState == 11) {
            if (bindArea[1].contains(x, y) && closePressed) {
                setState(0);
                SoundPlayer.play("btn_bubble2");
            } else if (bindArea[10].contains(x, y) && bindAccount0Pressed) {
                if (!miAccount.equals("")) {
                    setState(2);
                    bindMode = miAccount + "";
                } else {
                    ToastMessage.showToast("无法找到渠道账号");
                }
            } else if (bindArea[11].contains(x, y) && bindAccount1Pressed) {
                if (!baiduAccount.equals("")) {
                    setState(2);
                    bindMode = baiduAccount + "";
                } else {
                    ToastMessage.showToast("无法找到渠道账号");
                }
            } else if (bindArea[12].contains(x, y) && bindAccount2Pressed) {
                if (!qihooAccount.equals("")) {
                    setState(2);
                    bindMode = qihooAccount + "";
                } else {
                    ToastMessage.showToast("无法找到渠道账号");
                }
            } else if (bindArea[13].contains(x, y) && bindAccount3Pressed) {
                if (!ucAccount.equals("")) {
                    setState(2);
                    bindMode = ucAccount + "";
                } else {
                    ToastMessage.showToast("无法找到渠道账号");
                }
            } else if (bindArea[14].contains(x, y) && bindAccount4Pressed) {
                if (!txAccount.equals("")) {
                    setState(2);
                    bindMode = txAccount + "";
                } else {
                    ToastMessage.showToast("无法找到渠道账号");
                }

            } else if (bindArea[15].contains(x, y) && bindAccount5Pressed) {
                if (!vivoAccount.equals("")) {
                    setState(2);
                    bindMode = vivoAccount + "";
                } else {
                    ToastMessage.showToast("无法找到渠道账号");
                }
            } else if (bindArea[16].contains(x, y) && bindAccount6Pressed) {
                if (!hwAccount.equals("")) {
                    setState(2);
                    bindMode = hwAccount + "";
                } else {
                    ToastMessage.showToast("无法找到渠道账号");
                }
            } else if (bindArea[17].contains(x, y) && bindAccount7Pressed) {
                if (!asAccount.equals("")) {
                    setState(2);
                    bindMode = asAccount + "";
                } else {
                    ToastMessage.showToast("无法找到渠道账号");
                }
            }
        }

        // Clearing every flag here also drops highlights left over from a press whose release
        // landed elsewhere.
        openLoginPressed = false;
        openRegPressed = false;
        facebookLoginPressed = false;
        appleLoginPressed = false;
        googleLoginPressed = false;
        tempLoginPressed = false;
        xiaomiLoginPressed = false;
        ucLoginPressed = false;
        wxLoginPressed = false;
        qihooLoginPressed = false;
        baiduLoginPressed = false;
        loginPressed = false;
        regPressed = false;

        resetPassPressed = false;
        anysdkLoginPressed = false;
        bindAccountPressed = false;
        bindAccount0Pressed = false;
        bindAccount1Pressed = false;
        bindAccount2Pressed = false;
        bindAccount3Pressed = false;
        bindAccount4Pressed = false;
        bindAccount5Pressed = false;
        bindAccount6Pressed = false;
        bindAccount7Pressed = false;
        infoPressed = false;
        closePressed = false;


    }



	/**
	 * Clears every provider key and summary, then checks each provider in turn. For a file that
	 * exists, the summary and its couldBind flag are set later by the server callback, so they may
	 * still be empty when this method returns. The couldBind flags are cleared first with them.
	 */
	private void bindAccount(){
		couldBindMiAccount = false;
		couldBindBaiduAccount = false;
		couldBindQihooAccount = false;
		couldBindUCAccount = false;
		couldBindTXAccount = false;
		couldBindVivoAccount = false;
		couldBindHWAccount = false;
		couldBindASAccount = false;
		miAccount = "";
		baiduAccount = "";
		qihooAccount = "";
		ucAccount = "";
		txAccount = "";
		vivoAccount = "";
		hwAccount = "";
		asAccount = "";
		miAccountInfo = "";
		baiduAccountInfo = "";
		qihooAccountInfo = "";
		ucAccountInfo = "";
		txAccountInfo = "";
		vivoAccountInfo = "";
		hwAccountInfo = "";
		asAccountInfo = "";

		// The state changes before any file is read, so the panel draws its default text while the
		// lookups run.
		setState(11);
		// Each provider has its own try, so a missing or unreadable file for one provider does not
		// skip the others. If readUTF throws, the file is closed, that provider's key and summary
		// stay "" and its couldBind flag false.
		try{
			// Each file holds one string read with readUTF, so it must begin with the two-byte
			// length of a modified UTF-8 string. Otherwise readUTF throws into this provider's
			// catch.
			FileHandle file=Gdx.files.external(Statics.mainArchivePath+"assets/mi.account");
			System.out.println(file.toString()+" exist="+file.exists());
			if(file.exists()){
				DataInputStream dis=new DataInputStream(file.read());
				String acc;
				try{
					acc = dis.readUTF();
				}finally{
					dis.close();
				}
				// The key is the provider prefix plus the stored string. login later refuses to
				// save any account containing '#', and the automatic-login checks skip it.
				miAccount = "MI#"+acc;
				MGC2Client.instance.searchAccountInfos(miAccount, new Callback() {
					@Override
					public void callback(Object result) {
						if(result!=null){
							couldBindMiAccount = true;
							String[] infos = (String[])result;
							// Row text is the provider title, then infos[0] and infos[2] on one
							// line, then infos[1]. The result array must hold at least three
							// entries. A null result means nothing to bind.
							miAccountInfo = Lan.bindAccount[1][0]+"\n"+Lan.bindAccount[4][0]+infos[0]+"      "+Lan.bindAccount[4][1]+infos[2]+"\n"+Lan.bindAccount[4][2]+infos[1];
						}else{
							couldBindMiAccount = false;
							miAccountInfo = Lan.bindAccount[2][0];
						}
					}
				});
			}else{
				couldBindMiAccount = false;
				miAccountInfo = Lan.bindAccount[3][0];
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			// Same steps as the previous provider, with prefix "BD#" and column 1 of the
			// Lan.bindAccount texts.
			FileHandle file=Gdx.files.external(Statics.mainArchivePath+"assets/baidu.account");
			if(file.exists()){
				DataInputStream dis=new DataInputStream(file.read());
				String acc;
				try{
					acc = dis.readUTF();
				}finally{
					dis.close();
				}
				baiduAccount = "BD#"+acc;
				MGC2Client.instance.searchAccountInfos(baiduAccount, new Callback() {
					@Override
					public void callback(Object result) {
						if(result!=null){
							couldBindBaiduAccount = true;
							String[] infos = (String[])result;
							baiduAccountInfo = Lan.bindAccount[1][1]+"\n"+Lan.bindAccount[4][0]+infos[0]+"      "+Lan.bindAccount[4][1]+infos[2]+"\n"+Lan.bindAccount[4][2]+infos[1];
						}else{
							couldBindBaiduAccount = false;
							baiduAccountInfo = Lan.bindAccount[2][1];
						}
					}
				});
			}else{
				couldBindBaiduAccount = false;
				baiduAccountInfo = Lan.bindAccount[3][1];
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			// Same steps with prefix "QH#" and column 2 of the texts.
			FileHandle file=Gdx.files.external(Statics.mainArchivePath+"assets/qihoo.account");
			if(file.exists()){
				DataInputStream dis=new DataInputStream(file.read());
				String acc;
				try{
					acc = dis.readUTF();
				}finally{
					dis.close();
				}
				qihooAccount = "QH#"+acc;
				MGC2Client.instance.searchAccountInfos(qihooAccount, new Callback() {
					@Override
					public void callback(Object result) {
						if(result!=null){
							couldBindQihooAccount = true;
							String[] infos = (String[])result;
							qihooAccountInfo = Lan.bindAccount[1][2]+"\n"+Lan.bindAccount[4][0]+infos[0]+"      "+Lan.bindAccount[4][1]+infos[2]+"\n"+Lan.bindAccount[4][2]+infos[1];
						}else{
							couldBindQihooAccount = false;
							qihooAccountInfo = Lan.bindAccount[2][2];
						}
					}
				});
			}else{
				couldBindQihooAccount = false;
				qihooAccountInfo = Lan.bindAccount[3][2];
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			// Same steps with prefix "UC#" and column 3 of the texts.
			FileHandle file=Gdx.files.external(Statics.mainArchivePath+"assets/uc.account");
			if(file.exists()){
				DataInputStream dis=new DataInputStream(file.read());
				String acc;
				try{
					acc = dis.readUTF();
				}finally{
					dis.close();
				}
				ucAccount = "UC#"+acc;
				MGC2Client.instance.searchAccountInfos(ucAccount, new Callback() {
					@Override
					public void callback(Object result) {
						if(result!=null){
							couldBindUCAccount = true;
							String[] infos = (String[])result;
							ucAccountInfo = Lan.bindAccount[1][3]+"\n"+Lan.bindAccount[4][0]+infos[0]+"      "+Lan.bindAccount[4][1]+infos[2]+"\n"+Lan.bindAccount[4][2]+infos[1];
						}else{
							couldBindUCAccount = false;
							ucAccountInfo = Lan.bindAccount[2][3];
						}
					}
				});
			}else{
				couldBindUCAccount = false;
				ucAccountInfo = Lan.bindAccount[3][3];
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			// Same steps with prefix "TX#" and column 4 of the texts.
			FileHandle file=Gdx.files.external(Statics.mainArchivePath+"assets/tx.account");
			if(file.exists()){
				DataInputStream dis=new DataInputStream(file.read());
				String acc;
				try{
					acc = dis.readUTF();
				}finally{
					dis.close();
				}
				txAccount = "TX#"+acc;
				MGC2Client.instance.searchAccountInfos(txAccount, new Callback() {
					@Override
					public void callback(Object result) {
						if(result!=null){
							couldBindTXAccount = true;
							String[] infos = (String[])result;
							txAccountInfo = Lan.bindAccount[1][4]+"\n"+Lan.bindAccount[4][0]+infos[0]+"      "+Lan.bindAccount[4][1]+infos[2]+"\n"+Lan.bindAccount[4][2]+infos[1];
						}else{
							couldBindTXAccount = false;
							txAccountInfo = Lan.bindAccount[2][4];
						}
					}
				});
			}else{
				couldBindTXAccount = false;
				txAccountInfo = Lan.bindAccount[3][4];
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			// Same steps with prefix "VV#" and column 5 of the texts.
			FileHandle file=Gdx.files.external(Statics.mainArchivePath+"assets/vivo.account");
			if(file.exists()){
				DataInputStream dis=new DataInputStream(file.read());
				String acc;
				try{
					acc = dis.readUTF();
				}finally{
					dis.close();
				}
				vivoAccount = "VV#"+acc;
				MGC2Client.instance.searchAccountInfos(vivoAccount, new Callback() {
					@Override
					public void callback(Object result) {
						if(result!=null){
							couldBindVivoAccount = true;
							String[] infos = (String[])result;
							vivoAccountInfo = Lan.bindAccount[1][5]+"\n"+Lan.bindAccount[4][0]+infos[0]+"      "+Lan.bindAccount[4][1]+infos[2]+"\n"+Lan.bindAccount[4][2]+infos[1];
						}else{
							couldBindVivoAccount = false;
							vivoAccountInfo = Lan.bindAccount[2][5];
						}
					}
				});
			}else{
				couldBindVivoAccount = false;
				vivoAccountInfo = Lan.bindAccount[3][5];
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			// Same steps with prefix "HW#" and column 6 of the texts.
			FileHandle file=Gdx.files.external(Statics.mainArchivePath+"assets/hw.account");
			if(file.exists()){
				DataInputStream dis=new DataInputStream(file.read());
				String acc;
				try{
					acc = dis.readUTF();
				}finally{
					dis.close();
				}
				hwAccount = "HW#"+acc;
				MGC2Client.instance.searchAccountInfos(hwAccount, new Callback() {
					@Override
					public void callback(Object result) {
						if(result!=null){
							couldBindHWAccount = true;
							String[] infos = (String[])result;
							hwAccountInfo = Lan.bindAccount[1][6]+"\n"+Lan.bindAccount[4][0]+infos[0]+"      "+Lan.bindAccount[4][1]+infos[2]+"\n"+Lan.bindAccount[4][2]+infos[1];
						}else{
							couldBindHWAccount = false;
							hwAccountInfo = Lan.bindAccount[2][6];
						}
					}
				});
			}else{
				couldBindHWAccount = false;
				hwAccountInfo = Lan.bindAccount[3][6];
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			// Same steps with prefix "AS#" and column 7 of the texts; this is the last row of the
			// panel.
			FileHandle file=Gdx.files.external(Statics.mainArchivePath+"assets/as.account");
			if(file.exists()){
				DataInputStream dis=new DataInputStream(file.read());
				String acc;
				try{
					acc = dis.readUTF();
				}finally{
					dis.close();
				}
				asAccount = "AS#"+acc;
				MGC2Client.instance.searchAccountInfos(asAccount, new Callback() {
					@Override
					public void callback(Object result) {
						if(result!=null){
							couldBindASAccount = true;
							String[] infos = (String[])result;
							asAccountInfo = Lan.bindAccount[1][7]+"\n"+Lan.bindAccount[4][0]+infos[0]+"      "+Lan.bindAccount[4][1]+infos[2]+"\n"+Lan.bindAccount[4][2]+infos[1];
						}else{
							couldBindASAccount = false;
							asAccountInfo = Lan.bindAccount[2][7];
						}
					}
				});
			}else{
				couldBindASAccount = false;
				asAccountInfo = Lan.bindAccount[3][7];
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 360账号登录
	 */
	private void loginWith360Account(){
		// Login takes two steps: the handler returns a token, and MGC2Client.get360Account turns
		// it into a QihooUserBean that is then used to log in. A null bean is ignored; a null
		// token shows the error toast.
		System.out.println("==========================发起360账号登录========================");
		MGC2Main.instance.handler.loginWith360Account(new Callback() {
			@Override
			public void callback(Object result) {
				if(result!=null){
					String token = (String)result;
					MGC2Client.instance.get360Account(token, new Callback() {
						@Override
						public void callback(Object result) {
							if(result!=null){
								QihooUserBean userBean = (QihooUserBean)result;
								MGC2Client.instance.loginWith360Account(userBean);
							}
						}
					});
				}else{
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
			}
		});
	}

	/**
	 * 百度账号登录
	 */
	public void loginWithBaiduAccount(){
		// Login takes one step: the handler's BaiduUserBean goes straight to MGC2Client.
		System.out.println("==========================发起baidu账号登录========================");
		MGC2Main.instance.handler.loginWithBaiduAccount(new Callback() {
			@Override
			public void callback(Object result) {
				if(result!=null){
					BaiduUserBean userBean = (BaiduUserBean)result;
					MGC2Client.instance.loginWithBaiduAccount(userBean);
				}else{
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
			}
		});
	}

	private void loginWithUCAccount(){
		// Login takes two steps: the handler returns a sid, and MGC2Client.getUCAccount turns it
		// into a UCUserBean for login. A null bean is ignored.
		System.out.println("==========================发起UC账号登录========================");
		MGC2Main.instance.handler.loginWithUC(new Callback() {
			@Override
			public void callback(Object result) {
				if(result!=null){
					String sid = (String) result;
					MGC2Client.instance.getUCAccount(sid, new Callback() {
						@Override
						public void callback(Object result) {
							if(result!=null){
								UCUserBean ub = (UCUserBean) result;
								MGC2Client.instance.loginWithUCAccount(ub);
							}
						}
					});
				}else{
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
			}
		});
	}

	private void loginWithMiAccount(){
		// Login takes one step: the handler's XiaoMiUserBean goes straight to MGC2Client.
		System.out.println("==========================发起小米账号登录========================");
		MGC2Main.instance.handler.loginWithMiAccount(new Callback() {
			@Override
			public void callback(Object result) {
				if(result!=null){
					XiaoMiUserBean xmub = (XiaoMiUserBean) result;
					MGC2Client.instance.loginWithMiAccount(xmub);
				}else{
					ToastMessage.showToast(Lan.errorCode[0][0]);
				}
			}
		});
	}

	/**
	 * 腾讯QQ登录
	 */
	private void loginWithTXQQAccount(){
		// When the handler lacks the named method, a toast asks the player to upgrade instead of
		// making the call. A non-null result is passed on as a CommonUserBean.
		if(!MGC2Main.containsMethods("loginWithTXQQAccount")){
			ToastMessage.showToast("版本过低，请升级版本。");
			return;
		}else{
			System.out.println("==========================发起腾讯QQ账号登录========================");
			MGC2Main.instance.handler.loginWithTXQQ(new Callback() {
				@Override
				public void callback(Object result) {
					if(result!=null){
						CommonUserBean xmub = (CommonUserBean) result;
						MGC2Client.instance.loginWithTXAccount(xmub);
					}else{
						ToastMessage.showToast(Lan.errorCode[0][0]);
					}
				}
			});
		}
	}

	/**
	 * 腾讯微信登录
	 */
	private void loginWithTXWXAccount(){
		// Same guard and hand-off as the previous method; the result is also passed to
		// loginWithTXAccount.
		if(!MGC2Main.containsMethods("loginWithTXWXAccount")){
			ToastMessage.showToast("版本过低，请升级版本。");
			return;
		}else{
			System.out.println("==========================发起腾讯微信账号登录========================");
			MGC2Main.instance.handler.loginWithTXWX(new Callback() {
				@Override
				public void callback(Object result) {
					if(result!=null){
						CommonUserBean xmub = (CommonUserBean) result;
						MGC2Client.instance.loginWithTXAccount(xmub);
					}else{
						ToastMessage.showToast(Lan.errorCode[0][0]);
					}
				}
			});
		}
	}
	/**
	 * OPPO账号登录
	 */
	private void loginWithOPPOAccount(){
		// Same guard; a non-null result goes to loginWithOPPOAccount.
		if(!MGC2Main.containsMethods("loginWithOPPOAccount")){
			ToastMessage.showToast("版本过低，请升级版本。");
			return;
		}else {
			System.out.println("==========================发起OPPO账号登录========================");
			MGC2Main.instance.handler.loginWithOPPO(new Callback() {
				@Override
				public void callback(Object result) {
					if (result != null) {
						CommonUserBean xmub = (CommonUserBean) result;
						MGC2Client.instance.loginWithOPPOAccount(xmub);
					} else {
						ToastMessage.showToast(Lan.errorCode[0][0]);
					}
				}
			});
		}
	}

	/**
	 * 魅族账号登录
	 */
	private void loginWithMZAccount(){
		// Same guard; a non-null result goes to loginWithMZAccount.
		if(!MGC2Main.containsMethods("loginWithMZAccount")){
			ToastMessage.showToast("版本过低，请升级版本。");
			return;
		}else{
			System.out.println("==========================发起魅族账号登录========================");
			MGC2Main.instance.handler.loginWithMZ(new Callback() {
				@Override
				public void callback(Object result) {
					if(result!=null){
						CommonUserBean xmub = (CommonUserBean) result;
						MGC2Client.instance.loginWithMZAccount(xmub);
					}else{
						ToastMessage.showToast(Lan.errorCode[0][0]);
					}
				}
			});
		}
	}

	/**
	 * 联想账号登录
	 */
	private void loginWithLenovoAccount(){
		// Same guard; a non-null result goes to loginWithLEenovoAccount.
		if(!MGC2Main.containsMethods("loginWithLenovoAccount")){
			ToastMessage.showToast("版本过低，请升级版本。");
			return;
		}else{
			System.out.println("==========================发起联想账号登录========================");
			MGC2Main.instance.handler.loginWithLenovo(new Callback() {
				@Override
				public void callback(Object result) {
					if(result!=null){
						CommonUserBean xmub = (CommonUserBean) result;
						MGC2Client.instance.loginWithLEenovoAccount(xmub);
					}else{
						ToastMessage.showToast(Lan.errorCode[0][0]);
					}
				}
			});
		}
	}

	/**
	 * Offers the drag to visible notifications from the top down and stops at the first that
	 * returns true. The cover's own screens ignore drags.
	 */
	@Override
	public void HUDPointerDragged(float x, float y, int pointer) {
		for(int i=notifications.size()-1;i>-1;i--){
			AbstractPanel panel = notifications.get(i);
			if(panel.visible){
				boolean toup = panel.pointerDragged(x,y);
				if(toup){
					break;
				}
			}
		}
	}

	/**
	 * For sources that isChinaSUser accepts, a SensitiveWords match is rejected first. Length is
	 * then measured by Tool.getCharUnicodeLength, and more than 16 is rejected with a toast. The
	 * byte and char lengths are only printed.
	 */
	public boolean nickLegal(String name){
		if(Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())&&SensitiveWords.containIllegalWord(name)){
			ToastMessage.showToast(Lan.cover[3][2]);
			return false;
		}
		System.out.println("字节长度="+name.getBytes().length);
		System.out.println("字符长度="+name.length());
		int clen = Tool.getCharUnicodeLength(name);
		System.out.println("英文计算长度="+clen);
		if(clen>16){
			ToastMessage.showToast(Lan.cover[3][3]);
			return false;
		}
		return true;
	}
	// 输入框
	public void input(String title, String hint, Callback callback) {
		// The callback receives the typed value as an Object; callers here take toString().trim()
		// of it.
		MGC2Main.instance.handler.showInput(title, hint, callback);
	}

	/**
	 * Desktop accepts any name. Elsewhere the trimmed name must have 1 to 64 characters, each a
	 * digit, ASCII letter, '.', '_', '-' or '@'. For example, "cat_01@x" passes, "a b" fails on
	 * the space, and an empty name fails on length.
	 */
	public static boolean accLegal(String name){
		if(Gdx.app.getType() == Application.ApplicationType.Desktop){
			return true;
		}
		String acct = name.trim();
		if(acct.length()>64||acct.length()<1){
			return false;
		}
		for(int i=0;i<acct.length();i++){
			if(!"0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ._-@".contains(acct.charAt(i)+"")){
				return false;
			}
		}
		return true;
	}
	/**
	 * Desktop accepts anything. Elsewhere the rule uses the larger password set, which adds , # %
	 * * ( ). There is no trim and no minimum, so an empty password passes here; the register
	 * button rejects it separately.
	 */
	public static boolean pwdLegal(String pwd){
		if(Gdx.app.getType() == Application.ApplicationType.Desktop) return true;
		
		if(pwd.length() > 64){
			return false;
		}
		for(int i = 0; i < pwd.length(); i++){
			if(!"0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ._-,@#%*()".contains(pwd.charAt(i)+"")){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * A linear equals check keeps a panel from being listed twice. Adding an existing panel again
	 * therefore does not move it to the top.
	 */
	public static void addNotification(AbstractPanel it) {
		for (int i = 0; i < notifications.size(); i++) {
			if (notifications.get(i).equals(it)) return;
		}
		notifications.add(it);
	}

	/**
	 * Removes the first equal panel and clears it, whether or not it was in the list.
	 */
	public static void removeNotification(AbstractPanel it) {
		notifications.remove(it);
		it.clear();
	}
	
	/**
	 * Enters state 6 and, on a background thread, copies each listed resource except game.jar from
	 * the internal root to external storage. Normally a file is copied only when no external copy
	 * exists. When the handler's isNeedCopyRes says so, every existing source is copied over, the
	 * zips are unpacked and half-size images rebuilt. Afterwards checkRes runs if
	 * openDynamicUpdate is set; otherwise game data is initialised and the main or login screen
	 * shown.
	 */
	public void copyRes(final ServerDefBean bean) {
		setState(6);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean updateRes = false;
				try {
					if (MGC2Main.containsMethods("isNeedCopyRes")) {
						if (MGC2Main.instance.handler.isNeedCopyRes()) {
							updateRes = true;
							System.out.println("发现冷更新新版本，需要强制更新资源！");
						} else {
							updateRes = false;
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				for (int i = 0; i < ResCheck.datas.size(); i++) {
					try {
						ResCheck.ResCheckBean data = ResCheck.datas.get(i);
						
						if ("game.jar".equals(data.Name)) continue;
						
						// typePath[data.Type] picks the subfolder. The same relative path is used
						// under the internal root and the external root.
						String logicalPath = Sys.rootSuffix + Statics.typePath[data.Type] + data.Name;
						String externalPath = Sys.sdCardRootSuffix + Statics.typePath[data.Type] + data.Name;
						FileHandle src = Gdx.files.internal(logicalPath);
						FileHandle dest = Gdx.files.external(externalPath);
						
						if (updateRes) {
							if (src.exists()) {
								// Existing external copies are made writable before being
								// overwritten and read-only afterwards.
								if (dest.exists()) dest.file().setWritable(true);
								src.copyTo(dest);
								if (dest.exists()) dest.file().setReadOnly();
							} else if (!dest.exists()) {
								System.out.println("resource missing from apk and external: " + logicalPath);
							}
						} else {
							if (src.exists() && !dest.exists()) {
								if (dest.exists()) dest.file().setWritable(true);
								src.copyTo(dest);
								if (dest.exists()) dest.file().setReadOnly();
							}
						}
						// localVersion follows the largest version listed, whether or not the file
						// was copied.
						localVersion = Math.max(localVersion, data.Version);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Assigned outside the try, so a failed entry still advances the displayed
					// count.
					copyIndex = i + 1;
				}
				if (updateRes) {
					// The zips are unpacked only on a forced copy, and only when the matching
					// buffer flag is on.
					if (Statics.useBuffer) _unzip(Sys.spriteRoot + "cr_sprite.zip", Sys.sdCardspriteRoot);
					if (Statics.useTimothyBuffer) _unzip(Sys.avatarRoot + "cr_timothy.zip", Sys.sdCardavatarRoot);
				}
				
				if (updateRes) unzipLowRes(null);
				if (Statics.openDynamicUpdate) {
					checkRes();
				} else {
					if (!updateRes) unzipLowRes(null);
					MGC2Main.instance.initGameData();
					// The login screen, where setState(1) can log in automatically, is chosen only
					// with autoLogin on, a stored account without '#' and a non-empty password.
					// Otherwise state 0 is shown and autoLogin tries the channel SDK login. The
					// same test appears wherever startup finishes.
					if (autoLogin && account != null && !account.equals("") && !account.contains("#") && password != null && !password.equals("")) {
						setState(1);
					} else {
						setState(0);
						autoLogin();
					}
					
				}
			}
		}).start();
		
	}
	
	/**
	 * Extracts a zip found on the internal path, or failing that the matching external path, into
	 * destDir on external storage. Directory entries are skipped and parent folders are created as
	 * needed. Each entry is streamed through a 1024-byte buffer; ZipInputStream returns -1 at the
	 * end of each entry, which ends the inner loop. An IOException is printed and stops
	 * extraction, leaving files already written in place.
	 */
	static void _unzip(String srcZipFile, String destDir) {
		long start = System.currentTimeMillis();
		FileHandle srcFile = Gdx.files.internal(srcZipFile);
		if (!srcFile.exists()) {
			String externalPath = toExternalResourcePath(srcZipFile);
			srcFile = Gdx.files.external(externalPath);
		}
		if (!srcFile.exists()) {
			System.out.println(srcZipFile + " not found in apk or external assets");
			return;
		}
		//-----将待解压的文件变成流-----
		ZipInputStream ZipFileStream = null;
		ZipEntry ze = null;
		BufferedInputStream sdaerF = null;
		BufferedOutputStream bos = null;
		try {
			ZipFileStream = new ZipInputStream(srcFile.read());
			sdaerF = new BufferedInputStream(ZipFileStream); // 输入源
			
			byte[] tempBuf = new byte[1024]; // 字节缓存区
			int len = 0;
			while ((ze = ZipFileStream.getNextEntry()) != null) {
				if (ze.isDirectory()) {} else {
					//------生成解压后文件的路径-----
					String name = ze.getName();
					FileHandle file = Gdx.files.external(destDir + name);
					// An entry whose canonical path falls outside destDir, such as one naming
					// "../x", is skipped instead of written.
					if (!isInsideDir(Gdx.files.external(destDir).file(), file.file())) {
						System.out.println("skip zip entry outside " + destDir + ": " + name);
						continue;
					}
					if (file.file().getParentFile() != null && !file.file().getParentFile().exists()) {
						file.file().getParentFile().mkdirs();
					}
					//-----------------------------
					bos = new BufferedOutputStream(new FileOutputStream(file.file()));
					while ((len = sdaerF.read(tempBuf, 0, 1024)) != -1) {
						bos.write(tempBuf, 0, len);
					}
					bos.close();
					//---------------------------------------
					currSmallFileUnzip = file.path();
					smallFileUnzip++;
				}
			}
			sdaerF.close();
			ZipFileStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bos != null) bos.close();
			} catch (IOException e) {
			}
			try {
				if (ZipFileStream != null) ZipFileStream.close();
			} catch (IOException e) {
			}
		}
		long end = System.currentTimeMillis();
		System.out.println("unzip count=" + smallFileUnzip + " cost=" + (end - start) + " ms");
	}
	
	/**
	 * Compares canonical paths, with a separator appended to the base, so a sibling such as
	 * "/a/sprite2" does not count as inside "/a/sprite". Canonicalisation failure throws
	 * IOException, which ends _unzip through its catch.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) base += File.separator;
		return file.getCanonicalPath().startsWith(base);
	}
	
	/**
	 * Swaps the leading Sys.rootSuffix for Sys.sdCardRootSuffix: rootSuffix + "sprite/x.zip"
	 * becomes sdCardRootSuffix + "sprite/x.zip". Any other path is returned unchanged.
	 */
	private static String toExternalResourcePath(String path) {
		return path.startsWith(Sys.rootSuffix) ? Sys.sdCardRootSuffix + path.substring(Sys.rootSuffix.length()) : path;
	}
	
	/**
	 * Enters state 4 and asks for the resource check up to three times. After each request it
	 * polls resCheckReturned every 100 ms, 100 times (about 10 seconds), and reconnects before the
	 * next try. If no answer comes, it forces the login screen. It blocks for up to about 30
	 * seconds, so it runs on the copyRes worker thread.
	 */
	public void checkRes() {
		cantDownloadRes = false;
		setState(4);
		for (int i = 0; i < 3; i++) {
			checkSum++;
			System.out.println("检查资源，尝试" + checkSum);
			_checkRes();
			
			for (int j = 0; j < 100; j++) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (resCheckReturned) {
					System.out.println("返回res耗时" + j * 100);
					break;
				}
			}
			if (resCheckReturned) break;
			System.out.println("10秒未返回，重连" + checkSum);
			GameClientHelper.reconnectAsync();
		}
		System.out.println("check finish");
		if (!resCheckReturned) {
			System.out.println("强制切登录界面");
			setState(1);
		}
	}
	
	/**
	 * Handles the server's answer: an Object[] holding seven parallel lists (names, types,
	 * versions, lengths, force flags, restart flags, MD5s) followed by a message. Only the first
	 * answer is used. Handler hooks may empty the name list. An empty list rebuilds stale
	 * half-size images on a new thread, then finishes startup. Otherwise files already matching
	 * are removed and the rest are downloaded directly, or after a confirmation dialog.
	 */
	private void _checkRes() {
		MGC2Client.instance.checkRes(true, new Callback() {
			@Override
			public void callback(Object obj) {
				if (resCheckReturned) { //10秒内返回了就不修改状态
					return;
				}
				resCheckReturned = true;
				final Object[] o = (Object[]) obj;
				@SuppressWarnings("unchecked")
				final ArrayList<String> resName = (ArrayList<String>) o[0];
				@SuppressWarnings("unchecked")
				final ArrayList<Integer> type = (ArrayList<Integer>) o[1];
				@SuppressWarnings("unchecked")
				final ArrayList<Integer> version = (ArrayList<Integer>) o[2];
				@SuppressWarnings("unchecked")
				final ArrayList<Integer> length = (ArrayList<Integer>) o[3];
				
				@SuppressWarnings("unchecked")
				final ArrayList<Boolean> forceUpdate = (ArrayList<Boolean>) o[4];
				@SuppressWarnings("unchecked")
				final ArrayList<Boolean> forceRestart = (ArrayList<Boolean>) o[5];
				@SuppressWarnings("unchecked")
				final ArrayList<String> resMd5 = (ArrayList<String>) o[6];
				final String msg = (String) o[7];
				try {
					if (MGC2Main.containsMethods("shouldCheckRes")) {
						// When the handler says not to check, or openDinamiyUpdate returns false,
						// emptying the name list sends the answer down the no-download path. The
						// first case also shows a notice dialog.
						if (!MGC2Main.instance.handler.shouldCheckRes()) { // 游戏是否需要检查资源
							resName.clear();
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									addNotification(new TextDialogCover(MGC2Game.font, 24, "注意：本测试忽略了资源检查项，请不要发布到公开平台！", "确定"));
								}
							});
						}
						
						if (MGC2Main.containsMethods("openDinamiyUpdate")) {
							if (!MGC2Main.instance.handler.openDinamiyUpdate()) {
								resName.clear();
							}
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (resName.size() == 0) {
					
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							ArrayList<String> list = new ArrayList<String>();
							// With highQuality off, an image is queued when its MD5 saved in
							// low_res_md5 is empty or differs from MGC2Client.resMds, or, on iOS,
							// when low_res lacks its completion mark.
							if (!Statics.highQuality) {
								for (int i = 0; i < needZipSprite.length; i++) {
									String md5 = Gdx.app.getPreferences("low_res_md5").getString(needZipSprite[i], "");
									System.out.println("low res md5 = " + md5);
									String svrMd5 = MGC2Client.resMds.get(needZipSprite[i]);
									if (svrMd5 == null) svrMd5 = "";
									
									boolean needUpdate = false;
									if (md5.equals("") || !(md5.equals(svrMd5))) {
										needUpdate = true;
									}
									if (Gdx.app.getType() == Application.ApplicationType.iOS) {
										if (!Gdx.app.getPreferences("low_res").getBoolean(needZipSprite[i], false)) {
											needUpdate = true;
										}
									}
									if (needUpdate) {
										list.add(needZipSprite[i]);
									}
								}
								System.out.println("timothy");
								for (int i = 0; i < needZipTimothy.length; i++) {
									String md5 = Gdx.app.getPreferences("low_res_md5").getString(needZipTimothy[i], "");
									String svrMd5 = MGC2Client.resMds.get(needZipTimothy[i]);
									System.out.println(md5);
									System.out.println(svrMd5);
									if (svrMd5 == null) svrMd5 = "";
									boolean needUpdate = false;
									if (md5.equals("") || !(md5.equals(svrMd5))) {
										needUpdate = true;
									}
									if (Gdx.app.getType() == Application.ApplicationType.iOS) {
										if (!Gdx.app.getPreferences("low_res").getBoolean(needZipTimothy[i], false)) {
											needUpdate = true;
										}
									}
									if (needUpdate) {
										list.add(needZipTimothy[i]);
									}
								}
							}
							unzipLowRes(list);
							System.out.println("没有需要下载的资源~~");
							System.out.println("客户端加载数据资源~~");
							MGC2Main.instance.initGameData();
							
							if (autoLogin && account != null && !account.equals("") && !account.contains("#") && password != null && !password.equals("")) {
								setState(1);
							} else {
								setState(0);
								autoLogin();
							}
						}
					}).start();
				} else {
					
					MGC2Cover.forceUpdate = false;
					MGC2Cover.forceRestart = false;
					final StringBuffer sb = new StringBuffer();
					
					int size = 0;
					
					sb.append(Lan.cover[5][8] + "\n");
					// Walks backwards, so removing index i leaves the lower indices, which are
					// still to be visited, in place. A missing file is hashed as a 128-byte zero
					// array, and the Base64 of its MD5 is compared with the server's value.
					for (int i = forceUpdate.size() - 1; i > -1; i--) {
						String filePath = Sys.sdCardRootSuffix + Statics.typePath[type.get(i)] + resName.get(i);
						
						FileHandle file = Gdx.files.external(filePath);
						byte[] bytes;
						if (file.exists()) {
							bytes = file.readBytes();
						} else {
							bytes = new byte[128];
						}
						byte[] md5 = CatMD5.getMD5(bytes);
						String resMd5Local = CatBase64.encode(md5);
						if (!resMd5Local.equals(resMd5.get(i))) {
							sb.append(resName.get(i) + "[" + (length.get(i) / 1024) + "KB]\n");
							// size sums the lengths of the files that differ; for example, 3 MB
							// and 20 MB files total 23 MB.
							size += length.get(i);
							if (forceUpdate.get(i)) {
								MGC2Cover.forceUpdate = true;
							}
							if (forceRestart.get(i)) {
								MGC2Cover.forceRestart = true;
							}
						} else {
							resName.remove(i);
							type.remove(i);
							version.remove(i);
							length.remove(i);
							forceUpdate.remove(i);
							forceRestart.remove(i);
							resMd5.remove(i);
						}
					}

					final int total = size;
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							int limit = 0;
							int userSource = MGC2Main.instance.handler.getUserSource();
							// These four sources get a 999 MB limit and all others 16 MB (16 ×
							// 1024 × 1024 = 16777216 bytes). Below the limit, and with no restart
							// required, the download starts without asking: 5 MB starts at once,
							// 20 MB shows the dialog.
							if (userSource == 21 || userSource == 15 || userSource == 1 || userSource == 16) {
								limit = 1024 * 1024 * 999;
							} else {
								limit = 1024 * 1024 * 16;
							}
							
							if (!MGC2Cover.forceRestart && total < limit) {
								startUpdateGame(resName, type, version, length, forceUpdate, forceRestart, resMd5);
								return;
							}
							// Turns CRLF, LFCR and the two-character sequence backslash-n into
							// real newlines.
							String msg2 = msg.replace("\r\n", "\n");
							msg2 = msg2.replace("\n\r", "\n");
							msg2 = msg2.replace("\\n", "\n");
							String str = MGC2Cover.forceUpdate ? Lan.cover[8][3] : Lan.cover[8][2];
							if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
								str = Lan.cover[8][2];
							}
							// "{0}" in the list header becomes the total size in KB; the force and
							// restart notes are added only when those flags are set.
							TextDialogCover mDialog = new TextDialogCover(MGC2Game.font, 24, msg2 + "\n\n" + sb.toString().replace("{0}", total / 1024 + "KB") + (MGC2Cover.forceUpdate ? "\n" + Lan.cover[8][0] : "") + (MGC2Cover.forceRestart ? "\n" + Lan.cover[8][4] : ""), Lan.cover[8][1], str);
							mDialog.setCallback(new Callback() {
								@Override
								public void callback(int val) {
									// Option 10 downloads. Option 11 exits when forceUpdate is set
									// off desktop; otherwise it skips the update and finishes
									// startup.
									if (val == 10) {
										startUpdateGame(resName, type, version, length, forceUpdate, forceRestart, resMd5);
									} else if (val == 11) {
										if (MGC2Cover.forceUpdate && Gdx.app.getType() != Application.ApplicationType.Desktop) {
											System.exit(0);
										} else {
											System.out.println("客户端加载数据资源...");
											MGC2Main.instance.initGameData();
											if (autoLogin && account != null && !account.equals("") && !account.contains("#") && password != null && !password.equals("")) {
												setState(1);
											} else {
												setState(0);
												autoLogin();
											}
										}
									}
								}
							});
							MGC2Cover.addNotification(mDialog);
						}
					});
				}
				
			}
		});
	}

    private boolean autoLoginDelayed = false;//用于应对国内隐私协议

    private int downloadIndex;//当前下载资源的序号

    /**
     * Starts two threads sharing downloadFinished. The first re-hashes each file and downloads
     * mismatches via downloadResAsync, recording the new version in preferences on success. The
     * second polls every 100 ms until every entry is finished. It then rebuilds half-size images,
     * and either asks for a restart when any entry requires one (not on desktop) or initialises
     * game data and shows the main or login screen. If a download fails, it offers a game restart
     * instead.
     */
    private void startUpdateGame(final ArrayList<String> reqNeedUpdate, final ArrayList<Integer> reqNeedUpdateType, final ArrayList<Integer> reqNeedUpdateVersion, final ArrayList<Integer> reqNeedUpdateLength, final ArrayList<Boolean> reqNeedUpdateForce, final ArrayList<Boolean> reqResReload, final ArrayList<String> needUpdateMd5) {
        final boolean[] downloadFinished = new boolean[reqNeedUpdate.size()];
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadRes.clear();
                downloadRes.addAll(reqNeedUpdate);

                setState(5);
                for (int i = 0; i < reqNeedUpdate.size(); i++) {
                    downloadIndex = i + 1;

                    String resName = reqNeedUpdate.get(i);
                    int resType = reqNeedUpdateType.get(i);
                    int latestVersion = reqNeedUpdateVersion.get(i);
                    int resLength = reqNeedUpdateLength.get(i);
                    boolean forceUpdate = reqNeedUpdateForce.get(i);
                    String md5 = needUpdateMd5.get(i);

                    String currentFilePath = Sys.sdCardRootSuffix + Statics.typePath[resType] + resName;
                    FileHandle sprFile = Gdx.files.external(currentFilePath);

                    // Hashing a 128-byte zero array for a missing file gives a value to compare
                    // with the server's MD5.
                    byte[] fileStream = new byte[128];//如果文件不存在，直接以假文件的形式传入CatMD5算法
                    if (sprFile.exists()) {
                        fileStream = sprFile.readBytes();
                    }

                    String currMd5 = CatBase64.encode(CatMD5.getMD5(fileStream));
                    System.out.println(currentFilePath + " md5*base64 = " + currMd5);

                    // A resource is downloaded only when its local MD5, Base64-encoded, differs
                    // from the server value. Matching resources are marked finished at once.
                    if (!currMd5.equals(md5)) {
                        System.out.println("MD5不符，需要更新资源：" + resName + " 最新版本 = " + latestVersion + " 长度=" + resLength);
                    } else {
                        //MD5一致，无需更新
                        downloadFinished[i] = true;
                        continue;
                    }

                    final String currentTypePath = Sys.sdCardRootSuffix + Statics.typePath[resType];

                    //大文件分段下载，每段100000字节
                    if(resLength > 100000) {
                        downloadedSize = 0;
                        totalSize = resLength;
                        int startOffset = 0;
                        while (resLength > 100000) {
                            long mTime = System.currentTimeMillis();
                            if (!MGC2Client.instance.downloadResAsync(downloadFinished, i, resName, resType, startOffset, 100000, false)) {
                                cantDownloadRes = true;
                                break;
                            }
                            resLength -= 100000;
                            startOffset += 100000;
                            downloadedSize = startOffset;
                        }

                        if (!MGC2Client.instance.downloadResAsync(downloadFinished, i, resName, resType, startOffset, resLength, true)) {
                            // A failed final request stops the watcher only for entries marked
                            // forceUpdate; otherwise the version is simply not recorded.
                            if (forceUpdate) {
                                cantDownloadRes = true;
                            }
                        } else {
                            downloadedSize = totalSize;
                            MGC2Main.getPreferences().putInteger(resName, latestVersion);
                            MGC2Main.getPreferences().flush();
                        }
                    }else {
                        totalSize = 0;
                        if (!MGC2Client.instance.downloadResAsync(downloadFinished, i, resName, resType, 0, resLength, true)) {
                            cantDownloadRes = true;
                        } else {
                            MGC2Main.getPreferences().putInteger(resName, latestVersion);
                            MGC2Main.getPreferences().flush();
                        }
                    }
                }
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The watcher gives up as soon as any failure sets cantDownloadRes, even if other
                // entries are still in progress.
                while (!cantDownloadRes) {
                    boolean allFinished = true;
                    for (int i = 0; i < downloadFinished.length; i++) {
                        if (!downloadFinished[i]) {
                            allFinished = false;
                            break;
                        }
                    }
                    if (!allFinished) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    ArrayList<String> list = new ArrayList<String>();
                    for (int j = 0; j < reqNeedUpdate.size(); j++) {
                        // Tool.getFileName reduces each downloaded path to the bare name used in
                        // needZipSprite, so updated sheets get new half-size copies.
                        list.add(Tool.getFileName(reqNeedUpdate.get(j)));
                    }
                    unzipLowRes(list);

                    boolean needForceRestart = false;
                    for (int j = 0; j < reqResReload.size(); j++) {
                        if (reqResReload.get(j)) {
                            needForceRestart = true;
                            break;
                        }
                    }

                    // iOS uses the handler's own restart dialog; other platforms use a dialog
                    // whose option 10 exits the process.
                    if (needForceRestart && Gdx.app.getType() != Application.ApplicationType.Desktop) {
                        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                            MGC2Main.instance.handler.showRestartGameDialog();
                        } else {
                            TextMessage.showTextDialog(new Callback() {
                                @Override
                                public void callback(int msg) {
                                    if (msg == 10) {
                                        System.exit(0);
                                    }
                                }
                            }, Lan.cover[7][0], Lan.cover[7][1]);
                        }
                        return;
                    }

                    System.out.println("客户端加载数据资源");
                    MGC2Main.instance.initGameData();
                    if (autoLogin && account != null && !account.equals("") && !account.contains("#") && password != null && !password.equals("")) {
                        setState(1);
                    } else {
                        setState(0);
                        autoLogin();
                    }
                    return;
                }
                // Reached only after a download failure; option 10 asks the handler to restart the
                // game.
                TextMessage.showTextDialog(new Callback() {
                    @Override
                    public void callback(int msg) {
                        if (msg == 10) {
                            MGC2Main.instance.handler.restartGame();
                        }
                    }
                }, Lan.cover[6][0], Lan.cover[6][1]);
            }
        }).start();
    }

    public void unzipLowRes(ArrayList<String> need) {
        if(need != null) {

            for(int i = 0; i < need.size(); i++) {
                System.out.println("need update list = " + need.get(i));
            }
        }
        if (MGC2Main.containsMethods("resizeImage") && !Statics.highQuality) {
            unzipFinished = new boolean[needZipSprite.length + needZipTimothy.length];
            unzipTotal = unzipFinished.length;
            for (int i = 0; i < needZipSprite.length; i++) {
                String oldMd5 = Gdx.app.getPreferences("low_res_md5").getString(needZipSprite[i], "");
                String newMd5 = MGC2Client.resMds.get(needZipSprite[i]);
                if(newMd5 == null) {
                    newMd5 = "";
                }

                // True unless a non-empty saved MD5 equals the server's. A null server MD5 becomes
                // "" and so can never match a saved value.
                boolean needUpdate = !(!oldMd5.equals("") && oldMd5.equals(newMd5));
                if(Gdx.app.getType() == Application.ApplicationType.iOS) {
                    //iOS上未记录缩放完成时重新生成
                    if(!Gdx.app.getPreferences("low_res").getBoolean(needZipSprite[i], false)) {
                        needUpdate = true;
                    }
                }
                if(need != null) {
                    if(need.contains(needZipSprite[i])) {
                        //存在于更新记录列表
                        needUpdate = true;
                    }
                }
                unzipIndex = i;
                currUnzipResName = needZipSprite[i];
                // Android and iOS scale with Pixmap here; other platforms call the handler's
                // resizeImage and store the MD5 without a low_res mark.
                if (needUpdate || !Gdx.files.external(Sys.sdCardspriteRoot.replace("sprite", "sprite@0.5") + needZipSprite[i]).exists()) {
                    //需要生成缩小版资源
                    if (Gdx.app.getType() == Application.ApplicationType.iOS || Gdx.app.getType() == Application.ApplicationType.Android) {
                        try {
                            // The mark is cleared before the work and set only after the write, so
                            // an interrupted resize is retried on iOS next time.
                            Gdx.app.getPreferences("low_res").putBoolean(needZipSprite[i], false).flush();
                            Pixmap pixmap0 = new Pixmap(Gdx.files.external(Sys.sdCardspriteRoot + needZipSprite[i]));
                            // Integer halving drops an odd pixel: a 1025×513 sheet becomes
                            // 512×256.
                            Pixmap pixmap1 = new Pixmap(pixmap0.getWidth() / 2, pixmap0.getHeight() / 2, Pixmap.Format.RGBA8888);
                            pixmap1.drawPixmap(pixmap0, 0, 0, pixmap0.getWidth(), pixmap0.getHeight(), 0, 0, pixmap1.getWidth(), pixmap1.getHeight());
                            pixmap0.dispose();
                            PixmapIO.writePNG(Gdx.files.external(Sys.sdCardspriteRoot.replace("sprite", "sprite@0.5") + needZipSprite[i]), pixmap1);
                            pixmap1.dispose();
                            Gdx.app.getPreferences("low_res").putBoolean(needZipSprite[i], true).flush();
                            Gdx.app.getPreferences("low_res_md5").putString(needZipSprite[i], newMd5).flush();
                            System.out.println("resize " + Sys.spriteRoot + needZipSprite[i] + " to " + Sys.sdCardspriteRoot.replace("sprite", "sprite@0.5") + needZipSprite[i]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        System.out.println("resize " + Sys.spriteRoot + needZipSprite[i]);
                        MGC2Main.instance.handler.resizeImage(Sys.spriteRoot + needZipSprite[i], 0.5f, Sys.sdCardspriteRoot.replace("sprite", "sprite@0.5") + needZipSprite[i]);
                        Gdx.app.getPreferences("low_res_md5").putString(needZipSprite[i], newMd5).flush();
                    }
                }
                // Marked finished even when scaling threw, so the progress display moves on.
                unzipFinished[i] = true;
            }
            for (int i = 0; i < needZipTimothy.length; i++) {
                String oldMd5 = Gdx.app.getPreferences("low_res_md5").getString(needZipTimothy[i], "");
                String newMd5 = MGC2Client.resMds.get(needZipTimothy[i]);
                if(newMd5 == null) {
                    newMd5 = "";
                }

                boolean needUpdate = !(!oldMd5.equals("") && oldMd5.equals(newMd5));

                if(Gdx.app.getType() == Application.ApplicationType.iOS) {
                    //iOS上未记录缩放完成时重新生成
                    if(!Gdx.app.getPreferences("low_res").getBoolean(needZipTimothy[i], false)) {
                        needUpdate = true;
                    }
                }

                if(need != null) {
                    if(need.contains(needZipTimothy[i])) {
                        //存在于更新记录列表
                        needUpdate = true;
                    }
                }

                // Model progress indices come after all sprite indices in the shared array.
                unzipIndex = needZipSprite.length + i;
                currUnzipResName = needZipTimothy[i];
                if (needUpdate || !Gdx.files.external(Sys.sdCardavatarRoot.replace("timothy", "timothy@0.5") + needZipTimothy[i]).exists()) {
                    if (Gdx.app.getType() == Application.ApplicationType.iOS || Gdx.app.getType() == Application.ApplicationType.Android) {
                        try {
                            Gdx.app.getPreferences("low_res").putBoolean(needZipTimothy[i], false).flush();
                            Pixmap pixmap0 = new Pixmap(Gdx.files.external(Sys.sdCardavatarRoot + needZipTimothy[i]));
                            Pixmap pixmap1 = new Pixmap(pixmap0.getWidth() / 2, pixmap0.getHeight() / 2, Pixmap.Format.RGBA8888);
                            pixmap1.drawPixmap(pixmap0, 0, 0, pixmap0.getWidth(), pixmap0.getHeight(), 0, 0, pixmap1.getWidth(), pixmap1.getHeight());
                            pixmap0.dispose();
                            PixmapIO.writePNG(Gdx.files.external(Sys.sdCardavatarRoot.replace("timothy", "timothy@0.5") + needZipTimothy[i]), pixmap1);
                            pixmap1.dispose();
                            Gdx.app.getPreferences("low_res").putBoolean(needZipTimothy[i], true).flush();
                            Gdx.app.getPreferences("low_res_md5").putString(needZipTimothy[i], newMd5).flush();
                            System.out.println("resize " + Sys.avatarRoot + needZipTimothy[i] + " to " + Sys.sdCardavatarRoot.replace("timothy", "timothy@0.5") + needZipTimothy[i]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        System.out.println("resize " + Sys.avatarRoot + needZipTimothy[i]);
                        MGC2Main.instance.handler.resizeImage(Sys.avatarRoot + needZipTimothy[i], 0.5f, Sys.sdCardavatarRoot.replace("timothy", "timothy@0.5") + needZipTimothy[i]);
                        Gdx.app.getPreferences("low_res_md5").putString(needZipTimothy[i], newMd5).flush();
                    }
                }
                unzipFinished[needZipSprite.length + i] = true;
            }

        }

    }

    /**
     * For sources accepted by isChinaSUser without saved privacy consent, it sets autoLoginDelayed
     * and returns; accepting the privacy dialog later resumes from state 8. Source 8 never logs in
     * automatically and also turns off later attempts. Otherwise, while autoLoginStoreAccount
     * holds, it starts the SDK login that matches the handler source; other sources do nothing.
     */
    public void autoLogin() {
        if(!MGC2Main.getPreferences().getBoolean("privacy", false) && Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())) {
            autoLoginDelayed = true;
            return;
        }
        if(MGC2Main.instance.handler.getUserSource() == 8) {
            autoLoginStoreAccount = false;
            return;
        }
        if (autoLoginStoreAccount) {
            System.out.println("auto login");
            if (MGC2Main.instance.handler.getUserSource() == 4) {
                loginWithMiAccount();
            } else if (MGC2Main.instance.handler.getUserSource() == 5) {
                loginWithUCAccount();
            } else if (MGC2Main.instance.handler.getUserSource() == 6) {
                loginWith360Account();
            } else if (MGC2Main.instance.handler.getUserSource() == 8) {
                loginWithBaiduAccount();
            } else if (MGC2Main.instance.handler.getUserSource() == 10
                    || MGC2Main.instance.handler.getUserSource() == 7
                    || MGC2Main.instance.handler.getUserSource() == 25
                    || MGC2Main.instance.handler.getUserSource() == 27
                    || MGC2Main.instance.handler.getUserSource() == 26) {
                loginWithOtherAccount();
            } else if (MGC2Main.instance.handler.getUserSource() == 11) {
                loginWithVivoAccount();  //vivo登录
            }  else if (MGC2Main.instance.handler.getUserSource() == 12) {
                loginWithHWAccount();//华为登录
            } else if (MGC2Main.instance.handler.getUserSource() == 13) {
                loginWithHonorAccount();//荣耀登录
            }
        }
    }

    /**
     * The handler's VivoUserBean goes straight to MGC2Client; a null result shows the error toast.
     */
    private void loginWithVivoAccount() {
        System.out.println("==========================vivo登录========================");
        MGC2Main.instance.handler.loginWithVivoAccount(new Callback() {
            @Override
            public void callback(Object obj) {
                if (obj != null) {
                    VivoUserBean userData = (VivoUserBean) obj;
                    MGC2Client.instance.loginWithVivoAccount(userData);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
            }
        });
    }

    /**
     * The handler's CommonUserBean goes to loginWithHWAccount; a null result shows the error
     * toast.
     */
    private void loginWithHWAccount() {
        System.out.println("==========================huawei登录========================");
        MGC2Main.instance.handler.loginWithHWAccount(new Callback() {
            @Override
            public void callback(Object obj) {
                if (obj != null) {
                    CommonUserBean userdata = (CommonUserBean) obj;
                    MGC2Client.instance.loginWithHWAccount(userdata);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
            }
        });
    }

    /**
     * The handler's CommonUserBean goes to loginWithHonorAccount; a null result shows the error
     * toast.
     */
    private void loginWithHonorAccount() {
        System.out.println("==========================honor登录========================");
        MGC2Main.instance.handler.loginWithHonorAccount(new Callback() {
            @Override
            public void callback(Object obj) {
                if (obj != null) {
                    CommonUserBean userdata = (CommonUserBean) obj;
                    MGC2Client.instance.loginWithHonorAccount(userdata);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
            }
        });
    }

    /**
     * The handler's AnySdkBean goes to loginWithOtherAccount. The guest button and the
     * mainArea[11] button both use this path for the same sources.
     */
    private void loginWithOtherAccount() {
        System.out.println("==========================anySdk的登录========================");
        MGC2Main.instance.handler.loginWithOtherAccount(new Callback() {
            @Override
            public void callback(Object obj) {
                if (obj != null) {
                    AnySdkBean userData = (AnySdkBean) obj;
                    MGC2Client.instance.loginWithOtherAccount(userData);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
            }
        });
    }

    /**
     * Clears the activation code and sets state to 0 directly, bypassing setState, so the input is
     * not hidden and no state-entry logic runs.
     */
    public void resetState() {
        activationCode = "";
        state = 0;
    }

    /**
     * Consumed by the next reCheckServer call, which clears it again.
     */
    public void setSkipOneCheck(boolean skipOneCheck) {
        this.skipOneCheck = skipOneCheck;
    }

    /**
     * Does nothing but print on the test server. Otherwise it resets server status unless a skip
     * was requested, clears the skip, and stops further automatic SDK logins.
     */
    public void reCheckServer() {
        if (!Statics.TEST_SERVER) {
            if (!skipOneCheck) {
                GameClientHelper.resetServerStatus();
            }
            skipOneCheck = false;
            autoLoginStoreAccount = false;
        } else {
            System.out.println("MGC2Cover.reCheckServer(测试服务器不查询资源)");
        }
    }

    /**
     * Recomputes mainArea only for the custom_source cases that init handles, without reloading
     * the cover; other sources keep their areas. It does nothing before the cover is loaded.
     */
    public void reinitWechatLogin() {
        if(cover!= null) {
            int source = MGC2Main.instance.handler.getUserSource();
            source = MGC2Main.getPreferences().getInteger("custom_source", source);
            if (source == 17 && MGC2Main.instance.handler.isWeChatInstalled()) {
                if (MGC2Main.containsMethods("getIOSVersion")) {
                    if (MGC2Main.instance.handler.getIOSVersion() >= 13 && cover.getAction(3).frames.length > 10) {
                        mainArea = cover.getAction(3).getFrame(9).getReformedCollisionAreas();
                    } else {
                        mainArea = cover.getAction(3).getFrame(3).getReformedCollisionAreas();
                    }
                }else {
                    mainArea = cover.getAction(3).getFrame(3).getReformedCollisionAreas();
                }
            } else if (source == 2
                    || (source == 17 && !MGC2Main.instance.handler.isWeChatInstalled())
                    || source == 18
                    || source == 19) {
                if (MGC2Main.containsMethods("getIOSVersion")) {
                    if (MGC2Main.instance.handler.getIOSVersion() >= 13 && cover.getAction(3).frames.length > 10) {
                        mainArea = cover.getAction(3).getFrame(10).getReformedCollisionAreas();
                    } else {
                        mainArea = cover.getAction(3).getFrame(6).getReformedCollisionAreas();
                    }
                }else {
                    mainArea = cover.getAction(3).getFrame(6).getReformedCollisionAreas();
                }
            }
        }
    }
}
