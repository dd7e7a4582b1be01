/*
 * Paints one frame of the start-up cover screen and, in state 8, also moves the start-up flow
 * forward. The static state picks what is drawn: -1 the logo, 0 the entry buttons, 1 an account
 * and password form, 2 a longer registration form, 11 an account-binding panel, and 8, 9, 6, 4 and
 * 5 progress text for server wait, resource-list fetch, copy or unzip, check and download. The
 * cover and button sprites and the waiting dialog are built on the first paint and reused. The
 * pressed flags, form strings and progress counters held in the fields are read here to pick
 * frames, tints and text. Notifications are painted last, so dialogs sit above the cover.
 */
package com.brivavan.restaurant;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.ResCheck;
import com.brivavan.moegirlcafe.cache.cfg.loader.ServerDefBean;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.kaptcha.KaptchaBean;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.dialog.TextDialogCover;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.WaitingDialogCover;
import java.util.ArrayList;

public class MGC2Cover extends BaseSystem {
	public static MGC2Cover				instance;

	/**
	 * Drives the branch chosen in paintHUD; -1 draws only the logo and also skips the shared
	 * settings UI at the end.
	 */
	public static int					state				= -1;

	public static int					localVersion		= 1;

	public CollisionArea[]				mainArea;

	public CollisionArea[]				loginArea;

	public CollisionArea[]				regArea;

	public CollisionArea[]				settingArea;

	public int							checkIndex;

	public Playerr						cover;

	private int							copyIndex;

	private int							downloadIndex;

	private int							downloadedSize;

	/**
	 * Shown as-is in the small server debug line under the version string.
	 */
	private String						getResListStatus	= "RES_INIT";

	/**
	 * Start time in milliseconds; state 9 prints the milliseconds elapsed since it.
	 */
	private long						timeStartCheck		= 0;

	private boolean						autoLogin;

	private boolean						recPassword;

	private boolean						regPressed;

	private boolean						loginPressed;

	private boolean						wxLoginPressed;

	private boolean						googleLoginPressed;

	private boolean						ucLoginPressed;
	private boolean						xiaomiLoginPressed;
	private boolean						qihooLoginPressed;
	private boolean						anysdkLoginPressed;
	private boolean						baiduLoginPressed;

	private boolean						facebookLoginPressed;
	private boolean						tempLoginPressed;

	private boolean						closePressed;

	private boolean						infoPressed;

	private boolean						openLoginPressed;

	private boolean						openRegPressed;

	private boolean						bindAccountPressed;

	private boolean						upgradeDialogOnShow;
	private boolean						appleLoginPressed;

	public Playerr						button;

	public String						verifyCode			= "";

	public int							verifyCodeFontSize	= 36;
	public String						answer				= "0";

	public boolean						useKaptcha;

	public KaptchaBean					regKb;

	public boolean						showRegVerify;

	public String						account				= "";

	public String						password			= "";

	public String						activationCode		= "";

	/**
	 * Stays 0 until state 8 is first painted, then holds that moment so the version line can
	 * append elapsed seconds.
	 */
	private long						startCover;

	public WaitingDialogCover			waitingDialog;

	/**
	 * Counts paints while the server is not ready; it is never reset here, so the message switch
	 * below happens once per session.
	 */
	private int							notReadyTime;

	private boolean						bindAccount0Pressed;
	private boolean						bindAccount1Pressed;
	private boolean						bindAccount2Pressed;
	private boolean						bindAccount3Pressed;
	private boolean						bindAccount4Pressed;
	private boolean						bindAccount5Pressed;
	private boolean						bindAccount6Pressed;
	private boolean						bindAccount7Pressed;

	private String						miAccount			= "";

	private String						baiduAccount		= "";

	private String						qihooAccount		= "";

	private String						ucAccount			= "";

	private String						txAccount			= "";

	private String						vivoAccount			= "";

	private String						hwAccount			= "";

	private String						asAccount			= "";

	private String						miAccountInfo		= "";

	private String						baiduAccountInfo	= "";

	private String						qihooAccountInfo	= "";

	private String						ucAccountInfo		= "";

	private String						txAccountInfo		= "";

	private String						vivoAccountInfo		= "";

	private String						hwAccountInfo		= "";

	private String						asAccountInfo		= "";

	public CollisionArea[]				bindArea;

	private boolean						couldBindMiAccount;

	private boolean						couldBindBaiduAccount;

	private boolean						couldBindQihooAccount;

	private boolean						couldBindUCAccount;
	private boolean						couldBindTXAccount;

	private boolean						couldBindVivoAccount;
	private boolean						couldBindHWAccount;

	private boolean						couldBindASAccount;

	public int							unzipIndex;
	public int							unzipTotal;
	public String						currUnzipResName	= "";

	/**
	 * Its size is the total shown in the download counter of state 5.
	 */
	private ArrayList<String>			downloadRes			= new ArrayList<String>();

	private static String				currSmallFileUnzip	= "";
	/**
	 * Static counter; when above 0 and unzipIndex is 0, state 6 shows currSmallFileUnzip instead
	 * of the copy count.
	 */
	private static int					smallFileUnzip		= 0;
	/**
	 * 拉取的資源文件總大小
	 */
	private int							totalSize;

