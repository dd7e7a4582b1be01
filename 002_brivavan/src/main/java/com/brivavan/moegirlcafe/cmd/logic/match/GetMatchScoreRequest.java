/*
 * Request for the player's match data that carries only header fields, sharing its message type
 * with the reply.
 */
package com.brivavan.moegirlcafe.cmd.logic.match;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 獲取比賽數據
 *
 */
public class GetMatchScoreRequest extends Request {

    public GetMatchScoreRequest(){

    }

    public GetMatchScoreRequest(int msgId, int userId) {
        this.msgType = ProtocalNo.USER_GET_MATCH_SCORE;
        this.msgId = msgId;
        this.userId = userId;
    }
}
