/*
 * Answer carrying two ints, sum and remainSum. Both stay 0 unless they are assigned after
 * construction.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyBuyLotteryResponse extends Response {
	public int sum;
	public int remainSum;

	public FamilyBuyLotteryResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_BUY_LOTTERY;
	}
}
