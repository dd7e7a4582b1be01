/*
 * Reply to joining a match. It reports the assigned group and team and carries the contest info
 * and the player's score data. Null beans passed to the full constructor keep the preset empty
 * ones.
 */
package com.brivavan.moegirlcafe.cmd.logic.match;

import com.brivavan.moegirlcafe.bean.ContestInfoBean;
import com.brivavan.moegirlcafe.bean.ContestScoreBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 參與比賽回復
 *
 */
public class JoinMatchResponse extends Response {

    /**
     * Value 1 for the inherited code field.
     */
    public static final int ERROR_MATCH_NOT_START = 1;

    //分組
    public int group;

    //隊伍
    public int team;

    //比賽信息
    public ContestInfoBean contestInfoBean = new ContestInfoBean();

    //比賽數據
    public ContestScoreBean scoreBean = new ContestScoreBean();

    public JoinMatchResponse(){

    }

    public JoinMatchResponse(int msgId, int code, int group, int team, ContestInfoBean contestInfoBean, ContestScoreBean scoreBean) {
        this.msgType = ProtocalNo.USER_JOIN_MATCH;
        this.msgId = msgId;
        this.code = code;
        this.group = group;
        this.team = team;
        // The null checks mean a failed join, for example with code 1, can still send empty beans
        // instead of nulls.
        if(contestInfoBean != null) this.contestInfoBean = contestInfoBean;
        if(scoreBean != null) this.scoreBean = scoreBean;
    }
}
