/*
 * Lottery snapshot with the same shape as FamilyGetLotteryCoinsStatusResponse. It is tagged
 * FAMILY_GET_LOTTERY_STATUS instead and keeps the overall count in soldSum rather than totalSum.
 * Both constructors make sure winner is non-null.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyGetLotteryStatusResponse extends Response {

    //彩券id
    public int lotteryId;
    //全部的彩券总数
    public int soldSum;

    //自己的彩券总数
    public int mySum;

    public int staffId;
    //奖池状态 取值见 LOTTERY_STATUS_*

    public int lotteryStatus;
    //下一个状态的时间戳

    public long statusFinishTime;

    public UserInfo winner;

    public int winnerPaySum;

    /**
     * Values for lotteryStatus, the same as in the coins status response. The no-argument
     * constructor leaves the field at 0, which reads as LOTTERY_STATUS_OPEN.
     */
    public static final int LOTTERY_STATUS_OPEN = 0;
    public static final int LOTTERY_STATUS_CLOSED = 1;
    public static final int LOTTERY_STATUS_WAITING = 2;
    public static final int LOTTERY_STATUS_FINISHED = 3;

    public FamilyGetLotteryStatusResponse(int msgId, int code, int lotteryId, int soldSum, int mySum, int staffId, int lotteryStatus, long statusFinishTime, UserInfo winner, int winnerPaySum) {
        this.msgType = ProtocalNo.FAMILY_GET_LOTTERY_STATUS;
        this.msgId = msgId;
        this.code = code;
        this.lotteryId = lotteryId;
        this.soldSum = soldSum;
        this.mySum = mySum;
        this.staffId = staffId;
        this.lotteryStatus = lotteryStatus;
        this.statusFinishTime = statusFinishTime;
        // A null winner is replaced by an empty UserInfo, so readers never need a null check.
        if (winner != null) {
            this.winner = winner;
        } else {
            this.winner = new UserInfo();
        }
        this.winnerPaySum = winnerPaySum;
    }

    public FamilyGetLotteryStatusResponse() {
        super();
        this.winner = new UserInfo();
    }

}
