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
 * Cover screen system for the main, login, register and channel-bind screens. The static state
 * picks the screen: 0 main, 1 login, 2 register, 11 bind. The *Pressed flags are read on release
 * and cleared at the end of HUDPointerReleased.
 */
public class MGC2Cover extends BaseSystem {

    /**
     * Starts at -1. No case in HUDPointerReleased matches it, so a release before the first
     * setState only reaches the notifications and the info area.
     */
    public static int state = -1;
    public WaitingDialogCover waitingDialog;
    /*
     * 封面
     * 登录页面
     * 注册页面
     */
    public CollisionArea mainArea[];
    public CollisionArea loginArea[];
    public CollisionArea regArea[];
    public CollisionArea settingArea[];
    public CollisionArea bindArea[];
    public Playerr cover;
    public boolean showRegVerify;
    public String answer = "0";
    public int verifyAnswer;

    public String account = "";
    public String password = "";
    public String activationCode = "";
    private String bindMode = "";
    public boolean loading;

    public boolean useKaptcha;
    public KaptchaBean regKb;

    private boolean anysdkLoginPressed;
    private boolean appleLoginPressed;
    private boolean facebookLoginPressed;
    private boolean googleLoginPressed;
    private boolean bindAccountPressed;
    private boolean bindAccount0Pressed;
    private boolean bindAccount1Pressed;
    private boolean bindAccount2Pressed;
    private boolean bindAccount3Pressed;
    private boolean bindAccount4Pressed;
    private boolean bindAccount5Pressed;
    private boolean bindAccount6Pressed;
    private boolean bindAccount7Pressed;
    private boolean loginPressed;
    private boolean openLoginPressed;
    private boolean regPressed;
    private boolean tempLoginPressed;
    private boolean xiaomiLoginPressed;
    private boolean ucLoginPressed;
    private boolean wxLoginPressed;
    private boolean qihooLoginPressed;
    private boolean baiduLoginPressed;
    private boolean openRegPressed;
    private boolean resetPassPressed;
    private boolean autoLogin;
    private boolean recPassword;
    private boolean closePressed;
    private boolean infoPressed;

    public boolean firstLogin = true;

    private String miAccount = "";
    private String baiduAccount = "";
    private String qihooAccount = "";
    private String ucAccount = "";
    private String txAccount = "";
    private String vivoAccount = "";
    private String hwAccount = "";
    private String asAccount = "";

    private float privacyX;
    private float privacyY;
    private float privacyW;
    private float privacyH;

    /**
     * Overlay panels in the order they were added. The last element is treated as topmost and gets
     * input first.
     */
    public static ArrayList<AbstractPanel> notifications = new ArrayList<AbstractPanel>();

    public static MGC2Cover instance;

