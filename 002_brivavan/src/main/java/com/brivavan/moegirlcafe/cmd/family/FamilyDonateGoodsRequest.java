/*
 * Request tagged FAMILY_DONATE_GOODS that carries a single FamilyStorageItem.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.FamilyStorageItem;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyDonateGoodsRequest extends Request {

    public FamilyStorageItem item;

    public FamilyDonateGoodsRequest(int msgId, int userId, FamilyStorageItem item) {
        this.msgType = ProtocalNo.FAMILY_DONATE_GOODS;
        this.msgId = msgId;
        this.userId = userId;
        // A null item becomes an empty FamilyStorageItem, so item is never null after either
        // constructor.
        if (item != null) {
            this.item = item;
        } else {
            this.item = new FamilyStorageItem();
        }
    }

    public FamilyDonateGoodsRequest() {
        super();
        this.item = new FamilyStorageItem();
    }
}
