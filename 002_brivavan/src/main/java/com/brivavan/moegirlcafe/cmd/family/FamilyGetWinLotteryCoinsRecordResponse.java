/*
 * Reply that carries LotteryRecordBean entries for the lottery win record query. Both constructors
 * make sure recordBeans is non-null by putting an empty list in place of null. A list that is
 * passed in is kept by reference.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.LotteryRecordBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilyGetWinLotteryCoinsRecordResponse extends Response {

    public ArrayList<LotteryRecordBean> recordBeans;

    public FamilyGetWinLotteryCoinsRecordResponse(int msgId, int code, ArrayList<LotteryRecordBean> recordBeans) {
        this.msgType = ProtocalNo.FAMILY_GET_WIN_LOTTERY_COINS_REC;
        this.msgId = msgId;
        this.code = code;
        if (recordBeans != null) {
            this.recordBeans = recordBeans;
        } else {
            this.recordBeans = new ArrayList<>();
        }
    }

    public FamilyGetWinLotteryCoinsRecordResponse() {
        super();
        this.recordBeans = new ArrayList<>();
    }

}
