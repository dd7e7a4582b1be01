/*
 * Reply carrying the match rules as one contest info bean, under the same message type as the
 * request.
 */
package com.brivavan.moegirlcafe.cmd.logic.match;

import com.brivavan.moegirlcafe.bean.ContestInfoBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 獲取比賽規則
 *
 */
public class GetMatchRuleResponse extends Response {

    public ContestInfoBean contestInfoBean = new ContestInfoBean();

    public GetMatchRuleResponse(){

    }

    public GetMatchRuleResponse(int msgId, int code, ContestInfoBean contestInfoBean) {
        this.msgType = ProtocalNo.USER_GET_MATCH_RULE;
        this.msgId = msgId;
        this.code = code;
        // There is no null check here, so passing null replaces the default bean with null.
        this.contestInfoBean = contestInfoBean;
    }
}
