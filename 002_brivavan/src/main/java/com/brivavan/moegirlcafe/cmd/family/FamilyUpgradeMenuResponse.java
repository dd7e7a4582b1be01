/*
 * Reply to the family menu upgrade that carries the result code, the upgrade finish time and the
 * FamilyStorageItem list. storage is non-null after either constructor.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.FamilyStorageItem;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilyUpgradeMenuResponse extends Response {

    /**
     * Error values stored in the inherited code field.
     */
    public static final int ERROR_NO_EXP = 1;
    public static final int ERROR_NEED_UPGRADE_FACILITY = 2;

    public ArrayList<FamilyStorageItem> storage;

    /**
     * The no-argument constructor leaves this at 0, and the full constructor copies it unchanged.
     */
    public long upgradeFinishTime;

    public FamilyUpgradeMenuResponse(int msgId, int code, long upgradeFinishTime, ArrayList<FamilyStorageItem> storage) {
        this.msgType = ProtocalNo.FAMILY_UPGRADE_FAMILY_MENU;
        this.msgId = msgId;
        this.code = code;
        this.upgradeFinishTime = upgradeFinishTime;
        if (storage != null) {
            this.storage = storage;
        } else {
            this.storage = new ArrayList<>();
        }
    }

    public FamilyUpgradeMenuResponse() {
        super();
        this.storage = new ArrayList<>();
    }
}
