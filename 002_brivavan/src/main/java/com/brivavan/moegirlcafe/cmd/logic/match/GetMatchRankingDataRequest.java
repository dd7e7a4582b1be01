/*
 * Request for the match ranking list that carries only header fields, tagged with the same message
 * type as its response.
 */
package com.brivavan.moegirlcafe.cmd.logic.match;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 獲取比賽排行榜列表
 *
 */
public class GetMatchRankingDataRequest extends Request {

    public GetMatchRankingDataRequest(){

    }

    public GetMatchRankingDataRequest(int msgId, int userId) {
        this.msgType = ProtocalNo.USER_GET_MATCH_RANKING_DATA;
        this.msgId = msgId;
        this.userId = userId;
    }
}
