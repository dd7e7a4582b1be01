/*
 * Carries a request to add merit for a friend: the constructor sets the add-merit protocol number
 * and copies the sender, the friend id and the merit amount as given.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class AddMeritRequest extends Request {
	public int friendId; //朋友Id
	public int merit; //功德数量
				
	public AddMeritRequest() {
		
	}
		
	public AddMeritRequest(int iMsgId, int iUserId, int iFriendId, int iMerit) {
		this.msgType = ProtocalNo.USER_ADD_MERIT;
		this.msgId = iMsgId;
		this.userId = iUserId;
		this.friendId = iFriendId;
		this.merit = iMerit;
	}

}
