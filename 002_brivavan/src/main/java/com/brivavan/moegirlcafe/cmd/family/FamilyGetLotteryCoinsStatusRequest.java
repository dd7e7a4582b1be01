/*
 * Query with no payload: only the FAMILY_GET_LOTTERY_COINS_STATUS type, the message id and the
 * user id are set.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyGetLotteryCoinsStatusRequest extends Request {


    public FamilyGetLotteryCoinsStatusRequest(int msgId, int userId) {
        this.msgType = ProtocalNo.FAMILY_GET_LOTTERY_COINS_STATUS;
        this.msgId = msgId;
        this.userId = userId;
    }

    public FamilyGetLotteryCoinsStatusRequest() {

    }
}
