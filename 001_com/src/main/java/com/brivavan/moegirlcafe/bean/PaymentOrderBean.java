/*
 * Stores one payment order record as strings and numbers, with its channel code and its trade
 * status. The channel code is stored as a decimal string in payment_type and indexes the two
 * parallel tables USER_PAYMENT_STR and PAYMENT_PERCENT. The trade status string drives
 * isTradeFinished, isCrackOrder and the display text built in getOrderState.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class PaymentOrderBean extends SerializableBean {

    public int id;

    /**
     * Channel codes run from 0 to 23 without gaps, so they work as indexes into the 24-entry
     * tables below.
     */
    public static final int PAYMENT_IOS = 0;
    public static final int PAYMENT_ALIPAY = 1;
    public static final int PAYMENT_GOOGLE = 2;
    public static final int PAYMENT_TEST = 3;
    public static final int PAYMENT_WX = 4;
    public static final int PAYMENT_MI = 5;
    public static final int PAYMENT_UC = 6;
    public static final int PAYMENT_360 = 7;
    public static final int PAYMENT_BAIDU = 8;
    public static final int PAYMENT_OTHER = 9;
    public static final int PAYMENT_MYCARD = 10;
    public static final int PAYMENT_TX = 11;
    public static final int PAYMENT_VIVO = 12;
    public static final int PAYMENT_HUAWEI = 13;
    public static final int PAYMENT_AMAZON = 14;
    public static final int PAYMENT_HW_GLOBAL = 15;
    public static final int PAYMENT_ALIPAY_WEB = 16; // 支付宝网页
    public static final int PAYMENT_WX_WEB = 17; // 微信网页
    public static final int PAYMENT_MDSJ = 18;// 官网换购
    public static final int PAYMENT_OTHER_OPPO = 19; // oppo
    public static final int PAYMENT_OTHER_TX = 20;
    public static final int PAYMENT_OTHER_MEIZU = 21;
    public static final int PAYMENT_OTHER_LENOVO = 22;
    public static final int PAYMENT_HONOR = 23;

    // 购买渠道 酬谢百分比
    public static final double[] PAYMENT_PERCENT = {0.7, 0.9, 0.7, 0d, 0.9, 0.5, 0.5, 0.5, 0.5, 0.5, 0.5, 0.5, 0.5,
            0.5, 0.7, 0.5, 0.9, 0.9, 0.9, 0.5, 0.5, 0.5, 0.5, 0.5};

    /**
     * Display names, one per channel code in the same order; code 11 and code 20 both show the
     * same name.
     */
    public static final String[] USER_PAYMENT_STR = {"AppStore", "支付宝", "GooglePlay", "测试", "微信", "小米", "UC", "360",
            "百度", "AnySDK", "MyCard", "腾讯", "VIVO", "华为", "亚马逊", "华为国际", "支付宝网页", "微信网页", "官网换购", "OPPO", "腾讯",
            "魅族", "联想", "荣耀"};

    public String user_id = "";
    public long time;

    /**
     * Holds a channel code such as "4"; getPaymentType parses it, so a string that is not a
     * number, or a number outside 0 to 23, throws instead of returning a name.
     */
    public String payment_type = "";
    public String itemId = "";
    public String itemName = "";
    public String trade_no = "";

    public String buyer_email = "";
    public String gmt_create = "";

    public String out_trade_no = "";
    public String seller_id = "";
    public String notify_time = "";
    /**
     * Compared against the status constants below; it starts as the empty string, which matches
     * none of them.
     */
    public String trade_status = "";
    public String total_fee = "";
    public String seller_email = "";
    public String price = "";

    public String buyer_id = "";
    public int version_no = 0;
    public String ip = "";

    public static final String TRADE_FINISHED = "TRADE_FINISHED";
    public static final String TRADE_SUCCESS = "TRADE_SUCCESS";
    public static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";
    public static final String CRYSTAL_SEND_OUT = "CRYSTAL_SEND_OUT";
    public static final String CRACK_ORDER = "CRACK_ORDER";
    public static final String DATA_ERROR = "DATA_ERROR";

    /**
     * Both TRADE_FINISHED and TRADE_SUCCESS count as finished here, though getOrderState describes
     * TRADE_SUCCESS as paid but not yet delivered.
     */
    public boolean isTradeFinished() {
        return trade_status.equals("TRADE_FINISHED") || trade_status.equals("TRADE_SUCCESS");
    }

    public boolean isCrackOrder() {
        return trade_status.equals("CRACK_ORDER");
    }

    public String getUserId() {
        return user_id;
    }

    public String getPaymentType() {
        return USER_PAYMENT_STR[Integer.parseInt(payment_type)];
    }

    public String getOrderName() {
        return itemName;
    }

    public String getOrderNumber() {
        return trade_no;
    }

    public String getOrderTime() {
        return notify_time;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Each known status gets a Chinese label followed by the raw status in brackets, for example
     * "已经发货[CRYSTAL_SEND_OUT]". TRADE_FINISHED, DATA_ERROR and any other status are returned
     * unchanged.
     */
    public String getOrderState() {
        if (trade_status.equals(WAIT_BUYER_PAY)) {
            return "等待付款[" + trade_status + "]";
        } else if (trade_status.equals(TRADE_SUCCESS)) {
            return "付款成功（尚未发货）[" + trade_status + "]";
        } else if (trade_status.equals(CRYSTAL_SEND_OUT)) {
            return "已经发货[" + trade_status + "]";
        } else if (trade_status.equals(CRACK_ORDER)) {
            return "破解订单[" + trade_status + "]";
        }

        return trade_status;
    }

    public String getOrderPrice() {
        return price;
    }
}
