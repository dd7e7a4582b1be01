/*
 * Request tagged FAMILY_UPGRADE_FAMILY_MENU that names a family menu by fmMenuId.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyUpgradeMenuRequest extends Request {

    public int fmMenuId;

    public FamilyUpgradeMenuRequest(int msgId, int userId, int fmMenuId) {
        this.msgType = ProtocalNo.FAMILY_UPGRADE_FAMILY_MENU;
        this.msgId = msgId;
        this.userId = userId;
        this.fmMenuId = fmMenuId;
    }

    public FamilyUpgradeMenuRequest() {

    }

}
