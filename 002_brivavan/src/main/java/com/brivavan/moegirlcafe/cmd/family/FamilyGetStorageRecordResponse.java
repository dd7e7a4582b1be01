/*
 * Reply that holds the FamilyStorageRec list for the storage record query. A null list argument
 * becomes an empty list, so rec is never null after construction.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.FamilyStorageRec;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilyGetStorageRecordResponse extends Response {

    public ArrayList<FamilyStorageRec> rec;

    public FamilyGetStorageRecordResponse(int msgId, int code, ArrayList<FamilyStorageRec> rec) {
            this.msgType = ProtocalNo.FAMILY_GET_STORAGE_REC;
            this.msgId = msgId;
            this.code = code;
            if (rec != null) {
                this.rec = rec;
            } else {
                this.rec = new ArrayList<>();
            }
    }

    public FamilyGetStorageRecordResponse() {
        super();
        this.rec = new ArrayList<>();
    }
}
