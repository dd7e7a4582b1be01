package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;

public class FamilyChooseMenuRequest extends Request {

    public int fmMenuId;

    /**
     * Uses message type 440, the same as FamilyChooseMenuResponse.
     */
    public FamilyChooseMenuRequest(int msgId, int userId, int fmMenuId) {
        this.msgType = 440;
        this.msgId = msgId;
        this.userId = userId;
        this.fmMenuId = fmMenuId;
    }

    public FamilyChooseMenuRequest() {
        super();
    }
}
