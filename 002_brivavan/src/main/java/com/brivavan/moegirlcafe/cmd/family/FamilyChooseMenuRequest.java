/*
 * Request tagged FAMILY_CHOOSE_FAMILY_MENU that picks a family menu by fmMenuId.
 * FamilyChooseMenuResponse uses the same protocol number for its reply.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyChooseMenuRequest extends Request {

    public int fmMenuId;

    public FamilyChooseMenuRequest(int msgId, int userId, int fmMenuId) {
        this.msgType = ProtocalNo.FAMILY_CHOOSE_FAMILY_MENU;
        this.msgId = msgId;
        this.userId = userId;
        this.fmMenuId = fmMenuId;
    }

    public FamilyChooseMenuRequest() {
        super();
    }
}
