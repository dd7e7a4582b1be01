/*
 * Tracks the player's relation with one special customer at a place: favorability, five
 * star-unlock flags and the daily gift count. sendGift resets or increments the count by comparing
 * server days. getFavProgress maps favorability onto a 0 to 1 scale, with each threshold band in
 * Statics.FAVOR_HEART worth 0.2.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.Statics;

public class SpCustomerRecord extends SerializableBean {
    public int placeId;
    public int customerId;

    public float favorability;
    public boolean[] unlockStar = new boolean[5];

    public long lastSendGiftTime;// 上次赠送礼物时间
    public int sendGiftTimeToday;// 今日赠送次数

    /**
     * If the last gift fell on an earlier day, the count restarts at 1; otherwise it goes up by
     * one. The time given becomes the new lastSendGiftTime either way.
     */
    public void sendGift(long time) {
        if (ServerTool.mmToDay(lastSendGiftTime) < ServerTool.mmToDay(time)) {
            sendGiftTimeToday = 1;
        } else {
            sendGiftTimeToday++;
        }
        this.lastSendGiftTime = time;
    }

    public boolean isUnlocked() {
        for (int i = 0; i < unlockStar.length; i++) {
            if (unlockStar[i]) {
                return true;
            }
        }

        return false;
    }

    public boolean isAllUnlocked() {
        for (int i = 0; i < unlockStar.length; i++) {
            if (!unlockStar[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * The loop finds the first threshold above favorability, and the result is k bands of 0.2 plus
     * a linear share of the current band. With thresholds 100 and 300 and favorability 200, k is
     * 1, giving 0.2 + 100 * 0.2 / 200 = 0.3. If no threshold is higher, the result is 1.
     */
    public float getFavProgress() {
        for (int k = 0; k < Statics.FAVOR_HEART.length; k++) {
            if (Statics.FAVOR_HEART[k] > favorability) {
                if (k == 0) {
                    return favorability * 0.2f / Statics.FAVOR_HEART[0];
                }

                return k * 0.2f + (favorability - Statics.FAVOR_HEART[k - 1]) * 0.2f
                        / (Statics.FAVOR_HEART[k] - Statics.FAVOR_HEART[k - 1]);
            }
        }

        return 1;
    }

    public void loadFrom(SpCustomerRecord customer) {
        placeId = customer.placeId;
        customerId = customer.customerId;
        favorability = customer.favorability;
        // Assigns the array reference, so both records share one unlockStar array afterwards and a
        // change to either one's stars shows in both.
        unlockStar = customer.unlockStar;
        lastSendGiftTime = customer.lastSendGiftTime;
        sendGiftTimeToday = customer.sendGiftTimeToday;
    }
}
