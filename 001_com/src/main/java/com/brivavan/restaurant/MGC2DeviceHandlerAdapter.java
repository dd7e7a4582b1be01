/*
 * Implements MGC2DeviceHandler with mostly local behaviour: most device, store, login, ad and
 * analytics queries get fixed answers, console output or empty bodies, while a few methods do real
 * work on the local machine. The working paths are screen capture into an external file that can
 * come back as a libGDX Texture, reading a user-picked file as raw bytes through MyFileChooser,
 * building a payment order string from the static constants, and storing a preference through
 * MGC2Main. The native-ad methods share two callback fields: a refresh call stores its callback
 * and fires it with 0, and the matching show method opens a text dialog whose callback re-runs
 * refresh with the stored callback and asks MGC2Client.instance for a reward. Static state, the
 * copy flag and the strong-reference list, is shared by every instance.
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

/**
 * 设备相关调用Handler
 * 
 */
public class MGC2DeviceHandlerAdapter implements MGC2DeviceHandler {

	// 签约合作者身份ID
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
	// 卖家支付宝帐号，一般为商家邮箱：xxx@xxx.com
	public static final String SELLER = "seller@mail.example";
	// 服务器异步通知页面路径，需绝对路径
	public static final String CALLBACK_URL = "http://{ip}:6002/MGC2/AliPayCallback";

	public static boolean DESKTOP_TEST_MODE = false;
	/**
	 * Static and mutable, so whatever value is set before isNeedCopyRes is called is what every
	 * instance reports; it starts as false.
	 */
	public static boolean NEED_COPY_RES = false;

	/**
	 * Created on the first selectAvatarImage call and reused by later calls; public, so other code
	 * may set or replace it.
	 */
	public MyFileChooser chooser;

	@Override
	public void delayInit() {
	}

	@Override
	public String getPackageName() {
		return "com.brivavan.moegirlcafe2";
	}

	/**
	 * A fixed number with no lookup; the overload taking a package name further down returns 0 for
	 * every package.
	 */
	@Override
	public int getVersionCode() {
		return 10901;
	}

	@Override
	public void showDetails(String packageName) {
		System.out.println("MGC2DeviceHandlerAdapter.showDetails(" + packageName + ")");
	}

	@Override
	public String getVersionName() {
		return "1.33.50";
	}

