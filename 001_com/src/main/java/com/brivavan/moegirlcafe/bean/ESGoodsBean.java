/*
 * Holds one order row read from a database ResultSet, together with which side of the book it sits
 * on and a dirty flag. Callers mark the order changed with notifyUpdate and clear the mark with
 * updated once it is saved. weight() packs price and quantity into a single int so orders can be
 * compared by one number.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ESGoodsBean extends SerializableBean {
	
	public static final int STATUS_OPEN = 0;
	public static final int STATUS_FINISHED = 1;
	
	public static final int TYPE_LIMIT_ORDER = 0;
	public static final int TYPE_MARKET_ORDER = 1;
	public static final int TYPE_CANCEL_ORDER = 2;

	public boolean buyOrder;
	public long uid;
	/**	0：限价订单 1：市价订单 2：撤销订单*/
	public int order_type;
	public int user_id;
	public int item_id;
	public int item_type;
	public int price;
	public int sum;
	public int remain_sum;
	/**	0：开放 1：终止*/
	public int status;
	public String user_name = "";
	private boolean needUpdate;
	
	/**
	 * Copies each column by name from the current row of rs. buyOrder is not a column and comes
	 * from the caller, so one row layout serves both sides. needUpdate is not touched.
	 */
	public void load(ResultSet rs, boolean buyOrder) throws SQLException {
		uid = rs.getLong("uid");
		this.buyOrder = buyOrder;
		order_type = rs.getInt("order_type");
		user_id = rs.getInt("user_id");
		user_name = rs.getString("user_name");
		item_type = rs.getInt("item_type");
		item_id = rs.getInt("item_id");
		sum = rs.getInt("sum");
		price = rs.getInt("price");
		remain_sum = rs.getInt("remain_sum");
		status = rs.getInt("status");
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void notifyUpdate() {
		this.needUpdate = true;
	}
	
	public void updated() {
		this.needUpdate = false;
	}
	
	/**
	 * Price is shifted into the upper 16 bits and sum is added below it, so weights order first by
	 * price and then by sum while sum stays under 65536; for example, price 3 and sum 10 give
	 * 3*65536+10 = 196618.
	 */
	public int weight() {
		int weight = (price << 16) + sum;
		return weight;
	}
}
