/*
 * Reply to a family visit carrying a shouldRec flag, the family's FamilyGameData and a list of
 * UserInfo. bean and users both start as new empty objects, so a fresh reply holds no null
 * references, and shouldRec starts false.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.archive.FamilyGameData;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilyVisitResponse extends Response {
	public boolean shouldRec;
	public FamilyGameData bean = new FamilyGameData();
	public ArrayList<UserInfo> users = new ArrayList<UserInfo>();

	public FamilyVisitResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_VISIT_FAMILY;
	}
}
