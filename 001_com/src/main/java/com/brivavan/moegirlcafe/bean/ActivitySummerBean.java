/*
 * Tracks one player's points in the summer activity: per-day counts for online, cook, explore and
 * visit, a running total, points spent and active time. refreshDaily resets the per-day fields and
 * stores the given day. Each couldGetBy check compares its counter with the matching daily cap, so
 * those answers only mean "today" if refreshDaily runs when the day changes.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

/**
 * 夏日活动bean
 */
public class ActivitySummerBean extends SerializableBean {

    //每天上线积分封顶值
    public static final int MAX_ONLINE_DAILY_GET = 12;
    //每天经营摆摊积分封顶值
    public static final int MAX_COOK_DAILY_GET = 20;
    //每天出城冒险
    public static final int MAX_EXPLORE_DAILY_GET = 15;
    //每天访问封顶值
    public static final int MAX_VISIT_DAILY_GET = 20;
    //是否开启活动
    public boolean activityOn;
    public int online;
    /**
     * 上次刷新的日期
     */
    public int lastRefreshDay;
    /**
     * 总共获得的积分
     */
    public int totalGetSum;
    /**
     * 这段时间累计使用的积分
     */
    public int spend;
    /**
     * 累计在线获取(时间)
     */
    public long onlineTime;
    /**
     * 累计经营获取(次数)
     */
    public int cook;
    /**
     * 累计冒险获取(次数)
     */
    public int explore;
    /**
     * 累计访问获得积分(次数)
     */
    public int visit;


    /**
     * 刷新以日为周期的数据如:online、cook、explore、visit、onlineTime
     *
     * @param lastRefreshDay 上次刷新日期
     */
    public void refreshDaily(int lastRefreshDay) {
        // totalGetSum and spend are not reset, so they keep accumulating for the whole activity.
        cook = 0;
        explore = 0;
        online = 0;
        visit = 0;
        onlineTime = 0;
        this.lastRefreshDay = lastRefreshDay;
    }


    public boolean couldGetByCook() {
        return cook < MAX_COOK_DAILY_GET;
    }

    public boolean couldGetByExplore() {
        // The explore cap is 15, lower than cook and visit. An explore count of 14 still returns
        // true and 15 returns false.
        return explore < MAX_EXPLORE_DAILY_GET;
    }

    public boolean couldGetByOnline() {
        return online < MAX_ONLINE_DAILY_GET;
    }

    public boolean couldGetByVisit() {
        return visit < MAX_VISIT_DAILY_GET;
    }

    public void addActiveTime(long time) {
        onlineTime += time;
    }

}
