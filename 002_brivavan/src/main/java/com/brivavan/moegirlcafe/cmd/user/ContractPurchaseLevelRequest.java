/*
 * Asks to buy contract levels from one level to another at a stated price. The three ints are
 * copied as given, with no check that to exceeds from or that price is positive.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class ContractPurchaseLevelRequest extends Request {
	public int from; //原来的级别
	public int to; //要买到的级别
	public int price; //价格
				
	public ContractPurchaseLevelRequest() {
		
	}
		
	public ContractPurchaseLevelRequest(int iMsgId, int iUserId, int iFrom, int iTo, int iPrice) {
		this.msgType = ProtocalNo.USER_CONTRACT_PURCHAGE_LEVEL;
		this.msgId = iMsgId;
		this.userId = iUserId;
		this.from = iFrom;
		this.to = iTo;
		this.price = iPrice;
	}

}
