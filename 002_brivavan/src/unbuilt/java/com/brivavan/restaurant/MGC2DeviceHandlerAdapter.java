/*
 * Implements MGC2DeviceHandler for a desktop run of the game. Most methods return fixed values,
 * print to the console, do nothing, or complete their callback at once instead of reaching a
 * device SDK. A few do real work: screenshots through ScreenCapture and a libGDX Texture, avatar
 * selection through a file chooser, text entry through libGDX Input, the force_optimize
 * preference, and building an Alipay order string. Ads are simulated with TextMessage dialogs. On
 * confirm they ask MGC2Client for a reward and re-fire the ad callbacks kept in contentCallback
 * and installCallback. Those two fields hold the state shared by the refresh and show ad methods,
 * and the static refs list keeps objects strongly reachable.
 */
package com.brivavan.restaurant;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.engine.util.Callback;
import com.brivavan.restaurant.desktop.MyFileChooser;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.dialog.FeedbackDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.userdata.AnySdkBean;
import com.brivavan.restaurant.userdata.WXUserBean;
import com.brivavan.util.ScreenCapture;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class MGC2DeviceHandlerAdapter implements MGC2DeviceHandler {

	public static final String PARTNER = "ALIPAY_PARTNER_ID";// 合作者身份ID
	public static final String SELLER = "seller@mail.example";// 卖家支付宝账号
	public static final String CALLBACK_URL = "http://{ip}:6002/MGC2/AliPayCallback";
	/**
	 * Mutable static flag returned by isNeedCopyRes, so changing it affects every instance at
	 * once.
	 */
	public static boolean NEED_COPY_RES = false;

	/**
	 * Created on first use in selectAvatarImage and then kept, so every later avatar pick goes
	 * through the same chooser object.
	 */
	public MyFileChooser chooser;
	/**
	 * contentCallback and installCallback hold the last callbacks given to the two refresh
	 * methods; the simulated ad dialogs pass them back to those methods after a confirm.
	 */
	public Callback contentCallback;
	public Callback installCallback;

	public static boolean DESKTOP_TEST_MODE = false;

	public MGC2DeviceHandlerAdapter() {

	}

	@Override
	public int getIOSVersion() {
		return 13;
	}

	@Override
	public String getISubscriberId() {
		return "12345678901236";
	}

	// entries: package#label#versionCode#launchActivity
	@Override
	public String[] getInstalledPackages() {
		// Entries use the form package#label#versionCode#launchActivity. The second entry has an
		// empty activity after its last '#', and String.split("#") drops that trailing empty
		// field, giving three parts instead of four.
		return new String[] {
				"com.brivavan.moegirlcafe2#餐厅萌物语#13405#com.brivavan.moegirlcafe2.MGC2Activity",
				"com.tencent.qq#QQ#10000#" };
	}

	/**
	 * Same packages as the no-argument overload, but each entry has only three fields and no
	 * launch activity.
	 */
	public String[] getInstalledPackages(boolean[] params) {
		return new String[] { "com.brivavan.moegirlcafe2#餐厅萌物语#13405",
				"com.tencent.qq#QQ#10000" };
	}

	public void showDetails(String pkgName) {
		System.out.println("MGC2DeviceHandlerAdapter.showDetails(" + pkgName
				+ ")");
	}

	@Override
	public String getPackageName() {
		return "com.brivavan.moegirlcafe2";
	}

	@Override
	public String getVersionName() {
		return "1.33.50";
	}

	@Override
	public Texture makeScreenShot(String name, int x, int y, int width,
			int height, boolean returnTexture, boolean containsInfo) {
		try {
			// The .png suffix is added only when missing: "shot" becomes "shot.png", while "a.png"
			// stays as it is.
			String fileName = name.endsWith(".png") ? name : name + ".png";
			FileHandle fh = Gdx.files.external(fileName);
			// The capture is written to disk first, so the Texture below can be loaded from the
			// same file handle.
			ScreenCapture.makeCapturePC(fh.file().toString(), x, y, width,
					height);
			Texture texture = new Texture(fh);
			// When a texture is returned the caller owns it and must dispose it; otherwise it is
			// disposed here right after loading.
			if (returnTexture) {
				return texture;
			}
			texture.dispose();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached after an IOException, or when returnTexture is false, so null is the only result
		// in both cases.
		return null;
	}

	@Override
	public int getSystemLanguage() {
		return 1;
	}

	@Override
	public void showToast(String string) {
		System.out.println(string);
	}

	@Override
	public void delayInit() {
	}

	@Override
	public void shareScreenCapture(String msg) {
		System.out.println("分享截图~" + msg);
	}

	// checks the file header for the GIF signature
	public static boolean isGif(File file) {
		boolean isGif = false;
		try {
			InputStream in = new FileInputStream(file);
			String header = "";
			// Reads the first six bytes as characters, but only a leading "GIF" decides the
			// result. A read past the end gives -1, which adds a character without undoing a
			// prefix that already matched.
			for (int i = 0; i < 6; i++) {
				header += (char) in.read();
			}
			if (header.startsWith("GIF")) {
				isGif = true;
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isGif;
	}

	@Override
	public void selectAvatarImage(boolean couldSelectGif, Callback callback) {
		if (chooser == null) {
			chooser = new MyFileChooser();
		}
		chooser.setFileSelectionMode(0);
		int state = chooser.showOpenDialog(null);
		try {
			// Only state 0 is treated as a chosen file; for any other dialog result the callback
			// is never called.
			if (state == 0) {
				File file = chooser.getSelectedFile();
				byte[] data;
				// Both branches read the whole file into one byte array in the same way, so GIF
				// and non-GIF files reach the callback alike.
				if (isGif(file)) {
					DataInputStream dis = new DataInputStream(
							new FileInputStream(file));
					// For a freshly opened file stream, available() is the remaining length, so
					// readFully fills the buffer exactly with the whole file.
					data = new byte[dis.available()];
					dis.readFully(data);
					dis.close();
				} else {
					DataInputStream dis = new DataInputStream(
							new FileInputStream(file));
					data = new byte[dis.available()];
					dis.readFully(data);
					dis.close();
				}
				// Runs only when the whole read succeeds; if an exception is thrown it is printed
				// and the callback is skipped.
				callback.callback(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void feedback() {
		// Builds the feedback dialog on the shared MGC2MapManager instance and queues it through
		// addNotification instead of showing it directly.
		FeedbackDialog d = new FeedbackDialog(MGC2MapManager.instance);
		MGC2MapManager.addNotification(d);
	}

	@Override
	public void shareImg(FileHandle fh, String title, String desc) {
		System.out.println("MGC2DeviceHandlerAdapter.shareImg()");
	}

	@Override
	public void inviteFriends(String title, String desc) {
	}

	@Override
	public void sendFeedback(String title) {
	}

	@Override
	public String getPhoneNumber() {
		return "13800138000";
	}

	@Override
	public String getDeviceInfo() {
		return "android123456789";
	}

	@Override
	public String getDeviceId() {
		GetMacAddr.getMACAddress("");

		// the returned address is not used; a time based id is always generated
		String macSerial = "MAC" + System.currentTimeMillis();
		// Each call gives a new id made of "MAC" and the current milliseconds, e.g. 1234 gives
		// "MAC1234"; two calls in the same millisecond return the same id.
		return macSerial;

	}

	@Override
	public boolean joinQQGroup(int key, String groupKey) {
		System.out.println("MGC2DeviceHandlerAdapter.joinQQGroup()" + groupKey);
		return true;
	}

	@Override
	public int getVersionCode() {
		return 10901;
	}

	@Override
	public double[] getGISLocationByBaidu() {
		return new double[] { 0, 0 };
	}

	public String getMyLocationDescription() {
		return "无法定位";
	}

	public void uploadMyLocation(double lat, double lon, String city,
			String desc) {
		// Sends the location straight to the shared MGC2Client instance without checking it here.
		MGC2Client.instance.uploadMyLocation(lat, lon, city, desc);
	}

	@Override
	public void showInput(String title, String hint, final Callback callback) {
		// The dialog opens with the given title, the hint as its editable text (callers pass the
		// current value there) and no placeholder.
		Gdx.app.getInput().getTextInput(new Input.TextInputListener() {
			@Override
			public void input(String txt) {
				// Only a confirmed entry reaches the callback. canceled() is empty, so after a
				// cancel the caller is never notified.
				callback.callback(txt);
			}

			@Override
			public void canceled() {

			}
		}, title, hint, "");
	}

	@Override
	public void hideInput() {

	}

	public long getAvailableMemory() {
		Runtime runtime = Runtime.getRuntime();
		long freeMem = runtime.freeMemory();
		long totalMem = runtime.totalMemory();

		// freeMemory is the free part of the heap the JVM has allocated so far, not of its maximum
		// heap.
		return freeMem;
	}

	@Override
	public long getTotalMemory() {
		Runtime runtime = Runtime.getRuntime();
		long freeMem = runtime.freeMemory();
		long totalMem = runtime.totalMemory();

		// totalMemory is the heap currently allocated to the JVM, which can grow over time, so
		// repeated calls may return different values.
		return totalMem;
	}

	@Override
	public int getNetworkType() {
		return 2;
	}

	@Override
	public String createAlipayOrder(String orderNo, String userId,
			String goodsName, String goodsDesc, String price, String serverIP) {
		// No order is created anywhere; the result is just the parameter string from getOrderInfo.
		String orderInfo = getOrderInfo(orderNo, userId, goodsName, goodsDesc,
				price, serverIP);

		return orderInfo;
	}

	@Override
	public void makePaymentAlipay(String orderInfo, String orderNo,
			Callback callback) {
		// Hands the order string straight back to the callback, so the payment flow finishes
		// synchronously with no payment made.
		callback.callback(orderInfo);
	}

	public String getOrderInfo(String orderNo, String userId, String subject,
			String body, String price, String server) {
		// Builds key="value" pairs joined by '&'. Caller values are inserted verbatim, and the
		// service, payment type, charset, timeout and return URL are fixed.
		String orderInfo = "";

		// 签约合作者身份ID
		orderInfo += "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderNo + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + CALLBACK_URL.replace("{ip}", server)
				+ "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// With orderNo 42 and price 6, the result contains &out_trade_no="42" and &total_fee="6"
		// between the fixed fields.
		return orderInfo;
	}

	@Override
	public void getNearbyUsers(int age_gap, double lat, double lon,
			Callback callback) {
		ArrayList<Object> aus = new ArrayList<Object>();
		// The callback gets an empty list synchronously, so callers see no nearby users.
		callback.callback(aus);
	}

	@Override
	public void startLocate() {
	}

	@Override
	public void showLive2DCharacter(int id) {
	}

	@Override
	public void hideLive2DCharacter() {
	}

	@Override
	public void showTieBa() {
	}

	public boolean isTiebaLiked() {
		return true;
	}

	public boolean isTiebaCheckin() {
		return false;
	}

	@Override
	public void restartGame() {
		// Ends the application through libGDX; nothing starts the game again here.
		Gdx.app.exit();
	}

	@Override
	public void startRecord() {
	}

	@Override
	public byte[] finishRecord() {
		byte[] data = null;
		try {
			// Whatever happened in startRecord, the result is the whole contents of this fixed
			// file, read the same way as in selectAvatarImage.
			File file = new File("c:/test.ogg");
			DataInputStream dis = new DataInputStream(new FileInputStream(file));
			data = new byte[dis.available()];
			dis.readFully(data);
			dis.close();

		} catch (Exception e) {
			e.printStackTrace();
			// Returns null when the file is missing or cannot be read, so callers must handle a
			// null recording.
			data = null;
		}
		return data;
	}

	@Override
	public void notifyEvents(String id) {
	}

	@Override
	public void openUrl(String url) {
		System.out.println("打开链接：" + url);
	}

	@Override
	public String getProp(String key, String defaultValue) {
		// Every key resolves to the caller's default, so no property is ever stored or looked up.
		return defaultValue;
	}

	@Override
	public void showRestartGameDialog() {
	}

	@Override
	public void googlePurchase(String payload, String productId) {
	}

	@Override
	public String getSignature() {
		// Returns the same constant hex string on every call.
		return "3082022f30820198a00302010202044e2cdf06300d06092a864886f70d0101050500305b310b3009060355040613025553310b3009060355040813024e59310b3009060355040713024e5931133011060355040a130a4361742053747564696f310f300d060355040b130653747564696f310c300a060355040313034361743020170d3131303732353033313230365a180f32303931303730353033313230365a305b310b3009060355040613025553310b3009060355040813024e59310b3009060355040713024e5931133011060355040a130a4361742053747564696f310f300d060355040b130653747564696f310c300a0603550403130343617430819f300d06092a864886f70d010101050003818d00308189028181008af64f85544226328462de420adb1287b45f09e0c4f8b0cab2d92c915749565b515ef8dc75b14c3ef611eab62af64b70d162791fbee7b9dfda19572cb538be17ea23535ef61c0b525b9b5a1ab7c70a634ea1e7e27eeada93ca52aec01ead725ad5831752465b5342ba9dd3320926763db9998155d2bf9bfc1a43b6b9bcd34a1b0203010001300d06092a864886f70d0101050500038181006557458912ec4761d708555b558d506ab4d2fec53ba9db57fb0236f128a242120a7eddd88f4c885752b96b49b2ed56853f50e175591e18ee311f6aee743ca5390d9f1143a33773fc16eca52a0d242f0c5b6f75956fce9ddcd221d50f1355947b06d9e696129554fdc54099de244b151405f5eaf300ad107c7387ca484f14e552";
	}

	@Override
	public void openFacebookPage(String faceUrl) {
		System.out.println("open " + faceUrl);
	}

	@Override
	public int getUserSource() {
		return 1;
	}

	public void finishLevel(String level) {
	}

	public void failLevel(String level) {
	}

	public void startLevel(String level) {
	}

	@Override
	public void setPlayerLevel(String level) {
	}

	@Override
	public void pay(double cash, String item, int number, double price,
			int source) {
	}

	public void pay(double money, double coin, int source) {
	}

	public void buy(String item, int number, double price) {
	}

	public void use(String item, int number, double price) {
	}

	public void bonus(double coin, int source) {
	}

	public void bonus(String item, int number, double price, int source) {
	}

	@Override
	public void setPlayerInfo(String gender, int age, int level, String purpose) {
	}

	public void notifyEvents(String id, HashMap<String, String> param) {

	}

	@Override
	public void showExitDialog() {
	}

	@Override
	public void hideSplash() {
	}

	public void enterTapJoyOffers() {
	}

	@Override
	public double[] getGISLocationBySystem() {
		// Two-element array with the same values on every call, while getGISLocationByBaidu
		// returns zeros.
		return new double[] { 39.910958, 116.459498 };
	}

	public void shareGame() {
	}

	@Override
	public void loginWithFacebook(Callback cb) {
		// Each of these Facebook and Google calls completes at once with null, so callers must
		// treat null as "no account or data".
		cb.callback(null);
	}

	@Override
	public void loginWithGoogle(Callback cb) {
		cb.callback(null);
	}

	public void shareWithFacebook(String imagePath, String content) {
	}

	public void likeWithFacebook(String name, Callback cb) {
		// Reports 0 through the callback immediately.
		cb.callback(0);
	}

	@Override
	public void getFacebookFriends(Callback cb) {
		cb.callback(null);
	}

	@Override
	public void getFacebookAvatar(Callback cb) {
		cb.callback(null);
	}

	@Override
	public boolean isResLoadFinished() {
		return true;
	}

	public void shareScreenshotWithFacebook(String content, Callback cb) {
	}

	@Override
	public String getServerUrl() {
		return "mgc2.test.game.example";
	}

	public void logoutGoogleAccount() {
	}

	@Override
	public void setToDesktop(final FileHandle fh, boolean fullScreen) {

	}

	@Override
	public void unlockGoogleAchievement(int achId) {
		System.out.println("MGC2DeviceHandlerAdapter.unlockAchievement()"
				+ achId);
	}

	@Override
	public void uploadGoogleLeaderboard(int type, int RankScore) {
	}

	@Override
	public boolean shouldCheckRes() {
		return true;
	}

	public void iosPurchase(String orderId, String productId) {
	}

	@Override
	public void submitMissionComplete(String transId, String productKey) {
		System.out.println(transId);
		System.out.println(productKey);
	}

	public void inviteFacebookFriends(String title, String desc) {

	}

	@Override
	public void loginWithMiAccount(Callback cb) {

	}

	@Override
	public void miPayment(String aIdStr, String orderNo, int money, int book,
			int province, String cardInfo, String nick, String pID) {

	}

	@Override
	public void createWXOrder(int itemId, int crystal, Callback cb) {

	}

	@Override
	public void ucPayment(String uid, String sid, int getCry, Callback cb) {

	}

	@Override
	public void loginWithUC(Callback loginCb) {

	}

	@Override
	public void loginWithWX(Callback callback) {
		WXUserBean bean = new WXUserBean();
		bean.id = "wxtest";
		bean.pwd = "wxtest";

		String code = "WX_OPENID_PLACEHOLDER";
		// The callback receives a fixed code string, not the WXUserBean built above.
		callback.callback(code);
	}

	@Override
	public void ucSdkSubmitExtendData(int roleId, String roleName,
			String server, int level, long guildId, long power) {

	}

	@Override
	public void loginWith360Account(Callback callback) {

	}

	@Override
	public void qihooPayment(String qihooUserId, String outTradeOrder,
			String userId, String userName, int itemId, String itemName,
			String priceByCents, Callback callback) {

	}

	@Override
	public void loginWithBaiduAccount(Callback callback) {

	}

	@Override
	public void baiduPayment(String orderId, String info, String price,
			Callback callback) {

	}

	@Override
	public long getMinAlarmInteval() {
		// 60 * 60 * 1000 = 3,600,000 milliseconds, one hour.
		return 60 * 60 * 1000;
	}

	@Override
	public void recUserInfo(String userID, String userName) {

	}

	public void loginWithAnySdk(Callback callback) {
		// The bean is keyed by the current time in milliseconds as a string, e.g. 1234 gives
		// "1234", so each login gets a new key.
		AnySdkBean bean = new AnySdkBean("" + System.currentTimeMillis());

		callback.callback(bean);
	}

	@Override
	public void loginWithOtherAccount(Callback callback) {

	}

	@Override
	public void AnySdkPayment(String orderUUID, String goodsName,
			String goodsId, String goodsPrice, String userId,
			String extrasParams, Callback callback) {

	}

	@Override
	public void anySDKLoginOut() {

	}

	@Override
	public void loginWithVivoAccount(Callback callback) {

	}

	@Override
	public void vivoPayment(String outTradeNo, String itemId, int crystals,
			int vipLevel, int restaurantLevel, String familyName,
			String userName, String userAccount, Callback cb) {

	}

	@Override
	public void loginWithHWAccount(Callback callback) {

	}

	@Override
	public void hwPayment(String orderNo, int amount, Callback callback) {

	}

	@Override
	public String getUserCountry() {
		return "CN";
	}

	@Override
	public boolean isRewardedVideoAdLoaded() {
		return true;
	}

	@Override
	public void showRewardedVideoAd() {
		System.out.println("MGC2DeviceHandlerAdapter.showRewardedVideoAd()");
		// The anonymous callback ignores the id it is given, so whatever id the dialog passes, a
		// video item reward is requested.
		TextMessage.showTextDialog(new Callback() {
			@Override
			public void callback(int id) {
				MGC2Client.instance.getVideoItemReward();
			}
		}, "模拟广告弹窗", "确定", "取消");
	}

	@Override
	public boolean isInterstitialAdLoaded() {
		return true;
	}

	@Override
	public void showInterstitialAd() {
		System.out.println("MGC2DeviceHandlerAdapter.showInterstitialAd()");

		TextMessage.showTextDialog(new Callback() {
			@Override
			public void callback(int id) {
				// Passes contentCallback to the install-ad refresh, which also stores it in
				// installCallback and calls it with 0, before requesting a reward of 5.
				refreshAdmobNativeInstallAds(contentCallback);
				MGC2Client.instance.getVideoCrystalReward(5);
			}
		}, "模拟广告弹窗", "确定", "取消");
	}

	@Override
	public void resizeImage(String src, float scale, String dest) {

	}

	@Override
	public boolean openDinamiyUpdate() {
		return true;
	}

	@Override
	public void initLocationSDK() {

	}

	@Override
	public void hwGlobalPayment(String notifyUrl, String orderNo, int price,
			Callback callback) {

	}

	@Override
	public boolean isAdmobNativeContentAdsEnabled() {
		return true;
	}

	@Override
	public String getNativeContentAdAdvertiser() {
		return "www.sponsor-one.example";
	}

	@Override
	public String getNativeContentAdBody() {
		return "21天掌握第二母语，出国留学，看美剧，跟老外约会嘿嘿嘿。";
	}

	@Override
	public String getNativeContentAdCallToAction() {
		return "Visit Site";
	}

	@Override
	public ArrayList<String> getNativeContentAdImageUrl() {
		ArrayList<String> urls = new ArrayList<String>();
		urls.add("http://assets.example/mgc2-assets/admobtest.jpg");
		return urls;
	}

	@Override
	public String getNativeContentAdLogoUrl() {
		return "http://assets.example/mgc2-assets/icon.png";
	}

	@Override
	public boolean isAdmobNativeInstallAdsEnabled() {
		return true;
	}

	@Override
	public String getNativeInstallAdBody() {
		return "21天掌握第二母语，出国留学，看美剧，跟老外约会嘿嘿嘿。";
	}

	@Override
	public String getNativeInstallAdHeadline() {
		return "www.sponsor-two.example";
	}

	@Override
	public String getNativeInstallAdCallToAction() {
		return "Visit Site";
	}

	@Override
	public ArrayList<String> getNativeInstallAdImageUrl() {
		ArrayList<String> urls = new ArrayList<String>();
		urls.add("http://tpc.googlesyndication.com/daca_images/simgad/17396933417164779121");
		return urls;
	}

	@Override
	public String getNativeInstallAdIconUrl() {
		return "http://assets.example/mgc2-assets/icon.png";
	}

	@Override
	public String getNativeInstallAdPrice() {
		return "FREE";
	}

	@Override
	public String getNativeInstallAdStarRating() {
		return "4.7";
	}

	@Override
	public String getNativeInstallAdStore() {
		return "GooglePlay";
	}

	@Override
	public void refreshAdmobNativeContentAds(Callback callback) {
		// Stores the callback even when it is null, so passing null clears the one kept for later
		// ad dialogs.
		contentCallback = callback;
		if (contentCallback != null) {
			// Signals right away with 0, which callers use as the cue that the fixed ad fields
			// below are ready.
			callback.callback(0);
		}
	}

	@Override
	public void refreshAdmobNativeInstallAds(Callback callback) {
		installCallback = callback;
		// Same pattern as the content refresh: the stored callback is replaced, then called with 0
		// at once if it is not null.
		if (installCallback != null) {
			callback.callback(0);
		}
	}

	@Override
	public void saveImage(FileHandle content) {

	}

	@Override
	public boolean isNeedCopyRes() {
		return NEED_COPY_RES;
	}

	@Override
	public void notifyEvents(String id, HashMap<String, String> param,
			long value) {

	}

	@Override
	public void addStrong(Object obj) {
		// ArrayList allows duplicates, so an object added twice stays referenced until it has been
		// removed twice.
		refs.add(obj);
	}

	@Override
	public void removeStrong(Object obj) {
		// ArrayList.remove(Object) removes only the first element equal to obj and does nothing if
		// none is found.
		refs.remove(obj);
	}

	/**
	 * Static, so the list is shared by every instance, and objects in it stay reachable until
	 * removeStrong is called.
	 */
	public static final ArrayList<Object> refs = new ArrayList<Object>();

	public void copyFinish(String resPath) {

	}

	@Override
	public void getFeedbackUnreadSum(Callback callback) {
		// Always reports zero unread feedback through the callback, synchronously.
		callback.callback(0);
	}

	@Override
	public int getAndroidSDKVersion() {
		return 23;
	}

	@Override
	public void loginWithApple(Callback callback) {
		callback.callback(null);
	}

	@Override
	public String getIDFA() {
		return "";
	}

	@Override
	public void shareGameViaShareSDK(final String imgCachePath, Callback cb) {
		// Completes the share callback with 0 without reading imgCachePath.
		cb.callback(0);
	}

	public boolean isGooglePlayUser() {
		return false;
	}

	@Override
	public void checkUnConsumedOrder() {
	}

	@Override
	public void registerPushNotification() {

	}

	@Override
	public boolean isCanTingMengWuYu() {
		return false;
	}

	@Override
	public void showAdmobNativeContentAds() {
		TextMessage.showTextDialog(new Callback() {
			@Override
			public void callback(int id) {
				// On confirm, re-fires the stored content callback through the refresh method and
				// then requests a reward of 5.
				refreshAdmobNativeContentAds(contentCallback);
				MGC2Client.instance.getVideoCrystalReward(5);
			}
		}, "模拟广告弹窗", "确定", "取消");
	}

	@Override
	public String getNativeContentAdHeadline() {
		return "上班偷偷学英语";
	}

	@Override
	public void showAdmobNativeInstallAds() {
		TextMessage.showTextDialog(new Callback() {
			@Override
			public void callback(int id) {
				// On confirm, re-fires the stored install callback and requests the same reward of
				// 5.
				refreshAdmobNativeInstallAds(installCallback);
				MGC2Client.instance.getVideoCrystalReward(5);
			}
		}, "模拟广告弹窗", "确定", "取消");
	}

	@Override
	public boolean isIPad() {
		return false;
	}

	@Override
	public void editOptimizationOption(boolean option) {
		// flush() writes the change to the preferences store; without it the value could be lost
		// when the process exits.
		MGC2Main.getPreferences().putBoolean("force_optimize", option);
		MGC2Main.getPreferences().flush();
	}

	@Override
	public boolean isForceOptimize() {
		// Returns false until editOptimizationOption has stored a value.
		boolean forceOpt = MGC2Main.getPreferences().getBoolean(
				"force_optimize", false);
		return forceOpt;
	}

	public boolean isEmulator() {
		return true;
	}

	@Override
	public boolean isInstalledPackage(String pkgName) {
		return true;
	}

	@Override
	public int getVerifiedStatus() {
		return 0;
	}

	@Override
	public boolean isGisPermissionGranted() {
		return true;
	}

	public void checkIOSOrder() {

	}

	@Override
	public void vivoPaymentV2(String order, String name, String ts,
			String desc, int orderType, int price, int roleId,
			int roleName, String header_url, String server_id,
			String longi, Callback cb) {

	}

	@Override
	public String getAppleUserToken() {
		return "";
	}

	@Override
	public void refreshAppleIdToken(Callback cb) {

	}

	@Override
	public void loginWithMZ(Callback cb) {
	}

	@Override
	public void loginWithLenovo(Callback cb) {
	}

	@Override
	public boolean showPrivacyOnCover() {
		return false;
	}

	@Override
	public boolean showCapda() {
		return false;
	}

	@Override
	public void loginWithTXQQ(Callback callback) {
	}

	@Override
	public void loginWithTXWX(Callback callback) {
	}

	@Override
	public void loginWithOPPO(Callback callback) {
	}

	@Override
	public void vivoPaymentV3(String itemName, String cpOrderNo, String spOrderNo, String accessKey,
							  int price, int userId, int vipLevel, int restaurantLevel, String familyName,
							  String userName, String userAccount, HashMap<String, String> otherInfo,
							  Callback cb) {
	}

	@Override
	public void showPrivacyWeb(boolean decline, Callback cb) {
		// Calls back with 0 whatever the decline flag is.
		cb.callback(0);
	}

	@Override
	public void doAfterPrivacy(Callback cb) {
	}

	@Override
	public void showAgreementWeb(boolean decline, Callback cb) {
	}

	@Override
	public boolean isWeChatInstalled() {
		return true;
	}

	public boolean checkPackage(String pkg, String cls) {
		return false;
	}

	public int getVersionCode(String pkgName) {
		return 0;
	}

}
