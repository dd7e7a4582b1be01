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

/**
 * Cover and login screen. paintHUD draws whatever the static state selects: -1 logo, 8 waiting for
 * a server, 9 resource check timer, 4/5/6 check, download and copy progress, 0 main buttons, 1
 * login form, 2 register form, 10 nothing (a dialog is shown), 11 account binding.
 */
public class MGC2Cover extends BaseSystem {

	public static MGC2Cover instance;

	public static int state = -1;
	public static int localVersion = 1;

	public Playerr cover;// UI

	public CollisionArea[] mainArea;
	public CollisionArea[] loginArea;
	public CollisionArea[] regArea;
	public CollisionArea[] settingArea;
	public CollisionArea[] bindArea;
	public Playerr button;// UI Button 公用按钮类

	public WaitingDialogCover waitingDialog;

	private int downloadIndex;
	private int totalSize;
	private int copyIndex;
	private int downloadedSize;
	private static String currSmallFileUnzip = "";
	private static int smallFileUnzip = 0;
	public int unzipIndex;
	public int unzipTotal;
	private int notReadyTime;

	public int verifyCodeFontSize = 36;
	public String verifyCode = "";
	public String answer = "0";
	public String account = "";
	public String password = "";
	public String activationCode = "";

	private boolean regPressed, openRegPressed, loginPressed, openLoginPressed, tempLoginPressed, facebookLoginPressed,
			googleLoginPressed, xiaomiLoginPressed, baiduLoginPressed, qihooLoginPressed, ucLoginPressed,
			anysdkLoginPressed, appleLoginPressed, wxLoginPressed, closePressed, recPassword, autoLogin, infoPressed,
			bindAccountPressed, bindAccount0Pressed, bindAccount1Pressed, bindAccount2Pressed, bindAccount3Pressed,
			bindAccount4Pressed, bindAccount5Pressed, bindAccount6Pressed, bindAccount7Pressed;

	private String getResListStatus = "RES_INIT";

	private long timeStartCheck = 0l;

	public boolean useKaptcha;

	public KaptchaBean regKb;
	public boolean showRegVerify;

	private boolean couldBindMiAccount, couldBindBaiduAccount, couldBindQihooAccount, couldBindUCAccount,
			couldBindTXAccount, couldBindVivoAccount, couldBindHWAccount, couldBindASAccount;

	private long startCover;// 开始Cover的时间

	public int checkIndex;

	private float privacyX, privacyY, privacyW, privacyH;

	private String miAccount = "", baiduAccount = "", qihooAccount = "", ucAccount = "", txAccount = "",
			vivoAccount = "", hwAccount = "", asAccount = "";
	private String miAccountInfo = "", baiduAccountInfo = "", qihooAccountInfo = "", ucAccountInfo = "",
			txAccountInfo = "", vivoAccountInfo = "", hwAccountInfo = "", asAccountInfo = "";

	public String currUnzipResName = "";

	private boolean upgradeDialogOnShow;

	private ArrayList<String> downloadRes = new ArrayList<String>();

