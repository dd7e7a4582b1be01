package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.FacilityRecordBean;
import com.brivavan.moegirlcafe.cmd.Response;

public class FamilyUseFacilitiesResponse extends Response {
	public FacilityRecordBean bean = new FacilityRecordBean();

	public FamilyUseFacilitiesResponse() {
		super();
		this.msgType = 419;
	}
}
