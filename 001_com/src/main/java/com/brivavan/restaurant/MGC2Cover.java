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
	public static MGC2Cover instance;
	/**
	 * The cover starts in the logo state.
	 */
	public static int state = STATE_LOGO;
	public static ArrayList<AbstractPanel> notifications = new ArrayList<AbstractPanel>();
	public static int localVersion = 1;
	private static int checkSum;
	public static final String accStr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ._-@";
	public static final String pwdStr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ._-,@#%*()";
	private static String currSmallFileUnzip = "";
	private static int smallFileUnzip = 0;

	public static boolean forceUpdate = false;
	public static boolean forceRestart = false;
	public static boolean resCheckReturned = false;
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
	public CollisionArea[] bindArea;
	public Playerr button;
	public int checkIndex;
	private boolean closePressed;
	private int copyIndex;
	private boolean couldBindASAccount;
	private boolean couldBindBaiduAccount;
	private boolean couldBindHWAccount;
	private boolean couldBindMiAccount;
	private boolean couldBindQihooAccount;
	private boolean couldBindTXAccount;
	private boolean couldBindUCAccount;
	private boolean couldBindVivoAccount;
	public Playerr cover;
	private int downloadIndex;
	private int downloadedSize;
	private boolean facebookLoginPressed;
	private boolean googleLoginPressed;
	private boolean infoPressed;
	public boolean loading;
	public CollisionArea[] loginArea;
	private boolean loginCancelled;
	private boolean loginPressed;
	public Playerr logo;
	public CollisionArea[] mainArea;
	private int notReadyTime;
	private boolean openLoginPressed;
	private boolean openRegPressed;
	private float privacyH;
	private float privacyW;
	private float privacyX;
	private float privacyY;
	private boolean qihooLoginPressed;
	private boolean recPassword;
	public CollisionArea[] regArea;
	public KaptchaBean regKb;
	private boolean regPressed;
	private boolean resetPassPressed;

	public CollisionArea[] settingArea;
	public boolean showRegVerify;
	public boolean skipOneCheck;
	private int source;
	private long startCover;
	private boolean tempLoginPressed;
	private int totalSize;

	private boolean ucLoginPressed;
	public boolean[] unzipFinished;
	public int unzipIndex;
	public int unzipTotal;
	private boolean upgradeDialogOnShow;
	public boolean useKaptcha;
	public int verifyAnswer;
	public WaitingDialogCover waitingDialog;
	private boolean wxLoginPressed;
	private boolean xiaomiLoginPressed;
	public boolean enableAccountBind = true;
	public int verifyCodeFontSize = 36;
	public String verifyCode = "";
	public String answer = "0";
	public String gdtUrl = "";
	public String account = "";
	public String password = "";
	public String activationCode = "";
	private boolean disposed = false;
	private String bindMode = "";
	private String getResListStatus = "RES_INIT";
	private long timeStartCheck = 0L;
	private int logoStep = 0;
	public boolean firstLogin = true;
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
	 * Built when the object is constructed, with the lowercased language suffix put in place of
	 * {lan}.
	 */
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

	private boolean autoLoginDelayed = false;
	private boolean autoLoginStoreAccount = true;
	private ArrayList<String> downloadRes = new ArrayList<String>();

	public MGC2Cover() {
		// The most recently constructed cover becomes the static instance.
		instance = this;
	}

	@Override
	public void init() {
		logo = new Playerr(Sys.spriteRoot + "UI_Logo", true, true, true);
		loadCover();
		// Frame 6 exists only in some cover sprites; when it is absent, bindArea keeps its
		// previous value, null on first init.
		if (cover.getAction(0).frames.length > 6) {
			bindArea = cover.getAction(0).getFrame(6).getReformedCollisionAreas();
		}
		if (cover.getActionSum() > 4) {
			settingArea = cover.getAction(5).getFrame(0).getReformedCollisionAreas();
		}
		try {

			int userSource = MGC2Main.instance.handler.getUserSource();

			// Falls back to the handler's user source when no custom_source preference is stored.
			int customSource = MGC2Main.getPreferences().getInteger("custom_source", userSource);
			// The first matching branch wins. The user-source numbers 4, 5, 6, 8, 0, 3, 9 and 29
			// are tested before customSource, so a stored custom_source never overrides them.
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
				if (enableAccountBind) {
					mainArea = cover.getAction(3).getFrame(8).getReformedCollisionAreas();
				} else {
					mainArea = cover.getAction(3).getFrame(3).getReformedCollisionAreas();
				}
			
			} else if (customSource == 17 && MGC2Main.instance.handler.isWeChatInstalled()) { // 微信
				// The iOS version is queried only when the handler exposes getIOSVersion; without
				// it the branch always uses the non-iOS-13 frame.
				if (MGC2Main.containsMethods("getIOSVersion")) {
					// Frames 9 and 10 are read only when action 3 has more than 10 frames;
					// otherwise the older layout frame is used even on iOS 13 or later.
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
			mainArea = cover.getAction(0).getFrame(0).getReformedCollisionAreas();
		}
		loginArea = cover.getAction(0).getFrame(1).getReformedCollisionAreas();
		// The verify registration layout needs all three: the flag, an official Android user and a
		// ninth frame in action 0. Otherwise the flag is cleared, so later code sees the plain
		// layout from frame 4.
		if (showRegVerify && Statics.isAndroidOfficalUser(MGC2Main.instance.handler.getUserSource())&&cover.getAction(0).frames.length > 8) {
			regArea = cover.getAction(0).getFrame(8).getReformedCollisionAreas();
		} else {
			showRegVerify = false;
			regArea = cover.getAction(0).getFrame(4).getReformedCollisionAreas();
		}
		// button is created only once and kept across repeated init calls, such as the one from
		// onScreenChanged. logo and cover are rebuilt on every call.
		if (button == null) {
			button = new Playerr(Sys.spriteRoot + "UI_Buttons", true, true, true);
		}

		waitingDialog = new WaitingDialogCover();
		waitingDialog.setVisible(false);
		// Added to notifications on every init call; clear() removes and clears all of them.
		addNotification(waitingDialog);
		MGC2Main.instance.initSound();

		// Saved credentials default to empty, autoLogin defaults to false and recPassword to true.
		String account = MGC2Main.getPreferences().getString("account", "");
		String password = MGC2Main.getPreferences().getString("password", "");
		boolean autoLogin = MGC2Main.getPreferences().getBoolean("autoLogin", false);
		boolean recPss = MGC2Main.getPreferences().getBoolean("recPassword", true);
		this.account = account;
		// When recPassword is off, the stored password is ignored and this.password keeps its
		// current value.
		if (recPss)
			this.password = password;
		this.autoLogin = autoLogin;
		recPassword = recPss;
		// Title music plays only when the bgm preference (default true) is set and the client
		// reports the app as running.
		if (MGC2Main.getPreferences().getBoolean("bgm", true) && MGC2Client.isAppRunning) {
			MusicPlayer.play("title");
		}
		MGC2Main.instance.handler.hideSplash();
	}

	/**
	 * The HUD viewport and sprite batch are set to the new HUD size before init(), which reloads
	 * the cover and areas for the current phoneType.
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

	private void loadCover() {

		// The sprite name carries the language suffix, so each language loads its own cover.
		cover = new Playerr(Sys.spriteRoot + "UI_Cover" + MGC2MapManager.getLanResStr(), true, true, true);
		// The first module's image height picks which cover variant is adjusted, and the changes
		// are made in place on frame 0. A scale of 1.3334 takes a 900 px image to about 1200 px;
		// 1.2175 takes 1200 px to about 1461 px.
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
			// The height is still read from frame 0; only frame 7's module positions and scales
			// change.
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
	 * Same preference loading as in init(), but it leaves sprites, areas and music untouched.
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
	
	private void adsMonitorCallback(){
		// Network callbacks run on their own thread so the caller does not wait on HTTP.
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				// 谷歌广告回调
				HttpUtil.submitGet(
						"https://www.googleadservices.com/pagead/conversion/YOUR_CONVERSION_ID/?label=YOUR_CONVERSION_LABEL&muid=YOUR_DEVICE_ID&bundleid=com.brivavan.moegirlcafe2&idtype=idfa&lat=0");
				// 广点通广告回调
				if (Gdx.app.getType() == Application.ApplicationType.iOS) {
					// idfaMd5 stays empty when getIDFA is unavailable or returns null, and then no
					// GDT request is sent.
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
	
	@Override
	public void clear() {
		// Each resource is nulled after clear(), so a second clear() call skips it.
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

		// Iterates from the end so that remove(i) never shifts an index still to be visited. Each
		// panel is cleared after it is taken out of the list.
		for (int i = notifications.size() - 1; i > -1; i--) {
			AbstractPanel dialog = notifications.remove(i);
			dialog.clear();
		}
		// The dialog was already cleared through notifications, so only the reference is dropped
		// here.
		waitingDialog = null;
	}

}