	@Override
	public void paintHUD(Graphics graphics) {
		// Runs on every frame so no Live2D character shows over the cover. Any failure is ignored
		// so the cover still draws.
		try {
			MGC2Main.instance.handler.hideLive2DCharacter();
			MGC2Game.instance.hideLive2DCharacter();
		} catch (Exception e) {
		}
		// These are created lazily on the first paint. The waiting dialog is added as a
		// notification only once, hidden.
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
			// The frame 7 variant is used only when the handler has that method and the language
			// type is 0. Any exception falls back to frame 0.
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
		// A stored "custom_source" preference overrides the handler's source. Without it the
		// handler's value is used.
		int source = MGC2Main.getPreferences().getInteger("custom_source", defaultSource);
		String userCountry = MGC2Main.instance.handler.getUserCountry();
		// Only the first two characters of the country go into the header.
		if (userCountry.length() > 2)
			userCountry = userCountry.substring(0, 2);
		// Seconds since startCover are appended only once state 8 has set it. Integer division
		// means 12,500 ms shows as "[12]".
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
		// The debug line with screen size, server and resource-list status appears only once a
		// best server is known.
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
			// This is the hit box for the two linked titles. Widths are measured on the text
			// without its #RRGGBB colour tags. The links end the centred line, so x = centre +
			// fullWidth/2 - linkWidth. For example, halfHUDW 640, full 600 and links 250 give x =
			// 690.
			privacyW = font.getWidth("《隐私政策》和《用户协议》");
			privacyH = 24;
			privacyX = Global.halfHUDW
					+ font.getWidth("游戏隐私权政策和用户服务条款请参阅《隐私政策》和《用户协议》") / 2.0f - privacyW;
			// The line is bottom-anchored at HUDHeight - 3, so a 24 px box starts at HUDHeight -
			// 27.
			privacyY = Global.HUDHeight - 27;
		}
		font.setSize(32);
		switch (state) {
		case -1:
			drawLogo(graphics);
			break;
		case 8:
			// Set once, on the first frame in state 8. Later frames keep the original start.
			if (startCover == 0l) {
				startCover = System.currentTimeMillis();
			}
			if (!GameClientHelper.isServerReady()) {
				// notReadyTime counts frames. Frames 1-149 show the first message. After that two
				// messages alternate every 30 frames via notReadyTime % 60: 150-179 shows [9][0]
				// and 180-209 shows [9][1].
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
				// best can be null when read before the server became ready, so it is queried
				// again.
				ServerDefBean bestServer = best;
				if (bestServer == null) {
					bestServer = GameClientHelper.getBestServer();
				}
				if (bestServer != null) {
					// The server-list channel is closed once a server is chosen. Nulling it keeps
					// later frames from closing it again.
					if (GameClientHelper.serverListChannel != null) {
						System.out.println("释放连接[" + GameClientHelper.serverListChannel.hashCode() + "]");
						GameClientHelper.serverListChannel.close();
						GameClientHelper.serverListChannel = null;
					}
					if (bestServer.notice != null && !bestServer.notice.equals("")) {
						// String.split takes a regex, and a bare "|" would split between every
						// character. The separator is swapped for a literal token first.
						String[] split = bestServer.notice.replace("|", "@@@@@").split("@@@@@");
						final String[] notice = split;
						// The notice must hold at least two '|'-separated fields. The callback
						// also reads a third.
						TextDialogCover tdc = new TextDialogCover(MGC2Game.font, 24, split[0].replace("\r\n", "\n"),
								split[1]);
						tdc.setCallback(new Callback() {

							@Override
							public void callback(int flag) {
								// Only flag 10 moves on to state 9 and the resource check.
								if (flag == 10) {
									// 跳转到指定链接
									if (!notice[2].startsWith("http")) {
										MGC2Main.instance.handler.openUrl(notice[2]);
									}
									// 继续后取检查资源完整性并登陆
									setState(9);
									getResList();
								}
							}
						});
						addNotification(tdc);
						// State 10 draws no status text. It also keeps this dialog from being
						// created again on the next frame, since state 8 is left.
						setState(10);
					} else if (((Gdx.app.getType() == Application.ApplicationType.iOS)
							|| (Gdx.app.getType() == Application.ApplicationType.Desktop))
							&& (MGC2Main.instance.handler.getVersionCode() < bestServer.warn_version)) {
						// 需要弹出升级对话框
						if (!upgradeDialogOnShow) {
							TextMessage.showTextDialog(new Callback() {
								public void callback(int flag) {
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
						setState(9);
						getResList();
						// A registration captcha is requested only when kaptcha mode is on.
						if (useKaptcha) {
							MGC2Client.instance.getRegCaptcha();
						}
					}
				}
			}
			break;
		case 9:
			// In this case the elapsed-milliseconds counter is left out of the text.
			if (Lan.TYPE == 2 && Statics.isIOSUser(MGC2Main.instance.handler.getUserSource())
					&& MGC2Client.iOSVersionInReview) {
				font.drawBorderedStringWidth(graphics, Lan.cover[5][3], Global.halfHUDW, Global.HUDHeight - 100,
						Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF, 2);
			} else {
				// Shows milliseconds since timeStartCheck.
				font.drawBorderedStringWidth(graphics,
						Lan.cover[5][3] + " " + (System.currentTimeMillis() - timeStartCheck), Global.halfHUDW,
						Global.HUDHeight - 100, Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF, 2);
			}
			break;
		case 6:
			// In states 4, 5 and 6, unzip progress takes precedence over the state's own progress.
			// The small-file unzip line is shown only in state 6.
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
				// Sizes are shown only when a total is known. Integer KB: 1,536,000 bytes shows as
				// 1500KB.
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
			// The main panel is drawn at half opacity. Alpha is restored before the buttons.
			graphics.setAlpha(0.5f);
			cover.getAction(1).getFrame(9).paintNinePatch(graphics, mainArea[0]);
			graphics.setAlpha(1f);
			// A pressed button is tinted to 50% grey. The colour is reset to white right after
			// each one so the tint does not carry to the next.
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
			// Source-specific buttons are drawn only when mainArea has the needed index. Any
			// exception here skips the remaining buttons without stopping the frame.
			try {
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
				// This uses the preference-overridden source, so it can add a button on top of any
				// branch above.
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
			cover.getAction(1).getFrame(0).paintNinePatch(graphics, loginArea[0], 0.4f);
			cover.getAction(0).getFrame(1).paint(graphics);
			cover.getAction(1).getFrame(2).paintNinePatch(graphics, loginArea[1]);
			cover.getAction(1).getFrame(2).paintNinePatch(graphics, loginArea[2]);
			cover.getAction(1).getFrame(3).paintFrame(graphics, loginArea[6], closePressed ? 0.9f : 1f);
			cover.getAction(1).getFrame(!recPassword ? 4 : 5).paintFrame(graphics, loginArea[4]);
			cover.getAction(1).getFrame(!autoLogin ? 4 : 5).paintFrame(graphics, loginArea[5]);
			font.setSize(32);
			font.drawString(graphics, account.equals("") ? Lan.cover[1][0] : account, loginArea[1].x + 30,
					loginArea[1].centerY(), Graphics.VCENTER | Graphics.LEFT, account.equals("") ? 0xAAAAAA : 0x444444);
			// The login form masks the password with one "●" per character.
			String secPwd = "";
			if (password.equals("")) {
				font.drawString(graphics, Lan.cover[1][1], loginArea[2].x + 30, loginArea[2].centerY(),
						Graphics.VCENTER | Graphics.LEFT, password.equals("") ? 0xAAAAAA : 0x444444);
			} else {
				int length = password.length();
				for (int i = 0; i < length; i++) {
					secPwd += "●";
				}
				font.drawString(graphics, secPwd, loginArea[2].x + 30, loginArea[2].centerY(),
						Graphics.VCENTER | Graphics.LEFT, password.equals("") ? 0xAAAAAA : 0x444444);
			}
			// Frame 1 is the pressed look. The label is lifted 8 px when not pressed so it sits on
			// the raised button.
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
			// The verification row needs both showRegVerify and at least 12 register areas. The
			// same check guards its input box and text below.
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
				// A kaptcha image, when loaded, is drawn at double size centred in regArea[10].
				// Otherwise verifyCode is drawn one character at a time, with each glyph's width
				// advancing the x offset.
				if (useKaptcha && regKb != null && regKb.getImage(0) != null) {
					graphics.drawImage(regKb.getImage(0), regArea[10].centerX(), regArea[10].centerY(),
							regKb.getImage(0).getWidth() * 2, regKb.getImage(0).getHeight() * 2,
							Graphics.VCENTER | Graphics.HCENTER);
					font.setSize(28);
					font.drawString(graphics, "" + answer, regArea[11].x + 30, regArea[11].centerY(),
							Graphics.VCENTER | Graphics.LEFT, 0x444444);
				} else {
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
			// The underline spans exactly the measured text width, centred on the same point as
			// the text.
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
			break;
		case 11:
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
			// Action 101 is the bindable look and 100 the unavailable one. The label colour below
			// follows the same flag.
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
			// An empty account shows the placeholder. Otherwise its info text wraps within the box
			// width minus 40 px.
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
		// The info button and the extra icon need a state other than -1 and at least 40 setting
		// areas. phoneType selects which area the button sits in.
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
			// The icon needs both the handler method and a true result, and the cover must have
			// more than 7 actions.
			if (MGC2Main.containsMethods("showCapda")) {
				if (MGC2Main.instance.handler.showCapda() && cover.getActionSum() > 7) {
					int width = cover.getAction(7).getFrame(1).modules[0].width;
					int height = cover.getAction(7).getFrame(1).modules[0].height;
					cover.getAction(7).getFrame(1).paintFrame(graphics, height / 2 + 10, Global.HUDHeight - width / 2 - 10);
				}
			}
		}
		// Notifications are drawn last so dialogs sit above everything. The colour is left white
		// for the next painter.
		drawNotifications(graphics);
		graphics.setColor(0xFFFFFF);
	}

}
