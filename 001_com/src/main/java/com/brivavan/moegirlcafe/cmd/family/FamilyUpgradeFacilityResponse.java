package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;

public class FamilyUpgradeFacilityResponse extends Response {
	public int currLevel;

	public FamilyUpgradeFacilityResponse() {
		super();
		this.msgType = 403;
	}
}