    @Override
    public void HUDPointerReleased(float x, float y, int pointer) {
        // Cleared on every release, even one that an overlay consumes.
        firstLogin = false;
        // Walks from the end so the newest visible panel gets the release first. If a panel
        // consumes it, the method returns before the screen areas and before the flag reset at the
        // bottom.
        for (int n = notifications.size() - 1; n > -1; n--) {
            AbstractPanel p = notifications.get(n);
            if (p.visible ? p.pointerReleased(x, y) : false) {
                return;
            }
        }

        // The info area index depends on phoneType: 1 uses 35, 2 uses 39, anything else uses 34.
        // The length check below covers 39, the largest of these.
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
                // Account and password are cleared before the register screen opens, so login
                // input does not carry over.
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
                            if (o != null) {
                                String code = (String) o;
                                // The WeChat code is exchanged for an account before logging in. A
                                // null at this second step shows no toast, unlike the first step.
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
                    // These sources get the same handling as area 11. The return skips the
                    // device-ID path and also the press-flag reset at the end of the method.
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
                    // A device ID of fifteen zeros, or the text "null", is refused with a toast
                    // instead of a device login. "null" is also used when the handler has no
                    // _getDeviceId.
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
                    input(Lan.cover[1][0], account, new Callback() {
                        @Override
                        public void callback(Object o) {
                            // An entry that fails accLegal is dropped silently and the previous
                            // account is kept. The register screen shows a toast in the same case.
                            String account0 = o.toString().trim();
                            if (accLegal(account0)) {
                                account = account0;
                            }
                        }
                    });
                } else if (loginArea[2].contains(x, y)) {
                    // The password prompt always starts empty rather than showing the stored
                    // value.
                    input(Lan.cover[1][1], "", new Callback() {
                        @Override
                        public void callback(Object o) {
                            String password0 = o.toString().trim();
                            password = password0;
                        }
                    });
                } else if (loginArea[3].contains(x, y)) {
                    // loading is set before login so that repeated taps cannot start a second
                    // login while one is pending.
                    if (!account.equals("") && !loading) {
                        loading = true;
                        System.out.println("login from button action");
                        login("");
                    }
                } else if (loginArea[4].contains(x, y) || loginArea[7].contains(x, y)) {
                    // Two areas toggle each option. Turning off password recall also turns off
                    // auto login, and every change is flushed at once.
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
                    if (account.equals("")) {
                        ToastMessage.showToast(Lan.cover[2][3]);
                    } else if (password.equals("")) {
                        ToastMessage.showToast(Lan.cover[2][4]);
                    } else {
                        //校验
                        boolean legal = true;
                        // legal starts true, so registration skips the check when showRegVerify is
                        // off. Kaptcha compares against regKb.code0; otherwise the answer is
                        // parsed as an integer and compared to verifyAnswer.
                        if (showRegVerify) {
                            if (useKaptcha) {
                                legal = answer.equals(regKb.code0);
                            } else {
                                try {
                                    legal = (verifyAnswer == Integer.parseInt(answer));
                                } catch (Exception e) {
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
                            waitingDialog.setContent(Lan.cover[1][6], Lan.cover[1][7], 5000L, new Callback());
                            if (waitingDialog != null) {
                                waitingDialog.setVisible(true);
                            }
                            int ds = MGC2Main.instance.handler.getUserSource();
                            // A stored custom_source overrides the handler's user source. The
                            // handler value is used only when the key is absent.
                            int customSource = MGC2Main.getPreferences().getInteger("custom_source", ds);
                            // bindMode is empty unless a channel account was picked on the bind
                            // screen. In that case it carries that channel's account string.
                            MGC2Client.instance.register(customSource, account, password, activationCode, "", bindMode, new Callback() {
                                @Override
                                public void callback(final int code) {
                                    // The register callback may arrive off the render thread.
                                    // postRunnable defers the screen and dialog changes to the
                                    // libGDX application thread.
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On code 0 the screen switches to login and logs in
                                            // at once with the account just registered, setting
                                            // loading first as the login button does. Any other
                                            // code only hides the waiting dialog.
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
                    // Account settings are reloaded before returning to the main screen.
                    initAccountSetting();
                    setState(0);
                }
                break;
        }
        // Tested on the state captured at the start, so a setState made in the switch above cannot
        // route this release here.
        if (currentState == 11) {
            // Each bind action needs both its press flag and a release inside the same area. A
            // press that starts elsewhere and is released here does nothing. Indexes 10 to 17
            // require bindArea to have at least 18 entries.
            if (bindArea[1].contains(x, y) && closePressed) {
                setState(0);
                SoundPlayer.play("btn_bubble2");
            } else if (bindArea[10].contains(x, y) && bindAccount0Pressed) {
                // An empty channel account shows a toast and stays on this screen. A non-empty one
                // opens registration with that account as bindMode.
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

        // Clears every press flag so the next release only acts on a fresh press. This is skipped
        // when an overlay consumes the release or when the area-5 branch returns early.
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

}
