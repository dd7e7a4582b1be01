/*
 * Answer with five ints: three contri values, familyExp and familyActivity.
 * FamilyGetMissionRewardResponse carries the same set.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyDonateResponse extends Response {
	public int contriValue;
	public int contriWeek;
	public int contriMax;
	public int familyExp;
	public int familyActivity;

	public FamilyDonateResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_DONATE;
	}
}
