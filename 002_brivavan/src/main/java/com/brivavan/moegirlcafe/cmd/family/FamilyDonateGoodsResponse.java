/*
 * Reply to the donate message that carries the storage item list together with the result code.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.FamilyStorageItem;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilyDonateGoodsResponse extends Response {

    public ArrayList<FamilyStorageItem> storage;

    public FamilyDonateGoodsResponse(int msgId, int code, ArrayList<FamilyStorageItem> storage) {
        this.msgType = ProtocalNo.FAMILY_DONATE_GOODS;
        this.msgId = msgId;
        this.code = code;
        // A null argument is replaced by a new empty list, so storage is never null after
        // construction. A non-null list is kept by reference and is not copied.
        if (storage != null) {
            this.storage = storage;
        } else {
            this.storage = new ArrayList<>();
        }
    }

    public FamilyDonateGoodsResponse() {
        super();
        this.storage = new ArrayList<>();
    }
}
