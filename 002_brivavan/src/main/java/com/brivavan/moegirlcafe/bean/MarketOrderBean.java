package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

import java.sql.ResultSet;
import java.sql.SQLException;

public class MarketOrderBean extends SerializableBean {
	public long uid;

	public int user_id;
	public String user_name="";
	public int place_id;
	public RewardBean item = new RewardBean();
	public int price;
	public int buyer_id = -1;
	public String buyer_name = "";
	public String password = "";
	public int user_vip;
	public int type = 42;
	public int single_price = 99999;

	public void load(ResultSet rs) throws SQLException {
		uid = rs.getLong("uid");
		user_id = rs.getInt("user_id");
		user_name = rs.getString("user_name");
		place_id = rs.getInt("place_id");

		// item is rebuilt from the string stored in the "item" column.
		item.parse(rs.getString("item"));
		price = rs.getInt("price");
		buyer_id = rs.getInt("buyer_id");
		buyer_name = rs.getString("buyer_name");
		password = rs.getString("password");
		user_vip = rs.getInt("user_vip");

		type = rs.getInt("type");
		single_price = rs.getInt("single_price");
	}

	/**
	 * Dirty flag: notifyUpdate sets it and updated clears it.
	 */
	private boolean needUpdate;

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void notifyUpdate() {
		needUpdate = true;
	}

	public void updated() {
		needUpdate = false;
	}

	/**
	 * For example, price 3 with an item sum of 2 gives 3 << 18 = 786432. Java uses only the low 6
	 * bits of a long shift count, so a sum of 48 or more wraps the shift. Results above
	 * Integer.MAX_VALUE are capped at Integer.MAX_VALUE.
	 */
	public int weight() {
		long w = (long) price << (item.getItemSum() + 16);
		return (int) Math.min(w, Integer.MAX_VALUE);
	}
}
