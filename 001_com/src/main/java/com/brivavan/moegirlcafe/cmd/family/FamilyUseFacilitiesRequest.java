/*
 * Request for the family use-facilities message, carrying f_type, facilityId and a list of staff
 * uids along with the inherited msgId and userId.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilyUseFacilitiesRequest extends Request {
	public int f_type;
	public int facilityId;
	public ArrayList<Long> staffUid = new ArrayList<Long>();

	/**
	 * Sets none of the fields declared here, msgType included, so whoever uses this constructor
	 * must fill them in.
	 */
	public FamilyUseFacilitiesRequest() {
		super();
	}

	/**
	 * Pairs with FamilyUseFacilitiesResponse, which uses the same msgType 419.
	 */
	public FamilyUseFacilitiesRequest(int msgId, int userId, int f_type, int facilityId, ArrayList<Long> staffUid) {
		super();
		this.msgType = ProtocalNo.FAMILY_USE_FACILITIES;
		this.msgId = msgId;
		this.userId = userId;
		this.f_type = f_type;
		this.facilityId = facilityId;
		// A null argument is skipped, so staffUid keeps its empty starting list and is never null
		// after this constructor; a non-null list is stored by reference, so later changes the
		// caller makes to it show up here.
		if (staffUid != null) {
			this.staffUid = staffUid;
		}
	}
}
