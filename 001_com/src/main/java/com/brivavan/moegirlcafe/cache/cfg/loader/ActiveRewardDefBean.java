/*
 * Holds one active reward row as filled by ActiveRewardDef.load, and can hand out a separate
 * reward list built from copies of its entries.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;

import java.util.ArrayList;

public class ActiveRewardDefBean {

    /** 奖励ID */
    public int Id;
    /** 奖励名称 */
    public String[] RewardName;
    /** 任务奖励 奖励类型_奖励id_数量|奖励类型_奖励id_数量| */
    public ArrayList<RewardBean> Reward;
    /** 所需活力值 */
    public int ActivePoint;

    public ActiveRewardDefBean() {
        RewardName = new String[4];
        Reward = new ArrayList<RewardBean>();
    }

    /**
     * Builds a new list from each entry's copy(), so adding to or removing from the result never
     * changes Reward.
     */
    public ArrayList<RewardBean> getRewardListCopy() {
        ArrayList<RewardBean> copy = new ArrayList<>();
        for (int i = 0; i < Reward.size(); i++) {
            copy.add(Reward.get(i).copy());
        }
        return copy;
    }

}
