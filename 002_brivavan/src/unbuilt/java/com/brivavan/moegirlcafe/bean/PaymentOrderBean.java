/*
 * Serializable payment order whose string fields hold the values of a payment notification.
 * trade_status is compared against the status constants, and payment_type holds a decimal index
 * into the per-channel tables. isTradeFinished and isCrackOrder test the status, getOrderState
 * turns it into a display label, and getPaymentType maps the channel index to a display name. The
 * other getters each return one field.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

public class PaymentOrderBean extends SerializableBean{
	public static final String TRADE_SUCCESS = "TRADE_SUCCESS";
	public static final String TRADE_FINISHED = "TRADE_FINISHED";
	public static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";
	
	//发货
	public static final String CRYSTAL_SEND_OUT = "CRYSTAL_SEND_OUT";
	//破解订单
	public static final String CRACK_ORDER = "CRACK_ORDER";
	//数据异常
	public static final String DATA_ERROR = "DATA_ERROR";
	
	public static final int PAYMENT_IOS = 0,
			PAYMENT_ALIPAY = 1,
			PAYMENT_GOOGLE = 2,
			PAYMENT_TEST = 3,
			PAYMENT_WX = 4,
			PAYMENT_MI = 5,
			PAYMENT_UC = 6,
			PAYMENT_360 = 7,
			PAYMENT_BAIDU = 8,
			PAYMENT_OTHER = 9,
			PAYMENT_MYCARD = 10,
			PAYMENT_TX = 11,
			PAYMENT_VIVO = 12,
			PAYMENT_HUAWEI = 13,
			PAYMENT_AMAZON = 14,
			PAYMENT_HW_GLOBAL = 15,
			PAYMENT_ALIPAY_WEB = 16,
			PAYMENT_WX_WEB = 17,
			PAYMENT_MDSJ = 18,
			//AnySDK平台其他支付
			PAYMENT_OTHER_OPPO = 19,
			PAYMENT_OTHER_TX = 20,
			PAYMENT_OTHER_MEIZU = 21,
			PAYMENT_OTHER_LENOVO = 22;

	/**
	 * Indexed by the PAYMENT_* codes, so entry n names channel n; this table and PAYMENT_PERCENT
	 * each hold 23 entries, one per code 0 to 22, and a new code needs an entry in both at the
	 * same index.
	 */
	public static final String[] USER_PAYMENT_STR = new String[]{
			"AppStore","支付宝",
			"GooglePlay","测试","微信","小米",
			"UC","360","百度","AnySDK","MyCard","腾讯","VIVO",
			"华为","亚马逊","华为国际","支付宝网页","微信网页","官网换购","OPPO","腾讯","魅族","联想"
	};

	/**
	 * One fraction per PAYMENT_* code, in the same order; the test code at index 3 has 0.
	 */
	public static final double[] PAYMENT_PERCENT = new double[]{
			0.7,0.9,0.7,0,0.9,0.5,
			0.5,0.5,0.5,0.5,0.5,0.5,0.5,
			0.5,0.7,0.5,0.9,0.9,
			0.9,0.5,0.5,0.5,0.5
	};
	
	public int id;
	public long time;
	public String user_id,payment_type,itemId = "",itemName = "",trade_no = "",
			buyer_email = "",gmt_create = "",out_trade_no = "",seller_id = "",
			notify_time = "",trade_status = "",total_fee = "",seller_email = "",price = "",
			buyer_id = "",ip = "";
	public int version_no;
	
	/**
	 * Sets every string field to empty, including user_id and payment_type, which have no field
	 * initialiser, so the status checks start from non-null values.
	 */
	public PaymentOrderBean(){
		user_id = "";
		payment_type = "";
		itemId = "";
		itemName = "";
		trade_no = "";
		buyer_email = "";
		gmt_create = "";
		out_trade_no = "";
		seller_id = "";
		notify_time = "";
		trade_status = "";
		total_fee = "";
		seller_email = "";
		price = "";
		buyer_id = "";
		version_no = 0;
		ip = "";
		
	}
	
	/**
	 * Both TRADE_FINISHED and TRADE_SUCCESS count as finished; CRYSTAL_SEND_OUT does not.
	 */
	public boolean isTradeFinished(){
		return trade_status.equals(TRADE_FINISHED) || trade_status.equals(TRADE_SUCCESS);
	}
	
	public boolean isCrackOrder(){
		return trade_status.equals(CRACK_ORDER);
	}
	
	/**
	 * 用户ID
	 * @return
	 */
	public String getUserId(){
		return user_id;
	}
	/**
	 * 第三方支付方式，如支付宝
	 * @return
	 */
	public String getPaymentType(){
		// payment_type must hold a decimal code from 0 to 22, e.g. "1" returns entry 1. The empty
		// default or any non-numeric value throws NumberFormatException, and an out-of-range
		// number throws ArrayIndexOutOfBoundsException.
		return USER_PAYMENT_STR[Integer.parseInt(payment_type)];
	}
	/**
	 * 物品名称
	 * @return
	 */
	public String getOrderName(){
		return itemName;
	}
	/**
	 * 订单号
	 * @return
	 */
	public String getOrderNumber(){
		return trade_no;
	}
	/**
	 * 订单时间
	 * @return
	 */
	public String getOrderTime(){
		return notify_time;
	}
	/**
	 * IP
	 * @return
	 */
	public String getIp(){
		return ip;
	}
	
	/**
	 * 订单状态
	 * @return
	 */
	public String getOrderState(){
		// Known statuses get a label followed by the raw status in brackets, e.g. WAIT_BUYER_PAY
		// gives the waiting label plus "[WAIT_BUYER_PAY]". TRADE_FINISHED, DATA_ERROR and unknown
		// values come back unchanged.
		if(trade_status.equals(WAIT_BUYER_PAY)){
			return "等待付款["+trade_status+"]";
		}else if(trade_status.equals(TRADE_SUCCESS)){
			return "付款成功（尚未发货）["+trade_status+"]";
		}else if(trade_status.equals(CRYSTAL_SEND_OUT)){
			return "已经发货["+trade_status+"]";
		}else if(trade_status.equals(CRACK_ORDER)){
			return "破解订单["+trade_status+"]";
		}else{
			return trade_status;
		}
	}
	
	/**
	 * 订单金额
	 * @return
	 */
	public String getOrderPrice(){
		return price;
	}
}
