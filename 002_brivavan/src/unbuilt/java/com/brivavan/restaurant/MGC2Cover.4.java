/*
 * Handles touch input on this cover and the step from a finished login into the game.
 * HUDPointerPressed passes a press first to the static notification panels, then to the settings
 * area, then to the area array chosen by the static state, where a hit sets a pressed flag and
 * plays a button sound. For official users, continueLogin checks the stored ID number and
 * timeAllowChildrenLogin, and shows a dialog when entry is refused. Otherwise it starts the
 * loading screen and switches to the map manager, with a callback that clears this cover and
 * returns to it if the client's login was cancelled.
 */
package com.brivavan.restaurant;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.util.Callback;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.WaitingDialogCover;
import java.util.ArrayList;

public class MGC2Cover extends BaseSystem {

	/**
	 * Static handle that the loading callback compares against the current system and switches
	 * back to.
	 */
	public static MGC2Cover instance;

	/**
	 * Cleared by the first press in HUDPointerPressed, whatever that press hits.
	 */
	public boolean firstLogin = true;

	/**
	 * Hidden before any dialog or the loading screen appears; every use is null-checked, so it may
	 * be absent.
	 */
	public WaitingDialogCover waitingDialog;

	/**
	 * Selects which area array HUDPointerPressed tests: 0 main, 1 login, 2 reg, 11 bind. At the
	 * initial -1 no branch matches, so presses reach only notifications and the settings area.
	 */
	public static int state = -1;

	/**
	 * Static, so shared by all instances. Panels later in the list are tested first, so the most
	 * recently added visible panel gets the first chance to consume a press.
	 */
	public static ArrayList<AbstractPanel> notifications = new ArrayList<AbstractPanel>();

	/**
	 * Hit areas are read at fixed indices. Only mainArea entries above 5 and regArea[11] are
	 * length-checked, so the other indices must exist while their state is active.
	 */
	public CollisionArea[] mainArea;
	public CollisionArea[] loginArea;
	public CollisionArea[] regArea;
	public CollisionArea[] bindArea;
	public CollisionArea[] settingArea;

	/**
	 * Within a state only the first matching area in the else-if chain sets a flag, so at most one
	 * of these changes per press there.
	 */
	private boolean loginPressed;
	private boolean regPressed;
	private boolean facebookLoginPressed;

	private boolean tempLoginPressed;
	private boolean googleLoginPressed;
	private boolean xiaomiLoginPressed;
	private boolean ucLoginPressed;

	private boolean openRegPressed;
	private boolean openLoginPressed;
	private boolean resetPassPressed;

	private boolean closePressed;
	private boolean wxLoginPressed;
	private boolean qihooLoginPressed;
	private boolean anysdkLoginPressed;
	private boolean bindAccountPressed;

	private boolean bindAccount0Pressed;
	private boolean bindAccount1Pressed;
	private boolean bindAccount2Pressed;
	private boolean bindAccount3Pressed;
	private boolean bindAccount4Pressed;
	private boolean bindAccount5Pressed;
	private boolean bindAccount6Pressed;
	private boolean bindAccount7Pressed;

	private boolean infoPressed;
	private boolean appleLoginPressed;

	/**
	 * When true, regArea[11] is tested ahead of regArea[7], so it wins if both contain the point.
	 */
	public boolean showRegVerify;

	/**
	 * Passed to both Statics.isOfficalUser and timeAllowChildrenLogin in continueLogin.
	 */
	private int source;

