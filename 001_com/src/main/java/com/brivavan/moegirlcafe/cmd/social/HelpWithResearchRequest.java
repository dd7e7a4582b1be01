/*
 * Request to help a friend's research. It names the staff member by a long uid, the friend, and
 * the research name, and carries a finish time and a blocked flag.
 */
package com.brivavan.moegirlcafe.cmd.social;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class HelpWithResearchRequest extends Request {
	public long staffUid;
	public int friendId;
	public String researchName = "";
	public long finishTime;
	public boolean isBlocked;

	public HelpWithResearchRequest() {
		super();
	}

	/**
	 * Pairs with HelpWithResearchResponse, which uses the same msgType 351.
	 */
	public HelpWithResearchRequest(int msgId, int userId, long staffUid, int friendId, String researchName, long finishTime, boolean isBlocked) {
		super();
		this.msgType = ProtocalNo.SOCIAL_HELP_WITH_RESEARCH;
		this.msgId = msgId;
		this.userId = userId;
		this.staffUid = staffUid;
		this.friendId = friendId;
		// The name is stored as passed, so a null argument replaces the empty-string default with
		// null.
		this.researchName = researchName;
		this.finishTime = finishTime;
		this.isBlocked = isBlocked;
	}
}
