/*
 * Reply that carries currLevel for the family facility upgrade message; its constructor sets the
 * message type, so a new instance needs no further setup.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyUpgradeFacilityResponse extends Response {
	public int currLevel;

	public FamilyUpgradeFacilityResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_UPGRADE_FACILITY;
	}
}
