/*
 * Reply that lists FamilyMenu entries for the menu status query. Both constructors leave
 * familyMenu as a non-null list, creating an empty one when null is passed. A list that is passed
 * in is kept by reference.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.FamilyMenu;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilyGetMenuStatusResponse extends Response {

    public ArrayList<FamilyMenu> familyMenu;

    public FamilyGetMenuStatusResponse(int msgId, int code, ArrayList<FamilyMenu> familyMenu) {
            this.msgType = ProtocalNo.FAMILY_GET_FAMILY_MENU_STATUS;
            this.msgId = msgId;
            this.code = code;
            if (familyMenu != null) {
                this.familyMenu = familyMenu;
            } else {
                this.familyMenu = new ArrayList<>();
            }
    }

    public FamilyGetMenuStatusResponse() {
        super();
        this.familyMenu = new ArrayList<>();
    }
}
