package com.brivavan.restaurant;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.ResCheck;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.dialog.BindAccountAndIDNumberDialogCover;
import com.brivavan.restaurant.ui.dialog.TextDialogCover;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.WaitingDialogCover;

import java.awt.Dimension;
import java.util.ArrayList;

public class MGC2Cover extends BaseSystem {

	public static MGC2Cover instance;
	public static int state = -1;
	public static ArrayList<AbstractPanel> notifications = new ArrayList<>();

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

	private String bindMode = "";
	private String getResListStatus = "RES_INIT";
	private long timeStartCheck = 0L;

	private int logoStep = 0;

	public boolean loading;
	public Playerr logo;
	public Playerr cover;

	private int source;

	public String account = "";
	public String password = "";
	private boolean autoLogin;

	public boolean firstLogin = true;
	private boolean loginCancelled;

	private boolean autoLoginDelayed = false;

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

	private void drawNotifications(Graphics g) {
		for (int i = 0; i < notifications.size(); i++) {

			AbstractPanel panel = notifications.get(i);
			if (panel.visible) {
				panel.paint(g, 0, 0);
			}
		}
	}

	@Override
	public void logic() {
		if ((state == 0 || state == 1) && GameClientHelper.isGameClientActive()) {
			GameClientHelper.isServerReady();
		}
	}

	public int verifyCodeFontSize = 36;
	public int verifyAnswer;

	public String verifyCode = "";

	public WaitingDialogCover waitingDialog;

	public void setState(int state) {
		MGC2Cover.state = state;
		MGC2Main.instance.handler.hideInput();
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
								if (autoLoginDelayed) {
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

		if (keycode == 4) {
			// 手机按下返回键

			try {
				MGC2Main.instance.handler.showExitDialog();
			} catch (Exception e) {

			}

		}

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
		System.out.println("============================================MGC2Cover.login()");
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				MGC2Main.instance.handler.hideInput();
				waitingDialog.setContent(Lan.cover[1][5], Lan.cover[1][7], 10000L, new Callback() {

					@Override
					public void callback(int option) {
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
											}
										};
									}, "萌娘小执事温馨提示：\n根据国家防沉迷通知的相关要求，我们已经关闭游客体验通道，请注册账号或者使用其他登录方式登入游戏。",
											"确定", "绑定账号");
								} else {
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

}
