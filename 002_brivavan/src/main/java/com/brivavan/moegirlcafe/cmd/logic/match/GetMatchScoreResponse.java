/*
 * Reply carrying the player's match data as one score bean, under the same message type as the
 * request.
 */
package com.brivavan.moegirlcafe.cmd.logic.match;

import com.brivavan.moegirlcafe.bean.ContestScoreBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 獲取比賽數據
 *
 */
public class GetMatchScoreResponse extends Response {

    public ContestScoreBean scoreBean = new ContestScoreBean();

    public GetMatchScoreResponse(){

    }

    public GetMatchScoreResponse(int msgId, int code, ContestScoreBean scoreBean) {
        this.msgType = ProtocalNo.USER_GET_MATCH_SCORE;
        this.msgId = msgId;
        this.code = code;
        // A null scoreBean keeps the preset empty bean rather than storing null.
        if(scoreBean != null) this.scoreBean = scoreBean;
    }
}
