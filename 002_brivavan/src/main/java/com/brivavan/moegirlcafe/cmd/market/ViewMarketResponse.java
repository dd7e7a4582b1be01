/*
 * Reply to opening or refreshing the market. It returns one system goods list and seven per-stall
 * user lists, user0 to user6, plus a cost value and two long refresh timestamps. Code
 * ERROR_NO_TIME (1) is the only error constant declared here. The full constructor keeps the
 * preset empty list for any null argument, so every list field is non-null after construction.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

/**
 * 刷新市场 or 打开市场
 *
 */
public class ViewMarketResponse extends Response {

    //刷新时间未到， 不能刷新
    public static final int ERROR_NO_TIME = 1;

    /**
     * Goods list for the system part of the market, defaulting to empty.
     */
    public ArrayList<GoodsBean> system = new ArrayList<GoodsBean>();

    /**
     * user0 to user6 give seven separately named lists, each defaulting to empty.
     */
    public ArrayList<GoodsBean> user0 = new ArrayList<GoodsBean>();
    public ArrayList<GoodsBean> user1 = new ArrayList<GoodsBean>();
    public ArrayList<GoodsBean> user2 = new ArrayList<GoodsBean>();
    public ArrayList<GoodsBean> user3 = new ArrayList<GoodsBean>();
    public ArrayList<GoodsBean> user4 = new ArrayList<GoodsBean>();
    public ArrayList<GoodsBean> user5 = new ArrayList<GoodsBean>();
    public ArrayList<GoodsBean> user6 = new ArrayList<GoodsBean>();

    /**
     * Copied from the constructor argument as is; this class does not compute it.
     */
    public int cost;

    /**
     * Both refresh times are longs passed in unchanged, with no unit conversion done here.
     */
    public long refreshMarketTime;

    public long refreshUserMarketTime;

    public ViewMarketResponse(){

    }

    public ViewMarketResponse(int msgId, int code, ArrayList<GoodsBean> system, ArrayList<GoodsBean> user0, ArrayList<GoodsBean> user1, ArrayList<GoodsBean> user2, ArrayList<GoodsBean> user3, ArrayList<GoodsBean> user4, ArrayList<GoodsBean> user5, ArrayList<GoodsBean> user6, int cost, long refreshMarketTime, long refreshUserMarketTime) {
        this.msgType = ProtocalNo.SOCIAL_VIEW_MARKET;
        this.msgId = msgId;
        this.code = code;

        // Each null check is independent, so any mix of supplied and empty lists can be sent.
        if(system != null) this.system = system;
        if(user0 != null) this.user0 = user0;
        if(user1 != null) this.user1 = user1;
        if(user2 != null) this.user2 = user2;
        if(user3 != null) this.user3 = user3;
        if(user4 != null) this.user4 = user4;
        if(user5 != null) this.user5 = user5;
        if(user6 != null) this.user6 = user6;

        this.cost = cost;

        this.refreshMarketTime = refreshMarketTime;

        this.refreshUserMarketTime = refreshUserMarketTime;

    }
}
