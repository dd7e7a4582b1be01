/*
 * Request typed SOCIAL_UPGRADE_FOODTRUCK that lists RewardBean materials for the truck named by
 * truckUid.
 */
package com.brivavan.moegirlcafe.cmd.foodtruck;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

/**
 * 升级餐车
 */
public class FTUpgradeFoodTruckRequest extends Request {
	private static final long serialVersionUID = 523941328L;
	
	public ArrayList<RewardBean> materials = new ArrayList<RewardBean>();
	public int truckUid;
	
	public FTUpgradeFoodTruckRequest() {
	}

	public FTUpgradeFoodTruckRequest(int msgId, int userId, ArrayList<RewardBean> materials, int truckUid) {
		this.msgType = ProtocalNo.SOCIAL_UPGRADE_FOODTRUCK;
		this.msgId = msgId;
		this.userId = userId;
		// The caller's list is kept by reference, not copied, and a null argument replaces the
		// empty default list with null.
		this.materials = materials;
		this.truckUid = truckUid;
	}
}
