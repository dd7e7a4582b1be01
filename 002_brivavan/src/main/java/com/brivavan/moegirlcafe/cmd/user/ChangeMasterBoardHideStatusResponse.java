/*
 * Reply to the hide-status change, carrying just the message id and result code under the same
 * protocol number as the request.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ChangeMasterBoardHideStatusResponse extends Response {
	 //无参数
				
	public ChangeMasterBoardHideStatusResponse() {
		
	}
		
	public ChangeMasterBoardHideStatusResponse(int iMsgId, int iCode) {
		this.msgType = ProtocalNo.USER_MASTER_BOARD_STATUS;
		this.msgId = iMsgId;
		this.code = iCode;
	}

}
