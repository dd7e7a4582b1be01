/*
 * Answer holding familyInfoBeans, a list of FamilyInfoBean that starts empty, so an instance with
 * nothing added has an empty list, not null.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilySearchFamilyInfosResponse extends Response {
	public ArrayList<FamilyInfoBean> familyInfoBeans = new ArrayList<FamilyInfoBean>();

	public FamilySearchFamilyInfosResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_SEARCH_FAMILY;
	}
}
