package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;

public class FamilyGetStorageItemsRequest extends Request {

    /**
     * Uses message type 445, the same as FamilyGetStorageItemsResponse.
     */
    public FamilyGetStorageItemsRequest(int msgId, int userId) {
        this.msgType = 445;
        this.msgId = msgId;
        this.userId = userId;
    }

    public FamilyGetStorageItemsRequest() {
        super();
    }
}
