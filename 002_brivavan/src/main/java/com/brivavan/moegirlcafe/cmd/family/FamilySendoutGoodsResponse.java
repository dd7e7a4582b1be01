/*
 * Reply to the send-out request that returns the FamilyStorageItem list together with the code. A
 * null storage argument becomes an empty list, so readers never see null.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.FamilyStorageItem;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilySendoutGoodsResponse extends Response {

    /**
     * Error value for the inherited code field.
     */
    public static final int ERROR_NO_TIMES = 1;

    public ArrayList<FamilyStorageItem> storage;

    public FamilySendoutGoodsResponse(int msgId, int code, ArrayList<FamilyStorageItem> storage) {
        this.msgType = ProtocalNo.FAMILY_SENDOUT_GOODS;
        this.msgId = msgId;
        this.code = code;
        if (storage != null) {
            this.storage = storage;
        } else {
            this.storage = new ArrayList<>();
        }
    }

    public FamilySendoutGoodsResponse() {
        super();
        this.storage = new ArrayList<>();
    }
}
