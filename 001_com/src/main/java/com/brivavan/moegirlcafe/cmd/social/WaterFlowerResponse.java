/*
 * Response to watering a flower, giving a result code from the ERROR_ constants, the rewards
 * earned, a remaining amount and two flags; the constructor takes a single RewardBean and wraps it
 * in the reward list.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class WaterFlowerResponse extends Response {
	/**
	 * 今天已经浇过水了
	 */
	public final static int ERROR_ALREADY_WATERED = 1;
	/**
	 * 没有可以用来施肥的喵粮
	 */
	public final static int ERROR_NO_MANURE = 2;
	/**
	 * 施肥太多了
	 */
	public final static int ERROR_WATER_TOO_MUCH = 3;

	public final static int ERROR_WATER_YOURSELF = 4;

	/** 浇水所获得的奖励 **/
	public ArrayList<RewardBean> reward = new ArrayList<RewardBean>();
	/** 喵粮剩余量 **/
	public int waterRemain ;

	public boolean feedbackSuccess;

	public boolean autoFerted;

	public WaterFlowerResponse() {
		super();
	}

	public WaterFlowerResponse(int msgId, int code, RewardBean rewards, int waterRemain,boolean feedbackSuccess,boolean autoFerted) {
		super();
		this.msgType = ProtocalNo.SOCIAL_WATER_FLOWER;
		this.msgId = msgId;
		this.code = code;
		// A null reward leaves the list empty rather than holding a null element; a non-null one
		// makes it a one-element list.
		if (rewards != null) {
			this.reward.add(rewards);
		}
		this.waterRemain = waterRemain;
		this.feedbackSuccess = feedbackSuccess;
		this.autoFerted = autoFerted;
	}
}
