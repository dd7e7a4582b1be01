/*
 * Handles pointer releases on the login cover, routing each tap to the buttons of whichever screen
 * the static state selects. A tap goes first to the panels in notifications and reaches the
 * screen's own hit areas only if none of them consumes it. Platform logins go through
 * MGC2Main.instance.handler, and the returned user data is passed to MGC2Client.instance. Form
 * taps open input prompts whose callbacks fill account, password, activationCode and answer, which
 * the register confirm button then submits. The pressed flags are reset at the end of each release
 * unless an earlier return skips that step.
 */
package com.brivavan.restaurant;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.kaptcha.KaptchaBean;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.dialog.BindAccountAndIDNumberDialogCover;
import com.brivavan.restaurant.ui.dialog.InfoDialogCover;
import com.brivavan.restaurant.ui.dialog.TextDialogCover;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.dialog.WaitingDialogCover;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.FacebookUserBean;
import com.brivavan.restaurant.userdata.GoogleUserBean;
import com.brivavan.restaurant.userdata.WXUserBean;
import java.util.ArrayList;

/**
 * The static instance is what the bind panel built in the guest-login branch receives as its
 * owner.
 */
public class MGC2Cover extends BaseSystem {
	
	/** 主界面0 登录界面1 注册界面2 绑定账号界面11 */
	public static int state = -1;
	/**
	 * The statement strip's hit test uses strict inequalities, so a tap exactly on an edge misses;
	 * with privacyW 200, only x below privacyX + 100 counts as the left half.
	 */
	private float privacyX, privacyY, privacyW, privacyH;
	
	public static MGC2Cover instance;
	
	public boolean firstLogin = true;
	
	/** 封面动画 */
	public Playerr cover;
	
	public boolean loading;
	
