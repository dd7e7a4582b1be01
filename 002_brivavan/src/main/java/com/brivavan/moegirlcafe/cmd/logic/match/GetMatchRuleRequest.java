package com.brivavan.moegirlcafe.cmd.logic.match;

import com.brivavan.moegirlcafe.cmd.Request;

/**
 * 獲取比賽規則
 *
 */
public class GetMatchRuleRequest extends Request {

    public GetMatchRuleRequest(){

    }

    /**
     * Type 678, shared with GetMatchRuleResponse; carries only the user id.
     */
    public GetMatchRuleRequest(int msgId, int userId) {
        this.msgType = 678;
        this.msgId = msgId;
        this.userId = userId;
    }
}
