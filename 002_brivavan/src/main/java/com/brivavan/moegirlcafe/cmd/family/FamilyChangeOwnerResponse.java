/*
 * Result-only reply tagged FAMILY_CHANGE_OWNER that sets just the message id and the code.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyChangeOwnerResponse extends Response {

    /**
     * Error values for the code field.
     */
    public static int ERROR_NOT_MEMBER = 1;
    public static int ERROR_TIME_LIMIT = 2;

    public FamilyChangeOwnerResponse(int msgId, int code) {
        this.msgType = ProtocalNo.FAMILY_CHANGE_OWNER;
        this.msgId = msgId;
        this.code = code;
    }

    public FamilyChangeOwnerResponse() {

    }
}
