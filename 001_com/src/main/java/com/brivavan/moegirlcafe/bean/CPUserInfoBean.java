/*
 * Stores a user's name, device and address strings, experience values and 64 reward-claimed flags.
 * getLevel maps an experience amount to a level through the LV_EXP threshold table. EXP_REWARD
 * lists the thresholds for levels 10, 20 and 30 taken from that table.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

/**
 * CP系统的用户信息
 */
public class CPUserInfoBean extends SerializableBean {

    private static final long serialVersionUID = -824462556416247468L;
    public String name = "";
    public String imei = "";
    public String ip = "";
    /**
     * 记录的exp
     */
    public int exp;
    public long exp2;
    /**
     * 记录exp奖励的领取状态
     */
    public boolean[] rewardStatus = new boolean[64];

    //返回exp所在的等级，超过最高等级时返回50
    public int getLevel(int exp) {
        // The method uses its parameter, not the exp field. It returns the first index whose
        // threshold exceeds exp: an exp of 250 is below 300 at index 2, giving 2, and an exp of 0
        // is not below 0, giving 1. Past 88080800 it returns 50, the table length.
        for (int i = 0; i < LV_EXP.length; i++) {
            if (exp < LV_EXP[i]) {

                return i;
            }
        }
        return 50;
    }

    public static final int[] LV_EXP = {
            0, 100, 300, 600, 1000, 1700, 2820, 4500, 6900, 10200,
            14600, 20320, 27600, 36700, 47900, 61500, 77820, 97200, 120000, 151600,
            194700, 251400, 324300, 416300, 530700, 671100, 858600, 1104200, 1420900, 1823700,
            2329700, 2958200, 3731400, 4673900, 5813600, 7181200, 8811100, 10741200, 13013600, 15674300,
            18773800, 22505800, 26961100, 32239800, 38451400, 45715700, 54163200, 63935500, 75185900, 88080800
    };

    public static final int EXP_LV10 = 10200;
    public static final int EXP_LV20 = 151600;
    public static final int EXP_LV30 = 1823700;

    /**
     * The three thresholds equal LV_EXP at indices 9, 19 and 29, so for example getLevel(10200)
     * returns 10.
     */
    public static final int[] EXP_REWARD = {EXP_LV10, EXP_LV20, EXP_LV30};

    public String nekostoryUrl = "http://game-portal.example/neko.html";

}
