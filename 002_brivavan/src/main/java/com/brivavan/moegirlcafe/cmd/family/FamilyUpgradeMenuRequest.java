package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;

public class FamilyUpgradeMenuRequest extends Request {

    public int fmMenuId;

    /**
     * Uses message type 441, the same as FamilyUpgradeMenuResponse.
     */
    public FamilyUpgradeMenuRequest(int msgId, int userId, int fmMenuId) {
        this.msgType = 441;
        this.msgId = msgId;
        this.userId = userId;
        this.fmMenuId = fmMenuId;
    }

    public FamilyUpgradeMenuRequest() {

    }

}
