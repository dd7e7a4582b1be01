/*
 * Request message for checking resource files. The full constructor stamps it with
 * COMMON_CHECK_FILE and copies every argument into the public fields. The no-argument constructor
 * leaves the fields at their defaults so they can be filled in afterwards.
 */
package com.brivavan.moegirlcafe.cmd.common;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class CheckResRequest extends Request {
    /**
     * Values for the deviceType field.
     */
    public static final int DEVICE_TYPE_ANDROID_DESKTOP = 0;
    public static final int DEVICE_TYPE_IOS = 1;

    public int mainVersion;
    public int lan;
    /**
     * The full constructor stores the passed lists by reference, so a null argument replaces these
     * empty defaults with null.
     */
    public ArrayList<String> path = new ArrayList<>();
    public ArrayList<Integer> version = new ArrayList<>();
    public ArrayList<String> md5 = new ArrayList<>();
    public boolean checkMd5;
    public int userSource;
    public int deviceType;
    public long gameVer;
    public boolean checkAll;

    public CheckResRequest(int msgId, int userId, int mainVersion, int lan, ArrayList<String> path, ArrayList<Integer> version, ArrayList<String> md5, boolean checkMd5, int userSource, int deviceType, long gameVer, boolean checkAll) {
        this.msgType = ProtocalNo.COMMON_CHECK_FILE;
        this.msgId = msgId;
        this.userId = userId;
        this.mainVersion = mainVersion;
        this.lan = lan;
        this.path = path;
        this.version = version;
        this.md5 = md5;
        this.checkMd5 = checkMd5;
        this.userSource = userSource;
        this.deviceType = deviceType;
        this.gameVer = gameVer;
        this.checkAll = checkAll;
    }

    public CheckResRequest() {

    }
}
