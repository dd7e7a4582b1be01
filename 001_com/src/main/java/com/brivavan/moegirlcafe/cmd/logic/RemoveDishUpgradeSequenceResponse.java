/*
 * Payload-free reply to removing a dish upgrade sequence; its constructor only sets msgType
 * DISH_REMOVE_UPGRADE.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class RemoveDishUpgradeSequenceResponse extends Response {

	public RemoveDishUpgradeSequenceResponse() {
		super();
		this.msgType = ProtocalNo.DISH_REMOVE_UPGRADE;
	}
}
