package com.brivavan.restaurant;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.cache.cfg.loader.UnderageTimeDef;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.dialog.BindIDNumberDialogCover;
import com.brivavan.restaurant.ui.dialog.KaptchaDialogCover;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.WaitingDialogCover;
import java.util.ArrayList;
import java.util.Date;

public class MGC2Cover extends BaseSystem {

	public static ArrayList<AbstractPanel> notifications = new ArrayList<AbstractPanel>();
	public static MGC2Cover instance;
	/** 标记系统当前的状态<br>
	 * 0 - 选择登录方式 1 - 登录面板 2 - 注册面板 11 - 绑定账号面板 **/
	public static int state = -1;

	public CollisionArea[] mainArea, regArea, loginArea, settingArea, bindArea;

	private int source;
	public WaitingDialogCover waitingDialog;
	private boolean anysdkLoginPressed;
	private boolean appleLoginPressed;
	private boolean googleLoginPressed;
	private boolean loginPressed;
	public boolean firstLogin = true;
	private boolean regPressed;
	private boolean openRegPressed, openLoginPressed, facebookLoginPressed, tempLoginPressed, ucLoginPressed, xiaomiLoginPressed,
			qihooLoginPressed, wxLoginPressed;
	private boolean closePressed;
	private boolean resetPassPressed;
	private boolean loginCancelled;
	private boolean autoLogin;
	private boolean infoPressed;
	public boolean showRegVerify;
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
	 * Only users for whom Statics.isChinaSUser is true are time-limited. For them, login is
	 * allowed only from 20:00 to 20:59 local time on Friday, Saturday or Sunday (getDay 5, 6, 0),
	 * or on a day UnderageTimeDef.isHoliday reports. Example: Saturday 20:30 gives true, Saturday
	 * 21:00 gives false.
	 */
	private static boolean timeAllowChildrenLogin(final int userSource) {
		if (!Statics.isChinaSUser(userSource)) {
			return true;
		}
		final Date now = new Date(System.currentTimeMillis());
		// getYear is years since 1900 and getMonth is 0-based, so both are shifted to calendar
		// values before the holiday lookup.
		return ((now.getHours() == 20)
				&& ((now.getDay() == 5) || (now.getDay() == 6) || (now.getDay() == 0) || UnderageTimeDef.isHoliday(now.getYear() + 1900, now.getMonth() + 1, now.getDate())));
	}

	/**
	 * The age gate applies only to official users. An empty idNumber counts as unverified and gets
	 * the same hours as a minor. A blocked login returns before any loading starts.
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
							// Value 10 opens ID verification; any other value leaves the client
							// logged out.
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
								// Value 11 opens ID verification; any other value leaves the
								// client logged out.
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
		// The callback is registered before switching systems so that loading events from the map
		// manager reach it. Its work is posted to the Gdx thread.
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
							// If the login was cancelled during loading, control returns to this
							// cover unless it is already current. Skip-one-check is set before the
							// switch.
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
		firstLogin = false;
		// Panels are walked from last added to first, so the newest notification gets the touch
		// first. The first panel that consumes it ends handling.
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
		// The info button index depends on phone type (35, 39 or 34). The length check above 39
		// keeps the largest of these in range.
		final int t = MGC2Main.phoneType == 1 ? 35 : MGC2Main.phoneType == 2 ? 39 : 34;
		if ((settingArea != null) && (settingArea.length > 39)) {
			if (settingArea[t].contains(x, y)) {
				infoPressed = true;
			}
		}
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
	 * Shows one captcha per round and chains to the next while codeTime exceeds index + 1.
	 * Example: codeTime 3 starting at 0 shows rounds 0, 1 and 2, then moves on to ID verification
	 * or login.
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
					// On any non-zero result, the waiting dialog is hidden after 4 seconds from a
					// plain thread, not the Gdx thread. An interrupt only cuts the wait short.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(4000);
							} catch (final InterruptedException e) {
								e.printStackTrace();
							}
							// 过几秒钟隐藏等待框
							if (waitingDialog != null) {
								waitingDialog.setVisible(false);
							}
						}
					}).start();
				}
			}
		};
		addNotification(pwdCover);
	}

	private void showNameIDVerify() {
		final Callback cb = new Callback() {
			@Override
			public void callback(int value) {
				// Value 0 continues the login unless preventLoginWithoutVeirfy is set; in that
				// case the client stays logged out. Any other value hides the waiting dialog and
				// logs out.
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

}
