/*
 * Holds a CP binding status, the bound user's id (starting at -1) and three reward-claimed flags.
 * The any/all helpers combine those flags.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

/**
 * CP系统的首次绑定CP
 */
public class CPBindStatusBean extends SerializableBean {

    private static final long serialVersionUID = -824462556416247468L;

    /**
     * 绑定状态
     */
    public int status;
    /**
     * 绑定用户的id
     */
    public int bindUserId ;
    /**
     * 三档奖励的领取状态
     */
    public boolean[] rewardStatus ;

    {
        bindUserId = -1;
        // Both helpers read indices 0 to 2, so the array needs at least three entries.
        rewardStatus = new boolean[3];
    }

    public boolean isGotAnyReward() {
        return rewardStatus[0] || rewardStatus[1] || rewardStatus[2];
    }

    public boolean isGotAllReward() {
        return rewardStatus[0] && rewardStatus[1] && rewardStatus[2];
    }

}
