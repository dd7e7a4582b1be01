/*
 * Carries the server's reply to a login request, with its type fixed to ProtocalNo.USER_LOGIN, a
 * result code, the player's saved game state and many lists of records, settings and server-wide
 * flags. Every object, list and string field starts as an empty instance or empty string, so a
 * reply built by a short constructor still has non-null parts to read. The long constructor swaps
 * in each non-null argument and copies several values from Statics. setBlockReason is the only
 * method that changes the reply after construction.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.ActivityPromoteBean;
import com.brivavan.moegirlcafe.bean.ContestInfoBean;
import com.brivavan.moegirlcafe.bean.ContestScoreBean;
import com.brivavan.moegirlcafe.bean.FacilityRecordBean;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.HandleActionSet;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.PaymentOrderBean;
import com.brivavan.moegirlcafe.bean.QQGroupBean;
import com.brivavan.moegirlcafe.bean.RateRecord;
import com.brivavan.moegirlcafe.bean.ServerSettingBean;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.WorkRecord;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.bean.archive.UserIdListBean;
import com.brivavan.moegirlcafe.bean.archive.VisitorListBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractRewardDef;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.kaptcha.KaptchaBean;
import com.brivavan.restaurant.Statics;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class LoginResponse extends Response {

	/**
	 * Failure values for the inherited code field, numbered in one run from 100 to 112; the next
	 * free value is 113.
	 */
	public static final int ERROR_NO_USER = 100;
	public static final int ERROR_BANNED = 101;
	public static final int ERROR_WRONG_PWD = 102;
	public static final int ERROR_VERSION_LOW = 103;
	public static final int ERROR_ALREADY_LOGINED = 104;
	public static final int ERROR_SIGNATURE_ILLEGAL = 105;
	public static final int ERROR_SERVER_UNDERMAINTAIN = 106;
	public static final int ERROR_REAL_NAME_VERIFY_NOT_PASS = 107;
	public static final int ERROR_REAL_NAME_VERIFY_NOT_ADULT = 108;
	public static final int ERROR_CODE_NEED_VERIFY = 109;
	public static final int ERROR_MANY_IP_NEED_VERIFY = 110;
	public static final int ERROR_CHANGE_PHONE_NEED_VERIFY = 111;
	public static final int ERROR_SCRIPT_USER_BANNED = 112;

	public long regTime;

	/**
	 * Player's saved game state; the long constructor replaces it only when its bean argument is
	 * non-null.
	 */
	public GameData bean = new GameData();

	public VisitorListBean visitor = new VisitorListBean();

	/**
	 * No constructor fills myActions; only actions below is taken from the long constructor's
	 * argument.
	 */
	public HandleActionSet myActions = new HandleActionSet();

	public HandleActionSet actions = new HandleActionSet();

	public RateRecord rateRecord = new RateRecord();

	public ArrayList<Mail> requestRecord = new ArrayList<Mail>();

	public ArrayList<WorkRecord> workRecord = new ArrayList<WorkRecord>();

	public String publicKey = "";

	public ArrayList<QQGroupBean> groups = new ArrayList<QQGroupBean>();

	public ArrayList<String> tutorials = new ArrayList<String>();

	public ServerSettingBean settings = new ServerSettingBean();

	/**
	 * Every constructor leaves this empty; only setBlockReason fills it.
	 */
	public String blockReason = "";

	/**
	 * Like latestVersion, testServer, ip, kbean and moreSensitiveWords, this is not set by any
	 * constructor and keeps its default unless assigned directly.
	 */
	public String upgradeUrl = "";

	public UserIdListBean newFans = new UserIdListBean();

	public int latestVersion = 0;

	public ArrayList<GoodsBean> myMarketGoods = new ArrayList<GoodsBean>();

	/**
	 * Names and values are stored as two separate lists; the constructor assigns each on its own
	 * and never checks that their sizes match.
	 */
	public ArrayList<String> serverParamName = new ArrayList<String>();

	public ArrayList<String> serverParamValue = new ArrayList<String>();

	public ArrayList<Integer> blockList = new ArrayList<Integer>();

	public ArrayList<Integer> familyList = new ArrayList<Integer>();

	public ArrayList<ActivityPromoteBean> promote = new ArrayList<ActivityPromoteBean>();

	public ArrayList<PaymentOrderBean> unConsumedorders = new ArrayList<PaymentOrderBean>();

	public ArrayList<Integer> settingFuncs = new ArrayList<Integer>();

	public ArrayList<FacilityRecordBean> facilityRecords = new ArrayList<FacilityRecordBean>();

	public ArrayList<String> moreSensitiveWords = new ArrayList<String>();

	/**
	 * Starts at 1; only the long constructor replaces it with Statics.EXP_MULTI_RATE.
	 */
	public double expMultiRate = 1;

	/**
	 * Defaults to true, so a reply from either short constructor reports a first login; the long
	 * constructor takes the caller's value.
	 */
	public boolean isFirstLogin = true;

	public boolean testServer = false;

	/**
	 * Filled from Statics only in the long constructor, as are enableAds and minShowAdsVipExp; the
	 * short constructors leave them 0 or false.
	 */
	public int startUserId;

	public boolean enableAds;

	public int minShowAdsVipExp;

	/**
	 * Every constructor sets this again to Statics.TIMEOUT_INTEVAL, the same value as this
	 * initializer.
	 */
	public long timeoutInterval = Statics.TIMEOUT_INTEVAL;

	public long serverTime;

	public ArrayList<StaffFlowerBean> flowers = new ArrayList<StaffFlowerBean>();

	public ContestInfoBean contestInfo = new ContestInfoBean();

	public ContestScoreBean contestScore = new ContestScoreBean();

	public String ip = "";

	/**
	 * Ids and names are kept in two lists, each assigned on its own with no size check.
	 */
	public ArrayList<Integer> pkgRewardId = new ArrayList<Integer>();

	public ArrayList<String> pkgRewardName = new ArrayList<String>();

	public KaptchaBean kbean = new KaptchaBean();

	public boolean shouldVerifyIDNumber;

	public boolean preventLoginWithoutVeirfy;

	public ArrayList<ContractRewardDef.ContractRewardDefBean> contractDatas = new ArrayList<ContractRewardDef.ContractRewardDefBean>();

	/**
	 * Builds a bare reply, such as a refusal carrying ERROR_BANNED: type, id and code are set and
	 * every other field keeps its default.
	 */
	public LoginResponse(int id, int code) {
		super();
		msgType = ProtocalNo.USER_LOGIN;
		this.msgId = id;
		this.code = code;
		timeoutInterval = Statics.TIMEOUT_INTEVAL;
	}

	/**
	 * Sets no msgType, msgId or code, leaving them as the Response superclass initializes them.
	 */
	public LoginResponse() {
		super();
		timeoutInterval = Statics.TIMEOUT_INTEVAL;
	}

	/**
	 * Builds a full successful-login reply; the order of the many same-typed list parameters must
	 * match the call site exactly, because the compiler cannot catch two swapped
	 * ArrayList<Integer> or ArrayList<String> arguments.
	 */
	public LoginResponse(int id, int code, GameData bean,
			VisitorListBean visitor, HandleActionSet actions,
			ArrayList<Mail> requestRecord, ArrayList<WorkRecord> workRecord,
			String publicKey, ArrayList<QQGroupBean> groups,
			ArrayList<String> tutorials, ServerSettingBean settings,
			UserIdListBean newFans, ArrayList<GoodsBean> myMarketGoods,
			ArrayList<String> serverParamName,
			ArrayList<String> serverParamValue, ArrayList<Integer> blockList,
			ArrayList<Integer> familyList, ArrayList<ActivityPromoteBean> promote,
			ArrayList<PaymentOrderBean> unConsumedorders, ArrayList<FacilityRecordBean> facilityRecords,
			ArrayList<Integer> settingFuncs, ArrayList<StaffFlowerBean> flowers,
			long regTime, long serverTime, boolean isFirstLogin,
			ContestInfoBean contestInfo, ContestScoreBean contestScore,
			ArrayList<Integer> pkgRewardId, ArrayList<String> pkgRewardName,
			boolean shouldVerifyIDNumber, boolean preventLoginWithoutVeirfy,
			ArrayList<ContractRewardDef.ContractRewardDefBean> contractDatas) {
		super();
		this.msgType = ProtocalNo.USER_LOGIN;
		this.msgId = id;
		this.code = code;

		timeoutInterval = Statics.TIMEOUT_INTEVAL;

		// A null argument keeps the empty default created by the field initializer, so callers may
		// pass null for any part they have no data for.
		if (bean != null)
			this.bean = bean;
		if (visitor != null)
			this.visitor = visitor;
		if (actions != null)
			this.actions = actions;
		if (requestRecord != null)
			this.requestRecord = requestRecord;
		if (workRecord != null)
			this.workRecord = workRecord;
		if (publicKey != null)
			this.publicKey = publicKey;
		if (groups != null)
			this.groups = groups;
		if (tutorials != null)
			this.tutorials = tutorials;
		if (settings != null)
			this.settings = settings;
		if (newFans != null)
			this.newFans = newFans;
		if (myMarketGoods != null)
			this.myMarketGoods = myMarketGoods;
		if (serverParamName != null)
			this.serverParamName = serverParamName;
		if (serverParamValue != null)
			this.serverParamValue = serverParamValue;
		if (blockList != null)
			this.blockList = blockList;
		if (familyList != null)
			this.familyList = familyList;
		if (promote != null)
			this.promote = promote;
		if (unConsumedorders != null)
			this.unConsumedorders = unConsumedorders;
		if (facilityRecords != null)
			this.facilityRecords = facilityRecords;
		if (settingFuncs != null)
			this.settingFuncs = settingFuncs;
		if (flowers != null)
			this.flowers = flowers;

		// Primitive times are stored as given, with no null check needed.
		this.regTime = regTime;
		this.serverTime = serverTime;

		// These values come from Statics rather than from parameters, so every full reply carries
		// the same server-wide settings.
		this.startUserId = Statics.START_USER_ID;

		this.enableAds = Statics.ENABLE_ADS;
		this.minShowAdsVipExp = Statics.MIN_SHOW_ADS_VIP_EXP;

		this.expMultiRate = Statics.EXP_MULTI_RATE;

		this.isFirstLogin = isFirstLogin;

		if (contestInfo != null)
			this.contestInfo = contestInfo;
		if (contestScore != null)
			this.contestScore = contestScore;
		if (pkgRewardId != null)
			this.pkgRewardId = pkgRewardId;
		if (pkgRewardName != null)
			this.pkgRewardName = pkgRewardName;

		this.shouldVerifyIDNumber = shouldVerifyIDNumber;
		this.preventLoginWithoutVeirfy = preventLoginWithoutVeirfy;

		if (contractDatas != null)
			this.contractDatas = contractDatas;
	}
	
	/**
	 * Unlike the constructor's null checks, this stores the reason as is, so a null argument
	 * replaces the empty default with null.
	 */
	public void setBlockReason(String reason) {
		blockReason = reason;
	}
}
