/*
 * Requests a new hide status for the master board. The int status is copied as given with no range
 * check, under the board-status protocol number.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeMasterBoardHideStatusRequest extends Request {
	public int status; //要改成的状态
				
	public ChangeMasterBoardHideStatusRequest() {
		
	}
		
	public ChangeMasterBoardHideStatusRequest(int iMsgId, int iUserId, int iStatus) {
		this.msgType = ProtocalNo.USER_MASTER_BOARD_STATUS;
		this.msgId = iMsgId;
		this.userId = iUserId;
		this.status = iStatus;
	}

}
