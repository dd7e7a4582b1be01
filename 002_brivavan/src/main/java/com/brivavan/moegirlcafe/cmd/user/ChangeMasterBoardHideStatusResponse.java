package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;

public class ChangeMasterBoardHideStatusResponse extends Response {
	 //无参数
				
	public ChangeMasterBoardHideStatusResponse() {
		
	}
		
	/**
	 * Holds no status field, only msgId and code under msgType 1073.
	 */
	public ChangeMasterBoardHideStatusResponse(int iMsgId, int iCode) {
		this.msgType = 1073;
		this.msgId = iMsgId;
		this.code = iCode;
	}

}
