package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;

public class FamilyGetLotteryCoinsStatusRequest extends Request {


    /**
     * Uses message type 438 and carries only the user.
     */
    public FamilyGetLotteryCoinsStatusRequest(int msgId, int userId) {
        this.msgType = 438;
        this.msgId = msgId;
        this.userId = userId;
    }

    public FamilyGetLotteryCoinsStatusRequest() {

    }
}
