/*
 * Request tagged FAMILY_DISH_IMMEDIATELY_COMPLETE_UPGRADE that names a menu by menuId.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyImmediatelyCompleteDishUpgradeRequest extends Request {

    public int menuId;

    public FamilyImmediatelyCompleteDishUpgradeRequest(int msgId, int userId, int menuId) {
        this.msgType = ProtocalNo.FAMILY_DISH_IMMEDIATELY_COMPLETE_UPGRADE;
        this.msgId = msgId;
        this.userId = userId;
        this.menuId = menuId;
    }

    public FamilyImmediatelyCompleteDishUpgradeRequest() {
        super();
    }
}
