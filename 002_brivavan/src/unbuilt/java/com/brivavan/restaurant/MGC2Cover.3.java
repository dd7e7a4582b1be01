/*
 * Runs the title screen that comes before play: a timed logo fade, an optional block of fixed
 * publishing text, a privacy consent step, an arithmetic captcha and the account login. Login can
 * branch into captcha, ID-number or account-binding dialogs. Screen progress is the static state
 * value, changed here through setState, and that call also has side effects: state 1 may
 * auto-login once, state 2 builds a fresh captcha, and state 99 runs the privacy check that ends
 * in state 8. Network and dialog callbacks post their UI work to the render thread with
 * Gdx.app.postRunnable, and every dialog is shown by adding it to the shared notifications list.
 */
package com.brivavan.restaurant;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.ResCheck;
import com.brivavan.moegirlcafe.cache.cfg.loader.UnderageTimeDef;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.dialog.BindAccountAndIDNumberDialogCover;
import com.brivavan.restaurant.ui.dialog.BindIDNumberDialogCover;
import com.brivavan.restaurant.ui.dialog.KaptchaDialogCover;
import com.brivavan.restaurant.ui.dialog.TextDialogCover;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.WaitingDialogCover;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;

public class MGC2Cover extends BaseSystem {

	public static MGC2Cover instance;
	public Playerr logo;
	public Playerr cover;
	public WaitingDialogCover waitingDialog;

	/**
	 * Stays -1 until setState is first called; logic polls the server only while this is 0 or 1.
	 */
	public static int state = -1;

	/**
	 * Panels are painted in list order, so later entries draw over earlier ones, and invisible
	 * entries are skipped.
	 */
	public static ArrayList<AbstractPanel> notifications = new ArrayList<AbstractPanel>();
	public boolean loading;

	public int verifyCodeFontSize = 36;

	/**
	 * Captcha text built in state 2, such as "7 - 3 = " with random spacing; verifyAnswer holds
	 * its result, 4 in that case.
	 */
	public String verifyCode = "";

	public int verifyAnswer;

	public String account = "";
	public String password = "";

	private boolean autoLogin;

	private String bindMode = "";

	private boolean loginCancelled;

	/**
	 * Moves from "RES_INIT" to "RES_OK" or "RES_FAIL" when the resource-list request answers.
	 */
	private String getResListStatus = "RES_INIT";

	private long timeStartCheck = 0L;

	/**
	 * Counts logo frames from 0 to 300; drawLogo uses it both to set the fade alpha and to decide
	 * when to leave the logo.
	 */
	private int logoStep = 0;

	/**
	 * Set when the in-game privacy dialog is shown from state 99, so that accepting it moves on to
	 * state 8; opening the dialog from a key press leaves it false.
	 */
	private boolean autoLoginDelayed = false;

	/**
	 * Requests the resource check list and, on success, copies resources from the best server;
	 * timeStartCheck records when the request was sent, not when it answered.
	 */
	private void getResList() {
		boolean logicV2 = false;
		if (logicV2) {
			copyRes(GameClientHelper.getBestServer());
		} else {
			MGC2Client.instance.getResCheckerList(new Callback() {
				@Override
				public void callback(Object obj) {
					getResListStatus = "RES_OK";
					if (obj != null) {
						ArrayList<ResCheck.ResCheckBean> datas = (ArrayList<ResCheck.ResCheckBean>) obj;
						// Clearing before addAll replaces the shared list instead of adding to it,
						// so a repeated request leaves no duplicate entries.
						ResCheck.datas.clear();
						ResCheck.datas.addAll(datas);
						copyRes(GameClientHelper.getBestServer());
					}
				}

				@Override
				public void callback(int code) {
					getResListStatus = "RES_FAIL";
					// Only failure code 1 issues a new request; any other code leaves the status
					// at "RES_FAIL".
					if (code == 1) {
						getResList();
					}
				}
			});
		}
		timeStartCheck = System.currentTimeMillis();

	}


