/*
 * Reply to the storage items query that holds the FamilyStorageItem list. storage is non-null
 * after either constructor, because a null input becomes an empty list.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.FamilyStorageItem;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilyGetStorageItemsResponse extends Response {

    public ArrayList<FamilyStorageItem> storage;

    public FamilyGetStorageItemsResponse(int msgId, int code, ArrayList<FamilyStorageItem> storage) {
        this.msgType = ProtocalNo.FAMILY_GET_STORAGE_ITEMS;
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
