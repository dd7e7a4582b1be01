/*
 * Reply to the immediate completion request that carries the result code, a price and a success
 * flag. The no-argument constructor leaves price at 0 and success at false.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyImmediatelyCompleteDishUpgradeResponse extends Response {

    public int price;
    public boolean success;

    public FamilyImmediatelyCompleteDishUpgradeResponse(int msgId, int code, int price, boolean success) {
        this.msgType = ProtocalNo.FAMILY_DISH_IMMEDIATELY_COMPLETE_UPGRADE;
        this.msgId = msgId;
        this.code = code;
        this.price = price;
        this.success = success;
    }

    public FamilyImmediatelyCompleteDishUpgradeResponse() {
        super();
    }
}
