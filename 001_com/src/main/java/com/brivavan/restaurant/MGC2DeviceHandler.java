/*
 * Declares every platform service the shared game code can call, so one game build runs against
 * whichever class implements it. Calls go from game to implementation. Results that arrive later
 * come back through Callback arguments instead of return values. No method has a default body, so
 * an implementing class must define every one of them, including those a platform has no use for.
 */
package com.brivavan.restaurant;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.engine.util.Callback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 平台相关调用接口：桌面端由 MGC2DeviceHandlerAdapter（MGC2Desktop_CN）实现，Android 端由
 * com.brivavan.moegirlcafe2.MGC2Activity 实现，游戏通过 MGC2Main.instance.handler、
 * MGC2Game.handler、MGC2Client.handler 调用。
 * 可选方法在调用前用 MGC2Main.containsMethods(名字) 按名字反射探测实现类的公有方法。
 */
public interface MGC2DeviceHandler {

	// 应用与设备信息
	void delayInit();
	/**
	 * getVersionCode is overloaded further down with a form that takes a package name.
	 */
	String getPackageName();
	int getVersionCode();
	void showDetails(String packageName);
	String getVersionName();
	/**
	 * The only capture method that returns a Texture; shareScreenCapture takes just a file name
	 * and returns nothing.
	 */
	Texture makeScreenShot(String path, int x, int y, int w, int h, boolean toTexture, boolean toDesktop);
	String getPhoneNumber();
	int getAndroidSDKVersion();
	void startLocate();
	void initLocationSDK();
	boolean isEmulator();
	String getDeviceInfo();
	String _getDeviceId();

	// 分享、提示
	void shareImg(FileHandle fh, String package_name, String class_name);
	void showToast(String msg);
	void shareScreenCapture(String captureFileName);
	boolean joinQQGroup(int joinType, String key);

	// 定位
	double[] getGISLocationByBaidu();
	double[] getGISLocationBySystem();
	boolean isGisPermissionGranted();
	String getMyLocationDescription();
	void uploadMyLocation(double a, double b, String cityName, String Addr);

	// 输入框
	void showInput(String title, String defaultInput, Callback callback);
	/**
	 * This showInput takes no length limit, whereas UMGameAgentLayer declares an abstract
	 * four-argument showInput with a limit.
	 */
	void hideInput();

	// 内存
	long getAvailableMemory();
	long getTotalMemory();

	// 支付宝
	String createAlipayOrder(String ORDER_NO, String productId, String subject, String body, String price, String userIp);
	/**
	 * Returns nothing; the payment outcome is delivered only through callback.
	 */
	void makePaymentAlipay(String orderInfo, String orderNo, Callback callback);

	// 附近的人
	void getNearbyUsers(int sex, double jd, double wd, Callback onsuc);

	// 验证码、退出、重启
	boolean showCapda();
	void showExitDialog();
	void restartGame();

	// 录音
	void startRecord();
	/**
	 * startRecord returns nothing, so finishRecord's byte array is the only result of the pair.
	 */
	byte[] finishRecord();

	// 渠道账号登录（结果经 Callback 回传）
	void loginWithMiAccount(Callback callback);
	void loginWithHWAccount(Callback callback);
	void loginWithHonorAccount(Callback callback);
	void loginWithVivoAccount(Callback callback);
	void loginWithOPPO(Callback callback);
	void loginWithLenovo(Callback callback);
	void loginWithMZ(Callback callback);
	void loginWithUC(Callback callback);
	void loginWithBaiduAccount(Callback callback);
	void loginWith360Account(Callback callback);
	void loginWithOtherAccount(Callback callback);

	// 动态更新、链接、签名
	boolean openDinamiyUpdate();
	void openUrl(String url);
	String getSignature();
	void openFacebookPage(String pageUrl);

