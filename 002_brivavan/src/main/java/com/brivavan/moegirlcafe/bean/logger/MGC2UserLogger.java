/*
 * Declares a per-user logging contract. Entries are added with a title, one of the LOG_TYPE codes
 * and a text. The accumulated log lives in a UserLogBean that can be swapped in or read back, and
 * commitLog is the separate step that commits it. Implementations also record a follow count and
 * an active time that grows with each addActiveTime call.
 */
package com.brivavan.moegirlcafe.bean.logger;

import com.brivavan.moegirlcafe.bean.archive.UserLogBean;

public interface MGC2UserLogger {

    int LOG_TYPE_CRYSTALS = 0;
    int LOG_TYPE_MANY_COINS = 1;
    int LOG_TYPE_STAFF = 2;
    int LOG_TYPE_INGREDIENT = 3;
    int LOG_TYPE_FLOWER = 4;
    int LOG_TYPE_ITEM = 5;
    int LOG_TYPE_CONTRI = 6;
    int LOG_TYPE_DISH = 7;
    int LOG_TYPE_ERROR = 8;
    int LOG_TYPE_DEBUG = 9;
    int LOG_TYPE_FAMILY = 10;
    int LOG_TYPE_WATER = 11;
    int LOG_TYPE_FRIENDSHIP = 12;
    int LOG_TYPE_CHAT = 13;
    int LOG_TYPE_MONITOR = 14;

    /**
     * Indexed by the LOG_TYPE codes above, so codes 0 to 14 get a label; the array holds 30
     * entries, and indices 15 to 29 map to empty strings.
     */
    String[] LOG_TYPE_STR = {"钻石", "金币", "员工", "食材", "鲜花",
            "道具", "贡献", "菜品", "错误", "调试",
            "家族", "花朵", "友情值", "聊天", "监控",
            "", "", "",
            "", "", "",
            "", "", "",
            "", "", "",
            "", "", "",};


    void commitLog();

    void setUserLog(UserLogBean bean);

    UserLogBean getUserLog();

    void addUserLog(String title, int type, String content);

    void setFollowCount(int cc);

    void addActiveTime(long time);

    long getActiveTime();
}
