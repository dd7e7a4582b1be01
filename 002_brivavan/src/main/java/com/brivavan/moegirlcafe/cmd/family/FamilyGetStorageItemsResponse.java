package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.FamilyStorageItem;
import com.brivavan.moegirlcafe.cmd.Response;

import java.util.ArrayList;

public class FamilyGetStorageItemsResponse extends Response {

    public ArrayList<FamilyStorageItem> storage;

    /**
     * Message type 445; a null storage becomes an empty list, so storage is never null.
     */
    public FamilyGetStorageItemsResponse(int msgId, int code, ArrayList<FamilyStorageItem> storage) {
        this.msgType = 445;
        this.msgId = msgId;
        this.code = code;
        if (storage != null) {
            this.storage = storage;
        } else {
            this.storage = new ArrayList<>();
        }
    }

    public FamilyGetStorageItemsResponse() {
        super();
        this.storage = new ArrayList<>();
    }
}
