package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;

public class FamilyGetMenuStatusRequest extends Request {

    /**
     * Uses message type 447, the same as FamilyGetMenuStatusResponse.
     */
    public FamilyGetMenuStatusRequest(int msgId, int userId) {
        this.msgType = 447;
        this.msgId = msgId;
        this.userId = userId;
    }

    public FamilyGetMenuStatusRequest() {

    }
}
