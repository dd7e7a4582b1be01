/*
 * Query with no payload, tagged FAMILY_GET_FAMILY_MENU_STATUS, that identifies only the message
 * and the user.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyGetMenuStatusRequest extends Request {

    public FamilyGetMenuStatusRequest(int msgId, int userId) {
        this.msgType = ProtocalNo.FAMILY_GET_FAMILY_MENU_STATUS;
        this.msgId = msgId;
        this.userId = userId;
    }

    public FamilyGetMenuStatusRequest() {

    }
}
