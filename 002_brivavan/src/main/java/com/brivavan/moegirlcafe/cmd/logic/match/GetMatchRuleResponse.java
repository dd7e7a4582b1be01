package com.brivavan.moegirlcafe.cmd.logic.match;

import com.brivavan.moegirlcafe.bean.ContestInfoBean;
import com.brivavan.moegirlcafe.cmd.Response;

/**
 * 獲取比賽規則
 *
 */
public class GetMatchRuleResponse extends Response {

    public ContestInfoBean contestInfoBean = new ContestInfoBean();

    public GetMatchRuleResponse(){

    }

    /**
     * Type 678. Unlike the other replies here, a null contestInfoBean is stored as null and
     * replaces the default.
     */
    public GetMatchRuleResponse(int msgId, int code, ContestInfoBean contestInfoBean) {
        this.msgType = 678;
        this.msgId = msgId;
        this.code = code;
        this.contestInfoBean = contestInfoBean;
    }
}
