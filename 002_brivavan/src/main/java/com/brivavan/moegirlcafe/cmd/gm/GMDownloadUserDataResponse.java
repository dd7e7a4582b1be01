/*
 * Reply that bundles everything a GM tool gets about one player: game and user data, profile, log,
 * online flag, payment orders with their active codes, market goods, chat records, block status,
 * family info and bind status. It is tagged GM_DOWNLOAD_USER_DATA and echoes the request's msgId
 * with a result code. Each reference field starts as an empty object, list or string, and the
 * constructor replaces it only for a non-null argument, so no field is null after construction.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.bean.ActiveCode;
import com.brivavan.moegirlcafe.bean.CPBindStatusBean;
import com.brivavan.moegirlcafe.bean.ChatRecordBean;
import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.PaymentOrderBean;
import com.brivavan.moegirlcafe.bean.UserBlockStatusBean;
import com.brivavan.moegirlcafe.bean.UserData;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.bean.archive.UserLogBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GMDownloadUserDataResponse extends Response {

	public GameData gameData = new GameData();
	public UserData userData = new UserData();
	public UserInfo userInfo = new UserInfo();
	public UserLogBean log = new UserLogBean();
	public boolean online;

	/**
	 * orderActiveCode and supplyActiveCode share the ArrayList<ActiveCode> type and are told apart
	 * only by position.
	 */
	public ArrayList<PaymentOrderBean> orders = new ArrayList<PaymentOrderBean>();
	public ArrayList<ActiveCode> orderActiveCode = new ArrayList<ActiveCode>();

	public String account = "";
	public String password = "";

	public ArrayList<GoodsBean> myMarket = new ArrayList<GoodsBean>();
	public ArrayList<ChatRecordBean> chatList = new ArrayList<ChatRecordBean>();
	public ArrayList<ActiveCode> supplyActiveCode = new ArrayList<ActiveCode>();

	public UserBlockStatusBean blockStatusBean = new UserBlockStatusBean();
	public FamilyInfoBean infoBean = new FamilyInfoBean();
	public CPBindStatusBean bindBean = new CPBindStatusBean();

	public GMDownloadUserDataResponse() {

	}

	/**
	 * The parameter order differs from the field order: orders and myMarket come before log, and
	 * the two ActiveCode lists come last, side by side. Swapping those two lists still compiles.
	 */
	public GMDownloadUserDataResponse(int mid, int code, GameData gameData, UserData userData, UserInfo userInfo,
			ArrayList<PaymentOrderBean> orders, ArrayList<GoodsBean> myMarket, UserLogBean log, boolean online,
			String account, String password, UserBlockStatusBean blockStatusBean, FamilyInfoBean infoBean,
			ArrayList<ChatRecordBean> chatList, CPBindStatusBean bindBean, ArrayList<ActiveCode> orderActiveCode,
			ArrayList<ActiveCode> supplyActiveCode) {
		msgType = ProtocalNo.GM_DOWNLOAD_USER_DATA;
		this.msgId = mid;
		this.code = code;
		// For example, passing null for orders keeps orders as an empty list, so size() returns 0
		// instead of throwing.
		if (gameData != null)
			this.gameData = gameData;
		if (userData != null)
			this.userData = userData;
		if (userInfo != null)
			this.userInfo = userInfo;
		if (orders != null)
			this.orders = orders;
		if (myMarket != null)
			this.myMarket = myMarket;
		if (log != null)
			this.log = log;
		// online is a primitive boolean, so it has no null case and is copied directly.
		this.online = online;
		if (account != null)
			this.account = account;
		if (password != null)
			this.password = password;
		if (blockStatusBean != null)
			this.blockStatusBean = blockStatusBean;
		if (infoBean != null)
			this.infoBean = infoBean;
		if (chatList != null)
			this.chatList = chatList;
		if (bindBean != null)
			this.bindBean = bindBean;
		if (orderActiveCode != null)
			this.orderActiveCode = orderActiveCode;
		if (supplyActiveCode != null)
			this.supplyActiveCode = supplyActiveCode;
	}
}