	// 渠道支付与统计事件
	void miPayment(String productName, String productDesp, int price, int orderId, int num, String userId, String serverId, String callbackUrl);
	/**
	 * Three overloads: the name alone, the name with a params map, and the name with params plus a
	 * long value.
	 */
	void notifyEvents(String name);
	void notifyEvents(String name, HashMap<String, String> params, long value);
	void notifyEvents(String name, HashMap<String, String> params);
	/**
	 * The level, pay, buy, use and bonus signatures here match methods that UMGameAgentLayer
	 * declares with empty bodies.
	 */
	void finishLevel(String levelId);
	void startLevel(String levelId);
	void failLevel(String levelId);
	void pay(double cash, String source, int coin, double bonus, int type);
	void pay(double cash, double bonus, int type);
	void buy(String item, int itemNumber, double priceInVirtualCurrency);
	void use(String item, int itemNumber, double priceInVirtualCurrency);
	void bonus(double coins, int source);
	void bonus(String item, int itemNumber, double priceInVirtualCurrency, int source);
	void vivoPayment(String productName, String productDesp, int price, int orderId, int num, String userId, String serverId, String callbackUrl, Callback callback);
	void vivoPaymentV2(String productName, String productDesp, String productId, String payMethod, int price, int balance, int vivoSignType, int orderId, String goodsNum, String expand, String callbackUrl, Callback callback);
	void vivoPaymentV3(String productName, String productDesp, String productId, String payMethod, int price, int balance, int vivoSignType, int orderId, String goodsNum, String expand, String callbackUrl, HashMap<String, String> bizInfo, Callback callback);

	// 商店内购
	void googlePurchase(String googleItemId, String order);
	void iosPurchase(String product, String order);

	// 已安装应用
	boolean isInstalledPackage(String packagename);
	boolean checkPackage(String packageName, String notifyString);
	/**
	 * Two overloads of getInstalledPackages, one of which also takes a boolean array named toIcon.
	 */
	String[] getInstalledPackages(boolean[] toIcon);
	String[] getInstalledPackages();
	String getISubscriberId();

	// 广告
	boolean isInterstitialAdLoaded();
	boolean isRewardedVideoAdLoaded();
	void showRewardedVideoAd();
	void showInterstitialAd();

	// 资源拷贝
	boolean isNeedCopyRes();
	void copyFinish(String ver);

	// 原生广告内容
	String getNativeContentAdAdvertiser();
	String getNativeContentAdBody();
	String getNativeContentAdCallToAction();
	String getNativeContentAdHeadline();
	ArrayList<String> getNativeContentAdImageUrl();
	String getNativeContentAdLogoUrl();
	String getNativeInstallAdBody();
	String getNativeInstallAdHeadline();
	String getNativeInstallAdCallToAction();
	ArrayList<String> getNativeInstallAdImageUrl();
	String getNativeInstallAdIconUrl();
	String getNativeInstallAdPrice();
	String getNativeInstallAdStarRating();
	String getNativeInstallAdStore();
	boolean isAdmobNativeContentAdsEnabled();
	boolean isAdmobNativeInstallAdsEnabled();
	/**
	 * In the native ad group, only the refresh methods take a Callback; every getter returns its
	 * value directly.
	 */
	void refreshAdmobNativeContentAds(Callback callback);
	void refreshAdmobNativeInstallAds(Callback callback);
	void showAdmobNativeContentAds();
	void showAdmobNativeInstallAds();

	// 反馈
	void sendFeedback(String data);
	void feedback();
	void showRestartGameDialog();

	// 渠道SDK上报
	void ucSdkSubmitExtendData(int type, String roleId, String roleName, int roleLevel, long zoneId, long zoneName);
	void hideSplash();
	/**
	 * recUserInfo, setPlayerInfo and setPlayerLevel also appear with empty bodies in
	 * UMGameAgentLayer.
	 */
	void recUserInfo(String userId, String userName);
	void setPlayerInfo(String playerId, int level, int VIPLevel, String serverName);
	void setPlayerLevel(String level);

