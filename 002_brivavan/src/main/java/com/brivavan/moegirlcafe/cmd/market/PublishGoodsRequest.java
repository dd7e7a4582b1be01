/*
 * Request to put goods on sale: it carries the goods bean plus the stall index cx and slot index
 * cy.
 */
package com.brivavan.moegirlcafe.cmd.market;

import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.cmd.Request;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

/**
 * 上架物品 or 擺攤
 *
 */
public class PublishGoodsRequest extends Request {

    //商品信息
    public GoodsBean goodsBean = new GoodsBean();

    //攤位編號 0-5 為玩家攤位，6為系統攤位
    public int cx;

    //商品編號（0-5）
    public int cy;

    public PublishGoodsRequest(){

    }

    public PublishGoodsRequest(int msgId, int userId, GoodsBean goodsBean, int cx, int cy) {
        this.msgType = ProtocalNo.SOCIAL_PUBLISH_GOODS;
        this.msgId = msgId;
        this.userId = userId;

        // A null goodsBean keeps the preset empty bean.
        if(goodsBean != null) this.goodsBean = goodsBean;

        // cx and cy are stored without any range check against the 0 to 6 and 0 to 5 limits in the
        // field comments.
        this.cx = cx;
        this.cy = cy;
    }
}