	/**
	 * Writes a capture of the given rectangle to external storage and reloads that file as a
	 * texture; the toDesktop flag takes no part in the result.
	 */
	@Override
	public Texture makeScreenShot(String path, int x, int y, int w, int h, boolean toTexture, boolean toDesktop) {
		try {
			// A path without the suffix gets it appended, e.g. "shot" becomes "shot.png"; because
			// endsWith is case sensitive, "shot.PNG" also becomes "shot.PNG.png".
			if (!path.endsWith(".png")) {
				path += ".png";
			}
			// The libGDX external handle gives both the File path string handed to the capture
			// helper and the source the texture is loaded from, so both refer to the same file.
			FileHandle fh = Gdx.files.external(path);
			ScreenCapture.makeCapturePC(fh.file().toString(), x, y, w, h);
			Texture t = new Texture(fh);
			// A caller that asks for the texture owns it and must dispose it; otherwise it is
			// disposed here at once and null is returned, the same result as a failed capture.
			if (toTexture) {
				return t;
			}
			t.dispose();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getPhoneNumber() {
		return "13800138000";
	}

	@Override
	public int getAndroidSDKVersion() {
		return 23;
	}

	@Override
	public void startLocate() {

	}

	@Override
	public void initLocationSDK() {

	}

	@Override
	public boolean isEmulator() {
		return true;
	}

	@Override
	public String getDeviceInfo() {
		return "android123456789";
	}

	/**
	 * The MAC lookup result is discarded; the id is "MAC" followed by the current millisecond
	 * clock, e.g. a clock of 42 gives "MAC42", so two calls can return different ids.
	 */
	@Override
	public String _getDeviceId() {
		GetMacAddr.getMACAddress("");
		return "MAC" + System.currentTimeMillis();
	}

	@Override
	public void shareImg(FileHandle fh, String package_name, String class_name) {
		System.out.println("MGC2DeviceHandlerAdapter.shareImg()");
	}

	@Override
	public void showToast(String msg) {
		System.out.println(msg);
	}

	@Override
	public void shareScreenCapture(String captureFileName) {
		System.out.println("分享截图~" + captureFileName);
	}

	/**
	 * Prints the key and reports success for every join type and key.
	 */
	@Override
	public boolean joinQQGroup(int joinType, String key) {
		System.out.println("MGC2DeviceHandlerAdapter.joinQQGroup()" + key);
		return true;
	}

	/**
	 * This source always returns zeros while the system source below always returns the same
	 * non-zero pair, so callers see different positions depending on which they ask.
	 */
	@Override
	public double[] getGISLocationByBaidu() {
		return new double[] { 0, 0 };
	}

	@Override
	public double[] getGISLocationBySystem() {
		return new double[] { 39.910958, 116.459498 };
	}

	@Override
	public boolean isGisPermissionGranted() {
		return true;
	}

	@Override
	public String getMyLocationDescription() {
		return "无法定位";
	}

	/**
	 * Forwards all four values unchanged to the client singleton, so MGC2Client.instance must
	 * already exist.
	 */
	@Override
	public void uploadMyLocation(double a, double b, String cityName, String Addr) {
		MGC2Client.instance.uploadMyLocation(a, b, cityName, Addr);
	}

	/**
	 * libGDX shows the text dialog and returns at once; the result arrives later through the
	 * listener.
	 */
	@Override
	public void showInput(String title, String defaultInput, final Callback callback) {
		Gdx.app.getInput().getTextInput(new Input.TextInputListener() {

			@Override
			public void input(String text) {
				// Only confirmed input reaches the callback; cancelling returns without calling
				// it. The title is shown and the hint is passed as an empty string.
				callback.callback(text);
			}

			@Override
			public void canceled() {

			}
		}, title, defaultInput, "");

	}

	@Override
	public void hideInput() {
	}

	/**
	 * Both memory methods read the JVM runtime, not the machine: this one returns free heap within
	 * the currently allocated heap, and getTotalMemory returns that allocated size, so free never
	 * exceeds total.
	 */
	@Override
	public long getAvailableMemory() {
		Runtime rt = Runtime.getRuntime();
		long freeMemory = rt.freeMemory();
		long maxMemory = rt.totalMemory();
		return freeMemory;
	}

	@Override
	public long getTotalMemory() {
		Runtime rt = Runtime.getRuntime();
		long freeMemory = rt.freeMemory();
		long maxMemory = rt.totalMemory();
		return maxMemory;
	}

	@Override
	public String createAlipayOrder(String ORDER_NO, String productId, String subject, String body, String price,
			String userIp) {
		return getOrderInfo(ORDER_NO, productId, subject, body, price, userIp);
	}

	/**
	 * No payment takes place: the order string is handed straight back to the callback before this
	 * method returns.
	 */
	@Override
	public void makePaymentAlipay(String orderInfo, String orderNo, final Callback callback) {
		callback.callback(orderInfo);
	}

	/**
	 * Builds key="value" pairs joined by '&', each value wrapped in double quotes without
	 * escaping; the caller's order number, subject, body and price are inserted as given, and the
	 * {ip} placeholder of CALLBACK_URL is replaced by userIp so the notify URL points at port 6002
	 * on that host. productId is accepted but not written into the string.
	 */
	public String getOrderInfo(String ORDER_NO, String productId, String subject, String body, String price,
			String userIp) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + ORDER_NO + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + CALLBACK_URL.replace("{ip}", userIp) + "\"";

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

		// Example: order number A1 and price 0.01 give a string beginning with partner and
		// seller_id, then &out_trade_no="A1", subject, body, &total_fee="0.01", notify_url, and
		// ending with the fixed service, payment type, charset, 30 minute timeout and return
		// fields.
		return orderInfo;
	}

	/**
	 * The callback gets an empty list synchronously, whatever sex or coordinates are passed.
	 */
	@Override
	public void getNearbyUsers(int sex, double jd, double wd, Callback onsuc) {
		onsuc.callback(new ArrayList<>());
	}

	@Override
	public boolean showCapda() {
		return false;
	}

	@Override
	public void showExitDialog() {

	}

	/**
	 * Ends the JVM with status 0; nothing is started again and the method never returns.
	 */
	@Override
	public void restartGame() {
		System.exit(0);
	}

	@Override
	public void startRecord() {

	}

	/**
	 * Returns the full contents of a fixed file path as the recording; nothing started by
	 * startRecord feeds into it.
	 */
	@Override
	public byte[] finishRecord() {
		try {
			File f = new File("c:/test.ogg");
			try (DataInputStream dis = new DataInputStream(new FileInputStream(f))) {
				// For a FileInputStream, available() is the number of bytes left, so the buffer is
				// sized to the whole file before readFully fills it.
				byte[] ll = new byte[dis.available()];
				dis.readFully(ll);
				return ll;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * This and the other vendor login methods below are empty and never invoke their callback, so
	 * a caller waiting on one gets no answer.
	 */
	@Override
	public void loginWithMiAccount(Callback callback) {

	}

	@Override
	public void loginWithHWAccount(Callback callback) {

	}

	@Override
	public void loginWithHonorAccount(Callback callback) {

	}

	@Override
	public void loginWithVivoAccount(Callback callback) {

	}

	@Override
	public void loginWithOPPO(Callback callback) {

	}

	@Override
	public void loginWithLenovo(Callback callback) {

	}

	@Override
	public void loginWithMZ(Callback callback) {

	}

	@Override
	public void loginWithUC(Callback callback) {

	}

	@Override
	public void loginWithBaiduAccount(Callback callback) {

	}

	@Override
	public void loginWith360Account(Callback callback) {

	}

	@Override
	public void loginWithOtherAccount(Callback callback) {

	}

	@Override
	public boolean openDinamiyUpdate() {
		return true;
	}

	@Override
	public void openUrl(String url) {
		System.out.println("打开链接：" + url);
	}

	/**
	 * Returns the same long hex string on every call; nothing is read at runtime.
	 */
	@Override
	public String getSignature() {
		return "3082022f30820198a00302010202044e2cdf06300d06092a864886f70d0101050500305b310b3009060355040613025553310b3009060355040813024e59310b3009060355040713024e5931133011060355040a130a4361742053747564696f310f300d060355040b130653747564696f310c300a060355040313034361743020170d3131303732353033313230365a180f32303931303730353033313230365a305b310b3009060355040613025553310b3009060355040813024e59310b3009060355040713024e5931133011060355040a130a4361742053747564696f310f300d060355040b130653747564696f310c300a0603550403130343617430819f300d06092a864886f70d010101050003818d00308189028181008af64f85544226328462de420adb1287b45f09e0c4f8b0cab2d92c915749565b515ef8dc75b14c3ef611eab62af64b70d162791fbee7b9dfda19572cb538be17ea23535ef61c0b525b9b5a1ab7c70a634ea1e7e27eeada93ca52aec01ead725ad5831752465b5342ba9dd3320926763db9998155d2bf9bfc1a43b6b9bcd34a1b0203010001300d06092a864886f70d0101050500038181006557458912ec4761d708555b558d506ab4d2fec53ba9db57fb0236f128a242120a7eddd88f4c885752b96b49b2ed56853f50e175591e18ee311f6aee743ca5390d9f1143a33773fc16eca52a0d242f0c5b6f75956fce9ddcd221d50f1355947b06d9e696129554fdc54099de244b151405f5eaf300ad107c7387ca484f14e552";
	}

	@Override
	public void openFacebookPage(String pageUrl) {
		System.out.println("open " + pageUrl);
	}

	/**
	 * The vendor payment, analytics and level hooks from here on have empty bodies and never call
	 * back.
	 */
	@Override
	public void miPayment(String productName, String productDesp, int price, int orderId, int num, String userId,
			String serverId, String callbackUrl) {

	}

	@Override
	public void notifyEvents(String name) {

	}

	@Override
	public void notifyEvents(String name, HashMap<String, String> params, long value) {

	}

	@Override
	public void notifyEvents(String name, HashMap<String, String> params) {

	}

	@Override
	public void finishLevel(String levelId) {

	}

	@Override
	public void startLevel(String levelId) {

	}

	@Override
	public void failLevel(String levelId) {

	}

	@Override
	public void pay(double cash, String source, int coin, double bonus, int type) {

	}

	@Override
	public void pay(double cash, double bonus, int type) {

	}

	@Override
	public void buy(String item, int itemNumber, double priceInVirtualCurrency) {

	}

	@Override
	public void use(String item, int itemNumber, double priceInVirtualCurrency) {

	}

	@Override
	public void bonus(double coins, int source) {

	}

	@Override
	public void bonus(String item, int itemNumber, double priceInVirtualCurrency, int source) {

	}

	@Override
	public void vivoPayment(String productName, String productDesp, int price, int orderId, int num, String userId,
			String serverId, String callbackUrl, Callback callback) {

	}

	@Override
	public void vivoPaymentV2(String productName, String productDesp, String productId, String payMethod, int price,
			int balance, int vivoSignType, int orderId, String goodsNum, String expand, String callbackUrl,
			Callback callback) {

	}

	@Override
	public void vivoPaymentV3(String productName, String productDesp, String productId, String payMethod, int price,
			int balance, int vivoSignType, int orderId, String goodsNum, String expand, String callbackUrl,
			HashMap<String, String> bizInfo, Callback callback) {

	}

	@Override
	public void googlePurchase(final String googleItemId, String order) {

	}

	@Override
	public void iosPurchase(String product, final String order) {

	}

	/**
	 * Reports every package as installed, while checkPackage below reports false for every
	 * package.
	 */
	@Override
	public boolean isInstalledPackage(String packagename) {
		return true;
	}

	@Override
	public boolean checkPackage(String packageName, String notifyString) {
		return false;
	}

	/**
	 * Each entry is a '#'-separated record of package name, label and a number; the flag array is
	 * not consulted.
	 */
	@Override
	public String[] getInstalledPackages(boolean[] toIcon) {
		return new String[] { "com.brivavan.moegirlcafe2#餐厅萌物语#13405", "com.tencent.qq#QQ#10000" };
	}

	/**
	 * Same records as the overload above with a fourth field for an activity class, which is empty
	 * in the second entry, so splitting on '#' can yield three or four parts.
	 */
	@Override
	public String[] getInstalledPackages() {
		return new String[] { "com.brivavan.moegirlcafe2#餐厅萌物语#13405#com.brivavan.moegirlcafe2.MGC2Activity",
				"com.tencent.qq#QQ#10000#" };
	}

	@Override
	public String getISubscriberId() {
		return "12345678901236";
	}

	/**
	 * Both ad-ready checks always return true, so the show methods below are always reachable.
	 */
	@Override
	public boolean isInterstitialAdLoaded() {
		return true;
	}

	@Override
	public boolean isRewardedVideoAdLoaded() {
		return true;
	}

	/**
	 * Opens a text dialog in place of a video ad; its callback requests the video item reward from
	 * the client singleton.
	 */
	@Override
	public void showRewardedVideoAd() {
		System.out.println("MGC2DeviceHandlerAdapter.showRewardedVideoAd()");
		TextMessage.showTextDialog(new Callback() {

			// The int passed by the dialog is ignored, so every invocation of this callback
			// requests the reward.
			@Override
			public void callback(int i) {
				MGC2Client.instance.getVideoItemReward();
			}
		}, "模拟广告弹窗", "确定", "取消");
	}

	/**
	 * Opens a text dialog in place of an interstitial ad; its callback reuses the stored content
	 * callback.
	 */
	@Override
	public void showInterstitialAd() {
		System.out.println("MGC2DeviceHandlerAdapter.showInterstitialAd()");
		TextMessage.showTextDialog(new Callback() {

			@Override
			public void callback(int i) {
				// Confirming the mock ad grants a crystal reward of 5 and re-runs the install-ad
				// refresh with the content callback.
				refreshAdmobNativeInstallAds(contentCallback);
				MGC2Client.instance.getVideoCrystalReward(5);
			}
		}, "模拟广告弹窗", "确定", "取消");
	}

	@Override
	public boolean isNeedCopyRes() {
		return NEED_COPY_RES;
	}

	@Override
	public void copyFinish(String ver) {

	}

	@Override
	public String getNativeContentAdAdvertiser() {
		return "www.vipadb.com";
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
	public String getNativeContentAdHeadline() {
		return "上班偷偷学英语";
	}

	/**
	 * Each image-list getter builds a new one-element list per call, so a caller may change the
	 * returned list without affecting later calls.
	 */
	@Override
	public ArrayList<String> getNativeContentAdImageUrl() {
		ArrayList<String> arrayList = new ArrayList<>();
		arrayList.add("http://static-assets.example/mgc2-assets/admobtest.jpg");
		return arrayList;
	}

	@Override
	public String getNativeContentAdLogoUrl() {
		return "http://static-assets.example/mgc2-assets/icon.png";
	}

	@Override
	public String getNativeInstallAdBody() {
		return "21天掌握第二母语，出国留学，看美剧，跟老外约会嘿嘿嘿。";
	}

	@Override
	public String getNativeInstallAdHeadline() {
		return "www.vipadc.com";
	}

	@Override
	public String getNativeInstallAdCallToAction() {
		return "Visit Site";
	}

	@Override
	public ArrayList<String> getNativeInstallAdImageUrl() {
		ArrayList<String> arrayList = new ArrayList<>();
		arrayList.add("http://tpc.googlesyndication.com/daca_images/simgad/17396933417164779121");
		return arrayList;
	}

	@Override
	public String getNativeInstallAdIconUrl() {
		return "http://static-assets.example/mgc2-assets/icon.png";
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

	/**
	 * Both native-ad switches always report enabled.
	 */
	@Override
	public boolean isAdmobNativeContentAdsEnabled() {
		return true;
	}

	@Override
	public boolean isAdmobNativeInstallAdsEnabled() {
		return true;
	}

	/**
	 * Stores the callback for the show method below, then fires it with 0 at once; passing null
	 * clears the stored callback and skips the call.
	 */
	@Override
	public void refreshAdmobNativeContentAds(Callback callback) {
		contentCallback = callback;
		if (callback != null)
			callback.callback(0);
	}

	/**
	 * Same pattern as the content refresh, but for installCallback.
	 */
	@Override
	public void refreshAdmobNativeInstallAds(Callback callback) {
		installCallback = callback;
		if (callback != null)
			callback.callback(0);
	}

	/**
	 * The dialog's callback refreshes with the stored content callback, so it fires again with 0,
	 * then requests a crystal reward of 5; if no refresh ran before, the stored callback is null
	 * and only the reward is requested.
	 */
	@Override
	public void showAdmobNativeContentAds() {
		TextMessage.showTextDialog(new Callback() {

			@Override
			public void callback(int i) {
				refreshAdmobNativeContentAds(contentCallback);
				MGC2Client.instance.getVideoCrystalReward(5);
			}
		}, "模拟广告弹窗", "确定", "取消");
	}

	/**
	 * Written only by the two refresh methods and read by the show methods, so the order of calls
	 * is refresh first, show afterwards; both start as null.
	 */
	public Callback contentCallback;
	public Callback installCallback;

	/**
	 * Mirrors the content variant: refresh with installCallback, then a crystal reward of 5.
	 */
	@Override
	public void showAdmobNativeInstallAds() {
		TextMessage.showTextDialog(new Callback() {

			@Override
			public void callback(int i) {
				refreshAdmobNativeInstallAds(installCallback);
				MGC2Client.instance.getVideoCrystalReward(5);
			}
		}, "模拟广告弹窗", "确定", "取消");
	}

	@Override
	public void sendFeedback(String data) {

	}

	/**
	 * Adds a new FeedbackDialog built from the map manager singleton to its notifications, so
	 * MGC2MapManager.instance must exist.
	 */
	@Override
	public void feedback() {
		MGC2MapManager.addNotification(new FeedbackDialog(MGC2MapManager.instance));
	}

	@Override
	public void showRestartGameDialog() {

	}

	@Override
	public void ucSdkSubmitExtendData(int type, String roleId, String roleName, int roleLevel, long zoneId,
			long zoneName) {

	}

	@Override
	public void hideSplash() {

	}

	@Override
	public void recUserInfo(String userId, String userName) {

	}

	@Override
	public void setPlayerInfo(String playerId, int level, int VIPLevel, String serverName) {

	}

	@Override
	public void setPlayerLevel(String level) {

	}

	@Override
	public void enterTapJoyOffers() {

	}

	@Override
	public void shareGame() {

	}

	@Override
	public void saveImage(FileHandle file) {
	}

	/**
	 * Opens the file chooser and hands the picked file's raw bytes to the callback; the firstTime
	 * flag is not used.
	 */
	@Override
	public void selectAvatarImage(boolean firstTime, Callback callback) {
		if (chooser == null)
			chooser = new MyFileChooser();
		chooser.setFileSelectionMode(0);
		// Only a return of 0 from the dialog reads the file; any other result leaves the callback
		// uncalled.
		if (chooser.showOpenDialog(null) == 0) {
			try {
				File selFile = chooser.getSelectedFile();
				byte[] ll;
				// Both branches read the whole file the same way, so a GIF and any other file both
				// reach the callback as undecoded bytes.
				if (isGif(selFile)) {
					try (DataInputStream dis = new DataInputStream(new FileInputStream(selFile))) {
						ll = new byte[dis.available()];
						dis.readFully(ll);
					}
				} else {
					try (DataInputStream dis = new DataInputStream(new FileInputStream(selFile))) {
						ll = new byte[dis.available()];
						dis.readFully(ll);
					}
				}
				// If reading throws, the error is printed and the callback is not called.
				callback.callback(ll);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Detects the GIF signature by reading the leading bytes of the file.
	 */
	public static boolean isGif(File f) {
		boolean ret = false;
		try {
			InputStream in = new FileInputStream(f);
			String sign = "";
			for (int i = 0; i < 6; i++) {
				sign += (char) in.read();
			}
			// Only the first three characters are compared, so both GIF87a and GIF89a headers
			// pass.
			ret = sign.startsWith("GIF");
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void setToDesktop(FileHandle fh, boolean gif) {
	}

	@Override
	public boolean isIPad() {
		return false;
	}

	@Override
	public int getVersionCode(String packageName) {
		return 0;
	}

	@Override
	public int getNetworkType() {
		return 2;
	}

	@Override
	public boolean isTiebaCheckin() {
		return false;
	}

	@Override
	public boolean isTiebaLiked() {
		return true;
	}

	/**
	 * Prints the mission name and proof, each on its own line, and sends nothing.
	 */
	@Override
	public void submitMissionComplete(String missionName, String proof) {
		System.out.println(missionName);
		System.out.println(proof);
	}

	@Override
	public void uploadGoogleLeaderboard(int value, int boardId) {
	}

	@Override
	public boolean isGooglePlayUser() {
		return false;
	}

	@Override
	public void logoutGoogleAccount() {
	}

	@Override
	public void showLive2DCharacter(int index) {

	}

	@Override
	public void hideLive2DCharacter() {

	}

	@Override
	public void registerPushNotification() {

	}

	@Override
	public String getIDFA() {
		return "";
	}

	/**
	 * The social callbacks here pass null synchronously, so callers must treat null as no data.
	 */
	@Override
	public void getFacebookFriends(Callback callback) {
		callback.callback(null);
	}

	@Override
	public void getFacebookAvatar(Callback callback) {
		callback.callback(null);
	}

	@Override
	public void shareWithFacebook(String title, String shareUrl) {
	}

	@Override
	public void resizeImage(String destPathOfBase64, float scale, String destPath) {
	}

	@Override
	public void likeWithFacebook(String pageUrl, Callback callback) {
		callback.callback(0);
	}

	@Override
	public void shareScreenshotWithFacebook(String captureFileName, Callback callback) {
	}

	@Override
	public void inviteFacebookFriends(String title, String message) {
	}

	@Override
	public void loginWithFacebook(Callback callback) {
		callback.callback(null);
	}

	@Override
	public void loginWithGoogle(Callback callback) {
		callback.callback(null);
	}

	@Override
	public boolean isWeChatInstalled() {
		return true;
	}

	@Override
	public boolean isResLoadFinished() {
		return true;
	}

	/**
	 * A WXUserBean is filled in locally, but the callback receives only a fixed id string.
	 */
	@Override
	public void loginWithWX(Callback callback) {
		WXUserBean wxUser = new WXUserBean();
		wxUser.id = "wxtest";
		wxUser.pwd = "wxtest";
		callback.callback("WX_TEST_OPENID");
	}

	@Override
	public int getUserSource() {
		return 1;
	}

	@Override
	public String getServerUrl() {
		return "game-server.test.example";
	}

	@Override
	public void loginWithTXQQ(Callback callback) {
	}

	@Override
	public void loginWithTXWX(Callback callback) {
	}

	@Override
	public void inviteFriends(String title, String message) {
	}

	/**
	 * The bean is built from the current millisecond clock as a string, so each login produces a
	 * different value.
	 */
	@Override
	public void loginWithAnySdk(Callback callback) {
		callback.callback(new AnySdkBean("" + System.currentTimeMillis()));
	}

	@Override
	public void AnySdkPayment(String productName, String productDesp, String callbackUrl, String productId, String role,
			String weburl, Callback callback) {
	}

	@Override
	public boolean isCanTingMengWuYu() {
		return true;
	}

	@Override
	public void shareGameViaShareSDK(String link, Callback callback) {
		callback.callback(0);
	}

	@Override
	public void unlockGoogleAchievement(int id) {
		System.out.println("MGC2DeviceHandlerAdapter.unlockAchievement()" + id);
	}

	@Override
	public String getUserCountry() {
		return "CN";
	}

	@Override
	public int getSystemLanguage() {
		return 1;
	}

	@Override
	public void showTieBa() {
	}

	/**
	 * Flushing right after the write makes the setting persist at once rather than on a later
	 * flush.
	 */
	@Override
	public void editOptimizationOption(boolean on) {
		MGC2Main.getPreferences().putBoolean("force_optimize", on);
		MGC2Main.getPreferences().flush();
	}

	/**
	 * Reads the same key written above; false until a value has been stored.
	 */
	@Override
	public boolean isForceOptimize() {
		return MGC2Main.getPreferences().getBoolean("force_optimize", false);
	}

	@Override
	public boolean shouldCheckRes() {
		return true;
	}

	/**
	 * Static, so references added through any instance stay reachable until removed.
	 */
	public static final ArrayList<Object> refs = new ArrayList<Object>();

	/**
	 * An ArrayList allows duplicates, so adding the same object twice needs two removals.
	 */
	@Override
	public void addStrong(Object tex) {
		refs.add(tex);
	}

	/**
	 * Removes only the first element equal to the argument; an object never added is ignored.
	 */
	@Override
	public void removeStrong(Object tex) {
		refs.remove(tex);
	}

	@Override
	public void getFeedbackUnreadSum(Callback callback) {
		callback.callback(0);
	}

	@Override
	public void loginWithApple(Callback callback) {
		callback.callback(null);
	}

	@Override
	public String getAppleUserToken() {
		return "";
	}

	@Override
	public void refreshAppleIdToken(Callback callback) {

	}

	/**
	 * Fires the callback with 0 immediately without showing anything, while the agreement variant
	 * below never calls its callback.
	 */
	@Override
	public void showPrivacyWeb(boolean highPriority, Callback callback){
		callback.callback(0);
	}

	@Override
	public void showAgreementWeb(boolean highPriority, Callback callback){

	}

	@Override
	public boolean showPrivacyOnCover(){
		return false;
	}

	/**
	 * Calls back with 0 at once, so code waiting on the privacy step continues immediately.
	 */
	@Override
	public void doAfterPrivacy(Callback callback){
		callback.callback(0);
	}

	/**
	 * Returns the default for every key; no property source is consulted.
	 */
	@Override
	public String getProp(String key, String defaultValue) {
		return defaultValue;
	}

	@Override
	public void hwPayment(String ORDER_ID, int amount, Callback callback) {

	}
	@Override
	public int getVerifiedStatus() {
		return 0;
	}
	
	@Override
	public void ucPayment(String productName, String cpOrderId, int amount, Callback callback) {
		
	}

	/**
	 * 60 * 60 * 1000 = 3,600,000 milliseconds, one hour.
	 */
	@Override public long getMinAlarmInteval() {
		return 60 * 60 * 1000;
	}

	@Override public void baiduPayment(String productName, String txid, String cpOrderId, Callback callback) {

	}

	@Override public void qihooPayment(String AppKey, String ORDER_ID, String cp_uid, String email, int amount,
									   String phone, String timeStamp, Callback callback) {

	}
	@Override
	public int getIOSVersion() {
		return 13;
	}

	@Override
	public void anySDKLoginOut() {

	}

	@Override
	public void checkIOSOrder() {

	}

	@Override
	public void checkUnConsumedOrder() {

	}

	/**
	 * The remaining payment and order methods have empty bodies and never invoke their callbacks.
	 */
	@Override
	public void hwGlobalPayment(String ORDER_ID, String userName, int amount, Callback callback) {

	}

	@Override
	public void createWXOrder(int amount, int rate, Callback callback) {

	}

}
