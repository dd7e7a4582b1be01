/*
 * Reply to using a special item, carrying one staff entry and a list of user infos. Nulls passed
 * to the full constructor keep the preset empty objects, so both fields are non-null after
 * construction.
 */
package com.brivavan.moegirlcafe.cmd.logic;

import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

/**
 * 使用特殊道具
 *
 */
public class UseItemResponse extends Response {

    public UserStaff staff = new UserStaff();

    public ArrayList<UserInfo> infos = new ArrayList<UserInfo>();

    public UseItemResponse(){

    }

    public UseItemResponse(int msgId, int code, UserStaff staff, ArrayList<UserInfo> infos) {
        this.msgType = ProtocalNo.STORAGE_USE_ITEM;
        this.msgId = msgId;
        this.code = code;
        // A null staff or infos argument leaves the default instance in place instead of storing
        // null.
        if(staff != null) this.staff = staff;
        if(infos != null) this.infos = infos;
    }
}
