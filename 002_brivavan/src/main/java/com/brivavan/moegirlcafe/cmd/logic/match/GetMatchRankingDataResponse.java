/*
 * Reply with the match ranking as a list of score beans, tagged with the same message type as the
 * request.
 */
package com.brivavan.moegirlcafe.cmd.logic.match;

import com.brivavan.moegirlcafe.bean.ContestScoreBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

/**
 * 獲取比賽排行榜列表
 *
 */
public class GetMatchRankingDataResponse extends Response {

    public ArrayList<ContestScoreBean> data = new ArrayList<ContestScoreBean>();

    public GetMatchRankingDataResponse(){

    }

    public GetMatchRankingDataResponse(int msgId, int code, ArrayList<ContestScoreBean> data) {
        this.msgType = ProtocalNo.USER_GET_MATCH_RANKING_DATA;
        this.msgId = msgId;
        this.code = code;
        // A null list keeps the preset empty list, so an empty ranking is sent as an empty list
        // rather than null.
        if(data != null) this.data = data;
    }
}
