/*
 * Answer with myFamilyId and myFamilyName, a list of FamilyInfoBean, and a list of Integer named
 * myRequests.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilyGetRankResponse extends Response {
	public int myFamilyId;
	/**
	 * The name starts as an empty string and both lists start empty, so a fresh instance holds no
	 * nulls.
	 */
	public String myFamilyName = "";
	public ArrayList<FamilyInfoBean> familyBeans = new ArrayList<FamilyInfoBean>();
	public ArrayList<Integer> myRequests = new ArrayList<Integer>();

	public FamilyGetRankResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_GET_FAMILY_RANK;
	}
}
