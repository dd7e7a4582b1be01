/*
 * Reply to the family use-facilities request; bean starts as a new FacilityRecordBean, so it stays
 * non-null until it is reassigned.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.FacilityRecordBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyUseFacilitiesResponse extends Response {
	public FacilityRecordBean bean = new FacilityRecordBean();

	public FamilyUseFacilitiesResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_USE_FACILITIES;
	}
}
