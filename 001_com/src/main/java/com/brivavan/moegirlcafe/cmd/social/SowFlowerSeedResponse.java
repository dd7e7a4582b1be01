/*
 * Reply to seed sowing, carrying a StaffFlowerBean that is created fresh, so readers see an object
 * even before it is filled.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class SowFlowerSeedResponse extends Response {
	public StaffFlowerBean newFlower = new StaffFlowerBean();

	public SowFlowerSeedResponse() {
		super();
		this.msgType = ProtocalNo.SOCIAL_SOW_FLOWER;
	}
}
