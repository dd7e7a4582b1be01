/*
 * Reply listing the player's own goods together with a separate list of market price beans. Nulls
 * passed to the constructor keep the preset empty lists, so both arrive as lists.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.MarketPriceBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

/**
 * 獲取我的商品
 *
 */
public class GetMyGoodsResponse extends Response {

    public ArrayList<GoodsBean> goods = new ArrayList<>();

    public ArrayList<MarketPriceBean> beans = new ArrayList<>();

    public GetMyGoodsResponse(){

    }

    public GetMyGoodsResponse(int msgId, int code, ArrayList<GoodsBean> goods, ArrayList<MarketPriceBean> beans) {
        this.msgType = ProtocalNo.SOCIAL_GET_MY_GOODS;
        this.msgId = msgId;
        this.code = code;

        // Each list is checked separately, so one may be replaced while the other stays the empty
        // default.
        if(goods != null) this.goods = goods;
        if(beans != null) this.beans = beans;
    }
}
