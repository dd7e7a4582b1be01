package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.moegirlcafe.cmd.Response;

import java.util.ArrayList;

public class FamilySearchFamilyInfosResponse extends Response {
	public ArrayList<FamilyInfoBean> familyInfoBeans = new ArrayList<FamilyInfoBean>();

	public FamilySearchFamilyInfosResponse() {
		super();
		this.msgType = 408;
	}
}
