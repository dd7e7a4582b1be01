/*
 * Reply to a family menu choice that carries a Menu and a FamilyMenu alongside the result code.
 * Both constructors make sure the two objects are non-null, putting empty instances in place of
 * any null argument, so readers need no null checks.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.FamilyMenu;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

public class FamilyChooseMenuResponse extends Response {

    /**
     * Error values stored in the inherited code field.
     */
    public static final int ERROR_DUPLICATE_CHILD_ID = 1;
    public static final int ERROR_NO_MATERIALS = 2;

    public Menu menu;
    public FamilyMenu familyMenu;

    public FamilyChooseMenuResponse(int msgId, int code, Menu menu, FamilyMenu familyMenu) {
        this.msgType = ProtocalNo.FAMILY_CHOOSE_FAMILY_MENU;
        this.msgId = msgId;
        this.code = code;
        if (menu != null) {
            this.menu = menu;
        } else {
            this.menu = new Menu();
        }
        if (familyMenu != null) {
            this.familyMenu = familyMenu;
        } else {
            this.familyMenu = new FamilyMenu();
        }
    }

    public FamilyChooseMenuResponse() {
        super();
        this.menu = new Menu();
        this.familyMenu = new FamilyMenu();
    }
}
