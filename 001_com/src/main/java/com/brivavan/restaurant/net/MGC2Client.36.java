package com.brivavan.restaurant.net;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.user.BindAccountAndIDNumberRequest;
import com.brivavan.moegirlcafe.cmd.user.BindAccountAndIDNumberResponse;
import com.brivavan.moegirlcafe.cmd.user.BindAccountRequest;
import com.brivavan.moegirlcafe.cmd.user.BindAccountResponse;
import com.brivavan.moegirlcafe.cmd.user.BindIDNumberCheckRequest;
import com.brivavan.moegirlcafe.cmd.user.BindIDNumberCheckResponse;
import com.brivavan.moegirlcafe.cmd.user.BindIDNumberRequest;
import com.brivavan.moegirlcafe.cmd.user.BindIDNumberResponse;
import com.brivavan.moegirlcafe.cmd.user.LinkSocialAccountRequest;
import com.brivavan.moegirlcafe.cmd.user.LinkSocialAccountResponse;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import com.brivavan.restaurant.userdata.FacebookUserBean;
import com.brivavan.restaurant.userdata.GoogleUserBean;
import com.brivavan.restaurant.userdata.WXUserBean;
import com.brivavan.restaurant.userdata.XiaoMiUserBean;
import com.brivavan.restaurant.utils.StrValidate;

public class MGC2Client implements DynamicResDownloader, DynamicResLoader{
    public static boolean			versionInReview	= false;
    public static boolean			instantGovRealname=false; 
 public static MGC2Client instance;

    public MGC2DeviceHandler		handler;

    public UserBean					user;

    public CommonUserBean			bean;
    public String					facebookName;
    public String					avatarUrl;

    public String					account							= "";
    public String					pwd								= "";
    
    
    public boolean				loginByFacebook;
public boolean				loginByTX;
public boolean				loginByGoogle;
public boolean				loginByXiaoMi;
public boolean				loginByApple;

