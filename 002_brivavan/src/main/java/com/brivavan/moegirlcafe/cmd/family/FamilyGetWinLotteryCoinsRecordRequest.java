/*
 * Request with no payload, tagged FAMILY_GET_WIN_LOTTERY_COINS_REC. Only the type, the message id
 * and the user id are filled in.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyGetWinLotteryCoinsRecordRequest extends Request {

    public FamilyGetWinLotteryCoinsRecordRequest(int msgId, int userId) {
        this.msgType = ProtocalNo.FAMILY_GET_WIN_LOTTERY_COINS_REC;
        this.msgId = msgId;
        this.userId = userId;
    }

    public FamilyGetWinLotteryCoinsRecordRequest() {

    }
}
