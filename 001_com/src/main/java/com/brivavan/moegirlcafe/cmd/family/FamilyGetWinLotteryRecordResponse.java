/*
 * Answer holding recordBeans, a list of LotteryRecordBean that starts empty. The constructor sets
 * only msgType, so any records are added after construction.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.LotteryRecordBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilyGetWinLotteryRecordResponse extends Response {
	public ArrayList<LotteryRecordBean> recordBeans = new ArrayList<LotteryRecordBean>();

	public FamilyGetWinLotteryRecordResponse() {
		super();
		this.msgType = ProtocalNo.FAMILY_GET_WIN_LOTTERY_REC;
	}
}