	public WaitingDialogCover waitingDialog;
	/**
	 * Static, so the list is shared by every instance; panels added later sit at the end and are
	 * offered the tap first.
	 */
	public static ArrayList<AbstractPanel> notifications = new ArrayList<AbstractPanel>();

	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {
		// Cleared on every release, including one that a notification panel consumes.
		firstLogin = false;
		for (int i = notifications.size() - 1; i > -1; i--) {
			AbstractPanel np = notifications.get(i);
			// Hidden panels never block; a visible panel returning true consumes the tap, and the
			// early return also skips the pressed-flag reset at the end of the method.
			boolean block = false;
			if (np.visible) {
				block = np.pointerReleased(x, y);
			}
			if (block) {
				return;
			}
		}
		// Offset into settingArea chosen by phone type: type 1 reads index 35, type 2 reads 39,
		// any other type reads 34; the length check above 39 keeps all three in range.
		int height = 0;
		if (MGC2Main.phoneType == 1) {
			height = 1;
		} else if (MGC2Main.phoneType == 2) {
			height = 5;
		}
		//机型信息
		if (infoPressed && settingArea != null && settingArea.length > 39 && settingArea[34 + height].contains(x, y)) {
			addNotification(new InfoDialogCover(MGC2MapManager.instance.font));
		}
		
		if (state == 0) {
			// 游戏主菜单状态，判断玩家点了哪一个按钮。
			if (mainArea[1].contains(x, y)) { //1是注册按钮区域。
				// Both fields are cleared so the register form opens empty instead of showing
				// login values.
				account = "";
				password = "";
				setState(2);
			} else if (mainArea[2].contains(x, y)) { //2是账号登录按钮区域。
				setState(1);
			} else if (mainArea[3].contains(x, y)) { //3是Facebook登录按钮区域。
				// Facebook, Google and Apple follow one pattern: the handler calls back with a
				// user object or null, and null shows the first generic error toast without
				// contacting the server.
				MGC2Main.instance.handler.loginWithFacebook(new Callback() {

					@Override
					public void callback(Object obj) {
						if (obj != null) {
							FacebookUserBean bean = (FacebookUserBean)obj;
							MGC2Client.instance.loginWithFacebook(bean);
						} else {
							ToastMessage.showToast(Lan.errorCode[0][0]);
						}
					}
				
				});
			} else if (mainArea[4].contains(x, y)) { //4是谷歌登录按钮区域。
				System.out.println("==========================发起谷歌登录========================");
				MGC2Main.instance.handler.loginWithGoogle(new Callback() {

					@Override
					public void callback(Object obj) {
						if (obj != null) {
							GoogleUserBean bean = (GoogleUserBean)obj;
							MGC2Client.instance.loginWithGoogle(bean);
						} else {
							ToastMessage.showToast(Lan.errorCode[0][0]);
						}
					}
				
				});
			} else if (mainArea.length > 16 && mainArea[16].contains(x, y)) { //16是APPLE登入按鈕区域
				System.out.println("==========================发起Apple登录========================");
				MGC2Main.instance.handler.loginWithApple(new Callback() {

					@Override
					public void callback(Object obj) {
						if (obj != null) {
							CommonUserBean bean = (CommonUserBean)obj;
							MGC2Client.instance.loginWithApple(bean);
						} else {
							ToastMessage.showToast(Lan.errorCode[0][0]);
						}
					}
				
				});
			} else if (mainArea.length > 6 && mainArea[6].contains(x, y)) { //6是小米账号登录区域。
				loginWithMiAccount();
			} else if (mainArea.length > 7 && mainArea[7].contains(x, y)) { //7是UC账号登录区域。
				loginWithUCAccount();
			} else if (mainArea.length > 8 && mainArea[8].contains(x, y)) { //8是微信平台账号登录区域。
				System.out.println("==========================发起WeiXin账号登录========================");
				// WeChat login takes two steps: the handler yields a string sid,
				// MGC2Client.getWXAccount exchanges it for a WXUserBean, and only then is the
				// login sent; a null bean from the second step is ignored without a toast.
				MGC2Main.instance.handler.loginWithWX(new Callback() {

					@Override
					public void callback(Object obj) {
						if (obj != null) {
							String sid = (String) obj;
							MGC2Client.instance.getWXAccount(sid, new Callback() {

								@Override
								public void callback(Object obj) {
									if (obj != null) {
										WXUserBean bean = (WXUserBean)obj;
										MGC2Client.instance.loginWithWXAccount(bean);
									}
								}
								
							});
						} else {
							ToastMessage.showToast(Lan.errorCode[0][0]);
						}
					}
				
				});
			} else if (mainArea.length > 9 && mainArea[9].contains(x, y)) { //9是360平台账号登录区域。
				loginWith360Account();
			} else if (mainArea.length > 10 && mainArea[10].contains(x, y)) { //10是百度平台账号登录区域。
				loginWithBaiduAccount();
			} else if (mainArea.length > 11 && mainArea[11].contains(x, y)) {
				// What this area does depends on the user source: 7, 10, 25, 26 and 27 share
				// loginWithOtherAccount, 11 and 12 have their own methods, and any other source
				// does nothing.
				if (MGC2Main.instance.handler.getUserSource() == 10
						|| MGC2Main.instance.handler.getUserSource() == 7
						|| MGC2Main.instance.handler.getUserSource() == 25
						|| MGC2Main.instance.handler.getUserSource() == 27
						|| MGC2Main.instance.handler.getUserSource() == 26) { //11是其他平台账号登录区域。
					loginWithOtherAccount();
				} else if (MGC2Main.instance.handler.getUserSource() == 11) {
					loginWithVivoAccount();
				} else if (MGC2Main.instance.handler.getUserSource() == 12) {
					loginWithHWAccount();
				}
			} else if (mainArea.length > 12 && mainArea[12].contains(x, y)) { //12是绑定账号登录区域。
				bindAccount();
			} else if (mainArea[5].contains(x, y)) { //5是游客登录按钮区域。
				//部分渠道走渠道账号登录，否则就走游客登录
				if (MGC2Main.instance.handler.getUserSource() == 10
						|| MGC2Main.instance.handler.getUserSource() == 7
						|| MGC2Main.instance.handler.getUserSource() == 25
						|| MGC2Main.instance.handler.getUserSource() == 27
						|| MGC2Main.instance.handler.getUserSource() == 26) {
					// Returning here also skips the reset of the pressed flags at the end of the
					// method.
					loginWithOtherAccount();
					return;
				} else if (!"000000000000000".equals(MGC2Main.instance.handler.getDeviceId())
						&& !"null".equals(MGC2Main.instance.handler.getDeviceId())) {
					if (MGC2Main.instance.handler.getUserSource() == 17) { //来源17要先弹窗提示
						// For source 17 a notice replaces the device-ID login: only a dialog
						// result of 11 opens the bind panel, and only a panel result of 0 goes on
						// to continueLogin.
						TextMessage.showTextDialog(new Callback() {

							@Override
							public void callback(int code) {
								super.callback(code);
								if (code == 11) {
									BindAccountAndIDNumberDialogCover panel
										= new BindAccountAndIDNumberDialogCover(instance);
									panel.setCallback(new Callback() {

										@Override
										public void callback(int ii) {
											if (ii == 0) {
												continueLogin();
											}
										}
									
									});
									addNotification(panel);
								}
							}
						
						}, "萌娘小执事温馨提示：\n根据国家防沉迷通知的相关要求，我们已经关闭游客体验通道，请注册账号或者使用其他登录方式登入游戏。", "确定");;
					} else {
						// Sources other than 17 log in directly with the device ID.
						MGC2Main.instance.loginWithDeviceId();
					}
				} else {
					// Reached when the device ID equals either of the two rejected literals.
					ToastMessage.showToast(Lan.errorCode[4][2]);
				}
			} else if (x > privacyX && x < privacyX + privacyW && y > privacyY &&
					y < privacyY + privacyH) { //声明区域
				if (x < privacyX + privacyW / 2f) { //左边为隐私声明，点击后显示隐私声明内容
					// The web privacy page is used only when both handler methods are reported
					// present and the handler agrees to show privacy on the cover; otherwise the
					// in-game dialog of type 1 is shown.
					boolean showWebPrivacy = false;
					if (MGC2Main.containsMethods("showPrivacyOnCover")
							&& MGC2Main.instance.handler.showPrivacyOnCover()
							&& MGC2Main.containsMethods("showPrivacyWeb")) {
						showWebPrivacy = true;
					}
					System.out.println("showWebPrivacy = " + showWebPrivacy);
					if (showWebPrivacy) {
						MGC2Main.instance.handler.showPrivacyWeb(false, new Callback() {});
					} else {
						showPrivacyDialog(false, 1);
					}
				} else { //右边为用户协议，点击后显示用户协议内容
					if (MGC2Main.containsMethods("showAgreementWeb")) {
						MGC2Main.instance.handler.showAgreementWeb(false, new Callback() {});
					} else {
						showPrivacyDialog(false, 2);
					}
				}
			}
		} else if (state == 11) { //已绑定的账号登录界面
			// Each button here needs both a hit and the pressed flag from the earlier press, so a
			// release over a button whose flag was not set does nothing.
			if (bindArea[1].contains(x, y) && closePressed) { //关闭按钮
				setState(0);
				SoundPlayer.play("btn_bubble2");
			} else if (bindArea[10].contains(x, y) && bindAccount0Pressed) { //小米账号
				// A non-empty channel account is stored in bindMode and the register form opens,
				// so the following registration sends it to the server; an empty one only shows a
				// toast.
				if (!miAccount.equals("")) {
					setState(2);
					bindMode = miAccount;
				} else {
					ToastMessage.showToast("无法找到渠道账号");
				}
			} else if (bindArea[11].contains(x, y) && bindAccount1Pressed) { //百度账号
				if (!baiduAccount.equals("")) {
					setState(2);
					bindMode = baiduAccount;
				} else {
					ToastMessage.showToast("无法找到渠道账号");
				}
			} else if (bindArea[12].contains(x, y) && bindAccount2Pressed) { //360账号
				if (!qihooAccount.equals("")) {
					setState(2);
					bindMode = qihooAccount;
				} else {
					ToastMessage.showToast("无法找到渠道账号");
				}
			} else if (bindArea[13].contains(x, y) && bindAccount3Pressed) { //UC账号
				if (!ucAccount.equals("")) {
					setState(2);
					bindMode = ucAccount;
				} else {
					ToastMessage.showToast("无法找到渠道账号");
				}
			} else if (bindArea[14].contains(x, y) && bindAccount4Pressed) { //应用宝账号
				if (!txAccount.equals("")) {
					setState(2);
					bindMode = txAccount;
				} else {
					ToastMessage.showToast("无法找到渠道账号");
				}
			} else if (bindArea[15].contains(x, y) && bindAccount5Pressed) { //Vivo账号
				if (!vivoAccount.equals("")) {
					setState(2);
					bindMode = vivoAccount;
				} else {
					ToastMessage.showToast("无法找到渠道账号");
				}
			} else if (bindArea[16].contains(x, y) && bindAccount6Pressed) { //华为账号
				if (!hwAccount.equals("")) {
					setState(2);
					bindMode = hwAccount;
				} else {
					ToastMessage.showToast("无法找到渠道账号");
				}
			} else if (bindArea[17].contains(x, y) && bindAccount7Pressed) { //AnySDK账号
				if (!asAccount.equals("")) {
					setState(2);
					bindMode = asAccount;
				} else {
					ToastMessage.showToast("无法找到渠道账号");
				}
			}
		} else if (state == 1) { // 登录界面，判断玩家点击按钮。
			if (loginArea[1].contains(x, y)) {
				// The entered account is kept only if accLegal accepts it; unlike the register
				// form, a rejected value is dropped without a toast.
				input(Lan.cover[1][0], account, new Callback() {
					
					@Override
					public void callback(Object obj) {
						String _content = obj.toString().trim();;
						if (accLegal(_content)) {
							account = _content;
						}
					}
				});
			} else if (loginArea[2].contains(x, y)) {
				// The password prompt starts empty rather than showing the stored value.
				input(Lan.cover[1][1], "", new Callback() {
					
					@Override
					public void callback(Object obj) {
						String _content = obj.toString().trim();;
						password = _content;
					}
				});
			} else if (loginArea[3].contains(x, y)) {
				// The loading flag is set before login so repeated taps do not start a second
				// attempt; nothing happens with an empty account.
				if (!account.equals("") && !loading) {
					loading = true;
					System.out.println("login from button action");
					login("");
				}
			} else if (loginArea[4].contains(x, y) || loginArea[7].contains(x, y)) {
				// 记住密码
				recPassword = !recPassword;
				// Each toggle is flushed to preferences at once; turning remember-password off
				// also turns auto-login off and saves it, while turning auto-login on leaves
				// recPassword untouched.
				MGC2Main.getPreferences().putBoolean("recPassword", recPassword);
				MGC2Main.getPreferences().flush();
				if (!recPassword) {
					autoLogin = false;
					MGC2Main.getPreferences().putBoolean("autoLogin", autoLogin);
					MGC2Main.getPreferences().flush();
					}
			} else if (loginArea[5].contains(x, y) || loginArea[8].contains(x, y)) {
				// 自动登陆
				autoLogin = !autoLogin;
				MGC2Main.getPreferences().putBoolean("autoLogin", autoLogin);
				MGC2Main.getPreferences().flush();
				
			} else if (loginArea[6].contains(x, y)) {
				setState(0);
			}
		} else if (state == 2) { // 注册界面，判断玩家点击按钮。
			if (regArea[4].contains(x, y)) {
				input(Lan.cover[2][0], account, new Callback() {
					
					@Override
					public void callback(Object obj) {
						String _content = obj.toString().trim();;
						if (accLegal(_content)) {
							account = _content;
						} else {
							ToastMessage.showToast(Lan.cover[3][0]);
						}
					}
				});
			} else if (regArea[5].contains(x, y)) {
				input(Lan.cover[2][1], password, new Callback() {
					
					@Override
					public void callback(Object obj) {
						String _content = obj.toString().trim();;
						if (pwdLegal(_content)) {
							password = _content;
						} else {
							ToastMessage.showToast(Lan.cover[3][1]);
						}
					}
				});
			} else if (regArea[6].contains(x, y)) {
				input(Lan.cover[2][2], activationCode, new Callback() {
					
					@Override
					public void callback(Object obj) {
						String _content = obj.toString().trim();;
						activationCode = _content;
					}
				});
			} else if (showRegVerify && regArea.length > 11 && regArea[11].contains(x, y)) {
				input("", "", new Callback() {
					
					@Override
					public void callback(Object obj) {
						String _content = obj.toString().trim();;
						answer = _content;
					}
				});
			} else if (regArea[7].contains(x, y)) {
				// 注册使用协议
				addNotification(new TextDialogCover(MGC2Game.font, 24, Lan.agreement, Lan.cover[5][7]));
			} else if (regArea[8].contains(x, y)) {
				// 确认
				if (account.equals("")) {
					ToastMessage.showToast(Lan.cover[2][3]);
				} else if (password.equals("")) {
					ToastMessage.showToast(Lan.cover[2][4]);
				} else {
					// Without verification couldReg is true; with kaptcha the answer must equal
					// regKb.code0 exactly, by case-sensitive String.equals; otherwise the answer
					// is parsed as an int and compared with verifyAnswer, and a non-numeric answer
					// such as "abc" throws, is caught, and leaves registration refused.
					boolean couldReg = false;
					if (showRegVerify) {
						if (useKaptcha) {
							if (answer.equals(regKb.code0)) {
								couldReg = true;
							}
						} else {
							try {
								if (verifyAnswer == Integer.parseInt(answer)) {
									couldReg = true;
								}
							} catch (Exception e1) {
								e1.printStackTrace();
								couldReg = false;
							}
						}
					} else {
						couldReg = true;
					}
					if (couldReg) {
						// 正常注册账号
						waitingDialog.setContent(Lan.cover[1][6],  Lan.cover[1][7], 5000L, new Callback());
						if (waitingDialog != null) {
							waitingDialog.setVisible(true);
						}
						
						// The handler's source is only the default; a stored custom_source
						// preference overrides it.
						int source = MGC2Main.instance.handler.getUserSource();
						source = MGC2Main.getPreferences().getInteger("custom_source", source);
						
						// bindMode stays empty unless a channel account was chosen on the
						// bound-account screen.
						MGC2Client.instance.register(source, account, password,
								activationCode, "", bindMode, new Callback() {

									@Override
									public void callback(final int code) {
										// postRunnable runs the result on the libGDX application
										// thread, where the screen state is changed; code 0
										// switches to the login screen and logs in with the new
										// credentials, and any other code only hides the waiting
										// dialog.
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
					} else {
						// The toast wording follows the verification mode that rejected the
						// answer.
						if (useKaptcha) {
							ToastMessage.showToast("验证码输入错误哦，店长大人重新试试吧~");
						} else {
							ToastMessage.showToast("结果算错了哦，店长大人重新试试吧~");
						}
					}
				}
			} else if (regArea[9].contains(x, y)) {
				// 关闭注册界面，返回主菜单界面。
				initAccountSetting();
				setState(0);
			}
		}
		// Every press flag is cleared here so a stale press cannot make a later release act on a
		// button that was not pressed again.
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
	
	
	/** 主界面点击区域 */
	public CollisionArea[] mainArea;
	/** 登录界面点击区域 */
	public CollisionArea[] loginArea;
	/** 注册界面点击区域 */
	public CollisionArea[] regArea;
	/** 设置区域 */
	public CollisionArea[] settingArea;
	/** 绑定账号界面区域 */
	public CollisionArea[] bindArea;
	
	/**
	 * Of these, only infoPressed, closePressed and the eight bindAccount flags are read in
	 * HUDPointerReleased; all of them are cleared at its end.
	 */
	private boolean loginPressed, regPressed, resetPassPressed, tempLoginPressed,
			ucLoginPressed, xiaomiLoginPressed, wxLoginPressed, qihooLoginPressed,
			baiduLoginPressed, openRegPressed, openLoginPressed, facebookLoginPressed,
			googleLoginPressed, appleLoginPressed, anysdkLoginPressed, bindAccountPressed,
			bindAccount0Pressed, bindAccount1Pressed, bindAccount2Pressed, bindAccount3Pressed,
			bindAccount4Pressed, bindAccount5Pressed, bindAccount6Pressed, bindAccount7Pressed,
			infoPressed, closePressed;
	/**
	 * When true, the register confirm button requires a correct verification answer before sending
	 * anything.
	 */
	public boolean showRegVerify;
	/**
	 * The integer that the parsed answer must equal when the arithmetic check is used instead of
	 * kaptcha.
	 */
	public int verifyAnswer;
	
	/**
	 * Kept as text so one field serves both checks: compared as a string with the kaptcha code, or
	 * parsed as an int.
	 */
	public String answer = "0";
	public String account = "";
	public String password = "";
	public String activationCode = "";
	/**
	 * Passed to MGC2Client.register; it holds the channel account picked on the bound-account
	 * screen.
	 */
	private String bindMode = ""; //账号渠道标识
	private boolean autoLogin;
	private boolean recPassword;
	
	/**
	 * An empty value means that channel has no account, and its button on the bound-account screen
	 * only shows a toast.
	 */
	private String miAccount = "";
	private String baiduAccount = "";
	private String qihooAccount = "";
	private String ucAccount = "";
	private String txAccount = "";
	private String vivoAccount = "";
	private String hwAccount = "";
	private String asAccount = "";
	
	private int source;
	
	/**
	 * Chooses the image-code check over the arithmetic one; regKb is read on confirm whenever both
	 * this and showRegVerify are true.
	 */
	public boolean useKaptcha;
	public KaptchaBean regKb;

}
