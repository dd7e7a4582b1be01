package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;

public class FamilyGetWinLotteryCoinsRecordRequest extends Request {

    /**
     * Uses message type 437, the same as FamilyGetWinLotteryCoinsRecordResponse.
     */
    public FamilyGetWinLotteryCoinsRecordRequest(int msgId, int userId) {
        this.msgType = 437;
        this.msgId = msgId;
        this.userId = userId;
    }

    public FamilyGetWinLotteryCoinsRecordRequest() {

    }
}
