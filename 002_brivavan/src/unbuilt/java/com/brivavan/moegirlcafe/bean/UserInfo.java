/*
 * Holds one user's profile and cafe state as a serializable bean: scores, social counters, account
 * fields, family membership and assorted flags. Most state is public fields read and written
 * directly; a few private fields are reached only through getters and setters. Experience is
 * stored twice, as the int exp and the long exp2. setExp writes both, while getExp and
 * getRestaurantLevel read only exp2. getRestaurantLevel maps exp2 onto the thresholds in
 * Restaurant.datas, so that static table has to be loaded before the level is meaningful.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Restaurant;

import java.util.ArrayList;

public class UserInfo extends SerializableBean {
    public int cafe_score, rate_score, social_score;
    public int social_week;
    public int like_week, flower_week;
    public int userId;
    public int sub_acc;
    public int like_sum, fansSum;
    public int followSum, visitorSum, flower_score, dislike_sum;
    public int contribution, contri_max;
    public int gender;
    public int vending_sum;
    public long vending_available_time;
    public long reg_time;
    public int team;
    /**
     * Int copy of the experience, filled by setExp through a narrowing cast; assigning it directly
     * leaves getExp and getRestaurantLevel unchanged.
     */
    public int exp;
    private int titleLevel;
    public String nick_name = "";
    public String cafe_name = "";
    public String account = "";
    public String password = "";
    public String reg_email = "";
    public String imei = "";
    public String reg_phone_num = "";
    private boolean requestedByOthers = false;
    private boolean allBorrowed = false;
    private int distance;
    private int blockedInt;
    public int masterExp;
    public int vipExp;
    public boolean blocked;
    public String wishesStr = "";
    public String managerStr = "";
    public String favStaffStr = "";
    public int source;
    public long join_family_time;
    public String social_type = "", social_id = "";
    public boolean isFriend;
    public long last_modify_avatar_time;
    public boolean[] monthCardAvailable = new boolean[4];
    public int lan = 1;
    public String familyName = "";
    public int familyId;
    public boolean singled;
    public int rank;
    public int friendship;
    public boolean online;
    public String checkin_status = "", checkin_2month = "";
    public long last_login_time;
    private ArrayList<RewardBean> familyReward = new ArrayList<>();
    public int contri_week;
    /**
     * Full-width experience value that getExp returns and that getRestaurantLevel compares against
     * the thresholds.
     */
    public long exp2;

    public void setRequestedByOthers(boolean flag) {
        requestedByOthers = flag;
    }

    public boolean isRequestedByOthers() {
        return requestedByOthers;
    }

    public void setAllBorrowed(boolean flag) {
        allBorrowed = flag;
    }

    public boolean isAllBorrowed() {
        return allBorrowed;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }

    /**
     * Scans the thresholds from the start and returns the index of the first entry whose Exp
     * exceeds exp2. If none does, it returns the table size, and an empty table gives 0. For
     * example, with Exp values 0, 100, 300 and exp2 = 150, the entries at 0 and 100 fail the test
     * and 300 passes, so the result is 2.
     */
    public int getRestaurantLevel() {
        int i = 0;
        while (i < Restaurant.datas.size()) {
            if (Restaurant.datas.get(i).Exp > exp2) return i;
            i++;
        }
        return Restaurant.datas.size();
    }

    public void setWishesStr(String str) {
        wishesStr = str;
    }

    public int getFriendship() {
        return friendship;
    }

    public void setFriendship(int friendship) {
        this.friendship = friendship;
    }

    public void addFriendship(int add) {
        this.friendship += add;
    }

    public boolean isOnline() {
        return online;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

    public int getTitleLevel() {
        return titleLevel;
    }

    public void setTitleLevel(int titleLevel) {
        this.titleLevel = titleLevel;
    }

    public long getExp() {
        return exp2;
    }

    /**
     * Writes both copies. Values outside the int range wrap in exp, so 3000000000L is stored there
     * as -1294967296, while exp2 keeps the exact number.
     */
    public void setExp(long l) {
        exp = (int) l;
        exp2 = l;
    }

    public void setBlockedInt(int blockedInt) {
        this.blockedInt = blockedInt;
    }

    public int getBlockedInt() {
        return blockedInt;
    }

    public void addFamilyReward(RewardBean reward) {
        familyReward.add(reward);
    }

    /**
     * Returns the private list itself, so a caller that adds to or clears it changes this bean's
     * rewards.
     */
    public ArrayList<RewardBean> getFamilyReward() {
        return familyReward;
    }
}