	/**
	 * Paints one frame of the splash on a white background, then advances logoStep and switches to
	 * state 99 once it reaches 300.
	 */
	private void drawLogo(Graphics g) {
		g.fillRect(0, 0, Global.HUDWidth, Global.HUDHeight, 0xffffff);

		if (logoStep < 50) {
			// Fade-in over steps 0 to 49: step 25 gives alpha 0.5.
			float color = logoStep / 50.0f;
			g.setColor(1, 1, 1, color);
			logo.getFrame(0).paintFrame(g);
			g.setColor(1, 1, 1, 1);
		} else if (logoStep < 100) {
			logo.getFrame(0).paintFrame(g);
		} else if (logoStep < 150) {
			// Fade-out over steps 100 to 149: step 125 gives 1 - 25/50 = 0.5 alpha; from 150 to
			// 299 only the white background is drawn.
			float color = 1.0f - (logoStep - 100) / 50.0f;
			g.setColor(1, 1, 1, color);
			logo.getFrame(0).paintFrame(g);
			g.setColor(1, 1, 1, 1);
		}
		g.setColor(1, 1, 1, 1);

		// For these users five fixed lines are drawn centred, 30 px apart, above the bottom edge.
		if (Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())) {
			FairyFont font = MGC2Game.font;
			font.setSize(24);
			font.drawBorderedStringWidthRGBA(g, "文网游备字〔2017〕M-SLG 0255", Global.halfHUDW, Global.HUDHeight - 150, 3, 16777215, 4473924, 1);
			font.drawBorderedStringWidthRGBA(g, "新广出审〔2017〕4616号", Global.halfHUDW, Global.HUDHeight - 120, 3, 16777215, 4473924, 1);
			font.drawBorderedStringWidthRGBA(g, "出版物号：ISBN 978-7-7979-7969-6", Global.halfHUDW, Global.HUDHeight - 90, 3, 16777215, 4473924, 1);
			font.drawBorderedStringWidthRGBA(g, "著作权人：样例工作室", Global.halfHUDW, Global.HUDHeight - 60, 3, 16777215, 4473924, 1);
			font.drawBorderedStringWidthRGBA(g, "出版单位：北京艺术与科学电子出版社", Global.halfHUDW, Global.HUDHeight - 30, 3, 16777215, 4473924, 1);

			if (cover.getActionSum() > 7) {
				float moduleWidth = cover.getAction(7).getFrame(1).modules[0].width;
				float muduleHeight = cover.getAction(7).getFrame(1).modules[0].height;
				// Centres the frame 20 px plus half the module height from the left and 20 px plus
				// half the module width above the bottom.
				cover.getAction(7).getFrame(1).paintFrame(g, 20 + muduleHeight / 2, Global.HUDHeight - 20 - moduleWidth / 2);
			}
		}

