/*
 * Request a GM client sends to add an activity, carrying the GM's account and password next to the
 * activity id, image name, int start and end times and a state. The full constructor stamps
 * GM_ADD_ACTIVITY and copies every argument as given, with no null substitution. A null account
 * therefore replaces the empty-string default.
 */
package com.brivavan.moegirlcafe.cmd.gm;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class GMAddActivityRequest extends Request {

	public String account = "";
	public String password = "";
	public int activityId;
	public String activityImageName;
	public int startTime;
	public int endTime;
	public int state;

	public GMAddActivityRequest() {

	}

	/**
	 * The parameter is named mid but goes into the inherited msgId; userId is the sender's id from
	 * Request.
	 */
	public GMAddActivityRequest(int mid, int userId, String account, String password, int activityId, String activityImageName, int startTime, int endTime,
			int state) {
		msgType = ProtocalNo.GM_ADD_ACTIVITY;
		msgId = mid;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.activityId = activityId;
		this.activityImageName = activityImageName;
		this.startTime = startTime;
		this.endTime = endTime;
		this.state = state;
	}
}
