/*
 * Holds one player's progress in a single activity: a time window, a status for each child
 * activity and a matching list of child point values. A single legacy value stands in when there
 * are no child values. The two scan methods compare each child status with the three status
 * constants. The child value getter and setter fall back to the legacy value when childValue is
 * empty, so callers need not check which form is stored.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

import java.util.ArrayList;

/**
 * 活动bean
 */
public class ActivityBean extends SerializableBean {
    public int id;
    public long startTime;
    public long endTime;
    /**
     * 活动的累计积分，子活动积分序列为空时使用
     */
    @Deprecated
    public int value;
    /**
     * 子活动的状态序列
     */
    public ArrayList<Integer> childIdStatus = new ArrayList<Integer>();
    /**
     * 子活动的状态序列对应的子活动积分序列
     */
    public ArrayList<Integer> childValue = new ArrayList<Integer>();
    //是否有新完成的活动
    private boolean newFinishedActivity;

    public void setNewFinishedActivity(boolean newFinishedActivity) {
        this.newFinishedActivity = newFinishedActivity;
    }

    public boolean isNewFinishedActivity() {
        return newFinishedActivity;
    }

    public static final int STATUS_NOT_FINISH = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_REWARDED = 2;

    //是否包含已完成但未领奖的活动?
    public boolean containsUnRewardedActivity() {
        // Returns true at the first child whose status is STATUS_FINISHED, so an empty status list
        // gives false. The Integer from the list is unboxed, so the comparison is by value.
        for (int i = 0; i < this.childIdStatus.size(); i++) {
            if (childIdStatus.get(i) == STATUS_FINISHED) {
                return true;
            }
        }
        return false;
    }

    public boolean containsUnFinishedActivity() {
        for (int i = 0; i < this.childIdStatus.size(); i++) {
            if (childIdStatus.get(i) == STATUS_NOT_FINISH) {
                return true;
            }
        }
        return false;
    }

    /**
     * When childValue is empty, every index returns value and i is never checked. Otherwise i must
     * be a valid index into childValue.
     */
    public int getChildValue(int i) {
        if (childValue.size() == 0)
            return this.value;
        else
            return childValue.get(i);
    }

    public void setChildValue(int i, Integer value) {
        if (childValue.size() == 0) {
            this.value = value;
            return;
        }
        // value is written in both branches, so it always mirrors the last value set. For example,
        // setChildValue(1, 30) on a two-element list sets value to 30 and childValue[1] to 30.
        this.value = value;
        childValue.set(i, value);
    }

}
