/*
 * Reply for SOCIAL_FINISH_WORK returning a list of RewardBean.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FinishWorkResponse extends Response {
	/**
	 * Allocated at declaration, so the list is empty, not null, when no rewards are added.
	 */
	public ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();

	public FinishWorkResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_FINISH_WORK;
	}
}