	public void continueLogin() {
		System.out.println("MGC2Cover.continueLogin()");
		boolean allowLogin = true;

		// Only official users are checked; for anyone else allowLogin stays true and loading
		// starts directly.
		if (Statics.isOfficalUser(source)) {

			// getIdNumberAge is reached only for a non-empty ID number; an empty one takes this
			// separate branch.
			if (MGC2Client.instance.user.gameData.getUserData().userExtraInfo.idNumber
					.equals("")) {

				if (timeAllowChildrenLogin(source)) {
					allowLogin = true;
				} else {
					allowLogin = false;

					if (waitingDialog != null) {
						waitingDialog.setVisible(false);
					}
					// Shows a two-button dialog; a result of 10 opens showNameIDVerify, and any
					// other value sets the client's logined to false.
					TextMessage
							.showTextDialog(
									new Callback() {

										public void callback(int result) {
											super.callback(result);
											if (result == 10) {
												MGC2Cover.this.showNameIDVerify();
											} else {
												MGC2Client.instance.logined = false;
											}
										}
									},
									"萌娘小执事温馨提示：\n根据国家《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》相关要求，请在游戏之前进行实名认证。#666666您的身份信息将仅用于实名认证，我们不会泄露或用于其他用途。",
									"确认", "取消");
				}

			} else {
				// An age of 18 or more skips the time check entirely: age 17 goes to
				// timeAllowChildrenLogin, while age 18 lets the player in.
				if (IDNumberVerify
						.getIdNumberAge(MGC2Client.instance.user.gameData
								.getUserData().userExtraInfo.idNumber) < 18) {

					if (timeAllowChildrenLogin(source)) {
						allowLogin = true;
					} else {
						allowLogin = false;

						if (waitingDialog != null) {
							waitingDialog.setVisible(false);
						}
						// Same dialog pattern as above, but here the result that opens
						// showNameIDVerify is 11.
						TextMessage
								.showTextDialog(
										new Callback() {

											public void callback(int result) {
												super.callback(result);
												if (result == 11) {
													MGC2Cover.this.showNameIDVerify();
												} else {
													MGC2Client.instance.logined = false;
												}
											}
										},
										"萌娘小执事温馨提示：\n根据国家防沉迷通知的相关要求，由于您是未成年玩家（或者未进行实名认证），仅能在周五、周六、周日和法定节假日每日20时至21时登录游戏，在上述时间段之外无法游戏，请注意休息哦。",
										"确定", "我已成年");
					}
				}
			}

		}

		if (allowLogin) {
			autoLogin = false;
			if (waitingDialog != null) {
				waitingDialog.setVisible(false);
			}
			// Progress is reset before the callback is registered and the system is switched.
			MGC2Game.loadingProgress = 0;
			MGC2Game.showLoading = true;
			MGC2Game.instance.setLoadingCallback(new Callback() {

				public void callback(int progress) {
					// Only progress values 10 and 100 are acted on. Both post their work with
					// Gdx.app.postRunnable, so it runs on the libGDX application thread.
					if (progress == 10) {
						Gdx.app.postRunnable(new Runnable() {
							public void run() {
								MGC2Cover.this.clear();
							}
						});

					} else if (progress == 100) {
						Gdx.app.postRunnable(new Runnable() {
							public void run() {
								// The loading object is cleared and dropped. If the client
								// cancelled the login in the meantime and the cover is not
								// current, setSkipOneCheck(true) is set before switching back to
								// it.
								if (MGC2Game.instance.load != null) {
									MGC2Game.instance.load.clear();
									MGC2Game.instance.load = null;
								}
								if (MGC2Client.instance.loginCancelled) {
									if (!MGC2Game.instance.currSubSys
											.equals(MGC2Cover.instance)) {
										MGC2Cover.instance
												.setSkipOneCheck(true);
										MGC2Game.instance.setCurrSys(
												MGC2Cover.instance, true, true);
									}
								}
							}
						});
					}
				}
			});

			// The switch comes after the callback is in place, so progress reports from this load
			// reach it.
			MGC2Game.instance.setCurrSys(MGC2MapManager.instance, false, true);

		}

	}

	/**
	 * Cleared when continueLogin lets the player in.
	 */
	private boolean autoLogin;

