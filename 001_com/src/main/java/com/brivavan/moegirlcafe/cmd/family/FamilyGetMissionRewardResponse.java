/*
 * Answer with contriValue, contriWeek, contriMax, familyExp and familyActivity. The constructor
 * sets only msgType, so all five stay 0 until they are assigned.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyGetMissionRewardResponse extends Response {
	public int contriValue;
	public int contriWeek;
	public int contriMax;
	public int familyExp;
	public int familyActivity;

	public FamilyGetMissionRewardResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_GET_MISSION_REWARD;
	}
}
