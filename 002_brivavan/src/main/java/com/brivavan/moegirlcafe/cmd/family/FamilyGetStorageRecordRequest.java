/*
 * Request tagged FAMILY_GET_STORAGE_REC that carries the from and sum integers. The constructor
 * does no range checks, so zero or negative values pass through as given.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyGetStorageRecordRequest extends Request {

    public int from;
    public int sum;

    public FamilyGetStorageRecordRequest(int msgId, int userId, int from, int sum) {
            this.msgType = ProtocalNo.FAMILY_GET_STORAGE_REC;
            this.msgId = msgId;
            this.userId = userId;
            this.from = from;
            this.sum = sum;
    }

    public FamilyGetStorageRecordRequest() {

    }
}