		if (logoStep < 300) {
			logoStep++;
			// Users outside this market advance two steps per frame, so the logo lasts 150 frames
			// instead of 300.
			if (!Statics.isChinaMarketSUser(MGC2Main.instance.handler.getUserSource())) {
				logoStep++;
			}
		} else {
			// The logo player is released before the state change, so drawLogo must not run again
			// after state 99.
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

	public void logic() {
		if (state == 0 || state == 1) {
			// 如果启动服务，再检查连接。
			if (GameClientHelper.isGameClientActive()) {
				// Called only for its effect on the connection; the returned value is not used.
				GameClientHelper.isServerReady();
			}
		}
	}

	public void setState(int state) {
		// Hiding the input box on every change keeps a text field from one screen from staying
		// over the next.
		this.state = state;
		// 隐藏输入框
		MGC2Main.instance.handler.hideInput();
		// 自动登入
		if (state == 1 && firstLogin && autoLogin && !account.equals("") && !account.contains("#")) {
			// Clearing firstLogin before login makes auto-login happen at most once. Accounts that
			// are empty or contain "#" are never auto-logged in.
			firstLogin = false;
			System.out.println("login from set state");
			login("");
		}
		// 准备验证码
		if (state == 2) {
			bindMode = "";
			// Below 50 gives addition, 50 to 79 subtraction, the rest multiplication.
			int ranType = Tool.getRandom(100);
			StringBuffer buffer = new StringBuffer();
			int rana = Tool.getRandom(10);
			int ranb = Tool.getRandom(10);
			if (ranType < 50) {
				verifyAnswer = rana + ranb;
				buffer.append(rana);
				int cycle = Tool.getRandomIn(1, 2);
				for (int i = 0; i < cycle; i++) {
					buffer.append(" ");
				}
				buffer.append("+");
				cycle = Tool.getRandomIn(1, 2);
				for (int i = 0; i < cycle; i++) {
					buffer.append(" ");
				}
				buffer.append(ranb);
				cycle = Tool.getRandomIn(1, 2);
				for (int i = 0; i < cycle; i++) {
					buffer.append(" ");
				}
				buffer.append("=");
				cycle = Tool.getRandomIn(1, 2);
				for (int i = 0; i < cycle; i++) {
					buffer.append(" ");
				}
				verifyCode = buffer.toString();
				verifyCodeFontSize = Tool.getRandomIn(32, 42);
			} else if (ranType < 80) {
				// The larger operand goes first, so the answer is never negative: 3 and 7 become
				// "7 - 3", answer 4.
				if (rana < ranb) {
					int temp = rana;
					rana = ranb;
					ranb = temp;
				}
				verifyAnswer = rana - ranb;
				buffer.append(rana);
				int cycle = Tool.getRandomIn(1, 2);
				for (int i = 0; i < cycle; i++) {
					buffer.append(" ");
				}
				buffer.append("-");
				cycle = Tool.getRandomIn(1, 2);
				for (int i = 0; i < cycle; i++) {
					buffer.append(" ");
				}
				buffer.append(ranb);
				cycle = Tool.getRandomIn(1, 2);
				for (int i = 0; i < cycle; i++) {
					buffer.append(" ");
				}
				buffer.append("=");
				cycle = Tool.getRandomIn(1, 2);
				for (int i = 0; i < cycle; i++) {
					buffer.append(" ");
				}
				verifyCode = buffer.toString();
				verifyCodeFontSize = Tool.getRandomIn(32, 42);
			} else {
				if (rana < ranb) {
					int temp = rana;
					rana = ranb;
					ranb = temp;
				}
				// The same swap keeps the displayed order larger first, such as "9 x 2"; the
				// product does not depend on it.
				verifyAnswer = rana * ranb;
				buffer.append(rana);
				int cycle = Tool.getRandomIn(1, 2);
				for (int i = 0; i < cycle; i++) {
					buffer.append(" ");
				}
				buffer.append("x");
				cycle = Tool.getRandomIn(1, 2);
				for (int i = 0; i < cycle; i++) {
					buffer.append(" ");
				}
				buffer.append(ranb);
				cycle = Tool.getRandomIn(1, 2);
				for (int i = 0; i < cycle; i++) {
					buffer.append(" ");
				}
				buffer.append("=");
				cycle = Tool.getRandomIn(1, 2);
				for (int i = 0; i < cycle; i++) {
					buffer.append(" ");
				}
				verifyCode = buffer.toString();
				verifyCodeFontSize = Tool.getRandomIn(32, 42);
			}
		}

		if (state == 99) {
			// The "privacy" preference marks that consent was already given; once it is true,
			// state 99 goes straight to state 8.
			boolean privacyShowed = MGC2Main.getPreferences().getBoolean("privacy", false);

			System.out.println("准备显示隐私权弹窗 privacyShowed=" + privacyShowed);
			if (!privacyShowed) {
				// containsMethods checks whether the platform handler offers the method before it
				// is called, so each platform picks the in-game dialog, a web page, or no consent
				// step.
				if (MGC2Main.containsMethods("showPrivacyOnCover")) {
					if (MGC2Main.instance.handler.showPrivacyOnCover()) {
						autoLoginDelayed = true;
						showPrivacyDialog(true, 0);
					} else if (MGC2Main.containsMethods("showPrivacyWeb")) {
						// 显示web版本的隐私
						System.out.println("显示隐私权弹窗");
						MGC2Main.instance.handler.showPrivacyWeb(true, new Callback() {
							@Override
							public void callback(int code) {
								MGC2Main.getPreferences().putBoolean("privacy", true);
								MGC2Main.getPreferences().flush();
								if (MGC2Main.containsMethods("doAfterPrivacy")) {
									MGC2Main.instance.handler.doAfterPrivacy(new Callback() {
										@Override
										public void callback(int code) {
											setState(8);
										}
									});
								} else {
									setState(8);
								}
							}
						});
					} else {// 不需要隐私指南
						// With no consent step on this platform, consent is stored at once so
						// later launches skip this branch.
						MGC2Main.getPreferences().putBoolean("privacy", true);
						MGC2Main.getPreferences().flush();
						setState(8);
					}
				} else {
					autoLoginDelayed = true;
					showPrivacyDialog(true, 0);
				}
			} else {
				setState(8);
			}
		}
	}

	/**
	 * Builds the privacy dialog on the render thread. showDecline adds a second option, and type
	 * selects the text: 1 privacy, 2 agreement, anything else both.
	 */
	private void showPrivacyDialog(boolean showDecline, int type) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				String[] options;
				if (showDecline) {
					options = new String[] { Lan.cover[10][0], Lan.cover[10][1] };
				} else {
					options = new String[] { Lan.cover[5][7] };
				}

				TextDialogCover msg;
				if (type == 0) {
					msg = new TextDialogCover(MGC2Game.font, 24, Lan.both, options);
				} else if (type == 1) {
					msg = new TextDialogCover(MGC2Game.font, 24, Lan.privacy, options);
				} else if (type == 2) {
					msg = new TextDialogCover(MGC2Game.font, 24, Lan.agreement, options);
				} else {
					msg = new TextDialogCover(MGC2Game.font, 24, Lan.both, options);
				}

				addNotification(msg);
				msg.setCallback(new Callback() {
					@Override
					public void callback(int keyCode) {
						// Key 10 stores consent only when the decline option was offered; key 11
						// closes the application.
						if (keyCode == 10) {
							if (showDecline) {
								MGC2Main.getPreferences().putBoolean("privacy", true);
								MGC2Main.getPreferences().flush();

								// Only a dialog opened from state 99 continues to state 8; one
								// opened by a key press just records consent.
								if (autoLoginDelayed) {
									autoLoginDelayed = false;
									setState(8);
								}
							}
						} else if (keyCode == 11) {
							Gdx.app.exit();
						}
					}

				});
			}
		});
	}

	/**
	 * Source resolved in login and read again in its callback to decide whether the extra checks
	 * apply.
	 */
	private int source;

	@Override
	public void keyDown(int keyCode) {
		if (keyCode == 4) {// 返回键
			// Exceptions from the exit dialog are swallowed so the back key cannot crash the
			// cover.
			try {
				MGC2Main.instance.handler.showExitDialog();
			} catch (Exception e) {}
		}
		// Desktop-only shortcuts jump straight to the login screen, the captcha screen or the
		// privacy dialog.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {// pc上有用.
			if (keyCode == 40) {
				setState(1);
			} else if (keyCode == 46) {
				setState(2);
			} else if (keyCode == 48) {
				showPrivacyDialog(true, 0);
			}
			if (MGC2Desktop_CN.canvas != null) {
				// 调整窗口大小
				if (keyCode == 248) {// 大
					// Each preset keeps a 16:9 content area, and pack resizes the window to match.
					MGC2Desktop_CN.canvas.getContentPane().setSize(1600, 900);
					MGC2Desktop_CN.canvas.getContentPane().setPreferredSize(new Dimension(1600, 900));
					MGC2Desktop_CN.canvas.pack();
				} else if (keyCode == 249) {// 正常
					MGC2Desktop_CN.canvas.getContentPane().setSize(800, 450);
					MGC2Desktop_CN.canvas.getContentPane().setPreferredSize(new Dimension(800, 450));
					MGC2Desktop_CN.canvas.pack();
				} else if (keyCode == 250) {// 小
					MGC2Desktop_CN.canvas.getContentPane().setSize(400, 225);
					MGC2Desktop_CN.canvas.getContentPane().setPreferredSize(new Dimension(400, 225));
					MGC2Desktop_CN.canvas.pack();
				} else if (keyCode == 251) {
					MGC2Desktop_CN.canvas.getContentPane().setSize(200, 112);
					MGC2Desktop_CN.canvas.getContentPane().setPreferredSize(new Dimension(200, 112));
					MGC2Desktop_CN.canvas.pack();
				}
			} else {
				if (keyCode == 45) {
					// Without a desktop canvas these keys toggle the debug flags instead of
					// resizing.
					Statics.DEBUG_INFO = !Statics.DEBUG_INFO;
				} else if (keyCode == 32) {
					Statics.DEBUG_ON = !Statics.DEBUG_ON;
				}
			}
		}
	}

	/**
	 * Shows the waiting dialog, stores the credentials, then logs in through MGC2Client. A
	 * successful callback either continues the login or passes through binding, captcha or ID
	 * checks first.
	 */
	public void login(String loginType) {
		System.out.println("============================================MGC2Cover.login()");
		// 开始登入
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				MGC2Main.instance.handler.hideInput();
				// After 10000 ms the dialog's callback marks the client login as cancelled and
				// clears loading.
				waitingDialog.setContent(Lan.cover[1][5], Lan.cover[1][7], 10000L, new Callback() {
					@Override
					public void callback(int keyCode) {
						MGC2Client.instance.loginCancelled = true;
						loading = false;
					}
				});

				if (waitingDialog != null) {
					waitingDialog.setVisible(true);
				}
			}
		});
		// 保存密码
		if (!account.contains("#")) {
			MGC2Main.getPreferences().putString("account", account);
			MGC2Main.getPreferences().putString("password", password);
			MGC2Main.getPreferences().flush();
		}

		MGC2Client.instance.kicked = false;
		source = MGC2Main.instance.handler.getUserSource();
		// A stored "custom_source" preference overrides the handler's user source.
		source = MGC2Main.getPreferences().getInteger("custom_source", source);

		MGC2Client.instance.login(account, password, loginType, source, true, false, new Callback() {
			@Override
			public void callback(int code) {
				loading = false;

				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (code == 0) {
							if (Statics.isOfficalUser(source)) {
								// "DI#" accounts are not let in; the notice's second button (code
								// 11) opens the binding dialog, and only a successful binding
								// (code 0) continues the login.
								if (account.startsWith("DI#")) {
									if (waitingDialog != null) {
										waitingDialog.setVisible(false);
									}
									TextMessage.showTextDialog(new Callback() {
										@Override
										public void callback(int arg0) {
											super.callback(arg0);
											if (arg0 == 11) {
												BindAccountAndIDNumberDialogCover panel = new BindAccountAndIDNumberDialogCover(
														MGC2Cover.instance);
												panel.setCallback(new Callback() {
													@Override
													public void callback(int code) {
														if (code == 0) {
															continueLogin();
														}
													}
												});
												addNotification(panel);
											}
										}
									}, "萌娘小执事温馨提示：\n根据国家防沉迷通知的相关要求，我们已经关闭游客体验通道，请注册账号或者使用其他登录方式登入游戏。",
											"确定", "绑定账号");
								} else {
									// Captcha comes before the ID-number check; each step is
									// entered only if the client flags it.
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
	 * Shows one captcha round; verifyTime counts the rounds already passed, starting at 0.
	 */
	private void showCodeVerify(final int verifyTime) {
		final KaptchaDialogCover kaptchaDialogCover = new KaptchaDialogCover(this);
		kaptchaDialogCover.setData(MGC2Client.instance.kbean, verifyTime);
		Callback callback = new Callback() {
			@Override
			public void callback(int arg0) {
				if (arg0 == 0) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// Rounds repeat while codeTime exceeds verifyTime + 1: with codeTime
							// 3, rounds 0, 1 and 2 run, because 3 > 1 and 3 > 2, then 3 > 3 fails
							// and login moves on.
							if (MGC2Client.instance.kbean.codeTime > verifyTime + 1) {
								showCodeVerify(verifyTime + 1);
							} else {
								if (MGC2Client.shouldVerifyIDNumber) {
									showNameIDVerify();
								} else {
									continueLogin();
								}
							}
						}
					});
				} else {
					// After a failed code the waiting dialog stays up 4 seconds, then is hidden
					// on the render thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(4000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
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
		kaptchaDialogCover.coverCallback = callback;
		addNotification(kaptchaDialogCover);
	}

	private void showNameIDVerify() {
		Callback callback = new Callback() {
			@Override
			public void callback(int arg0) {
				if (arg0 == 0) {
					// When the client forbids unverified login, a verification result of 0 still
					// marks the client logged out and does not continue.
					if (MGC2Client.preventLoginWithoutVeirfy) {
						MGC2Client.instance.logined = false;
					} else {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								continueLogin();
							}
						});
					}
				} else {
					// On any other result the waiting dialog is hidden and the client is marked
					// logged out, so the player stays on the cover.
					if (waitingDialog != null) {
						waitingDialog.setVisible(false);
					}
					MGC2Client.instance.logined = false;
				}
			}
		};
		BindIDNumberDialogCover panel = new BindIDNumberDialogCover(instance);
		panel.coverCallback = callback;
		addNotification(panel);
	}

	/***
	 * 国服特限定
	 */
	private static boolean timeAllowChildrenLogin(int source) {
		// Users outside the China source are always allowed; the rest only during 20:00 to 20:59
		// local time.
		if (Statics.isChinaSUser(source)) {
			Date date = new Date(System.currentTimeMillis());
			// Date.getDay returns 0 for Sunday and 5 and 6 for Friday and Saturday; year and month
			// are shifted to a calendar year and a 1-based month for the holiday lookup.
			if (date.getHours() == 20 && (date.getDay() == 5 || date.getDay() == 6 || date.getDay() == 0 || UnderageTimeDef.isHoliday(date.getYear() + 1900, date.getMonth() + 1, date.getDate()))) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Cleared by the first auto-login in setState so returning to state 1 does not log in again.
	 */
	public boolean firstLogin = true;
}
