/*
 * Request for the match rules that carries only header fields, sharing its message type with the
 * reply.
 */
package com.brivavan.moegirlcafe.cmd.logic.match;

import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 獲取比賽規則
 *
 */
public class GetMatchRuleRequest extends Request {

    public GetMatchRuleRequest(){

    }

    public GetMatchRuleRequest(int msgId, int userId) {
        this.msgType = ProtocalNo.USER_GET_MATCH_RULE;
        this.msgId = msgId;
        this.userId = userId;
    }
}
