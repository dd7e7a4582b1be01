/*
 * Request tagged FAMILY_BUY_LOTTERY_COINS that carries a lottery id and a sum alongside the
 * message and user ids.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyBuyLotteryCoinsRequest extends Request {

    //彩券id
    public int lotteryId;
    public int sum;

    public FamilyBuyLotteryCoinsRequest(int msgId, int userId, int lotteryId, int sum) {
        this.msgType = ProtocalNo.FAMILY_BUY_LOTTERY_COINS;
        this.msgId = msgId;
        this.userId = userId;
        this.lotteryId = lotteryId;
        this.sum = sum;
    }

    public FamilyBuyLotteryCoinsRequest() {

    }
}
