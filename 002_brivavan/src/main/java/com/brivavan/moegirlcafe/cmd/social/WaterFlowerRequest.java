/*
 * Request to water or fertilize a friend's flower. It carries the target user, the flower bean,
 * block and auto-feedback flags, a watering count and two flower ids.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class WaterFlowerRequest extends Request {

	public StaffFlowerBean bean = new StaffFlowerBean();

	public boolean isBlocked;

	public int toUserId;

	public int myFlowerId;
	/**
	 * 浇水次数
	 */
	public int friendWaterSum;
	/**
	 * 0为水1为肥料
	 */
	public int type;

	public final static int TYPE_WATER = 0;
	public final static int TYPE_MANURE = 1;

	public int flowerId;

	public boolean autoFeedback;

	public WaterFlowerRequest() {
	}

	public WaterFlowerRequest(int msgId, int userId, int toUserId, boolean isBlocked,
			boolean autoFeed, int flowerId, int friendWaterSum, int type, StaffFlowerBean bean,
			int flowerSql) {
		super();
		this.msgType = ProtocalNo.SOCIAL_WATER_FLOWER;
		this.userId = userId;
		this.msgId = msgId;
		this.toUserId = toUserId;

		this.isBlocked = isBlocked;
		this.type = type;
		this.autoFeedback = autoFeed;
		// The constructor's flowerId argument goes to myFlowerId, while flowerSql fills the
		// flowerId field, so pass the arguments by position and not by name.
		this.myFlowerId = flowerId;
		this.friendWaterSum = friendWaterSum;
		if (bean != null) {
			this.bean = bean;
		}

		this.flowerId = flowerSql;
	}

}
