/*
 * Logs social actions and their times in two parallel lists, with a daily cap for each action
 * type. add refuses an action once the count in the log reaches that type's maxTime value.
 * cutByDay prunes old entries, so the cap counts whatever window the caller keeps.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.util.ServerTool;

import java.util.ArrayList;

public class SocialActivityRecord extends SerializableBean {

    /**
     * activityStr, addPt and maxTime all line up with the ACT_ constants 0 to 5.
     */
    public static final String[] activityStr = {"收爱心", "点灯台", "借店员", "同意借用", "申请打工", "同意打工"};
    public static final int ACT_GET_LOVE_PT = 0;// 偷菜收爱心
    public static final int ACT_GET_KITCHEN_PT = 1;// 偷菜点灯台
    public static final int ACT_BORROW_FRIENDS_STAFF = 2;// 借好友店员
    public static final int ACT_AGREE_BORROW_MY_STAFF = 3;// 同意借用我的店员
    public static final int ACT_REQUEST_WORK = 4;// 申请打工
    public static final int ACT_AGREE_REQUEST_WORK = 5;// 同意打工

    // 加的社交点
    public static final int[] addPt = {3, 1, 20, 5, 20, 10};

    // 每日相同类型可获得的次数
    public static final int[] maxTime = {150, 600, 10, 120, 10, 12};

    public ArrayList<Integer> activity = new ArrayList<Integer>();
    public ArrayList<Long> time = new ArrayList<Long>();

    /**
     * Returns 1 if the action was recorded and 0 if it was refused. It does not return the addPt
     * value. An act above 5 is refused before any lookup.
     */
    public int add(int act) {
        if (act > 5)
            return 0;
        int typeTime = 0;
        // Counts every logged entry of this type, not only today's. With a cap of 10, an eleventh
        // borrow is refused until cutByDay removes older ones.
        for (int i = 0; i < activity.size(); i++) {
            if (activity.get(i) == act) {
                typeTime++;
            }

        }

        if (typeTime >= maxTime[act])
            return 0;

        activity.add(act);
        time.add(ServerTool.getCurrTimeMM());

        return 1;
    }

    /**
     * Same pruning rule as in RateRecord. An entry is removed when its day plus the day argument
     * is before today. It removes from both lists at the same index to keep them aligned.
     */
    public boolean cutByDay(int day) {
        int today = ServerTool.mmToDay(ServerTool.getCurrTimeMM());
        boolean change = false;
        for (int i = 0; i < time.size(); i++) {
            if (ServerTool.mmToDay(time.get(i)) + day < today) {
                time.remove(i);
                activity.remove(i);
                i--;
                change = true;
            }
        }

        return change;
    }

}
