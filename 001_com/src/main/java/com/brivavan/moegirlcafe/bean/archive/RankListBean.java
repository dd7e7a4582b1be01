package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.util.ServerTool;

import java.util.ArrayList;

/**
 * A rank list kept by the client; it is asked for again once it is older than its refresh
 * time.
 */
public class RankListBean {
	public ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
	public long lastRefreshTime;
	public long refreshTime;

	public RankListBean(long refreshTime) {
		super();
		this.refreshTime = refreshTime;
	}

	public boolean needRefresh() {
		return ServerTool.getCurrTimeMM() - lastRefreshTime >= refreshTime;
	}

	public void setUserInfos(ArrayList<UserInfo> userInfos) {
		this.userInfos = userInfos;
		lastRefreshTime = ServerTool.getCurrTimeMM();
	}
}