	/**
	 * Hit box of the two bracketed titles in the bottom notice line; rewritten each paint only
	 * when Lan.TYPE is 0, otherwise the earlier values (at first all 0) stay.
	 */
	private float						privacyW, privacyH, privacyX, privacyY;

	@Override
	public void paintHUD(Graphics g) {
		// Any exception from these calls, for example when an instance is not created yet, is
		// ignored so the cover still paints.
		try {
			MGC2Main.instance.handler.hideLive2DCharacter();
			MGC2Game.instance.hideLive2DCharacter();
		} catch (Exception e) {
		}
		// Lazy setup on the first paint; these objects must exist before any branch below reads
		// cover or button.
		if (cover == null) {
			loadCover();
		}

		if (button == null) {
			button = new Playerr(Sys.spriteRoot + "UI_Buttons", true, true, true);
		}
		if (waitingDialog == null) {
			waitingDialog = new WaitingDialogCover();
			waitingDialog.setVisible(false);
			// Registered once as a notification, so drawNotifications draws it whenever it is made
			// visible.
			addNotification(waitingDialog);
		}
		// Clears the whole screen to black before the background frame is drawn over it.
		g.setColor(0x000000);
		g.fillRect(0f, 0f, Global.scrWidth, Global.scrHeight);
		g.setColor(0xffffff);
		FairyFont font = MGC2Game.font;

		try {
			// containsMethods guards the handler call; when it returns true, frame 7 replaces
			// frame 0. Any failure falls back to frame 0 in the catch.
			if (MGC2Main.containsMethods("isCanTingMengWuYu") && Lan.TYPE == 0) {
				cover.getAction(0).getFrame(MGC2Main.instance.handler.isCanTingMengWuYu() ? 7 : 0).paint(g);
			} else {
				cover.getAction(0).getFrame(0).paint(g);
			}
		} catch (Exception e) {
			cover.getAction(0).getFrame(0).paint(g);
		}

		font.setSize(20);
		int source = MGC2Main.instance.handler.getUserSource();
		// A stored "custom_source" preference overrides the handler's value for the version line
		// and for the source 17 and Apple-button tests below; the other branches still call
		// getUserSource() directly.
		source = MGC2Main.getPreferences().getInteger("custom_source", source);
		String country = MGC2Main.instance.handler.getUserCountry();
		// Keeps only the first two characters, so "USA" becomes "US"; shorter values pass
		// unchanged.
		if (country.length() > 2) {
			country = country.substring(0, 2);
		}
		// The two calls differ only in the trailing elapsed-seconds tag, which uses integer
		// division: 12345 ms since startCover shows as [12].
		if (startCover == 0) {
			font.drawBorderedStringWidthRGBA(g,
					"V " + MGC2Main.instance.handler.getVersionCode() + "(" + Lan.cover[5][0]
							+ Tool.trimNum(localVersion, 4) + ") [" + source + "][" + country + "]",
					Global.HUDWidth, 0f, 24, 0x88444444, 0xffffff, 1);
		} else {
			font.drawBorderedStringWidthRGBA(g,
					"V " + MGC2Main.instance.handler.getVersionCode() + "(" + Lan.cover[5][0]
							+ Tool.trimNum(localVersion, 4) + ") [" + source + "][" + country + "]["
							+ (System.currentTimeMillis() - startCover) / 1000 + "]",
					Global.HUDWidth, 0f, 24, 0x88444444, 0xffffff, 1);
		}
		// When a best server is known, a smaller second line at y = 24 shows its name, ping, the
		// resource-list status and whether the game client is active.
		ServerDefBean bestServer = GameClientHelper.getBestServer();
		if (bestServer != null) {
			font.setSize(12);
			font.drawBorderedStringWidthRGBA(g, "[" + bestServer.Name + "][" + bestServer.ping + "][" + getResListStatus
					+ "][" + GameClientHelper.isGameClientActive() + "]", Global.HUDWidth, 24f, 24,
					0x44444444, 0xffffff, 1);
		}

		if (Lan.TYPE == 0) {
			font.setSize(24);
			font.drawBorderedStringWidthRGBA(g,
					"抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。", Global.halfHUDW,
					Global.HUDHeight - 50, 3, 0x33444444, 0xf3f3f3, 1);
			// The #RRGGBB markers switch colour inside the string, so the two bracketed titles
			// draw blue and the rest white.
			font.drawBorderedStringWithColor(g, "#FFFFFF游戏隐私权政策和用户服务条款请参阅#0000FF《隐私政策》#FFFFFF和#0000FF《用户协议》",
					Global.halfHUDW, Global.HUDHeight - 3, 33, 0x888888, 1, 999f);
			privacyW = font.getWidth("《隐私政策》和《用户协议》");
			privacyH = 24;
			// The line is centred on halfHUDW, so halfHUDW plus half its full width is its right
			// edge. Subtracting the titles' width gives their left edge: with halfHUDW 640, full
			// width 600 and titles 200, privacyX = 640 + 300 - 200 = 740.
			privacyX = Global.halfHUDW
					+ (font.getWidth("游戏隐私权政策和用户服务条款请参阅《隐私政策》和《用户协议》") / 2.f)
					- privacyW;
			// The box spans the 24 px above the line's y of HUDHeight - 3.
			privacyY = Global.HUDHeight - 3 - 24;
		}

		font.setSize(32);

		if (state == -1) {
			drawLogo(g);
		} else if (state == 0) {
			g.setAlpha(0.5f);
			// Half-transparent panel behind the entry buttons; alpha goes back to 1 so the buttons
			// draw opaque.
			cover.getAction(1).getFrame(9).paintNinePatch(g, mainArea[0]);
			g.setAlpha(1);

			// Each button draws grey-tinted while its pressed flag is set. The colour is reset to
			// white after each one because it stays on g and would tint every later draw.
			if (openRegPressed) {
				g.setColor(0.5f, 0.5f, 0.5f, 1);
			}
			cover.getAction(2).getFrame(0).paintFrame(g, mainArea[1]);
			g.setColor(1, 1, 1, 1);

			if (openLoginPressed) {
				g.setColor(.5f, .5f, .5f, 1);
			}
			cover.getAction(2).getFrame(1).paintFrame(g, mainArea[2]);
			g.setColor(1, 1, 1, 1);

			if (facebookLoginPressed) {
				g.setColor(0.5f, 0.5f, 0.5f, 1);
			}
			cover.getAction(2).getFrame(2).paintFrame(g, mainArea[3]);
			g.setColor(1, 1, 1, 1);

			if (googleLoginPressed) {
				g.setColor(0.5f, 0.5f, 0.5f, 1);
			}
			cover.getAction(2).getFrame(4).paintFrame(g, mainArea[4]);
			g.setColor(1, 1, 1, 1);

			if (tempLoginPressed) {
				g.setColor(0.5f, 0.5f, 0.5f, 1);
			}
			cover.getAction(2).getFrame(3).paintFrame(g, mainArea[5]);
			g.setColor(1, 1, 1, 1);

			try {
				// Only one source-specific button is drawn, chosen by user source. Each branch
				// first checks that mainArea is long enough for the index it reads, so a layout
				// with fewer areas simply omits that button.
				if (MGC2Main.instance.handler.getUserSource() == 4) {
					if (mainArea.length > 6) {
						if (xiaomiLoginPressed) {
							g.setColor(0.5f, 0.5f, 0.5f, 1);
						}
						cover.getAction(2).getFrame(5).paintFrame(g, mainArea[6]);
						g.setColor(1, 1, 1, 1);
					}
				} else if (MGC2Main.instance.handler.getUserSource() == 5) {
					if (mainArea.length > 7) {
						if (ucLoginPressed) {
							g.setColor(0.5f, 0.5f, 0.5f, 1);
						}
						cover.getAction(2).getFrame(6).paintFrame(g, mainArea[7]);
						g.setColor(1, 1, 1, 1);
					}
				} else if (MGC2Main.instance.handler.getUserSource() == 6) {
					if (mainArea.length > 9) {
						if (qihooLoginPressed) {
							g.setColor(0.5f, 0.5f, 0.5f, 1);
						}
						cover.getAction(2).getFrame(8).paintFrame(g, mainArea[9]);
						g.setColor(1, 1, 1, 1);
					}
				} else if (MGC2Main.instance.handler.getUserSource() == 8) {
					if (mainArea.length > 10) {
						if (baiduLoginPressed) {
							g.setColor(0.5f, 0.5f, 0.5f, 1);
						}
						cover.getAction(2).getFrame(9).paintFrame(g, mainArea[10]);
						g.setColor(1, 1, 1, 1);
					}
				} else if (MGC2Main.instance.handler.getUserSource() == 10 || MGC2Main.instance.handler.getUserSource() == 7
						|| MGC2Main.instance.handler.getUserSource() == 25
						|| MGC2Main.instance.handler.getUserSource() == 27
						|| MGC2Main.instance.handler.getUserSource() == 26
						|| MGC2Main.instance.handler.getUserSource() == 11
						|| MGC2Main.instance.handler.getUserSource() == 12) {
					if (mainArea.length > 11) {
						if (anysdkLoginPressed) {
							g.setColor(0.5f, 0.5f, 0.5f, 1);
						}
						// This branch reuses frame 1, the same frame as the mainArea[2] button,
						// but paints it at mainArea[11] with the anysdk pressed flag.
						cover.getAction(2).getFrame(1).paintFrame(g, mainArea[11]);
						g.setColor(1, 1, 1, 1);
					}
				} else if (MGC2Main.instance.handler.getUserSource() == 3
						|| MGC2Main.instance.handler.getUserSource() == 0
						|| MGC2Main.instance.handler.getUserSource() == 29 || source == 17
						|| MGC2Main.instance.handler.getUserSource() == 9) {
					if (mainArea.length > 8) {
						if (wxLoginPressed) {
							g.setColor(0.5f, 0.5f, 0.5f, 1);
						}
						cover.getAction(2).getFrame(7).paintFrame(g, mainArea[8]);
						g.setColor(1, 1, 1, 1);
					}
					if (mainArea.length > 12) {
						if (bindAccountPressed) {
							g.setColor(0.5f, 0.5f, 0.5f, 1);
						}
						cover.getAction(2).getFrame(10).paintFrame(g, mainArea[12]);
						g.setColor(1, 1, 1, 1);
					}
				}

				// Independent of the chain above; any of these four local source values adds the
				// extra button at mainArea[16] when the layout has at least 17 areas.
				if ((source == 17 || source == 2 || source == 18 || source == 19) && mainArea.length > 16) {
					if (appleLoginPressed) {
						g.setColor(0.5f, 0.5f, 0.5f, 1);
					}
					cover.getAction(2).getFrame(11).paintFrame(g, mainArea[16]);
					g.setColor(1, 1, 1, 1);
				}
			} catch (Exception e) {
			}
		} else if (state == 1) {
			cover.getAction(1).getFrame(0).paintNinePatch(g, loginArea[0], 0.4f);
			cover.getAction(0).getFrame(1).paint(g);

			cover.getAction(1).getFrame(2).paintNinePatch(g, loginArea[1]);
			cover.getAction(1).getFrame(2).paintNinePatch(g, loginArea[2]);

			// The close button paints with 0.9 instead of 1 while pressed.
			cover.getAction(1).getFrame(3).paintFrame(g, loginArea[6], closePressed ? 0.9f : 1.f);

			cover.getAction(1).getFrame(recPassword ? 5 : 4).paintFrame(g, loginArea[4]);
			cover.getAction(1).getFrame(autoLogin ? 5 : 4).paintFrame(g, loginArea[5]);

			font.setSize(32);
			// An empty account shows the grey placeholder text; otherwise the typed account is
			// drawn in dark grey.
			font.drawString(g, account.equals("") ? Lan.cover[1][0] : account, 30 + loginArea[1].x, loginArea[1].centerY(),
					6, account.equals("") ? 0xaaaaaa : 0x444444);

			// The password is masked with one dot per character, so "abcde" draws as five dots;
			// the registration form below draws its password as typed.
			if (!password.equals("")) {
				int len = password.length();
				String passwd = "";
				for (int i = 0; i < len; i++) {
					passwd += "●";
				}
				font.drawString(g, passwd, 30 + loginArea[2].x, loginArea[2].centerY(), 6,
						password.equals("") ? 0xaaaaaa : 0x444444);
			} else {
				font.drawString(g, Lan.cover[1][1], 30 + loginArea[2].x, loginArea[2].centerY(), 6,
						password.equals("") ? 0xaaaaaa : 0x444444);
			}

			button.getAction(1).getFrame(loginPressed ? 1 : 0).paintFrame(g, loginArea[3]);
			// The label sits 8 px higher while the button is up and at centre while pressed, so it
			// follows the pressed button frame.
			font.drawBorderedStringWidth(g, Lan.cover[1][2], loginArea[3].centerX(),
					loginArea[3].centerY() + (loginPressed ? 0 : -8), 3, 0x138200, 0xffffff, 2);

			font.setSize(28);

			font.drawBorderedStringWidth(g, Lan.cover[1][8], loginArea[7].left(), loginArea[7].centerY(),
					6, 0x88444444, 0xffffff, 2);
			font.drawBorderedStringWidth(g, Lan.cover[1][9], loginArea[8].left(), loginArea[8].centerY(),
					6, 0x88444444, 0xffffff, 2);
		} else if (state == 2) {
			cover.getAction(1).getFrame(0).paintNinePatch(g, regArea[0], 0.4f);

			// The captcha row needs a layout with at least 12 areas; when it is present,
			// background frame 8 replaces frame 4.
			if (showRegVerify && regArea.length > 11) {
				cover.getAction(0).getFrame(8).paint(g);
			} else {
				cover.getAction(0).getFrame(4).paint(g);
			}
			cover.getAction(1).getFrame(2).paintNinePatch(g, regArea[4]);
			cover.getAction(1).getFrame(2).paintNinePatch(g, regArea[5]);
			cover.getAction(1).getFrame(2).paintNinePatch(g, regArea[6]);

			if (showRegVerify && regArea.length > 11) {
				cover.getAction(1).getFrame(2).paintNinePatch(g, regArea[11]);
			}

			button.getAction(32).getFrame(regPressed ? 1 : 0).paintFrame(g, regArea[8]);

			cover.getAction(1).getFrame(3).paintFrame(g, regArea[9], closePressed ? 0.9f : 1.f);

			font.setSize(28);
			font.drawString(g, Lan.cover[2][0], regArea[1].x + 30, regArea[1].centerY(), 6, 0x222222);
			font.drawString(g, Lan.cover[2][1], regArea[2].x + 30, regArea[2].centerY(), 6, 0x222222);
			if (showRegVerify && regArea.length > 11) {
				// With a captcha image available, it is drawn centred in regArea[10] at twice its
				// size. Otherwise verifyCode is drawn one character at a time, each advanced by
				// the previous characters' widths.
				if (useKaptcha && regKb != null && regKb.getImage(0) != null) {
					g.drawImage(regKb.getImage(0), regArea[10].centerX(), regArea[10].centerY(),
							regKb.getImage(0).getWidth() * 2, regKb.getImage(0).getHeight() * 2, 3);
					font.setSize(28);
					font.drawString(g, "" + answer, regArea[11].x + 30, regArea[11].centerY(), 6, 0x444444);
				} else {
					char[] ch = verifyCode.toCharArray();
					int offsetX = 0;
					for (int i = 0; i < ch.length; i++) {
						// The size is set per character because getWidth below measures at the
						// current size, and answer is drawn after resetting to 28.
						font.setSize(verifyCodeFontSize);
						String str = ch[i] + "";
						font.drawString(g, str, regArea[10].x + 30 + offsetX, regArea[10].centerY(), 6,
								0x222222);
						offsetX += font.getWidth(str);
					}
					font.setSize(28);
					font.drawString(g, "" + answer, regArea[11].x + 30, regArea[11].centerY(), 6, 0x444444);
				}
			}

			font.setSize(28);
			font.drawString(g, Lan.cover[2][2], regArea[3].x + 30, regArea[3].centerY(), 6, 0x222222);
			font.drawString(g, account.equals("") ? Lan.cover[2][3] : account, regArea[4].x + 30, regArea[4].centerY(),
					6, account.equals("") ? 0xaaaaaa : 0x444444);
			font.drawString(g, password.equals("") ? Lan.cover[2][4] : password, regArea[5].x + 30, regArea[5].centerY(),
					6, password.equals("") ? 0xaaaaaa : 0x444444);
			font.drawString(g, activationCode.equals("") ? Lan.cover[2][5] : activationCode, regArea[6].x + 30,
					regArea[6].centerY(), 6, activationCode.equals("") ? 0xaaaaaa : 0x444444);

			font.setSize(28);
			// The blue text is underlined by a line of its own measured width centred under it:
			// width 120 at centre 400 spans 340 to 460 at the area's bottom.
			float width = font.getWidth(Lan.cover[2][6]);
			font.drawString(g, Lan.cover[2][6], regArea[7].centerX(), regArea[7].centerY(), 3, 0x0000ff);
			g.setColor(0x0000ff);
			g.drawLine(regArea[7].centerX() - width * 0.5f, regArea[7].bottom(), regArea[7].centerX() + width * 0.5f,
					regArea[7].bottom());

			font.setSize(32);
			font.drawBorderedStringWidth(g, Lan.cover[2][7], regArea[8].centerX(),
					regArea[8].centerY() + (regPressed ? -3 : -8), 3, 0x138200, 0xffffff, 2);
			// Restores white after the blue underline so later draws are not tinted.
			g.setColor(0xffffff);
		} else if (state == 8) {
			// The first paint in state 8 starts the elapsed-seconds clock shown in the version
			// line.
			if (startCover == 0) {
				startCover = System.currentTimeMillis();
			}
			if (!GameClientHelper.isServerReady()) {
				notReadyTime++;
				// For the first 149 not-ready paints one message shows. After that the text
				// alternates every 30 paints: notReadyTime 150 gives 150 % 60 = 30 and the
				// cover[9][1] text, and 180 gives 0 and the cover[9][0] text.
				if (notReadyTime < 150) {
					font.drawBorderedStringWidth(g, Lan.cover[5][1], Global.halfHUDW, Global.HUDHeight - 100, 3,
							0x935400, 0xffffff, 2);
				} else {
					if (notReadyTime % 60 < 30) {
						font.drawBorderedStringWidth(g, Lan.cover[9][0], Global.halfHUDW, Global.HUDHeight - 100,
								3, 0x935400, 0xffffff, 2);
					} else {
						font.drawBorderedStringWidth(g, Lan.cover[9][1], Global.halfHUDW, Global.HUDHeight - 100,
								3, 0x935400, 0xffffff, 2);
					}
				}
			} else {
				font.drawBorderedStringWidth(g, Lan.cover[5][2], Global.halfHUDW, Global.HUDHeight - 100, 3,
						0x935400, 0xffffff, 2);
				// bestServer may still be null from the top of this paint, so it is fetched again
				// once the server reports ready.
				if (bestServer == null) {
					bestServer = GameClientHelper.getBestServer();
				}
				if (bestServer != null) {
					// the server list connection is no longer needed once a server is chosen
					if (GameClientHelper.serverListChannel != null) {
						System.out.println("释放连接[" + GameClientHelper.serverListChannel.hashCode() + "]");
						GameClientHelper.serverListChannel.close();
						GameClientHelper.serverListChannel = null;
					}
					if (bestServer.notice != null && !bestServer.notice.equals("")) {
						// notice format: text|button|link
						final String[] notice = bestServer.notice.replace("|", "@@@@@").split("@@@@@");
						TextDialogCover msg = new TextDialogCover(MGC2Game.font, 24, notice[0].replace("\r\n", "\n"),
								notice[1]);
						msg.setCallback(new Callback() {
							@Override
							public void callback(int code) {
								// Code 10 opens part 2 only if it starts with "http", then
								// continues to the resource-list fetch exactly as a notice-free
								// start would.
								if (code == 10) {
									if (notice[2].startsWith("http")) {
										MGC2Main.instance.handler.openUrl(notice[2]);
									}
									setState(9);
									getResList();
								}
							}
						});
						addNotification(msg);
						// State 10 has no branch above, so only the background and common UI draw
						// while the notice waits; this also keeps the notice from being built
						// again on the next paint.
						setState(10);
					} else if (Gdx.app.getType() != Application.ApplicationType.iOS
							&& Gdx.app.getType() != Application.ApplicationType.Desktop
							|| MGC2Main.instance.handler.getVersionCode() >= bestServer.warn_version) {
						setState(9);
						getResList();
						if (useKaptcha) {
							MGC2Client.instance.getRegCaptcha();
						}
					} else if (!upgradeDialogOnShow) {
						TextMessage.showTextDialog(new Callback() {
							@Override
							public void callback(int code) {
								if (code == 10) {
									MGC2Main.instance.handler.openUrl(GameClientHelper.getBestServer().new_version_ios);
								} else {
									setState(9);
									getResList();
								}
							}
						}, Lan.common[110][0], Lan.common[110][1], Lan.common[110][2]);
						upgradeDialogOnShow = true;
					}
				}
			}
		} else if (state == 9) {
			// In this one case the elapsed milliseconds since timeStartCheck are left off the
			// checking message.
			if (Lan.TYPE == 2 && Statics.isIOSUser(MGC2Main.instance.handler.getUserSource())
					&& MGC2Client.iOSVersionInReview) {
				font.drawBorderedStringWidth(g, Lan.cover[5][3], Global.halfHUDW, Global.HUDHeight - 100,
						3, 0x935400, 0xffffff, 2);
			} else {
				font.drawBorderedStringWidth(g, Lan.cover[5][3] + " " + (System.currentTimeMillis() - timeStartCheck),
						Global.halfHUDW, Global.HUDHeight - 100, 3, 0x935400, 0xffffff, 2);
			}
		} else if (state == 6) {
			// Three progress views in priority order: a running unzip with its resource name and
			// count, then a small-file unzip name, else the copy count against ResCheck.datas.
			if (unzipIndex > 0) {
				font.setSize(32);
				font.drawBorderedStringWidth(g, Lan.cover[5][9] + "[" + currUnzipResName + "](" + unzipIndex + "/"
						+ unzipTotal + ")", Global.halfHUDW, Global.HUDHeight - 100, 3, 0x935400,
						0xffffff, 2);

				font.setSize(24);
				font.drawBorderedStringWidth(g, Lan.cover[5][10], Global.halfHUDW, Global.HUDHeight - 60, 3,
						0x935400, 0xffffff, 2);
			} else if (smallFileUnzip > 0) {
				font.setSize(32);
				font.drawBorderedStringWidth(g, Lan.cover[5][9] + "[" + currSmallFileUnzip
						+ "]",
						Global.halfHUDW, Global.HUDHeight - 100, 3, 0x935400,
						0xffffff, 2);

				font.setSize(24);
				font.drawBorderedStringWidth(g, Lan.cover[5][10], Global.halfHUDW, Global.HUDHeight - 60, 3,
						0x935400, 0xffffff, 2);

			} else {
				font.drawBorderedStringWidth(g, Lan.cover[5][4] + "(" + copyIndex + "/" + ResCheck.datas.size() + ")",
						Global.halfHUDW, Global.HUDHeight - 100, 3, 0x935400, 0xffffff, 2);
			}
		} else if (state == 4) {
			if (unzipIndex > 0) {
				font.setSize(32);
				font.drawBorderedStringWidth(g, Lan.cover[5][9] + "[" + currUnzipResName + "](" + unzipIndex + "/"
						+ unzipTotal + ")", Global.halfHUDW, Global.HUDHeight - 100, 3, 0x935400,
						0xffffff, 2);

				font.setSize(24);
				font.drawBorderedStringWidth(g, Lan.cover[5][10], Global.halfHUDW, Global.HUDHeight - 60, 3,
						0x935400, 0xffffff, 2);
			} else {
				font.drawBorderedStringWidth(g, Lan.cover[5][5] + "(" + checkIndex + "/" + ResCheck.datas.size() + ")",
						Global.halfHUDW, Global.HUDHeight - 100, 3, 0x935400, 0xffffff, 2);
			}
		} else if (state == 5) {
			if (unzipIndex > 0) {
				font.setSize(32);
				font.drawBorderedStringWidth(g, Lan.cover[5][9] + "[" + currUnzipResName + "](" + unzipIndex + "/"
						+ unzipTotal + ")", Global.halfHUDW, Global.HUDHeight - 100, 3, 0x935400,
						0xffffff, 2);

				font.setSize(24);
				font.drawBorderedStringWidth(g, Lan.cover[5][10], Global.halfHUDW, Global.HUDHeight - 60, 3,
						0x935400, 0xffffff, 2);
			} else {
				// Byte counts are shown in KB by integer division, so 1,536,000 bytes shows as
				// 1500KB.
				if (totalSize > 0) {
					font.drawBorderedStringWidth(g, Lan.cover[5][6] + "(" + downloadIndex + "/" + downloadRes.size() + ")["
							+ downloadedSize / 1024 + "KB/" + totalSize / 1024 + "KB]", Global.halfHUDW,
							Global.HUDHeight - 100, 3, 0x935400, 0xffffff, 2);
				} else {
					font.drawBorderedStringWidth(g, Lan.cover[5][6] + "(" + downloadIndex + "/" + downloadRes.size() + ")",
							Global.halfHUDW, Global.HUDHeight - 100, 3, 0x935400, 0xffffff, 2);
				}
			}
		} else if (state == 11) {
			// Eight rows, each an info box at bindArea[2..9] paired with a bind button at
			// bindArea[10..17], plus the close button at bindArea[1].
			cover.getAction(1).getFrame(0).paintNinePatch(g, bindArea[0], 0.4f);

			cover.getAction(0).getFrame(6).paint(g);

			cover.getAction(1).getFrame(7).paintNinePatch(g, bindArea[2]);
			cover.getAction(1).getFrame(7).paintNinePatch(g, bindArea[3]);
			cover.getAction(1).getFrame(7).paintNinePatch(g, bindArea[4]);
			cover.getAction(1).getFrame(7).paintNinePatch(g, bindArea[5]);
			cover.getAction(1).getFrame(7).paintNinePatch(g, bindArea[6]);
			cover.getAction(1).getFrame(7).paintNinePatch(g, bindArea[7]);
			cover.getAction(1).getFrame(7).paintNinePatch(g, bindArea[8]);
			cover.getAction(1).getFrame(7).paintNinePatch(g, bindArea[9]);

			// Each couldBind flag chooses button action 101 or 100 and, below, the label colour;
			// the pressed flag chooses frame 1 over frame 0.
			button.getAction(couldBindMiAccount ? 101 : 100).getFrame(bindAccount0Pressed ? 1 : 0)
					.paintFrame(g, bindArea[10]);
			button.getAction(couldBindBaiduAccount ? 101 : 100).getFrame(bindAccount1Pressed ? 1 : 0)
					.paintFrame(g, bindArea[11]);
			button.getAction(couldBindQihooAccount ? 101 : 100).getFrame(bindAccount2Pressed ? 1 : 0)
					.paintFrame(g, bindArea[12]);
			button.getAction(couldBindUCAccount ? 101 : 100).getFrame(bindAccount3Pressed ? 1 : 0)
					.paintFrame(g, bindArea[13]);
			button.getAction(couldBindTXAccount ? 101 : 100).getFrame(bindAccount4Pressed ? 1 : 0)
					.paintFrame(g, bindArea[14]);
			button.getAction(couldBindVivoAccount ? 101 : 100).getFrame(bindAccount5Pressed ? 1 : 0)
					.paintFrame(g, bindArea[15]);
			button.getAction(couldBindHWAccount ? 101 : 100).getFrame(bindAccount6Pressed ? 1 : 0)
					.paintFrame(g, bindArea[16]);
			button.getAction(couldBindASAccount ? 101 : 100).getFrame(bindAccount7Pressed ? 1 : 0)
					.paintFrame(g, bindArea[17]);

			cover.getAction(1).getFrame(3).paintFrame(g, bindArea[1], closePressed ? 0.9f : 1.f);

			font.setSize(28);

			font.drawBorderedStringWidth(g, Lan.bindAccount[4][3], bindArea[10].centerX(),
					bindArea[10].centerY() + (bindAccount0Pressed ? -3 : -8), 3,
					couldBindMiAccount ? 0x935400 : 0x656565, 0xffffff, 2);
			font.drawBorderedStringWidth(g, Lan.bindAccount[4][3], bindArea[11].centerX(),
					bindArea[11].centerY() + (bindAccount1Pressed ? -3 : -8), 3,
					couldBindBaiduAccount ? 0x935400 : 0x656565, 0xffffff, 2);
			font.drawBorderedStringWidth(g, Lan.bindAccount[4][3], bindArea[12].centerX(),
					bindArea[12].centerY() + (bindAccount2Pressed ? -3 : -8), 3,
					couldBindQihooAccount ? 0x935400 : 0x656565, 0xffffff, 2);
			font.drawBorderedStringWidth(g, Lan.bindAccount[4][3], bindArea[13].centerX(),
					bindArea[13].centerY() + (bindAccount3Pressed ? -3 : -8), 3,
					couldBindUCAccount ? 0x935400 : 0x656565, 0xffffff, 2);
			font.drawBorderedStringWidth(g, Lan.bindAccount[4][3], bindArea[14].centerX(),
					bindArea[14].centerY() + (bindAccount4Pressed ? -3 : -8), 3,
					couldBindTXAccount ? 0x935400 : 0x656565, 0xffffff, 2);
			font.drawBorderedStringWidth(g, Lan.bindAccount[4][3], bindArea[15].centerX(),
					bindArea[15].centerY() + (bindAccount5Pressed ? -3 : -8), 3,
					couldBindVivoAccount ? 0x935400 : 0x656565, 0xffffff, 2);
			font.drawBorderedStringWidth(g, Lan.bindAccount[4][3], bindArea[16].centerX(),
					bindArea[16].centerY() + (bindAccount6Pressed ? -3 : -8), 3,
					couldBindHWAccount ? 0x935400 : 0x656565, 0xffffff, 2);
			font.drawBorderedStringWidth(g, Lan.bindAccount[4][3], bindArea[17].centerX(),
					bindArea[17].centerY() + (bindAccount7Pressed ? -3 : -8), 3,
					couldBindASAccount ? 0x935400 : 0x656565, 0xffffff, 2);

			font.setSize(24);
			g.setColor(0x444444);
			// An empty account draws the shared placeholder text; otherwise its info string is
			// wrapped with drawStringMulti.
			if (miAccount.equals("")) {
				font.drawString(g, Lan.bindAccount[0][0], 20 + bindArea[2].x, bindArea[2].centerY(), 6,
						0x444444);
			} else {
				// Wraps to bindArea[2].width - 40, which with the 20 px x offset leaves 20 px on
				// each side; every row below uses this same width.
				font.drawStringMulti(g, miAccountInfo, 20 + bindArea[2].x, bindArea[2].centerY(), 6,
						bindArea[2].width - 40);
			}
			if (baiduAccount.equals("")) {
				font.drawString(g, Lan.bindAccount[0][0], 20 + bindArea[3].x, bindArea[3].centerY(), 6,
						0x444444);
			} else {
				font.drawStringMulti(g, baiduAccountInfo, 20 + bindArea[3].x, bindArea[3].centerY(), 6,
						bindArea[2].width - 40);
			}
			if (qihooAccount.equals("")) {
				font.drawString(g, Lan.bindAccount[0][0], 20 + bindArea[4].x, bindArea[4].centerY(), 6,
						0x444444);
			} else {
				font.drawStringMulti(g, qihooAccountInfo, 20 + bindArea[4].x, bindArea[4].centerY(), 6,
						bindArea[2].width - 40);
			}
			if (ucAccount.equals("")) {
				font.drawString(g, Lan.bindAccount[0][0], 20 + bindArea[5].x, bindArea[5].centerY(), 6,
						0x444444);
			} else {
				font.drawStringMulti(g, ucAccountInfo, 20 + bindArea[5].x, bindArea[5].centerY(), 6,
						bindArea[2].width - 40);
			}
			if (txAccount.equals("")) {
				font.drawString(g, Lan.bindAccount[0][0], 20 + bindArea[6].x, bindArea[6].centerY(), 6,
						0x444444);
			} else {
				font.drawStringMulti(g, txAccountInfo, 20 + bindArea[6].x, bindArea[6].centerY(), 6,
						bindArea[2].width - 40);
			}
			if (vivoAccount.equals("")) {
				font.drawString(g, Lan.bindAccount[0][0], 20 + bindArea[7].x, bindArea[7].centerY(), 6,
						0x444444);
			} else {
				font.drawStringMulti(g, vivoAccountInfo, 20 + bindArea[7].x, bindArea[7].centerY(), 6,
						bindArea[2].width - 40);
			}
			if (hwAccount.equals("")) {
				font.drawString(g, Lan.bindAccount[0][0], 20 + bindArea[8].x, bindArea[8].centerY(), 6,
						0x444444);
			} else {
				font.drawStringMulti(g, hwAccountInfo, 20 + bindArea[8].x, bindArea[8].centerY(), 6,
						bindArea[2].width - 40);
			}
			if (asAccount.equals("")) {
				font.drawString(g, Lan.bindAccount[0][0], 20 + bindArea[9].x, bindArea[9].centerY(), 6,
						0x444444);
			} else {
				font.drawStringMulti(g, asAccountInfo, 20 + bindArea[9].x, bindArea[9].centerY(), 6,
						bindArea[2].width - 40);
			}

			font.setSize(24);
			font.drawString(g, Lan.bindAccount[0][1], bindArea[18].centerX(), bindArea[18].centerY(), 3,
					0x444444);
		}

		// paint common UI
		if (state != -1) {
			if (settingArea != null && settingArea.length > 39) {
				if (cover.getAction(4).frames.length > 6) {
					if (MGC2Main.phoneType == 1) {
						cover.getAction(4).getFrame(6).paintFrame(g, settingArea[35],
								infoPressed ? 0.9f : 1.f);
					} else if (MGC2Main.phoneType == 2) {
						cover.getAction(4).getFrame(6).paintFrame(g, settingArea[39],
								infoPressed ? 0.9f : 1.f);
					} else {
						cover.getAction(4).getFrame(6).paintFrame(g, settingArea[34],
								infoPressed ? 0.9f : 1.f);
					}
				}
				// The extra sprite is drawn only when the handler exposes and enables showCapda
				// and action 7 exists. Its x is offset by half its height and its y by half its
				// width, 10 px from the left and bottom edges.
				if (MGC2Main.containsMethods("showCapda") && MGC2Main.instance.handler.showCapda()) {
					if (cover.getActionSum() > 7) {
						int w = cover.getAction(7).getFrame(1).modules[0].width;
						int h = cover.getAction(7).getFrame(1).modules[0].height;
						cover.getAction(7).getFrame(1).paintFrame(g, 10 + h / 2, Global.HUDHeight - 10 - w / 2);
					}
				}
			}
		}
		// Drawn after everything else so dialogs cover the screen; the colour is then reset to
		// white for whatever paints next.
		drawNotifications(g);
		g.setColor(0xFFFFFF);
	}
}