	// 积分墙、分享、头像图片
	void enterTapJoyOffers();
	void shareGame();
	void saveImage(FileHandle file);
	void selectAvatarImage(boolean firstTime, Callback callback);
	void setToDesktop(FileHandle fh, boolean gif);
	boolean isIPad();
	int getVersionCode(String packageName);

	// 网络、贴吧、任务
	int getNetworkType();
	boolean isTiebaCheckin();
	boolean isTiebaLiked();
	void submitMissionComplete(String missionName, String proof);

	// Google Play
	void uploadGoogleLeaderboard(int value, int boardId);
	boolean isGooglePlayUser();
	void logoutGoogleAccount();

	// Live2D 角色
	void showLive2DCharacter(int index);
	void hideLive2DCharacter();

	// 推送
	void registerPushNotification();
	String getIDFA();

	// Facebook
	void getFacebookFriends(Callback callback);
	void getFacebookAvatar(Callback callback);
	void shareWithFacebook(String title, String shareUrl);

	// 图片缩放（低配机用半分辨率资源，调用前用 MGC2Main.containsMethods("resizeImage") 探测）
	void resizeImage(String destPathOfBase64, float scale, String destPath);
	void likeWithFacebook(String pageUrl, Callback callback);
	void shareScreenshotWithFacebook(String captureFileName, Callback callback);
	void inviteFacebookFriends(String title, String message);

	// 第三方登录
	void loginWithFacebook(Callback callback);
	void loginWithGoogle(Callback callback);
	boolean isWeChatInstalled();
	boolean isResLoadFinished();
	void loginWithWX(Callback callback);

	// 渠道、服务器、语言
	int getUserSource();
	String getServerUrl();
	void loginWithTXQQ(Callback callback);
	void loginWithTXWX(Callback callback);
	void inviteFriends(String title, String message);
	void loginWithAnySdk(Callback callback);
	void AnySdkPayment(String productName, String productDesp, String callbackUrl, String productId, String role, String weburl, Callback callback);
	boolean isCanTingMengWuYu();
	void shareGameViaShareSDK(String link, Callback callback);
	void unlockGoogleAchievement(int id);
	String getUserCountry();
	int getSystemLanguage();
	void showTieBa();

	// 性能选项、资源检查
	void editOptimizationOption(boolean on);
	boolean isForceOptimize();
	boolean shouldCheckRes();

	// 纹理强引用（防止被回收）
	void addStrong(Object tex);
	void removeStrong(Object tex);
	void getFeedbackUnreadSum(Callback callback);

	// Apple 登录
	void loginWithApple(Callback callback);
	String getAppleUserToken();
	void refreshAppleIdToken(Callback callback);

	// 隐私协议
	void showPrivacyWeb(boolean highPriority, Callback callback);
	void showAgreementWeb(boolean highPriority, Callback callback);
	boolean showPrivacyOnCover();
	void doAfterPrivacy(Callback callback);

	// 渠道配置与支付
	String getProp(String key, String defaultValue);
	/**
	 * hwPayment, ucPayment, qihooPayment and hwGlobalPayment take the amount as an int, while
	 * createAlipayOrder receives price as a String.
	 */
	void hwPayment(String ORDER_ID, int amount, Callback callback);
	int getVerifiedStatus();
	void ucPayment(String productName, String cpOrderId, int amount, Callback callback);
	long getMinAlarmInteval();
	void baiduPayment(String productName, String txid, String cpOrderId, Callback callback);
	void qihooPayment(String AppKey, String ORDER_ID, String cp_uid, String email, int amount, String phone, String timeStamp, Callback callback);

	// iOS 与订单
	int getIOSVersion();
	void anySDKLoginOut();
	void checkIOSOrder();
	void checkUnConsumedOrder();
	void hwGlobalPayment(String ORDER_ID, String userName, int amount, Callback callback);
	/**
	 * Like the other payment entry points, it returns nothing and takes a Callback.
	 */
	void createWXOrder(int amount, int rate, Callback callback);

}
