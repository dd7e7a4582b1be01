/*
 * Request with no payload, tagged FAMILY_GET_STORAGE_ITEMS, that identifies only the message and
 * the user.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyGetStorageItemsRequest extends Request {

    public FamilyGetStorageItemsRequest(int msgId, int userId) {
        this.msgType = ProtocalNo.FAMILY_GET_STORAGE_ITEMS;
        this.msgId = msgId;
        this.userId = userId;
    }

    public FamilyGetStorageItemsRequest() {
        super();
    }
}
