package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cmd.Response;

import java.util.ArrayList;

public class FinishWorkResponse extends Response {
	public ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();

	public FinishWorkResponse() {
		super();
		this.msgType = 331;
	}
}
