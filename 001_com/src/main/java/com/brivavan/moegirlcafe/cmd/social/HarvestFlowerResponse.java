/*
 * Reply to a flower harvest. staff starts as a new UserStaff, so it is not null right after
 * construction.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class HarvestFlowerResponse extends Response {
	public UserStaff staff = new UserStaff();

	public HarvestFlowerResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_HARVEST_FLOWER;
	}
}
