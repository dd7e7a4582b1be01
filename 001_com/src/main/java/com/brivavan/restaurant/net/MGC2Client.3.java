package com.brivavan.restaurant.net;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.CatBase64;
import com.brivavan.engine.util.CatMD5;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.engine.util.StaticKeyValues;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.PaymentOrderBean;
import com.brivavan.moegirlcafe.bean.TimeDef;
import com.brivavan.moegirlcafe.bean.UAction;
import com.brivavan.moegirlcafe.bean.UserExtraInfo;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActivityMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.DoubleResetDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.user.LoginRequest;
import com.brivavan.moegirlcafe.cmd.user.LoginResponse;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.UMengCalcEvents;
import com.brivavan.restaurant.lan.CN;
import com.brivavan.restaurant.lan.EN;
import com.brivavan.restaurant.lan.JA;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.lan.TW;
import com.brivavan.restaurant.ui.dialog.ChatDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.CommonUserBean;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class MGC2Client implements DynamicResDownloader, DynamicResLoader {

	public static MGC2Client instance;
	public static ArrayList<UAction> actionRecords = new ArrayList<UAction>();
	public static boolean recordAction = false;
	public static long lastSubmitTime = 0;
	public static boolean isAppRunning = true;
	public static StaticKeyValues serverValues = new StaticKeyValues();
	public static String myIP = "203.0.113.114";
	public static int AUTO_COLLECT_HEART_LEVEL = 5;
	public static boolean shouldVerifyIDNumber = false;
	public static boolean preventLoginWithoutVeirfy = false;
	public static boolean instantGovRealname = false;

	public static boolean isFirstLogin;
	public static boolean needUpdateSettingAfterLogin;
	public static boolean[] skipCoverChangeServer = new boolean[3];
	public static boolean versionInReview = false;

	public MGC2MapManager mm;
	public MGC2DeviceHandler handler;
	public UserBean user;
	public CommonUserBean bean;
	public boolean loginCancelled;
	public boolean loginInProgress;
	public boolean logined;
	private int syncDataFailureTime;
	public String account = "";
	public String pwd = "";
	public int timeZone = 8;
	public String loginType = "";
	public ArrayList<PaymentOrderBean> unConsumedOrders = new ArrayList<PaymentOrderBean>();
	public NettyCallback loginCallback = null;
	public boolean shouldJoinContest = false;
	private int lastFansTo = 50;

	public boolean firstRegisterWithFacebook = false;
	public boolean firstRegisterWithGoogle = false;
	public String avatarUrl;

	public String advertiseId = "null";
	public static long kickTime = System.currentTimeMillis() + 120 * 1000;
	public static boolean enableRandomZoom = false;
	public static int enableRandomMove = 0;
	public static boolean forceExchangeCrystals = false;
	public static boolean forceRefreshAvatar = false;

	public void login(String account, String pwd, String loginType, int source, boolean force,
			boolean reLogin, final Callback callback) {
		System.out.println("==================================================MGC2Client.login()");
		final MGC2Client client = MGC2Client.this;
		this.loginCancelled = false;
		client.loginType = loginType;
		client.account = account;
		client.pwd = pwd;
		if (!GameClientHelper.isServerReady()) {
			handler.showToast(Lan.common[18][0]);
			callback.callback(1);
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				MGC2Client.this.loginCallback = new NettyCallback() {

					@Override
					public void callback(Object cmd) {

						lastFansTo = 100;

						LoginResponse response = (LoginResponse) cmd;

						if (response.code == 112) {
							// 关闭游戏
							TextMessage.showTextDialog(new Callback() {

								@Override
								public void callback(int status) {
									System.exit(0);

								}

							}, "检测到您安装了脚本辅助类软件，为了维护游戏公平，请删除后再进行游戏，如有疑问，请联系客服邮箱support@studio.example。",
									"确认");
							callback.callback(1);
							return;
						}
						UserBean.serverSettingBean = response.settings;

						Statics.START_USER_ID = response.startUserId;
						Statics.ENABLE_ADS = response.enableAds;
						Statics.MIN_SHOW_ADS_VIP_EXP = response.minShowAdsVipExp;
						Statics.EXP_MULTI_RATE = response.expMultiRate;
						Statics.TEST_SERVER = response.testServer;
						shouldVerifyIDNumber = response.shouldVerifyIDNumber;
						preventLoginWithoutVeirfy = response.preventLoginWithoutVeirfy;

						System.out.println(response.code);
						System.out.println("conn is active = " + GameClientHelper.isChannelConnected());

						if (logined) {

							updateKaptcha(response);
							callback.callback(0);
							removeStrongRef(loginCallback);
							return;
						}

						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								loginInProgress = false;

								if (loginCancelled) {
									// 返回封面
									callback.callback(1);
									removeStrongRef(loginCallback);
									if (!MGC2Main.instance.game.currSubSys.equals(MGC2Cover.instance)) {
										MGC2Cover.instance.setSkipOneCheck(true);
										MGC2Main.instance.game.setCurrSys(MGC2Cover.instance, false, false);
									}
									return;
								}

								if (response.code == 1000) {
									System.out.println("登录成功");

									callback.callback(0);
									// 登录成功
									logined = true;

									Statics.TIMEOUT_INTEVAL = response.timeoutInterval;
									kickTime = UserBean.getCurrTimeMM() + Statics.TIMEOUT_INTEVAL;

									// 读取服务器key-value表
									for (int i = 0; i < response.serverParamName.size()
											&& i < response.serverParamValue.size(); i++) {
										serverValues.put(response.serverParamName.get(i),
												response.serverParamValue.get(i));
										if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
											System.out.println(response.serverParamName.get(i) + "-"
													+ response.serverParamValue.get(i));
										}
									}

									if (!serverValues.getBoolean("show_share_qrcode", false)) {
										versionInReview = true;
									}

									String hongbaoTitleAll = serverValues.getStringValue("hongbao_title",
											"新春大吉|新春大吉|谨贺新年|Happy Spring Festival");
									hongbaoTitleAll = hongbaoTitleAll.replace("|", "#");
									String[] hongbaoTitles = hongbaoTitleAll.split("#");
									CN.activity[1][9] = hongbaoTitles[0];
									TW.activity[1][9] = hongbaoTitles[1];
									JA.activity[1][9] = hongbaoTitles[2];
									EN.activity[1][9] = hongbaoTitles[3];

									String rankTitleAll = serverValues.getStringValue("collect_rank_title",
											"花火大会|花火大會|花火大会|Fireworks conference|花火大会排名|花火大會排名|花火大会ランキング|Fireworks conference ranking");
									rankTitleAll = rankTitleAll.replace("|", "#");
									String[] rankTitles = rankTitleAll.split("#");
									CN.collectScore[1][0] = rankTitles[0];
									TW.collectScore[1][0] = rankTitles[1];
									JA.collectScore[1][0] = rankTitles[2];
									EN.collectScore[1][0] = rankTitles[3];
									CN.collectScore[0][0] = rankTitles[4];
									TW.collectScore[0][0] = rankTitles[5];
									JA.collectScore[0][0] = rankTitles[6];
									EN.collectScore[0][0] = rankTitles[7];

									String rankTitleAllFam = serverValues.getStringValue("collect_rank_family_title",
											"家族积分排名|家族積分排名|家族ポイントランキング|Family score ranking");
									rankTitleAllFam = rankTitleAllFam.replace("|", "#");
									String[] rankTitlesFam = rankTitleAllFam.split("#");
									CN.collectScore[0][1] = rankTitlesFam[0];
									TW.collectScore[0][1] = rankTitlesFam[1];
									JA.collectScore[0][1] = rankTitlesFam[2];
									EN.collectScore[0][1] = rankTitlesFam[3];

									DoubleResetDef.updateCollectActivityTitle(
											serverValues.getIntValue("server_activity_timezone"));

									String skipStr = serverValues.getStringValue("skip_cover_change_server",
											"false|false|false");
									// 分割出所有开关
									skipStr = skipStr.replace("|", ",");
									String[] switches = skipStr.split(",");

									skipCoverChangeServer = new boolean[switches.length];
									for (int i = 0; i < switches.length; i++) {
										skipCoverChangeServer[i] = Boolean.parseBoolean(switches[i]);
									}

									serverValues.getBoolean("emulator_package", true);
									serverValues.getBoolean("check_package", true);

									// 是否需要重新刷新头像图片种类
									forceRefreshAvatar = serverValues.getBoolean("force_refresh_avatar", true);

									ChatDialog.publicChatDuplicateRatio = serverValues
											.getFloatValue("public_chat_duplicate_ratio", 0.8f);
									ChatDialog.publicChatDuplicateLength = serverValues
											.getIntValue("public_chat_duplicate_length", 20);

									// 红包活动时间
									TimeDef.TIME_SPRING_HONGBAO_START = new Date(
											serverValues.getLongValue("hongbao_start_time"));
									TimeDef.TIME_SPRING_HONGBAO_END = new Date(
											serverValues.getLongValue("hongbao_end_time"));
									if (Statics.TEST_SERVER && Gdx.app.getType() == Application.ApplicationType.Desktop) {
										TimeDef.TIME_SPRING_HONGBAO_START = new Date(
												serverValues.getLongValue("hongbao_start_time_test"));
										TimeDef.TIME_SPRING_HONGBAO_END = new Date(
												serverValues.getLongValue("hongbao_end_time_test"));
									}

									if (Statics.TEST_SERVER && Gdx.app.getType() == Application.ApplicationType.Desktop) {
										Statics.MAX_VIP_LEVEL = 21;
									} else {
										Statics.MAX_VIP_LEVEL = serverValues.getIntValue("max_vip_level", 15);
									}
									AUTO_COLLECT_HEART_LEVEL = serverValues.getIntValue("auto_collect_vip", 5);
									Statics.MAX_DISH_PRICE_MULTI_TIMES = serverValues
											.getIntValue("max_dish_price_multi_times", 2);

									if (response.bean.getVipLevel() >= 10) {
										Statics.marketMaterialSum = Statics
												.getIntArray(serverValues.getStringValue("max_market_material_sum_v10",
														"10,20,50,100"), new int[] { 10, 20, 50, 100 });
									} else if (response.bean.getVipLevel() >= 7) {
										Statics.marketMaterialSum = Statics.getIntArray(
												serverValues.getStringValue("max_market_material_sum_v7", "5,10,20,50"),
												new int[] { 5, 10, 20, 50 });
									} else if (response.bean.getVipLevel() >= 4) {
										Statics.marketMaterialSum = Statics.getIntArray(
												serverValues.getStringValue("max_market_material_sum_v4", "2,5,10,20"),
												new int[] { 2, 5, 10, 20 });
									} else {
										Statics.marketMaterialSum = Statics.getIntArray(
												serverValues.getStringValue("max_market_material_sum_v0", "1,2,5,10"),
												new int[] { 1, 2, 5, 10 });
									}

									Statics.marketDishSum = Statics.getIntArray(
											serverValues.getStringValue("max_market_dish_sum", "100,200,500,1000"),
											new int[] { 100, 200, 500, 1000 });

									enableRandomZoom = serverValues.getBoolean("enable_random_zoom", false);
									enableRandomMove = serverValues.getIntValue("enable_random_move", 0);

									instantGovRealname = serverValues.getBoolean("instant_gov_realname", false);
									forceExchangeCrystals = false;
									int[] exchange_crystals = Statics
											.getIntArray(serverValues.getStringValue("exchange_crystals", ""), new int[0]);
									Statics.getIntArray(serverValues.getStringValue("exchange_crystals_ver", ""),
											new int[0]);

									for (int i = 0; i < exchange_crystals.length; i++) {
										if (response.bean.getUserSource() == exchange_crystals[i]) {
											forceExchangeCrystals = true;
											break;
										}
									}

									actionRecords.clear();
									recordAction = false;
									lastSubmitTime = System.currentTimeMillis();
									syncDataFailureTime = 0;

									if (reLogin) {
										user.reload(response.bean);
									} else {

										updateKaptcha(response);

										System.out.println("载入游戏中...");
										if (user != null) {
											user.clear();
											user = null;
										}

										user = new UserBean(response.bean);

										user.gameData.setVersionCode(MGC2Main.instance.handler.getVersionCode());

										user.settingFuncs = response.settingFuncs;
										if (!MGC2Main.instance.handler.openDinamiyUpdate()) {
											// 不开启更新
											user.settingFuncs.clear();
											user.settingFuncs.add(8);
											user.settingFuncs.add(9);
											user.settingFuncs.add(1);
											user.settingFuncs.add(6);
											user.settingFuncs.add(7);
										}
										user.gameData.setFlowerBeans(response.flowers);

										int userSource = MGC2Main.instance.handler.getUserSource();

										int customSource = MGC2Main.getPreferences().getInteger("custom_source",
												userSource);
										user.gameData.userData.source = customSource;

										user.gameData.userData.setRegTime(response.regTime);

										// 屏蔽名单
										user.setBlockList(response.blockList);

										user.setFamilyUserIdList(response.familyList);

										// QQ群列表
										user.setQQGroupInfo(response.groups);

										// 宣传
										user.setActivityPromote(response.promote);

										// 来访
										user.setVisitor(response.visitor.userDatas);

										// 新粉
										user.setNewFansRec(response.newFans.userDatas);

										// 设施
										user.setFacilityRecord(response.facilityRecords);

										if (response.contestInfo.match_id != -1) {
											if (response.contestScore.match_id != -1) {
												// 已报名
												user.setMyContestScoreBean(response.contestScore);
												user.setMyContestInfo(response.contestInfo,
														response.contestScore.group,
														response.contestScore.team);
												shouldJoinContest = false;
											} else {
												// 未报名，计算距离比赛结束剩余的时间
												if (response.contestInfo.end_time - UserBean
														.getCurrTimeMM() < 3600000) {
													// 比赛剩余时间小于1h，不再报名
													shouldJoinContest = false;
												} else {
													shouldJoinContest = true;
												}
											}
										}

										// 操作数据
										response.bean.myHandleAction.cutRec(UserBean.getCurrTimeMM(),
												response.bean.getTimeZone());
										user.setHandleAction(response.bean.myHandleAction);
										user.setBeHandleAction(response.actions);
										user.setRequestWorkStaffStatus(response.requestRecord);
										user.setLoginRewardStatus(response.bean.userData.checkin_status);

										mm.setTutorials(response.tutorials);
										user.gameData.setMyMarketGoods(response.myMarketGoods);

										unConsumedOrders = response.unConsumedorders;

										// 制作记录
										user.workRecord = response.workRecord;

										// 用户设置
										UserBean.settings = response.settings;

										for (int i = 0; i < user.avatarList.length; i++) {
											user.avatarList[i] = Avatar.getAvatar(user.getUserId(), 0,
													user.getUserData().last_modify_avatar_time, i, 0, true);
										}

										// 友盟统计
										UMengCalcEvents.gameDataAnalysis(user);

										if (isLoginByGoogle()) {
											// 排行榜：0餐厅分，1周鲜花，2周社交，3周口碑
											MGC2Main.instance.handler
													.uploadGoogleLeaderboard(0,
															user.gameData.getRestaurantScore());
											MGC2Main.instance.handler.uploadGoogleLeaderboard(
													1,
													user.gameData.userData.flower_week);
											MGC2Main.instance.handler.uploadGoogleLeaderboard(
													2,
													user.gameData.userData.social_week);
											MGC2Main.instance.handler.uploadGoogleLeaderboard(
													3,
													user.gameData.userData.like_week
															- user.gameData.userData.dislike_week);
										}

										// 更新服务器时间
										if (response.serverTime != 0) {
											UserBean.setServerTime(response.serverTime);
										}

										if (Statics.TEST_SERVER && Gdx.app.getType() == Application.ApplicationType.Desktop) {
											// 开启本地活动时间
											ActivityMainDef.testActivityTime(new Date(UserBean.getCurrTimeMM()),
													new Date(UserBean.getCurrTimeMM() + 86400000L * 128));
										}

										if (user.gameData.customWeather) {
											MGC2MapManager.weatherType = user.gameData.weather;
										}
										
										if (needUpdateSettingAfterLogin) {
											needUpdateSettingAfterLogin = false;
											updateSettings();
										}
									}

									// 公钥保存
									GameClientHelper.publicKey = response.publicKey;

									// 友盟统计
									MGC2Main.instance.handler.setPlayerLevel("" + user.getRestaurantLevel());

									MGC2Main.instance.handler.setPlayerInfo("" + user.getUserId(), 0,
											user.getGender(), "umeng");

									if (firstRegisterWithFacebook) {
										MGC2Main.instance.handler.getFacebookAvatar(new Callback() {

											@Override
											public void callback(Object b) {
												if (b != null) {
													byte[] data = (byte[]) b;
													System.out.println("得到Facebook头像，data length=" + data.length);
													instance.uploadAvatar(data, 1, false, new Callback() {

														@Override
														public void callback(int errorCode) {
															if (errorCode == 0) {
																mm.client.changeAvatar(1);
															}
														}
													});
												}
											}
										});
									} else if (firstRegisterWithGoogle) {
										new Thread(new Runnable() {

											@Override
											public void run() {
												try {
													byte[] data = Tool.getNetResource(avatarUrl);
													System.out.println("得到Google头像，data length=" + data.length);
													instance.uploadAvatar(data, 1, false, new Callback() {

														@Override
														public void callback(int errorCode) {
															if (errorCode == 0) {
																mm.client.changeAvatar(1);
															}
														}
													});
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}).start();
									}

									if (MGC2Main.containsMethods("ucSdkSubmitExtendData")) {
										MGC2Main.instance.handler.ucSdkSubmitExtendData(user.getUserId(),
												user.getNickName(), GameClientHelper.lastConnectServer.Name,
												user.getRestaurantLevel(), user.getUserData().getRegTime(),
												UserBean.getCurrTimeMM());
									}

									isFirstLogin = response.isFirstLogin;
									myIP = response.ip;

								} else if (response.code == 100) {
									// 密码错误
									ToastMessage.showToast(Lan.errorCode[1][0]);
									callback.callback(1);
								} else if (response.code == 106) {
									// gm提示
									TextMessage.showTextDialog(new Callback() {

										@Override
										public void callback(int errorCode) {

										}
									}, Lan.serverGM[1][0].replace("{0}", response.codeInfo), Lan.common[1][0]);
									callback.callback(1);
								} else if (response.code == 105) {
									// 版本更新
									TextMessage.showTextDialog(new Callback() {

										@Override
										public void callback(int errorCode) {
											if (errorCode == 10) {
												MGC2Main.instance.handler.openUrl(response.upgradeUrl);
											}
										}
									}, Lan.common[82][0], Lan.common[82][1]);
									callback.callback(1);
								} else if (response.code == 103) {
									// 版本过低
									TextMessage.showTextDialog(new Callback() {

										@Override
										public void callback(int errorCode) {
											if (errorCode == 10) {
												MGC2Main.instance.handler.openUrl(response.upgradeUrl);
											}
										}
									},
											Lan.common[66][0]
													.replace("{0}", MGC2Main.instance.handler.getVersionCode() + "")
													.replace("{1}", response.latestVersion + ""),
											Lan.common[66][1], Lan.common[66][2]);
									callback.callback(1);
								} else if (response.code == 101) {
									// 封号
									String blockReason = response.blockReason;
									String[] blockList = response.blockReason.split(";");
									if (blockList.length > 0) {
										blockReason = blockList[blockList.length - 1];
									}
									String result = Lan.common[57][0].replace("{0}", blockReason).replace("{1}",
											account);
									TextMessage.showTextDialog(new Callback() {

										@Override
										public void callback(int errorCode) {
											if (errorCode == 11) {
												// 联系客服
												instance.handler
														.sendFeedback(Lan.cover[4][0].replace("{0}", account));
											}
										}
									}, result, Lan.common[57][1], Lan.common[57][2]);
									callback.callback(1);
								} else if (response.code == 102) {
									ToastMessage.showToast(Lan.errorCode[1][2]);
									callback.callback(1);
								} else {
									callback.callback(response.code);
								}

								removeStrongRef(loginCallback);
							}
						});
					}
				};

				addStrongRef(loginCallback);

				try {
					loginInProgress = true;
					long loginTime = System.currentTimeMillis();// 当前时间
					int versionCode = MGC2Main.instance.handler.getVersionCode();
					int deviceType = getDeviceType();
					String packgeName = MGC2Main.instance.handler.getPackageName();
					String pwdCipher = CatBase64.encode(CatMD5.getMD5(loginTime + pwd + loginTime));
					String md5 = MGC2Main.instance.handler.getSignature();
					if (loginType == "MI") {
						pwdCipher = pwd;
					} else if (loginType == "UC") {
						pwdCipher = pwd;
					} else if (loginType == "WX") {
						pwdCipher = pwd;
					} else if (loginType == "QH") {
						pwdCipher = pwd;
					} else if (loginType == "BD") {
						pwdCipher = pwd;
					} else if (loginType == "AS") {
						pwdCipher = pwd;
					}

					String userCountry = "";
					try {
						if (MGC2Main.containsMethods("getUserCountry")) {
							userCountry = MGC2Main.instance.handler.getUserCountry();
						}
					} catch (Exception e) {
						// 忽略，国家信息可为空
					}
					UserExtraInfo userExtraInfo = new UserExtraInfo();
					try {
						String sig = MGC2Main.getPreferences().getString("sig", "");
						if (sig.equals("")) {
							sig = CatMD5.getMD5ofStr(UUID.randomUUID().toString());
							MGC2Main.getPreferences().putString("sig", sig);
							MGC2Main.getPreferences().flush();
						}
						userExtraInfo.sig = sig;
					} catch (Exception e) {
						e.printStackTrace();
					}

					Statics.isAndroidOfficalUser(MGC2Main.instance.handler.getUserSource());

					String installedPack = "{\"installed pack\":" + "[" + "\"" + "]" + "}";

					String extraStr = installedPack + "{\"ping\":" + GameClientHelper.getBestServer().ping + "}";

					try {
						userExtraInfo.phone_no = MGC2Main.instance.handler.getPhoneNumber();
						userExtraInfo.device_id = MGC2Main.instance.handler.getDeviceInfo();
						// 设备类型：0 Android，1 iOS，2 WebGL，3 桌面
						if (deviceType == 0) {
							userExtraInfo.device_id += " Android" + MGC2Main.instance.handler.getAndroidSDKVersion();
						} else if (deviceType == 3) {
							userExtraInfo.device_id += " DESKTOP";
						} else if (deviceType == 1) {
							userExtraInfo.device_id += " iOS" + MGC2Main.instance.handler.getAndroidSDKVersion();
						} else if (deviceType == 2) {
							userExtraInfo.device_id += " WebGL";
						}
						userExtraInfo.imei = MGC2Main.instance.handler.getISubscriberId();
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (MGC2Main.instance.handler.getVersionCode() <= 13393) {
						boolean getLoc = true;

						if (MGC2Main.instance.handler.getVersionCode() == 13369) {
							getLoc = false;
						}

						if (getLoc) {
							getLoc = MGC2Main.containsMethods("isGisPermissionGranted")
									&& MGC2Main.instance.handler.isGisPermissionGranted();
						}

						if (getLoc && MGC2Client.isAppRunning) {
							try {
								// 优先百度定位，无结果时改用系统定位
								double[] loc = MGC2Main.instance.handler.getGISLocationByBaidu();
								if (loc == null || (loc[0] == 0.0 && loc[1] == 0.0)) {
									loc = MGC2Main.instance.handler.getGISLocationBySystem();
								}
								if (loc != null) {
									userExtraInfo.latitude = loc[0];
									userExtraInfo.lontitude = loc[1];
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						try {
							userExtraInfo.loc_desc = MGC2Main.instance.handler.getDeviceInfo();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					userExtraInfo.advertise_id = advertiseId;
					userExtraInfo.ping = GameClientHelper.getBestServer().ping;
					userExtraInfo.reform();

					LoginRequest login = new LoginRequest(loginCallback.callbackId, account.trim(), pwdCipher,
							loginType, source, loginTime, force, reLogin, versionCode,
							deviceType, md5, packgeName, extraStr, timeZone, Lan.TYPE, userCountry, userExtraInfo,
							Statics.readonly);

					byte[] sendMsg = GameClientHelper.requestToByteArray(login);
					GameClientHelper.sendRequest(login, sendMsg, loginCallback);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

}
