/*
 * Records one apprentice relationship: the master and apprentice ids, experience, start and finish
 * times, status, graduation and reward values, flowers sent each way and the master's signature.
 * getRestaurantLevel turns the stored exp into a level by scanning the Restaurant table's
 * thresholds.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant;

/**
 * 徒弟数据bean
 */
public class ApprenticeBean extends SerializableBean {
    private static final long serialVersionUID = 3065304098419462591L;
    //徒弟状态 - 未结束
    public static final int STATUS_NOT_FINISH = 0;
    //徒弟状态 - 已结束
    public static final int STATUS_FINISH = 1;
    //徒弟状态 - 被辞退
    public static final int STATUS_KICKED = 2;

    //主人id
    public int masterId;
    /**
     * 徒弟id
     */
    public int userId;
    /**
     * 徒弟经验
     */
    public long exp;
    /**
     * 开始日期
     */
    public long startTime;
    /**
     * 结束日期
     */
    public long finishTime;
    /**
     * 徒弟状态 - 是否结束
     */
    public int status;
    /**
     * 毕业礼包
     */
    public int graduatePkg;

    /**
     * 经验奖励
     */
    public int expReward;
    /**
     * 金币奖励
     */
    public int coinReward;

    //徒弟送给主人的花
    public int flowerFromApp;
    //主人送给徒弟的花
    public int flowerFromMaster;
    //主人签名
    public String masterSign;

    public ApprenticeBean(){
        // masterId starts at -1 rather than 0, and masterSign starts as an empty string rather
        // than null.
        this.masterId = -1;
        this.masterSign = "";
    }

    public int getRestaurantLevel() {
        // Returns the index of the first Restaurant entry whose Exp exceeds exp. With thresholds
        // 0, 100 and 300 and an exp of 150, it returns 2. If exp reaches or passes every
        // threshold, it returns the table size.
        for (int i = 0; i < Restaurant.datas.size(); i++) {
            if (Restaurant.datas.get(i).Exp > exp) {
                return i;
            }
        }
        return Restaurant.datas.size();
    }

}
