/*
 * Snapshot of the family lottery returned for the status query. It holds the lottery id, the
 * overall and own totals, a staff id, the current status with the time it ends, and the winner
 * with their paid sum. The full constructor copies every value. Both constructors make sure winner
 * is never null by putting an empty UserInfo in place of null.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyGetLotteryCoinsStatusResponse extends Response {

    //彩券id
    public int lotteryId;
    //全部的彩券总数
    public int totalSum;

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
     * Values for lotteryStatus. The no-argument constructor leaves the field at 0, which reads as
     * LOTTERY_STATUS_OPEN.
     */
    public static final int LOTTERY_STATUS_OPEN = 0;
    public static final int LOTTERY_STATUS_CLOSED = 1;
    public static final int LOTTERY_STATUS_WAITING = 2;
    public static final int LOTTERY_STATUS_FINISHED = 3;

    public FamilyGetLotteryCoinsStatusResponse(int msgId, int code, int lotteryId, int totalSum, int mySum, int staffId, int lotteryStatus, long statusFinishTime, UserInfo winner, int winnerPaySum) {
        this.msgType = ProtocalNo.FAMILY_GET_LOTTERY_COINS_STATUS;
        this.msgId = msgId;
        this.code = code;
        this.lotteryId = lotteryId;
        this.totalSum = totalSum;
        this.mySum = mySum;
        this.staffId = staffId;
        this.lotteryStatus = lotteryStatus;
        this.statusFinishTime = statusFinishTime;
        // Passing null, for example when there is no winner to report, still gives readers a
        // UserInfo object rather than null.
        if (winner != null) {
            this.winner = winner;
        } else {
            this.winner = new UserInfo();
        }
        this.winnerPaySum = winnerPaySum;
    }

    public FamilyGetLotteryCoinsStatusResponse() {
        super();
        this.winner = new UserInfo();
    }

}
