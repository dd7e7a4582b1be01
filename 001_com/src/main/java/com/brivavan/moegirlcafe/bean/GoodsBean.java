package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

/**
 * Goods on a market stand. item carries the star and count in its sum, price is the total;
 * buyer_id stays -1 until the goods are sold; a password of four characters locks them.
 */
public class GoodsBean extends SerializableBean {
	public long uid;
	public int user_id;
	public String user_name = "";
	public int place_id;
	public RewardBean item = new RewardBean();
	public int price;
	public String password = "";
	public int buyer_id = -1;
	public String buyer_name = "";

	public GoodsBean() {
		super();
	}
}
