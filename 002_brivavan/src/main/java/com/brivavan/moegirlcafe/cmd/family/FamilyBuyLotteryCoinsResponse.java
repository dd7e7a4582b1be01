/*
 * Reply to the lottery purchase, tagged with the same protocol number as its request. It carries
 * the result code, the sum, the caller's own total and the overall total.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyBuyLotteryCoinsResponse extends Response {

    public int sum;
    //自己的彩券总数
    public int myTotalSum;
    //全部的彩券总数
    public int totalSum;

    /**
     * Error value compared against the inherited code field.
     */
    public static final int ERROR_LOTTERY_CLOSED = 0;

    public FamilyBuyLotteryCoinsResponse(int msgId, int code, int sum, int myTotalSum, int totalSum) {
        this.msgType = ProtocalNo.FAMILY_BUY_LOTTERY_COINS;
        this.msgId = msgId;
        this.code = code;
        this.sum = sum;
        this.myTotalSum = myTotalSum;
        this.totalSum = totalSum;
    }

    public FamilyBuyLotteryCoinsResponse() {

    }

}
