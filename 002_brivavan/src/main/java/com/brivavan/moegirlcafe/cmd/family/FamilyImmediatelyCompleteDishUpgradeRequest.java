package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;

public class FamilyImmediatelyCompleteDishUpgradeRequest extends Request {

    public int menuId;

    /**
     * Uses message type 446, the same as the matching response.
     */
    public FamilyImmediatelyCompleteDishUpgradeRequest(int msgId, int userId, int menuId) {
        this.msgType = 446;
        this.msgId = msgId;
        this.userId = userId;
        this.menuId = menuId;
    }

    public FamilyImmediatelyCompleteDishUpgradeRequest() {
        super();
    }
}