	public void HUDPointerPressed(float x, float y, int pointer) {
		firstLogin = false;

		// Walk from the end of the list; the first visible panel whose pointerPressed returns true
		// consumes the press, and nothing below runs.
		for (int i = notifications.size() - 1; i > -1; i--) {
			AbstractPanel panel = notifications.get(i);
			boolean block = false;
			if (panel.visible) {
				block = panel.pointerPressed(x, y);
			}
			if (block) {
				return;
			}
		}
		// Settings area index by phone type: 1 gives 35, 2 gives 39, and any other value gives 34.
		// The length > 39 guard makes all three indices valid.
		int areaId = 34;
		if (MGC2Main.phoneType == 1) {
			areaId = 35;
		} else if (MGC2Main.phoneType == 2) {
			areaId = 39;
		}
		if (settingArea != null && settingArea.length > 39
				&& settingArea[areaId].contains(x, y)) {
			infoPressed = true;

		}

		// Areas 6 to 12 and 16 are optional buttons behind length checks; a 10-entry mainArea, for
		// example, is tested only up to index 9.
		if (state == 0) {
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
			} else if (mainArea.length > 6 && mainArea[6].contains(x, y)) {
				xiaomiLoginPressed = true;

				SoundPlayer.play("btn_bubble2");
			} else if (mainArea.length > 7 && mainArea[7].contains(x, y)) {
				ucLoginPressed = true;

				SoundPlayer.play("btn_bubble2");
			} else if (mainArea.length > 8 && mainArea[8].contains(x, y)) {
				wxLoginPressed = true;

				SoundPlayer.play("btn_bubble2");
			} else if (mainArea.length > 9 && mainArea[9].contains(x, y)) {
				qihooLoginPressed = true;

				SoundPlayer.play("btn_bubble2");
			} else if (mainArea.length > 10 && mainArea[10].contains(x, y)) {
				qihooLoginPressed = true;

				SoundPlayer.play("btn_bubble2");

			} else if (mainArea.length > 11 && mainArea[11].contains(x, y)) {
				anysdkLoginPressed = true;

				SoundPlayer.play("btn_bubble2");

			} else if (mainArea.length > 12 && mainArea[12].contains(x, y)) {
				bindAccountPressed = true;

				SoundPlayer.play("btn_bubble2");

			}else if(mainArea.length > 16 && mainArea[16].contains(x, y)){ //appleLogin
				appleLoginPressed = true;
				SoundPlayer.play("btn_bubble2");
			}

		} else if (state == 11) {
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

			// Areas 1 and 2 only play a sound and set no flag, yet they still end the chain, so a
			// point inside them cannot trigger a later button.
			if (loginArea[1].contains(x, y)) {

				SoundPlayer.play("btn_bubble2");

			} else if (loginArea[2].contains(x, y)) {

				SoundPlayer.play("btn_bubble2");

			} else if (loginArea[3].contains(x, y)) {

				loginPressed = true;

				SoundPlayer.play("btn_bubble2");

			} else if (loginArea[4].contains(x, y)) {

				regPressed = true;

				SoundPlayer.play("btn_bubble2");

			} else if (loginArea[5].contains(x, y)) {

				resetPassPressed = true;

				SoundPlayer.play("btn_bubble2");

			} else if (loginArea[6].contains(x, y)) {
				closePressed = true;

				SoundPlayer.play("btn_close");
			}

		} else if (state == 2) {

			// Areas 4 to 7 play a sound without a flag; 8 sets regPressed and 9 sets closePressed.
			if (regArea[4].contains(x, y)) {

				SoundPlayer.play("btn_bubble2");

			} else if (regArea[5].contains(x, y)) {

				SoundPlayer.play("btn_bubble2");

			} else if (regArea[6].contains(x, y)) {

				SoundPlayer.play("btn_bubble2");

			} else if (showRegVerify && regArea.length > 11
					&& regArea[11].contains(x, y)) {
				SoundPlayer.play("btn_bubble2");
			} else if (regArea[7].contains(x, y)) {

				SoundPlayer.play("btn_bubble2");

			} else if (regArea[8].contains(x, y)) {
				regPressed = true;

				SoundPlayer.play("btn_bubble2");

			} else if (regArea[9].contains(x, y)) {
				// Close buttons play btn_close rather than btn_bubble2, here and on the login
				// panel.
				closePressed = true;

				SoundPlayer.play("btn_close");
			}
		}

	}

	private boolean loginCancelled;

}