    public void linkGoogleAccount() {
        if (account.contains("#") && !account.startsWith("DI")) {
            ToastMessage.showToast(Lan.errorCode[4][0]);
            return;
        }
        MGC2Main.instance.handler.loginWithGoogle(new Callback() {
            @Override
            public void callback(Object o) {
                if (o != null) {
                    GoogleUserBean bean=(GoogleUserBean) o;
                    String _account = "GG#" + bean.id;
                    String _pwd = "" + bean.getBirthdayPwd();
                    facebookName = bean.name;
                    avatarUrl=bean.avatarUrl;
                    _linkGoogleAccount(account, pwd, _account, false);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
            }
        });
    }

    public void linkWXAccount() {
        if (account.contains("#") && !account.startsWith("DI")) {
            ToastMessage.showToast(Lan.errorCode[4][0]);
            return;
        }
        MGC2Main.instance.handler.loginWithWX(new Callback() {
            @Override
            public void callback(Object o) {
                String token = (String) o;
                instance.getWXAccount(token, new Callback() {
                    @Override
                    public void callback(Object o) {
                        if (o != null) {
                            if (o != null) {
                                WXUserBean bean = (WXUserBean) o;
                                String _account = "WX#" + bean.id;
                                String _pwd = "" + bean.pwd;
                                _linkWXAccount(account, pwd, _account, false);
                            } else {
                                ToastMessage.showToast(Lan.errorCode[0][0]);
                            }
                        }
                    }
                });
            }
        });
    }

    public void linkFacebookAccount() {
        if (account.contains("#") && !account.startsWith("DI")) {
            ToastMessage.showToast(Lan.errorCode[4][0]);
            return;
        }
        MGC2Main.instance.handler.loginWithFacebook(new Callback() {
            @Override
            public void callback(Object o) {
                if (o != null) {
                    FacebookUserBean bean = (FacebookUserBean) o;
                    String _account = "FB#" + bean.id;
                    String _pwd = "" + bean.getBirthdayPwd();
                    facebookName = bean.name;
                    _linkFacebookAccount(account, pwd, _account, false);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
            }
        });
    }

    public void _linkGoogleAccount(final String account, final String password, final String socialAccount, final boolean force) {
        NettyCallback callback = new NettyCallback() {
            @Override
            public void callback(Object o) {
                LinkSocialAccountResponse resp = (LinkSocialAccountResponse) o;

                if (resp.code == 1000) {
                    ToastMessage.showToast(Lan.infos[18][13]);
                } else if (resp.code == 1) {
                    if (resp.couldForceUnlink) {
                        TextMessage.showTextDialog(new Callback() {
                            @Override
                            public void callback(int value) {
                                if (value == 10) {
                                    _linkGoogleAccount(account, password, socialAccount, true);
                                }
                            }
                        }, Lan.common[104][0].replace("{0}", resp.account), Lan.common[104][1], Lan.common[104][2]);
                    } else {
                        ToastMessage.showToast(Lan.errorCode[4][3].replace("{0}", resp.account));
                    }
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);
        try {
            LinkSocialAccountRequest request = new LinkSocialAccountRequest(callback.callbackId, user.getUserId(), socialAccount, account, password, force);
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void _linkWXAccount(final String account, final String password, final String socialAccount, final boolean force) {
        NettyCallback callback = new NettyCallback() {
            @Override
            public void callback(Object o) {
                LinkSocialAccountResponse resp = (LinkSocialAccountResponse) o;

                if (resp.code == 1000) {
                    ToastMessage.showToast(Lan.infos[18][13]);
                } else if (resp.code == 1) {
                    if (resp.couldForceUnlink) {
                        TextMessage.showTextDialog(new Callback() {
                            @Override
                            public void callback(int value) {
                                if (value == 10) {
                                    _linkWXAccount(account, password, socialAccount, true);
                                }
                            }
                        }, Lan.common[104][0].replace("{0}", resp.account), Lan.common[104][1], Lan.common[104][2]);
                    } else {
                        ToastMessage.showToast(Lan.errorCode[4][3].replace("{0}", resp.account));
                    }
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);
        try {
            LinkSocialAccountRequest request = new LinkSocialAccountRequest(callback.callbackId, user.getUserId(), socialAccount, account, password, force);
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void _linkFacebookAccount(final String account, final String password, final String socialAccount, final boolean force) {
        NettyCallback callback = new NettyCallback() {
            @Override
            public void callback(Object o) {
                LinkSocialAccountResponse resp = (LinkSocialAccountResponse) o;

                if (resp.code == 1000) {
                    ToastMessage.showToast(Lan.infos[18][13]);
                } else if (resp.code == 1) {
                    if (resp.couldForceUnlink) {
                        TextMessage.showTextDialog(new Callback() {
                            @Override
                            public void callback(int value) {
                                if (value == 10) {
                                    _linkFacebookAccount(account, password, socialAccount, true);
                                }
                            }
                        }, Lan.common[104][0].replace("{0}", resp.account), Lan.common[104][1], Lan.common[104][2]);
                    } else {
                        ToastMessage.showToast(Lan.errorCode[4][3].replace("{0}", resp.account));
                    }
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback);
        try {
            LinkSocialAccountRequest request = new LinkSocialAccountRequest(callback.callbackId, user.getUserId(), socialAccount, account, password, force);
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindAccount(final String account, final String password, final Callback callback) {

        if (!this.account.contains("#")) {
            ToastMessage.showToast(Lan.errorCode[4][1]);
            return;
        }

        NettyCallback callback2 = new NettyCallback() {
            @Override
            public void callback(Object o) {
                BindAccountResponse resp = (BindAccountResponse) o;

                if (resp.code == 1000) {
                    if (user.getUserData().social_type.equals("DI")) {
                        user.getUserData().social_type = "";
                        user.getUserData().social_id = "";
                    }
                    MGC2Client.this.account = account;
                    MGC2Client.this.pwd = password;
                    ToastMessage.showToast(Lan.infos[18][14]);
                    callback.callback(0);
                } else if (resp.code == 1) {
                    ToastMessage.showToast(Lan.errorCode[2][0]);
                    callback.callback(1);
                } else if (resp.code == 2) {
                    ToastMessage.showToast(Lan.errorCode[2][3]);
                    callback.callback(1);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                    callback.callback(1);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback2);
        try {
            int source = MGC2Main.instance.handler.getUserSource();
            int custom_source = MGC2Main.getPreferences().getInteger("custom_source", source);
            BindAccountRequest request = new BindAccountRequest(callback2.callbackId, user.getUserId(), account, password, MGC2Client.this.account, custom_source);
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindAccountAndIDNumber(final String account, final String password, final String name, final String idNumber, final Callback callback) {
        if (!this.account.contains("#")) {
            ToastMessage.showToast(Lan.errorCode[4][1]);
            return;
        }

        NettyCallback callback2 = new NettyCallback() {
            @Override
            public void callback(Object o) {
                BindAccountAndIDNumberResponse resp = (BindAccountAndIDNumberResponse) o;

                if (resp.code == 1000) {
                    if (user.getUserData().social_type.equals("DI")) {
                        user.getUserData().social_type = "";
                        user.getUserData().social_id = "";
                    }
                    MGC2Client.this.account = account;
                    MGC2Client.this.pwd = password;
                    user.gameData.userData.userExtraInfo.name = name;
                    user.gameData.userData.userExtraInfo.idNumber = idNumber;
                    ToastMessage.showToast(Lan.infos[18][14]);
                    callback.callback(0);
                } else if (resp.code == 1) {
                    ToastMessage.showToast(Lan.errorCode[2][0]);
                    callback.callback(1);
                } else if (resp.code == 2) {
                    ToastMessage.showToast(Lan.errorCode[2][3]);
                    callback.callback(1);
                } else if (resp.code == 3) {
                    ToastMessage.showToast(Lan.errorCode[6][1]);
                    callback.callback(1);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0]);
                    callback.callback(1);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback2);
        try {
            int source = MGC2Main.instance.handler.getUserSource();
            int custom_source = MGC2Main.getPreferences().getInteger("custom_source", source);
            BindAccountAndIDNumberRequest request = new BindAccountAndIDNumberRequest(callback2.callbackId, user.getUserId(), account, password, name, idNumber, MGC2Client.this.account, custom_source);
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void bindIDNumber(final String name, final String idNumber, final Callback callback) {
        if(versionInReview && ( name.length() == 1 || StrValidate.hasLetter(name) || StrValidate.hasDigit(name))){
        	ToastMessage.showToast("实名信息错误");
            callback.callback(1);
            return;
        	
        }

        NettyCallback callback2 = new NettyCallback() {
            @Override
            public void callback(Object o) {
                BindIDNumberResponse resp = (BindIDNumberResponse) o;

                if (resp.code == 1000) {
                    if (user.getUserData().social_type.equals("DI")) {
                        user.getUserData().social_type = "";
                        user.getUserData().social_id = "";
                    }
                    if (versionInReview||instantGovRealname) {
                        ToastMessage.showToast("发送成功，实名信息验证中...");
                        bindIDNumberCheck(name, idNumber, new Callback() {
                            @Override
                            public void callback(int code) {
                                if (code == 0) {
                                    ToastMessage.showToast("验证成功");
                                    user.gameData.userData.userExtraInfo.name = name;
                                    user.gameData.userData.userExtraInfo.idNumber = idNumber;
                    	            callback.callback(0);
                                } else {
                                    user.gameData.userData.userExtraInfo.name = "";
                                    user.gameData.userData.userExtraInfo.idNumber = "";
                                    ToastMessage.showToast("验证失败");
                                }
                            }
                        });
                    } else {
                        user.gameData.userData.userExtraInfo.name = name;
                        user.gameData.userData.userExtraInfo.idNumber = idNumber;
                        ToastMessage.showToast("验证成功");
                    	callback.callback(0);
                    }
                } else {
                    user.gameData.userData.userExtraInfo.name = "";
                    user.gameData.userData.userExtraInfo.idNumber = "";
                    ToastMessage.showToast("验证失败");
                	callback.callback(1);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback2);
        try {
            BindIDNumberRequest request = new BindIDNumberRequest(callback2.callbackId, user.getUserId(), name, idNumber);
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindIDNumberCheck(final String name, final String idNumber, final Callback callback) {

        NettyCallback callback2 = new NettyCallback() {
            @Override
            public void callback(Object o) {
                BindIDNumberCheckResponse resp = (BindIDNumberCheckResponse) o;

                if (resp.code == 1000) {
                    callback.callback(0);
                } else {

                    callback.callback(1);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(callback2);
        try {
            BindIDNumberCheckRequest request = new BindIDNumberCheckRequest(callback2.callbackId, user.getUserId(), name, idNumber);
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), callback2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
 
public boolean isLoginByFacebook() {
    return loginByFacebook;
}
 
	public void loginWithFacebook(final FacebookUserBean bean) {
    new Thread(new Runnable() {
        public void run() {
            MGC2Cover.instance.account = "FB#" + bean.id;
            MGC2Cover.instance.password = "" + bean.getBirthdayPwd();
            int source = MGC2Main.instance.handler.getUserSource();
            int custom_source = MGC2Main.getPreferences().getInteger("custom_source", source);
            MGC2Client.instance.register(custom_source, MGC2Cover.instance.account, MGC2Cover.instance.password, "", "", "", new Callback() {
                @Override
                public void callback(final int code) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (code == 0) {
                                    MGC2Cover.instance.waitingDialog.setVisible(false);
                                    MGC2Cover.instance.loading = true;

                                    System.out.println("login from LOGIN_TYPE_FACEBOOK");
                                    MGC2Cover.instance.account = "FB#" + bean.id;
                                    MGC2Cover.instance.password = "" + bean.getBirthdayPwd();
                                    MGC2Cover.instance.login("FB");
                                    loginByFacebook=true;

                                } else {
                                    MGC2Cover.instance.waitingDialog.setVisible(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    });
                }
            });

        }
    }).start();
}
 
 
public boolean isLoginByApple() {
    return loginByApple;
}
 
	public void loginWithApple(final CommonUserBean bean) {
    new Thread(new Runnable() {
        public void run() {
            MGC2Cover.instance.account = "AA#" + bean.id;
            MGC2Cover.instance.password = "" + bean.pwd;
            int source = MGC2Main.instance.handler.getUserSource();
            int custom_source = MGC2Main.getPreferences().getInteger("custom_source", source);
            MGC2Client.instance.register(custom_source, MGC2Cover.instance.account, MGC2Cover.instance.password, "", "", "", new Callback() {
                @Override
                public void callback(final int code) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (code == 0) {
                                    MGC2Cover.instance.waitingDialog.setVisible(false);
                                    MGC2Cover.instance.loading = true;

                                    System.out.println("login from LOGIN_TYPE_APPLE");
                                    MGC2Cover.instance.account = "AA#" + bean.id;
                                    MGC2Cover.instance.password = "" + bean.pwd;
                                    MGC2Cover.instance.login("AA");
                                    loginByApple=true;

                                } else {
                                    MGC2Cover.instance.waitingDialog.setVisible(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    });
                }
            });

        }
    }).start();
}
 
 
public boolean isLoginByGoogle() {
    return loginByGoogle;
}
 
	public void loginWithGoogle(final GoogleUserBean bean) {
    new Thread(new Runnable() {
        public void run() {
            MGC2Cover.instance.account = "GG#" + bean.id;
            MGC2Cover.instance.password = "" + bean.getBirthdayPwd();
            int source = MGC2Main.instance.handler.getUserSource();
            int custom_source = MGC2Main.getPreferences().getInteger("custom_source", source);
            MGC2Client.instance.register(custom_source, MGC2Cover.instance.account, MGC2Cover.instance.password, "", "", "", new Callback() {
                @Override
                public void callback(int code) {
                    try {
                        if (code == 0) {
                            MGC2Cover.instance.waitingDialog.setVisible(false);
                            MGC2Cover.instance.loading = true;

                            System.out.println("login from LOGIN_TYPE_GOOGLE");
                            MGC2Cover.instance.account = "GG#" + bean.id;
                            MGC2Cover.instance.password = "" + bean.getBirthdayPwd();
                            MGC2Cover.instance.login("GG");
                            loginByGoogle=true;

                        } else {
                            MGC2Cover.instance.waitingDialog.setVisible(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    }).start();
}
 
public boolean isLoginByXiaoMi() {
    return loginByXiaoMi;
}
 
	public void loginWithMiAccount(final XiaoMiUserBean bean) {
    new Thread(new Runnable() {
        public void run() {
            MGC2Cover.instance.account = "MI#" + bean.id;
            MGC2Cover.instance.password = "" + bean.session;
            int source = MGC2Main.instance.handler.getUserSource();
            MGC2Client.instance.register(source, MGC2Cover.instance.account, MGC2Cover.instance.password, "", "", "", new Callback() {
                @Override
                public void callback(int code) {
                    try {
                        if (code == 0) {
                            MGC2Cover.instance.waitingDialog.setVisible(false);
                            MGC2Cover.instance.loading = true;

                            System.out.println("login from LOGIN_TYPE_XIAOMI");
                            MGC2Cover.instance.account = "MI#" + bean.id;
                            MGC2Cover.instance.password = "" + bean.session;
                            MGC2Cover.instance.login("MI");
                            loginByXiaoMi=true;
                            MGC2Main.instance.handler.recUserInfo("mi", bean.id);
                        } else {
                            MGC2Cover.instance.waitingDialog.setVisible(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    }).start();
}
    
public boolean isLoginByTX() {
	return loginByTX;
}
    
}
