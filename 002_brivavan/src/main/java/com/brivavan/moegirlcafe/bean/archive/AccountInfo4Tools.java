/*
 * Bundles a user's UserInfo, UserData and UserExtraInfo into one serializable record; each field
 * starts as a freshly built object, so a new instance has no null parts.
 */
package com.brivavan.moegirlcafe.bean.archive;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.UserData;
import com.brivavan.moegirlcafe.bean.UserExtraInfo;
import com.brivavan.moegirlcafe.bean.UserInfo;

public class AccountInfo4Tools extends SerializableBean {
    public UserInfo user = new UserInfo();
    public UserData userData = new UserData();
    public UserExtraInfo userExtraInfo = new UserExtraInfo();
}
