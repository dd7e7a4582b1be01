/*
 * Reply to a level purchase carrying a result code and currExp, which is copied as given whatever
 * the code is.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ContractPurchaseLevelResoponse extends Response {
	//起始级别必须等于当前级别
	public static final int ERROR_LEVEL_NOT_MATCH = 1;
	 /**
	  * Stays 0 when the response is built with the no-argument constructor.
	  */
	 public int currExp; //当前经验值
				
	public ContractPurchaseLevelResoponse() {
		
	}
		
	public ContractPurchaseLevelResoponse(int iMsgId, int iCode, int iCurrExp) {
		this.msgType = ProtocalNo.USER_CONTRACT_PURCHAGE_LEVEL;
		this.msgId = iMsgId;
		this.code = iCode;
		this.currExp = iCurrExp;
	}

}
