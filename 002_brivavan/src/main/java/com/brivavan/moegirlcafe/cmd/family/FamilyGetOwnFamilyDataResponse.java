/*
 * Combined reply for FAMILY_GET_OWN_FAMILY_DATA that bundles a FamilyGameData with user, family
 * menu and storage item lists. All four payload fields are non-null after construction. The full
 * constructor replaces each null argument with an empty FamilyGameData or an empty list, and the
 * no-argument constructor creates all four empty. Objects that are passed in are stored by
 * reference.
 */
package com.brivavan.moegirlcafe.cmd.family;

import com.brivavan.moegirlcafe.bean.FamilyMenu;
import com.brivavan.moegirlcafe.bean.FamilyStorageItem;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.archive.FamilyGameData;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class FamilyGetOwnFamilyDataResponse extends Response {

    public FamilyGameData bean ;
    public ArrayList<UserInfo> users ;
    public ArrayList<FamilyMenu> familyMenu ;
    public ArrayList<FamilyStorageItem> storage ;

    public FamilyGetOwnFamilyDataResponse(int msgId, int code, FamilyGameData bean, ArrayList<UserInfo> users, ArrayList<FamilyMenu> familyMenu, ArrayList<FamilyStorageItem> storage) {
           this.msgId = msgId;
           this.msgType = ProtocalNo.FAMILY_GET_OWN_FAMILY_DATA;
           this.code = code;
           // Each null check is independent. Passing (bean, null, menus, null) keeps bean and
           // menus and fills users and storage with empty lists.
           if (bean != null) {
               this.bean = bean;
           } else {
               this.bean = new FamilyGameData();
           }
           if (users != null) {
               this.users = users;
           } else {
               this.users = new ArrayList<>();
           }
           if (familyMenu != null) {
               this.familyMenu = familyMenu;
           } else {
               this.familyMenu = new ArrayList<>();
           }
           if (storage != null) {
               this.storage = storage;
           } else {
               this.storage = new ArrayList<>();
           }
    }

    public FamilyGetOwnFamilyDataResponse() {
        super();
        this.bean = new FamilyGameData();
        this.users = new ArrayList<>();
        this.familyMenu = new ArrayList<>();
        this.storage = new ArrayList<>();

    }

}
