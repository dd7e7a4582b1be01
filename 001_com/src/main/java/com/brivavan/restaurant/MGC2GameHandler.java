/*
 * Declares the calls by which the platform side reads the player's account, drives pause and
 * resume, reads reminder times, and hands in locations, ad ids and purchases; the interface itself
 * holds no state and fixes no call order.
 */
package com.brivavan.restaurant;

import com.brivavan.engine.util.Callback;

/**
 * 平台层（MGC2Activity）回调游戏的接口，由 MGC2Main 实现：账号与登录状态、暂停与恢复、
 * 推送提醒用的各项完成时间、定位上传、订单与视频奖励。
 */
public interface MGC2GameHandler {

	// 账号与登录
	int getUserId();
	void logout();
	String getAccount();
	void uploadLog(String message);
	boolean isLogined();
	String getUserName();
	int getUserLevel();
	String getQihooUserId();
	void loginWithDeviceId();
	void loginWithBaiduAccount();
	void setCurrServer(String address);

	// 暂停与恢复
	void pauseGame();
	void resumeGame();
	boolean isPaused();

	// 推送提醒用的时间（毫秒）
	long getCookdoneTime();
	long getDishSoldoutTime();
	long getEnergyFullTime();
	long getExploreFinishTime();

	/**
	 * Longitude comes before latitude, so callers passing a (lat, lon) pair must swap it.
	 */
	void uploadMyLocation(double longitude, double latitude, String province, String city);
	boolean enableLive2D();
	boolean isDebugInfoOnShow();
	void showDebugInfo(boolean show);
	void setEnableScreenLog(boolean enable);
	void updateAdvertiseId(String ai);

	// 支付与奖励
	boolean checkGooglePlaySignAsync(String paymentTransaction, String signature);
	/**
	 * Both order-saving calls share this exact parameter list; each reports back through the
	 * Callback rather than a return value.
	 */
	void saveGooglePlayOrderState(String orderIdStr, String productId, int quantity, long createTime, String purchaseData, String dataSignature, String provinceId, String orderPriceTypeCode, String token, double money, int purchaseFrom, Callback callback);
	void saveAnySdkOrderState(String orderIdStr, String productId, int quantity, long createTime, String purchaseData, String dataSignature, String provinceId, String orderPriceTypeCode, String token, double money, int purchaseFrom, Callback callback);
	void checkPayment(String orderId);
	void syncTapjoyCrystals(int type);
	void getVideoReward(int id);

}
