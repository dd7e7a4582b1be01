/*
 * Request carrying a type and a lv, both int and stored exactly as given.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyUpgradeFacilityRequest extends Request {
	public int type;
	public int lv;

	public FamilyUpgradeFacilityRequest() {
		super();
	}

	/**
	 * Pairs with FamilyUpgradeFacilityResponse, which uses the same msgType 403.
	 */
	public FamilyUpgradeFacilityRequest(int msgId, int userId, int type, int lv) {
		super();
		this.msgType = ProtocalNo.FAMILY_UPGRADE_FACILITY;
		this.msgId = msgId;
		this.userId = userId;
		this.type = type;
		// The arguments come type first, then lv. Both are int, so a swap compiles unnoticed.
		this.lv = lv;
	}
}
